/*
 * Holds one error report for a network call and turns it into an org.json JSONObject through Gson.
 * Only fields marked @Expose are written, under their SerializedName keys, so userId and jsonType
 * stay with the object but are never serialized. Platform, app version and OS release are filled
 * in when the object is built; everything else comes from the setters.
 */
package com.mopub.network.bean;

import android.os.Build;

import com.mopub.network.InternalGlobal;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ErrorLog
{
    /**
     * Expected values for setLogLevel; nothing checks that one of them is used.
     */
    public static final String WARN = "warn";
    public static final String INFO = "info";
    public static final String ERROR = "error";

    /**
     * Expected values for setFuncCategory, likewise unchecked.
     */
    public static final String CATEGORY_PRIVILEGE = "privilege";

    public static final String CATEGORY_PAY = "pay";

    @Expose
    @SerializedName("log_level")
    String logLevel;

    String userId;

    @Expose
    @SerializedName("func_category")
    String funcCategory;

    @Expose
    @SerializedName("func_name")
    String funcName;

    @Expose
    @SerializedName("platform")
    String platform = "android_wps";

    /**
     * Read from InternalGlobal when the object is built, so a version set later does not reach
     * logs that already exist.
     */
    @Expose
    @SerializedName("platform_ver")
    String platformVersion = InternalGlobal.sAppVersion;

    @Expose
    @SerializedName("os")
    String os = Build.VERSION.RELEASE;

    @Expose
    @SerializedName("method")
    String method;

    @Expose
    @SerializedName("url")
    String url;

    @Expose
    @SerializedName("request_header")
    String requestHeader;

    @Expose
    @SerializedName("request_data")
    String requestData;

    @Expose
    @SerializedName("resp_code")
    String respCode;

    @Expose
    @SerializedName("resp_msg")
    String respMsg;

    @Expose
    @SerializedName("resp_result")
    String respResult;

    /**
     * Not exposed, so it never appears in the JSON; it only travels with the log through its
     * getter and setter.
     */
    Type jsonType;

    public Type getJsonType()
    {
        return jsonType;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setFuncCategory(String funcCategory)
    {
        this.funcCategory = funcCategory;
    }

    public void setFuncName(String funcName)
    {
        this.funcName = funcName;
    }

    public void setJsonType(Type jsonType)
    {
        this.jsonType = jsonType;
    }

    public void setLogLevel(String logLevel)
    {
        this.logLevel = logLevel;
    }

    public void setMethod(String method)
    {
        this.method = method;
    }

    public void setRequestData(String requestData)
    {
        this.requestData = requestData;
    }

    public void setRequestHeader(String requestHeader)
    {
        this.requestHeader = requestHeader;
    }

    public void setRespCode(String respCode)
    {
        this.respCode = respCode;
    }

    public void setRespMsg(String respMsg)
    {
        this.respMsg = respMsg;
    }

    public void setRespResult(String respResult)
    {
        this.respResult = respResult;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public JSONObject toJsonObject()
    {
        JSONObject jsonPayload = null;
        try
        {
            // Gson skips null fields by default, so any setter left uncalled leaves its key out of
            // the JSON.
            String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
            jsonPayload = new JSONObject(json);
        }
        catch(Exception e)
        {
            // Any failure in serializing or parsing yields an empty object, so callers never
            // receive null.
            jsonPayload = new JSONObject();
        }
        return jsonPayload;
    }
}

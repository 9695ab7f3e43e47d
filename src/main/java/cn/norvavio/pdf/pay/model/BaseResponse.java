package cn.norvavio.pdf.pay.model;

import cn.norvavio.pdf.share.json.entity.ConfigSource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common head of the pay service's answers: the result code (200 means done) and its message.
 */
public class BaseResponse implements ConfigSource {
    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("msg")
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

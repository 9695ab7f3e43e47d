/*
 * Wraps a single long under the data key of a BaseResponse and returns it as stored, with no unit
 * conversion.
 */
package cn.norvavio.pdf.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimestampResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    public long data;

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }
}

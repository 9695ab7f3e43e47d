/*
 * Maps a list of service expiries plus the server time. Both getters return milliseconds by
 * multiplying the stored seconds by 1000.
 */
package cn.norvavio.pdf.pay.model;

import cn.norvavio.pdf.share.json.entity.ConfigSource;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceListResponse implements ConfigSource {

    @Expose
    @SerializedName("data")
    private List<ServiceExpiry> data;

    @Expose
    @SerializedName("server_time")
    private long serverTime;

    public List<ServiceExpiry> getData() {
        return data;
    }

    /**
     * The setter and getter use different units: setServerTime(5) followed by getServerTime()
     * returns 5000.
     */
    public long getServerTime() {
        return serverTime * 1000;
    }

    public void setData(List<ServiceExpiry> data) {
        this.data = data;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public static class ServiceExpiry {
        /**
         * serviceId is an Integer, so a missing service_id key leaves it null, and unboxing that
         * null into an int throws NullPointerException.
         */
        @Expose
        @SerializedName("service_id")
        private Integer serviceId;

        @Expose
        @SerializedName("expire_time")
        private long expireTime;

        public long getExpireTime() {
            return expireTime * 1000;
        }

        public Integer getServiceId() {
            return serviceId;
        }
    }
}

/*
 * Maps a response whose data key holds a list of PackageInfo2 entries, each giving a package id,
 * name, file size, preview URLs and original SKU id read by Gson.
 */
package cn.norvavio.pdf.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageListResponse extends BaseResponse {


    @Expose
    @SerializedName("data")
    private List<PackageInfo2> data;

    public List<PackageInfo2> getData() {
        return data;
    }

    public void setData(List<PackageInfo2> data) {
        this.data = data;
    }

    /**
     * Has getters but no setters, so its values come only from Gson deserialization. It shares
     * packageId, fileSize, previewUrls and originalSkuId with PackageDetail and adds packageName.
     */
    public static class PackageInfo2 {
        @Expose
        @SerializedName("package_id")
        private String packageId;

        @Expose
        @SerializedName("package_name")
        private String packageName;

        @Expose
        @SerializedName("package_file_size")
        private long fileSize;

        @Expose
        @SerializedName("preview_urls")
        private List<String> previewUrls;

        @Expose
        @SerializedName("original_sku_id")
        private String originalSkuId;

        public String getOriginalSkuId() {
            return originalSkuId;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public List<String> getPreviewUrls() {
            return previewUrls;
        }

    }
}

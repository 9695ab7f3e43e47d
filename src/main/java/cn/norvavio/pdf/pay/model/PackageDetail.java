/*
 * Keeps the details of one package: its ids, its size in bytes, the SkuInfo it contains and its
 * preview image URLs. The fields carry no Gson annotations and are filled through setters.
 */
package cn.norvavio.pdf.pay.model;

import cn.norvavio.base.util.FileSizeUtils;

import java.util.List;

public class PackageDetail {
    private String originalSkuId;
    //包ID
    private String packageId;
    //包文件大小——字节
    private long fileSize;
    //包内sku信息
    private SkuInfo productInfo;
    //预览图
    private List<String> previewUrls;

    public String getOriginalSkuId() {
        return originalSkuId;
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * The raw byte count has no getter, so callers get only the text FileSizeUtils.formatFileSize
     * makes from it. A size that was never set formats from 0.
     */
    public String getFormattedFileSize() {
        return FileSizeUtils.formatFileSize(fileSize);
    }

    public SkuInfo getProductInfo() {
        return productInfo;
    }

    public List<String> getPreviewUrls() {
        return previewUrls;
    }

    public void setOriginalSkuId(String originalSkuId) {
        this.originalSkuId = originalSkuId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setProductInfo(SkuInfo productInfo) {
        this.productInfo = productInfo;
    }

    public void setPreviewUrls(List<String> previewUrls) {
        this.previewUrls = previewUrls;
    }
}

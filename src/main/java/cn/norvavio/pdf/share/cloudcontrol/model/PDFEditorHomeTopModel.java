package cn.norvavio.pdf.share.cloudcontrol.model;

import com.google.gson.annotations.SerializedName;

/**
 * Remote settings of the home screen's top tool bar: the scan button's own label and icon URL
 * (empty: the app's own).
 */
public class PDFEditorHomeTopModel {

    @SerializedName("main_top_scan_text")
    private String scanText = "";

    @SerializedName("main_top_scan_icon")
    private String scanIcon = "";

    public String getScanText() {
        return scanText;
    }

    public String getScanIcon() {
        return scanIcon;
    }
}

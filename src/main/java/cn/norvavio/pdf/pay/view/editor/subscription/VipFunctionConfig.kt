/*
 * Holds one on/off flag per VIP feature, and every flag starts enabled. Only updateFromJson can
 * change them. A key missing from the JSON, or one holding a non-boolean value, keeps the flag's
 * current value, so applying an empty object leaves everything on.
 */
package cn.norvavio.pdf.pay.view.editor.subscription

import org.json.JSONObject

class VipFunctionConfig {
    var scanEnabled = true
        private set
    var commentEnabled = true
        private set
    var writeEnabled = true
        private set
    var signEnabled = true
        private set
    var fillEnabled = true
        private set
    var pdf2docEnabled = true
        private set
    var pdf2xlsEnabled = true
        private set
    var pdf2pptEnabled = true
        private set
    var pdf2imageEnabled = true
        private set
    var convert2pdfEnabled = true
        private set
    var pdfeditEnabled = true
        private set
    var pagemanageEnabled = true
        private set

    fun updateFromJson(json: JSONObject) {
        // optBoolean also accepts the strings true and false in any letter case. For example,
        // {"scan": "false"} disables scan, while {"scan": 0} keeps it unchanged.
        scanEnabled = json.optBoolean("scan", scanEnabled)

        commentEnabled = json.optBoolean("comment", commentEnabled)
        writeEnabled = json.optBoolean("write", writeEnabled)
        signEnabled = json.optBoolean("sign", signEnabled)
        fillEnabled = json.optBoolean("fill", fillEnabled)
        pdf2docEnabled = json.optBoolean("pdf2doc", pdf2docEnabled)
        pdf2xlsEnabled = json.optBoolean("pdf2xls", pdf2xlsEnabled)
        pdf2pptEnabled = json.optBoolean("pdf2ppt", pdf2pptEnabled)
        pdf2imageEnabled = json.optBoolean("pdf2image", pdf2imageEnabled)
        convert2pdfEnabled = json.optBoolean("convert2pdf", convert2pdfEnabled)
        pdfeditEnabled = json.optBoolean("pdfedit", pdfeditEnabled)
        pagemanageEnabled = json.optBoolean("pagemanage", pagemanageEnabled)
    }
}

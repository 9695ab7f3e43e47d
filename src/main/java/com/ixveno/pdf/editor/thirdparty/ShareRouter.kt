/*
 * Routes a file shared in from another app by the package name the share targets, then reports the
 * launch for analytics. PDF-input packages go through openToolDelayed, which calls ReaderLauncher
 * 500ms later with a tool name and a share resource id. Office-to-PDF packages open
 * ToolNewDocumentActivity with a docx2pdf, xlsx2pdf or pptx2pdf action. Image packages open the
 * scanner editor through ARouter.
 */
package com.ixveno.pdf.editor.thirdparty

import android.app.Activity
import cn.norvavio.pdf.document.tooldocument.ReaderLauncher
import cn.norvavio.pdf.document.tooldocument.new_document.ToolNewDocumentActivity
import cn.norvavio.pdf.share.util.MainHandler
import cn.norvavio.pdf.share.util.ShareHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.ixveno.pdf.editor.bootpage.splash.SplashAnalytics
import java.io.File

/**
 * Routes files shared from a third-party app to the tool that matches the target package name.
 */
object ShareRouter {

    /**
     * Open a PDF file in the given tool after a short delay.
     */
    private fun openToolDelayed(toolName: String, activity: Activity?, path: String, action: String, actionResId: String) {
        // The dispatch waits 500ms on the main handler, and the File is built only when the
        // runnable runs. The caller returns at once, and a null activity is passed through
        // unchanged.
        MainHandler.getInstance().postDelayed({
            ReaderLauncher.getInstance().dispatchFileAction(toolName, activity, File(path), action, actionResId)
        }, 500L)
    }

    /**
     * Open a shared file in the tool matching [packageName] and report the entrance.
     */
    @JvmStatic
    fun openFileByPackage(activity: Activity?, path: String, packageName: String?, refer: String?) {
        // A null package skips routing, but the launch is still reported below.
        if (packageName != null) {
            when (packageName) {
                "com.ixveno.pdf.editor.pdf2word",
                "com.ixveno.pdf.editor.pdf2excel",
                "com.ixveno.pdf.editor.pdf2image",
                "com.ixveno.pdf.editor.pdf2ppt" -> {
                    // The four convert packages share the Convert tool and differ only in the
                    // resource id. For example, pdf2excel gives share_convert_excel, and pdf2ppt
                    // reaches the else branch.
                    val actionResId = when (packageName) {
                        "com.ixveno.pdf.editor.pdf2word" -> "share_convert_word"
                        "com.ixveno.pdf.editor.pdf2excel" -> "share_convert_excel"
                        "com.ixveno.pdf.editor.pdf2image" -> "share_convert_image"
                        else -> "share_convert_ppt"
                    }
                    openToolDelayed("Convert", activity, path, "third_app_share", actionResId)
                }
                "com.ixveno.pdf.editor.pdf2sign" ->
                    openToolDelayed("Sign", activity, path, "third_app_share", "share_sign")
                "com.ixveno.pdf.editor.pdf2read" ->
                    openToolDelayed("reader", activity, path, "third_app_share", "share_read")
                "com.ixveno.pdf.editor.pdf2annotate" ->
                    openToolDelayed("Annotation", activity, path, "third_app_share", "share_annotate")
                "com.ixveno.pdf.editor.pdf2edit" ->
                    openToolDelayed("PDF Reader Pro", activity, path, "third_app_share", "share_edit")
                "com.ixveno.pdf.editor.pdf2fill" ->
                    openToolDelayed("Fill & Sign", activity, path, "third_app_share", "share_fill")
                "com.ixveno.pdf.editor.word2pdf",
                "com.ixveno.pdf.editor.excel2pdf",
                "com.ixveno.pdf.editor.ppt2pdf" -> {
                    // Picks the conversion action from the source format, for example excel2pdf
                    // gives xlsx2pdf. This branch opens the screen at once, without the 500ms
                    // delay the PDF tools use.
                    val action = when (packageName) {
                        "com.ixveno.pdf.editor.word2pdf" -> "docx2pdf"
                        "com.ixveno.pdf.editor.excel2pdf" -> "xlsx2pdf"
                        else -> "pptx2pdf"
                    }
                    // Word/Excel/PPT → PDF direct convert
                    ToolNewDocumentActivity.startFillForm("Convert", path, action, "third_app", "third_app_share")
                }
                "com.ixveno.pdf.editor.image2pdf" -> {
                    // The list holds only the shared path, so paths.size is 1 and the detail
                    // resolves to add_photo_select_single.
                    val paths = arrayListOf(path)
                    ARouter.getInstance()
                        .build("/scanner/edit/EditActivity")
                        .withStringArrayList("SCAN_PATH", paths)
                        .withString("pdf_refer", "third_app")
                        .withString("pdf_refer_detail", "imageToPdf")
                        .withString(
                            "pdf_refer_detail",
                            if (paths.size > 1) "add_photo_select_multiple" else "add_photo_select_single"
                        )
                        .navigation(activity)
                }

                else -> {}
            }
        }
        // Runs on every call, including null or unmatched package names, so each third-party
        // launch is reported. The value derived from path arrives asynchronously and becomes the
        // last argument of reportAppLaunch.
        ShareHelper.processStringAsync(path, {
            SplashAnalytics.reportAppLaunch("main_page", "third_app", refer, it)
        })
    }

    /**
     * Open images in the Scanner editor.
     */
    @JvmStatic
    fun openImagesInEditor(activity: Activity?, paths: ArrayList<String>, packageName: String?, refer: String?) {
        // Only image2pdf opens the editor; any other or null package does nothing. Unlike
        // openFileByPackage, no launch is reported here. More than one path marks the selection as
        // multiple.
        if (packageName == "com.ixveno.pdf.editor.image2pdf") {
            ARouter.getInstance()
                .build("/scanner/edit/EditActivity")
                .withStringArrayList("SCAN_PATH", paths)
                .withString("pdf_refer", "third_app")
                .withString("pdf_refer_detail", "imageToPdf")
                .withString(
                    "pdf_refer_detail",
                    if (paths.size > 1) "add_photo_select_multiple" else "add_photo_select_single"
                )
                .navigation(activity)
        }
    }
}

/*
 * Helpers for content URIs and images: decoding bitmaps, building shadow drawables from dp sizes,
 * saving a bitmap to a path and the gallery, and checking the size, deletion and validity of
 * documents. Most helpers catch exceptions and return null, false or -1 instead of throwing.
 * saveBitmapToGallery reads its image through loadBitmap, and the shadow helpers and isUriValid
 * use the application context from AppContext.
 */
package cn.norvavio.pdf.share.media

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.documentfile.provider.DocumentFile
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.CloseUtils
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBackground
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBuilder
import cn.norvavio.pdf.share.util.BitmapUtils
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.ResourceUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.UUID

object MediaUtils {
    /**
     * Returns null for a null context or uri, when the provider gives no descriptor, or on any
     * exception while opening or decoding.
     */
    @JvmStatic
    fun loadBitmap(context: Context?, uri: Uri?): Bitmap? {
        if (context == null) return null
        uri ?: return null
        var bitmap: Bitmap?
        try {
            val descriptor = context.contentResolver.openFileDescriptor(uri, "r")
            descriptor ?: return null
            bitmap = BitmapFactory.decodeFileDescriptor(
                descriptor.fileDescriptor
            )
            descriptor.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return bitmap
    }

    /** 默认颜色 */
    @JvmStatic
    fun createDefaultShadowDrawable(
            radius: Float,
            paddingHorizontal: Float,
            paddingVertical: Float,
            shadowRadius: Float,
            shadowColor: Int): Drawable {
        return createShadowDrawable(radius, paddingHorizontal, paddingVertical, shadowRadius, shadowColor, Color.WHITE)
    }

    /**
     * The radius, padding and shadow radius arrive in dp and are converted with
     * DensityUtils.dip2px. The horizontal padding is used for both left and right, and the
     * vertical padding for both top and bottom. shadowColor goes through ResourceUtils.getColor,
     * while backgroundColor is passed on unchanged. The converted radius is used for both corner
     * radius arguments.
     */
    @JvmStatic
    fun createShadowDrawable(
            radius: Float,
            paddingHorizontal: Float,
            paddingVertical: Float,
            shadowRadius: Float,
            shadowColor: Int,
            backgroundColor: Int): Drawable {
        val context: Context = AppContext.getContext()
        val radiusFloat = DensityUtils.dip2px(context, radius)
        val paddingX = DensityUtils.dip2px(context, paddingHorizontal)
        val paddingY = DensityUtils.dip2px(context, paddingVertical)
        val shadowRadiusPx = DensityUtils.dip2px(context, shadowRadius)
        return ShadowBackground(ShadowBuilder()
                .setShadowColor(ResourceUtils.getColor(shadowColor))
                .setShadowPadding(RectF(paddingX, paddingY, paddingX, paddingY))
                .setShadowRadius(shadowRadiusPx.toInt())
                .setShadowSide(4369),
                backgroundColor, radiusFloat, radiusFloat)
    }

    @JvmStatic
    fun isAndroidQ(): Boolean {
        // True on API 29 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /** Saves the bitmap read from [uri] to [outPath] and inserts it into the gallery */
    @JvmStatic
    fun saveBitmapToGallery(context: Context, outPath: String, uri: Uri?): Boolean {
        // Creates the parent directory if it is missing and deletes any old file, so the write
        // below starts from nothing.
        val file = File(outPath)
        if (file.parentFile != null && !file.parentFile.exists()) {
            file.parentFile?.mkdir()
        }
        if (file.exists()) file.delete()
        try {
            // Each save gets a new random title for the gallery entry.
            val title = UUID.randomUUID().toString() + ".jpg"
            val bitmap = loadBitmap(context, uri)
            BitmapUtils.saveBitmap(bitmap, outPath)
            val insertedUrl = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, title, null)
            // The result depends only on insertImage returning a non-empty string, not on the
            // write to outPath. Only IOException is caught here.
            val saved = !insertedUrl.isNullOrEmpty()
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            return saved
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * A null context or uri makes !! throw, and the catch turns that into -1. A null DocumentFile
     * also gives -1.
     */
    fun getDocumentSize(context: Context?, uri: Uri?): Long {
        try {
            val docment = DocumentFile.fromSingleUri(context!!, uri!!)
            return docment?.length() ?: -1L
        } catch (e: Exception) {
            return -1
        }
    }

    /**
     * Returns the provider's result, or false for a null uri or for anything thrown.
     */
    fun deleteDocument(context: Context, uri: Uri?): Boolean {
        if (uri == null) return false
        return try {
            DocumentsContract.deleteDocument(context.contentResolver, uri)
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * True right away if DocumentFile reports that the file exists. Otherwise the uri must open
     * for reading, and fileName must be non-empty and equal the document's name. For example, with
     * fileName "a.pdf" and a document named "a.pdf" the result is true, and with a null fileName
     * it is false. Among exceptions, only FileNotFoundException gives false.
     */
    fun isUriValid(uri: Uri, fileName: String?): Boolean {
        var fd: ParcelFileDescriptor? = null
        var docFile: DocumentFile? = null
        try {
            // If this throws, docFile stays null and the descriptor check below decides the
            // result.
            docFile = DocumentFile.fromSingleUri(AppContext.getContext(), uri)
        } catch (e: Throwable) {
        }
        return try {
            if ((docFile?.exists() == true)) return true
            fd = AppContext.getApplication<android.app.Application>()!!.contentResolver.openFileDescriptor(uri, "r")
            docFile = DocumentFile.fromSingleUri(AppContext.getApplication<android.app.Application>()!!, uri)
            !fileName.isNullOrEmpty() && docFile?.name == fileName
        } catch (e: Exception) {
            // only a missing file marks the uri as invalid
            e !is FileNotFoundException
        } finally {
            // Runs on every path, including the early return, where fd is still null.
            CloseUtils.closeQuietly(fd)
        }
    }

    fun isExternalStorageLegacy(): Boolean {
        // Below API 29 this always returns true. From API 29 it asks Environment, and anything
        // thrown gives false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Environment.isExternalStorageLegacy() ?: false
            } catch (e: Throwable) {
                false
            }
        } else {
            true
        }
    }
}

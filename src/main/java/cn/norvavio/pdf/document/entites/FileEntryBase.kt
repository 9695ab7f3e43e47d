/*
 * Supplies the default logo for file entities: paths containing the Google Drive cache directory
 * get the Drive icon, and all others get the local phone icon.
 */
package cn.norvavio.pdf.document.entites

import android.graphics.drawable.Drawable
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.share.constant.ShareConstants
import cn.norvavio.pdf.share.util.ResourceUtils

/**
 * 基本属性
 *
 */
abstract class FileEntryBase : FileEntity {

    override fun getFileLogo(): Drawable {

        //如果能缓存出的路径需要特别换成自己的logo,需要在这里拓展这样的
        if (ShareConstants.CLOUD_GOOGLE_DRIVE_CACHE_DIR in path) {
            return ResourceUtils.getDrawable(R.drawable.google_drive_icon)
        }

        return ResourceUtils.getDrawable(R.drawable.pdf_reader_icon_phone_local)
    }
}

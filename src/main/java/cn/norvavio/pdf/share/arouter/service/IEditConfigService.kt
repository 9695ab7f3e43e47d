/*
 * Contract for resetting edit settings and reading the page limit, edit mode and cloud file type.
 */
package cn.norvavio.pdf.share.arouter.service

interface IEditConfigService : BaseIProvider {

    fun resetConfig()

    fun getMaxPages(): Int

    fun getEditMode(): Int

    fun getCloudFileType(): Int
}

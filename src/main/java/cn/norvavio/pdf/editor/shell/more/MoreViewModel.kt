/*
 * Backs the reader's "more" menu. It exposes observable file name, modified-date/size text,
 * editable and read-only flags, and a star label for data binding, and it handles each menu item's
 * click. init reads the currently opened document from ViewerDocumentManager. It also starts a
 * PropertyStore task that loads, or creates, the LabelFileItem row for that file's full path; the
 * star state is read from and written back to that row. Every click handler except onShare sets
 * clickItem to true and reports an event before doing its action. Most actions open a fragment or
 * activity on the current reader. Printing first passes canPrint and the permission checker's
 * requestPrint.
 */
package cn.norvavio.pdf.editor.shell.more

import android.app.Application
import android.view.View

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel

import cn.norvavio.base.AppContext
import cn.norvavio.base.util.OptionalValue
import cn.norvavio.pdf.document.shares.eidtor.EditorSharePanelActivity
import cn.norvavio.pdf.document.util.FileEditChecker
import cn.norvavio.pdf.editor.R
import cn.norvavio.pdf.editor.edit.EditorReport
import cn.norvavio.pdf.editor.pageadjust.PageAdjustAction
import cn.norvavio.pdf.editor.common.print.PrintCallback
import cn.norvavio.pdf.editor.common.print.PrintManager
import cn.norvavio.pdf.editor.shell.fileinfo.KDocInfoActionActivity
import cn.norvavio.pdf.editor.util.EditorHelper
import cn.norvavio.pdf.share.database.AsyncDbTask
import cn.norvavio.pdf.share.database.PropertyStore
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem
import cn.norvavio.pdf.share.manager.PermissionManager
import cn.norvavio.pdf.share.util.MainHandler
import cn.norvavio.pdf.share.util.ShareHelper
import cn.norvavio.pdf.share.util.ToastUtils
import cn.norvavio.pdf.viewer.annotation.list.AnnotationListFragment
import cn.norvavio.pdf.viewer.common.event.ViewerEventDispatcher
import cn.norvavio.pdf.viewer.manager.ReaderManager
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager
import cn.norvavio.pdf.viewer.manager.reader.ReaderActivityManager
import cn.norvavio.pdf.viewer.reader.password.SetPasswordFragment
import cn.norvavio.pdf.viewer.saveas.SaveAsFragment
import cn.norvavio.pdf.viewer.shell.outline.OutlineFragment
import cn.norvavio.pdf.viewer.shell.outline.bookmark.BookmarkAdder

import com.wps.pdf.database.LabelFileItemDao

import java.util.Date

class MoreViewModel(application: Application) : AndroidViewModel(application) {

    val fileName = ObservableField<String>("")
    /**
     * Holds the file's last-modified date and its length, formatted together by
     * ShareHelper.formatDateTime.
     */
    val fileInfo = ObservableField<String>("")
    var starLabel = ObservableField<String>()
    /**
     * Set to false in init when the reader is read-only or FileEditChecker reports the file as
     * uneditable; it is never set back to true here.
     */
    val editable = ObservableBoolean(true)
    val readOnly = ObservableBoolean(false)
    /**
     * Assigned in init. Every click handler except onShare sets it to true; nothing here resets it
     * to false.
     */
    lateinit var clickItem : ObservableBoolean
    /**
     * Mirrors the favorite flag of currentLabelItem: it is filled by the init database task and
     * toggled by onStarClick.
     */
    lateinit var currentStar: ObservableBoolean

    /**
     * Set inside the init database task. onStarClick's task dereferences it with !!, so it must
     * have been loaded before the first star click is persisted.
     */
    private var currentLabelItem: LabelFileItem? = null

    private var printManager: PrintManager? = null
    init {
        val docFile = ViewerDocumentManager.getInstance().getDocument().getFile()
        fileName.set(docFile.name)
        fileInfo.set(
            ShareHelper.formatDateTime(
                Date(docFile.lastModified()),
                docFile.length()
            )
        )
        clickItem = ObservableBoolean(false)
        currentStar = ObservableBoolean(false)
        printManager = PrintManager()
        // If there is no reader, or isReadOnly is null, readOnly keeps its default false.
        ReaderManager.getInstance().getReader()?.isReadOnly?.also {
            readOnly.set(it)
        }

        if(readOnly.get()) editable.set(false)


        // Looks the file up by full path in the label table. If no row exists, the task saves a
        // new one with favorite false, then queries again so the held object is the stored row. It
        // then sets currentStar and starLabel from the row and returns its favorite flag, or false
        // if there is no row.
        PropertyStore.getInstance().runTask(object : AsyncDbTask<Boolean?>(false){
            override fun runForResult(manager: PropertyStore): Boolean {
                var currentFile = ViewerDocumentManager.getInstance().getDocumentFile().path
                OptionalValue.ofNullable(manager.labelFileItemDao).ifPresent { labelFileItemDao ->
                    val unique =
                        labelFileItemDao.queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(currentFile))
                            .unique()
                    currentLabelItem = unique
                }
                if(currentLabelItem == null) {
                    currentLabelItem = LabelFileItem()
                    currentLabelItem?.fullPath = currentFile

                    currentLabelItem?.favorite = false

                    manager.labelFileItemDao!!.save(currentLabelItem)
                    // 再取出写入主键的对象
                    val labelFileItem =
                        manager.labelFileItemDao!!.queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(currentFile))
                            .unique()
                    currentLabelItem = labelFileItem
                }
                // The label shows the opposite action: favorite true gives
                // R.string.pdf_reader_unstar, false gives R.string.main_starred. onStarClick
                // repeats the same mapping.
                currentLabelItem?.favorite?.also { favorite ->
                    currentStar.set(favorite)
                    if (favorite) starLabel.set(
                        AppContext.getContext().resources.getString(
                            R.string.pdf_reader_unstar
                        )
                    ) else
                        starLabel.set(
                            AppContext.getContext().resources.getString(
                                R.string.main_starred
                            )
                        )
                }
                return if (currentLabelItem == null) false
                else currentLabelItem?.favorite ?: false
            }})

        // Runs right after the task is handed to runTask and does not depend on its result.
        if (FileEditChecker.isUneditable(AppContext.getContext(), docFile)) {
            editable.set(false)
        }
    }

    /**
     * Returns true only if all of these hold: the document is not print-restricted, the permission
     * checker is ready, it has permission info, and it reports that printing is allowed. Any
     * failed step returns false.
     */
    private fun canPrint(): Boolean {
        if (ViewerDocumentManager.getInstance().getDocument().isPrintRestricted()) return false
        if (!ViewerDocumentManager.getInstance().getPermissionChecker().isReady()) return false
        return if (ViewerDocumentManager.getInstance().getPermissionChecker().hasPermissionInfo()) ViewerDocumentManager.getInstance().getPermissionChecker()
            .isPrintAllowed() else false
    }

    /**
     * Opens the share panel on the current reader with the document path and the current report
     * refer.
     */
    private fun shareDocument() {
        val docFile = ViewerDocumentManager.getInstance().getDocumentPath()
        EditorSharePanelActivity.launch(
            ReaderActivityManager.getInstance().getReader(),docFile,
            EditorReport.getInstance().getRefer()
        )
    }

    fun onAddBookmark(view: View) {
        clickItem.set(true)
        EditorReport.getInstance().reportEvent("more_add_bookmark_btn","click",null,"preview_page")
        val activity = ReaderActivityManager.getInstance().getReader() ?: return
        val pdfDocument = ViewerDocumentManager.getInstance().getDocument()
        BookmarkAdder(pdfDocument).addBookmark(activity)
    }

    fun onAnnotationList(view: View) {
        clickItem.set(true)
        EditorReport.getInstance().reportEvent("more_annotation_list","click",null,"preview_page")
        val activity = EditorHelper.getEditorAct() ?: return
        // Reuses an existing annotation list fragment; otherwise it builds one through the router
        // path. The result is shown in pdf_shell_content.
        var fragment: Fragment? = activity.findFragment(AnnotationListFragment::class.java)
        if (fragment == null) {
            fragment = activity.buildRoute("/viewer/AnnotationListFragment").navigation() as Fragment
        }
        activity.showFragment(R.id.pdf_shell_content, fragment)
    }

    fun onContent(view: View) {
        clickItem.set(true)
        EditorReport.getInstance().reportEvent("more_content","click",null,"preview_page")
        val activity = ReaderActivityManager.getInstance().getReader() ?: return
        // If the outline fragment already exists, it is only refreshed. Otherwise a new one,
        // carrying the current refer, is added to pdf_shell_content with a back-stack entry and an
        // animation.
        val fragment = activity.findFragment(OutlineFragment::class.java)
        if (fragment == null) {
            activity.beginFragment(
                R.id.pdf_shell_content,
                activity.buildRoute("/viewer/fragment/OutlineFragment")
                    .withString(
                        "pdf_refer",
                        EditorReport.getInstance().getRefer()
                    )
                    .navigation() as OutlineFragment
            ).addToBackStack()
                .withAnimation()
                .commit()
        } else {
            fragment.refresh()
        }
    }

    fun onFileInfo(view: View) {
        clickItem.set(true)
        EditorReport.getInstance().reportEvent("more_file_info","click",null,"preview_page")
        KDocInfoActionActivity.launch(ReaderActivityManager.getInstance().getReader())
    }


    fun onSaveAs(view: View) {
        clickItem.set(true)
        EditorReport.getInstance().reportEvent("more_saveas","click",null,"preview_page")
        val activity = EditorHelper.getEditorAct() ?: return
        // Reuses an existing SaveAsFragment or creates one; the !! relies on createFragment
        // returning non-null. The permission source id is set after the fragment is added.
        var fragment = activity.findFragment(SaveAsFragment::class.java)
        if (fragment == null) {
            fragment = activity.createFragment(SaveAsFragment::class.java)
        }
        activity.addFragment(R.id.pdf_shell_content, fragment!!)
        (PermissionManager.getInstance().setSourceId(95))
    }

    fun onShare(view: View) {
        EditorReport.getInstance().reportEvent("more_share","click",null,"preview_page")
        (PermissionManager.getInstance().setShareSourceId(12))
        // Sets the share source id first, then runs the share on the reader through runOnReader.
        ReaderActivityManager.getInstance().runOnReader {
            shareDocument()
        }
    }

    fun onThumbnail(view: View) {
        clickItem.set(true)
        EditorReport.getInstance().reportEvent("more_thumbnail","click",null,"preview_page")
        // Dispatches PageAdjustAction with false; onOrganizePages sends the same action with true.
        ViewerEventDispatcher.getInstance().dispatch(PageAdjustAction(false))
    }

    private fun postOrganizeEvent() {
        ViewerEventDispatcher.getInstance()
            .dispatch(PageAdjustAction(true))
    }
    fun onOrganizePages(view: View) {
        EditorReport.getInstance().reportEvent("more_organizepages","click",null,"preview_page")
        clickItem.set(true)
        // Unlike onThumbnail, this handler defers the dispatch by 200 ms through MainHandler.
        MainHandler.getInstance().postDelayed(this::postOrganizeEvent,200)
    }

    fun onPrint(view: View) {
        clickItem.set(true)
        EditorReport.getInstance().reportEvent("more_print","click",null,"preview_page")
        // If printing is not allowed, it shows a permission toast. Otherwise requestPrint is asked
        // first, and the actual print runs on the reader only from its callback.
        if (!canPrint()) {
            ToastUtils.showToast(
                ReaderActivityManager.getInstance().getReader().applicationContext,
                R.string.pdf_title_bar_print_permission_toast
            )
        } else {
            ViewerDocumentManager.getInstance().getPermissionChecker().requestPrint(ReaderActivityManager.getInstance().getReader()) {
                ReaderActivityManager.getInstance().runOnReader { printCurrentDocument() }
            }
        }
    }

    private fun printCurrentDocument() {
        // Stops if no document is open or there is no document file, so print is called only with
        // an existing file.
        if (!ViewerDocumentManager.getInstance().isOpened() || ViewerDocumentManager.getInstance().getDocumentFile() == null)
            return

        printManager?.print(
            ReaderActivityManager.getInstance().getReader(),
            ViewerDocumentManager.getInstance().getDocumentFile(),
            object : PrintCallback {
                override fun onPrinted() {
                    ToastUtils.showToast(
                        ReaderActivityManager.getInstance().getReader(),
                        R.string.pdf_file_print_toast
                    )
                }

                override fun onFailed() {
                    ToastUtils.showToast(
                        ReaderActivityManager.getInstance().getReader(),
                        R.string.pdf_file_print_toast
                    )
                }

                // Cancelling prints shows no toast.
                override fun onCancel() {}
            })
    }

    fun onSetPassword(view: View) {
        clickItem.set(true)
        EditorReport.getInstance().reportEvent("more_set_password_btn","click",null,"preview_page")
        val activity = ReaderActivityManager.getInstance().getReader() ?: return
        var fragment: Fragment? = activity.findFragment(SetPasswordFragment::class.java)
        if (fragment == null) {
            fragment = activity.buildRoute("/viewer/SetPasswordFragment").navigation() as Fragment
        }
        activity.showFragment(R.id.pdf_shell_content, fragment)
    }

    /**
     * Toggles currentStar, updates the label and the in-memory item, then queues a task that saves
     * the row. favoriteTime is written only when starring. For example, false to true stores the
     * current time in ms, while true to false leaves the earlier time in place.
     */
    fun onStarClick(view: View) {
        clickItem.set(true)
        EditorReport.getInstance().reportEvent("more-star","click",null,"preview_page")
        currentStar.set(!currentStar.get())
        if(currentStar.get()) starLabel.set(
            AppContext.getContext().resources.getString(
                R.string.pdf_reader_unstar
            )) else
            starLabel.set(
                AppContext.getContext().resources.getString(
                    R.string.main_starred
                )
            )

        currentLabelItem?.favorite =  currentStar.get()
        PropertyStore.getInstance();
        val task=object : AsyncDbTask<Void?>(false){
            override fun runForResult(manager: PropertyStore): Void? {
                // Reads currentStar when the task runs, not when it was queued, so the saved value
                // follows the latest toggle.
                currentLabelItem!!.favorite = currentStar.get()
                if(currentStar.get()) {
                    currentLabelItem!!.favoriteTime = System.currentTimeMillis()
                }
                manager.labelFileItemDao!!.save(currentLabelItem)

                return null
            }

        }

        PropertyStore.getInstance().runTask(task)
    }
}

/*
 * Shows a document-source screen for a chosen tool. The screen offers local entries, four
 * cloud-storage apps and other third-party entities supplied by NewDocumentViewModel. The
 * autowired fields carry the route arguments. initData builds the view model, toolbar and entry
 * rows, may show a guide, and for third_app referrers starts a fill or convert on a passed-in
 * path. Tapping an entity opens a picker through the view model, and the picked path returns in
 * onActivityResult. From there it goes to the path page, the convert dialog or ReaderLauncher,
 * depending on refer and type. A broadcast receiver is registered in onResume and removed in
 * onPause, so loading broadcasts are handled only while the screen is in the foreground.
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.FileNameUtils
import cn.norvavio.base.util.FileSizeUtils
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.convert.ConvertDialogHelper
import cn.norvavio.pdf.document.databinding.DocumentItemBinding
import cn.norvavio.pdf.document.databinding.EditorAllDocumentBinding
import cn.norvavio.pdf.document.tooldocument.ReaderLauncher
import cn.norvavio.pdf.share.config2.JsonConfigParser
import cn.norvavio.pdf.share.database.report.TempSettings
import cn.norvavio.pdf.share.push.PageNotifyData
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import cn.norvavio.pdf.share.util.BroadcastHelper
import cn.norvavio.pdf.share.util.ResourceUtils
import cn.norvavio.pdf.share.util.action.ShareActionUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File

@Route(path = "/tool/NewToolDocumentActivity")
class ToolNewDocumentActivity : BaseActivity(), BroadcastHelper.BroadcastListener {
    private var loadingDialog: Dialog? = null
    var binding: EditorAllDocumentBinding? = null
        private set
    private var receiver: BroadcastReceiver? = null
    private var viewModel: NewDocumentViewModel? = null
    /**
     * Keys are fixed to the four cloud-storage packages. A null value means the entity has not
     * been looked up yet; bindEntityViews fills the values in and later reuses them.
     */
    private val entities = hashMapOf<String, DocumentEntity?>(
            DocumentEntityRegistry.googleDrivePackage to null,
            DocumentEntityRegistry.oneDrivePackage to null,
            DocumentEntityRegistry.dropboxPackage to null,
            DocumentEntityRegistry.boxPackage to null
    )

    /**
     * The route-argument fields below are filled from intent extras by the generated Autowired
     * injector.
     */
    @Autowired(name = "tool_document")
    @JvmField
    var type: String? = null
    @Autowired(name = "pdf_refer")
    @JvmField
    var refer: String? = null
    @Autowired(name = "pdf_refer_detail")
    @JvmField
    var referDetail: String? = null
    @Autowired(name = "_converter_method")
    @JvmField
    var method: String? = null
    @Autowired(name = "fill_path")
    @JvmField
    var path: String? = null
    @Autowired(name = "first_launch_config")
    @JvmField
    var config:JsonConfigParser?=null

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_editor_all_document_layout)
    }

    private fun showGuideIfNeeded() {
        var action = ""
        // Types outside these five leave action empty, so shouldShowGuide is never consulted for
        // them.
        when (type) {
            "Convert" -> action = "convert"
            "Sign" -> action = "sign"
            "Annotation" -> action = "annotate"
            "PDF Reader Pro" -> action = "edit"
            "Fill & Sign" -> action = "fillform"
        }
        val pushData = config
        // && binds tighter than ||, so this branch runs when push config exists, or when an action
        // exists and shouldShowGuide approves. Without config, only Convert actually shows a
        // guide; for example, type "Sign" with shouldShowGuide true shows nothing.
        if (!TextUtils.isEmpty(action) && ShareActionUtils.shouldShowGuide(this, action) || pushData!=null) {
            if(pushData!=null){
                ///1.检查show_guide 未传默认展示
                if(pushData is PageNotifyData && !pushData.showGuide){
                    return
                }
                // Reached for any config except a PageNotifyData with showGuide false; action may
                // still be empty here if type is unmapped.
                ShareActionUtils.showGuide(this, refer, action, null)
            }else if (type == "Convert") {
                ShareActionUtils.showGuide(this, refer, action, null)
            }
        }
    }

    /**
     * Used only for the main_cloud referrer, which sends a picked path to the new-page path screen
     * tagged as coming from cloud.
     */
    private fun navigateToPathActivity(createPath: String) {
        val postcard = ARouter.getInstance().build("/editor/newPdfPage/pathActivity").withString("save_new_page_path", createPath).withString("new_from_key", "fromcloud")
        postcard.withString("pdf_refer", refer)
        // The view model's referDetail is sent here, not the autowired referDetail field.
        val referDetail = viewModel?.referDetail
        postcard.withString("pdf_refer_detail", referDetail).navigation(this)
    }

    private fun showBrowseEntry() {
        binding?.browseItem?.itemLayout?.visibility = View.VISIBLE
        binding?.browseItem?.icon?.setImageResource(R.drawable.openfile_icon_browse)
        binding?.browseItem?.title?.setText(R.string.document_saf_browse)
    }

    /**
     * Returns early while viewModel is null. For each package, it looks up the entity only when
     * none is cached or the cached one has no intent. Views are rebound only when that lookup was
     * needed. For example, on the first call every value is null, so all four are looked up and
     * bound; on a later call an entity that already has an intent is skipped entirely.
     */
    private fun bindEntityViews() {
        val entityMgr = viewModel?.entityManager ?: return

        for ((packageName, entity) in entities) {
            var i = false
            var e = entity
            if (e?.intent == null) {
                val (entity1, shouldLoadEntity) = entityMgr.findEntityForPackage(this@ToolNewDocumentActivity, packageName)
                // If a cached entity lacked an intent and the finder does not ask for a reload,
                // the map entry is still replaced but its row is not rebound.
                if (e == null || shouldLoadEntity) {
                    i = true
                }
                entities[packageName] = entity1
                e = entity1
            }

            // The else branch is unreachable in practice, since the map keys are only the four
            // packages listed.
            val bindItem: DocumentItemBinding? = if (i && e != null) {
                when (packageName) {
                    DocumentEntityRegistry.googleDrivePackage -> {
                        binding?.googleDriveItem
                    }
                    DocumentEntityRegistry.oneDrivePackage -> {
                        binding?.oneDriveItem
                    }
                    DocumentEntityRegistry.dropboxPackage -> {
                        binding?.dropboxItem
                    }
                    DocumentEntityRegistry.boxPackage -> {
                        binding?.boxItem
                    }
                    else -> {
                        null
                    }
                }

            } else {
                null
            }
            // A null bindItem (no rebind needed) makes these calls no-ops.
            if (e != null) {
                bindItem?.icon?.setImageDrawable(e.icon)
                bindItem?.title?.text = e.label
            }
        }
    }

    private fun isConvertType(): Boolean {
        return TextUtils.equals("Convert", type)
    }

    private fun setupToolbar() {
        val toolbar = binding?.toolbar
        toolbar?.let {
            it.setOnLeftButtonClickListener {
                finish()
            }

            if ("open_file" == type) {
                it.setTitle(getString(R.string.main_tab_open_file))
            } else {
                it.setTitle(getString(R.string.tool_document_activity_title))
            }

            it.setRightButtonIconTwo( ResourceUtils.getDrawable(R.drawable.public_editor_toolbar_search))
            it.setOnRightButtonTwoClickListener{
                ARouter.getInstance().build("/document/search/activity")
                        .withString("pdf_refer", refer)
                        .withString("pdf_refer_detail", "search_list")
                        .withString("tool_document", type).navigation()
            }

            // Only Convert gets the records button; onResume uses the same check to drive the
            // toolbar red dot.
            if (isConvertType()) {
                it.setRightButtonIconOne(ResourceUtils.getDrawable(R.drawable.convert_icon_record))
                it.setOnRightButtonOneClickListener{
                    val postcard = ARouter.getInstance().build("/editor/tool/convert/ConvertRecordsActivity")
                            .withString("pdf_refer", refer)
                    postcard.navigation()
                }
            }

        }
    }

    override fun initData() {
        // Without a layout binding, nothing is set up, and onActivityResult later returns early
        // because viewModel stays null.
        if (binding == null) {
            return
        }
        // Null type and refer are passed as empty strings.
        val documentViewModel = NewDocumentViewModel(application, type ?: "", refer ?: "")
        viewModel = documentViewModel
        binding?.setViewModel(documentViewModel)
        setupToolbar()
        // The main_cloud referrer hides local entries, and its picked paths go to
        // navigateToPathActivity instead of a tool.
        binding?.localEntryLayout?.visibility = if ("main_cloud" == refer) View.GONE else View.VISIBLE
        binding?.recentItem?.icon?.setImageResource(R.drawable.openfile_icon)
        binding?.recentItem?.title?.setText(R.string.main_tab_recent)
        binding?.allDocumentsItem?.icon?.setImageResource(R.drawable.openfile_icon)
        binding?.allDocumentsItem?.title?.setText(R.string.home_all_documents)
        binding?.starredItem?.icon?.setImageResource(R.drawable.openfile_icon)
        binding?.starredItem?.title?.setText(R.string.main_tab_starred)
        bindEntityViews()
        val inflater = LayoutInflater.from(this)
        val entityList = documentViewModel.getEntities(this)
        // An empty entity list hides the third-party heading.
        if (entityList.isNotEmpty() ) {
            for (entity in entityList) {
                // attachToRoot true adds each row to the container directly; a null binding skips
                // that entity.
                val item = DataBindingUtil.inflate<DocumentItemBinding>(inflater, R.layout.activity_editor_all_document_item_layout, binding?.thirdPartyContainer, true) ?: continue
                item.icon.setImageDrawable(entity.icon)
                item.title.text = entity.label
                item.root.setOnClickListener { v ->
                    DocumentTracker.record("third_${entity.key}")
                    // The progress shown here is dismissed in onActivityResult when the picker
                    // returns.
                    showProgress(true)
                    documentViewModel.openEntityFromPicker(
                            this, DocumentTracker.currentSource(), "document_third_${entity.key}", entity)
                }

            }
        } else {
            binding?.thirdPartyTitle?.visibility = View.GONE
        }
        showGuideIfNeeded()
        showBrowseEntry()
        // Only third_app referrers with both path and method set start the conversion immediately;
        // if either is missing, nothing happens.
        if (!TextUtils.isEmpty(refer) && refer?.contains("third_app") == true) {
            if(path!=null && method!=null) {
                startThirdPartyFill(path!!, method!!)
            }
        }
    }

    /**
     * 展示文件转换的dialog
     */
    private fun showConvertDialog(path: String){
        // Only first of the returned pair is kept: the dialog, which the callback dismisses.
        val convertDialogHelper = ConvertDialogHelper.showConvertDialog(this@ToolNewDocumentActivity, path, FileNameUtils.getFileName(path),
                FileSizeUtils.getFileSize(path).toString(), refer, referDetail, "convert_submit", true, true) {
            loadingDialog?.dismiss()
        }
        loadingDialog = convertDialogHelper.first
        loadingDialog?.show()
    }

    private fun startThirdPartyFill(path: String, convertMethod: String) {
        ConvertDialogHelper.convertOrShowDialog(this@ToolNewDocumentActivity, path, FileNameUtils.getFileName(path),
                FileSizeUtils.getFileSize(path).toString(), refer, referDetail, "convert_submit", convertMethod, true, true, false) {
            loadingDialog?.dismiss()
        }

    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        // Three actions are registered in onResume, but only the start action is handled; progress
        // and end broadcasts are ignored here.
        if ("askw_broadcast_action_loading_start" == intent.action) {
            ARouter.getInstance().build("/loading/activity/new/loading").navigation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val viewModel = this.viewModel ?: return
        // Results arriving while finishing are dropped, leaving any progress undismissed.
        if (isFinishing) {
            return
        }
        dismissProgress()
        // A result code of 11024 clears the convert red-dot setting and sets it again when the
        // toolbar click action fires.
        if (resultCode == 11024) {
            TempSettings.setConvertRedDotShown(this, false)
            binding?.toolbar?.setOnClickAction {
                TempSettings.setConvertRedDotShown(this, true)
            }
        }
        // Only the view model's picker request with RESULT_OK is processed; the picked path is
        // read from the result extras.
        if (requestCode == viewModel.requestCode && resultCode == Activity.RESULT_OK) {
            var path: String? = null
            val result = data?.extras
            if (result != null) {
                path = result.getString("rbktp_dfdf")
            }

            // A null or empty path ends handling silently.
            if (path == null || path.isEmpty()) {
                return
            }
            if ("main_cloud" == refer) {
                navigateToPathActivity(path)
                return
            }
            val file = File(path)
            // A path that no longer exists is ignored, and referDetail is cleared only after a
            // file is actually dispatched.
            if (file.exists()) {
                if ("Convert" == type) {
                    showConvertDialog(path)
                } else {
                    ReaderLauncher.getInstance().dispatchFileAction(type, this, file, refer, viewModel.referDetail)
                }
                viewModel.clearReferDetail()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Nulling the field lets onResume register a fresh receiver next time.
        receiver?.let {
            BroadcastHelper.unregister(this, it)
            receiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (isConvertType()) {
            binding?.toolbar?.setRedDotShown(TempSettings.isConvertRedDotShown(this))
        }
        // The null check prevents a second registration if onResume runs without an intervening
        // onPause.
        if (receiver == null) {
            receiver = BroadcastHelper.register(
                    this,
                    arrayOf("askw_broadcast_action_loading_start",
                            "askw_broadcast_action_loading_progress",
                            "askw_broadcast_action_loading_end"),
                    this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Rebinds cloud entities on each start, so a cloud app that now resolves differently can
        // be picked up.
        bindEntityViews()
    }

    companion object {
        @JvmStatic
        fun startToolDocument(document_tool_type: String?, launch_refer: String?, launch_refer_detail: String? = "") {
            // FLAG_ACTIVITY_NEW_TASK is needed because navigation starts from the application
            // context rather than an activity.
            ARouter.getInstance().build("/tool/NewToolDocumentActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withString("tool_document", document_tool_type).withString("pdf_refer", launch_refer).withString("pdf_refer_detail", launch_refer_detail).navigation(AppContext.getContext())
        }

        fun startFillForm(type: String?, path: String, convert: String?, launch_refer: String?, launch_refer_detail: String?) {
            // Adds the path and converter method; initData acts on them only when launch_refer
            // contains "third_app".
            ARouter.getInstance().build("/tool/NewToolDocumentActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withString("tool_document", type).withString("_converter_method", convert).withString("pdf_refer", launch_refer).withString("fill_path", path).withString("pdf_refer_detail", launch_refer_detail).navigation(AppContext.getContext())
        }

    }
}

/*
 * Backs the buttons of the edit-tool sheet. Every click handler switches reading mode 2 back to 1,
 * records a click report and sets loading, which the host activity watches to hide the sheet. It
 * then posts the matching companion opener on the main handler after delayMillis. Each opener
 * either posts an event on the viewer EventBus, navigates with ARouter to the convert screen, or
 * puts the current reader's annotation view into annotation mode.
 */
package cn.norvavio.pdf.editor.shell.toolbar.bottombar

import android.app.Application
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.AndroidViewModel
import cn.norvavio.pdf.editor.R
import cn.norvavio.pdf.editor.edit.EditorReport
import cn.norvavio.pdf.editor.edit.module.event.EditModeEvent
import cn.norvavio.pdf.editor.fillsign.EditorPresenter
import cn.norvavio.pdf.editor.pageadjust.PageAdjustAction
import cn.norvavio.pdf.share.util.MainHandler
import cn.norvavio.pdf.viewer.common.event.EventBus
import cn.norvavio.pdf.viewer.core.mode.ReadingModeManager
import cn.norvavio.pdf.viewer.manager.ReaderManager
import cn.norvavio.pdf.viewer.settings.ReaderSettings
import com.alibaba.android.arouter.launcher.ARouter

class EditTypeViewModel constructor(application: Application) : AndroidViewModel(application) {
    /**
     * Only ever set to true here; the sheet reacts to the change rather than to the value.
     */
    val loading = ObservableBoolean(false)

    fun exitReadingMode() {
        // Only mode 2 is changed; any other mode is left as it is.
        if (ReadingModeManager.getInstance().getMode() == 2) {
            ReadingModeManager.getInstance().setMode(1)
        }
    }

    companion object {
        /**
         * Delay in milliseconds between setting loading and running the chosen tool, so each tool
         * starts 300 ms after the sheet is asked to hide.
         */
        private var delayMillis = 300L
        private fun openSignPage() {
            EventBus.getInstance().post(EditorPresenter(true))
        }

        private fun openConvertPage() {
            // The report's pdf refer values are read when the delayed runnable runs, not at click
            // time, and are passed as extras along with the bottom slide transitions.
            ARouter.getInstance().build("/editor/tool/convert/convertActivity")
                    .withTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit)
                    .withString("pdf_refer", EditorReport.getInstance().getPdfRefer())
                    .withString("pdf_refer_detail", EditorReport.getInstance().getPdfReferDetail())
                    .navigation()
        }

        private fun openEditPage() {
            EventBus.getInstance().post(EditModeEvent(false))

        }

        private fun openFillFormPage() {
            EventBus.getInstance().post(EditorPresenter())
        }

        private fun openOrganizePage() {
            EventBus.getInstance().post(PageAdjustAction(true))
        }

        private fun showAnnotationHint() {
            val page = ReaderManager.getInstance().getCurrentReader()
            // With no current reader or no annotation view, nothing happens, even though the sheet
            // has already been told to hide.
            page?.let {
                it.getAnnotationView()?.let { readerView ->
                    if (readerView.enterAnnotation { s -> onAnnotationTapped(s) }) {
                        // The view mode is set to 1 only when enterAnnotation returns true; the
                        // tap callback sets the same mode again.
                        ReaderSettings.getInstance().setViewMode(1)
                    }
                }
            }
        }

        private fun onAnnotationTapped(s: String) {
            // The tapped string is ignored.
            ReaderSettings.getInstance().setViewMode(1)
        }
    }

    fun onSignClick(view: View) {
        EditorReport.getInstance().report("sign", "click", null, "preview_page")
        exitReadingMode()
        loading.set(true)
        MainHandler.getInstance().postDelayed(Runnable {
            openSignPage()
        }, delayMillis)

    }

    fun onConvertClick(view: View) {
        EditorReport.getInstance().report("convert", "click", null, "preview_page")
        exitReadingMode()
        loading.set(true)
        MainHandler.getInstance().postDelayed(Runnable {
            openConvertPage()
        }, delayMillis)

    }

    fun onEditClick(view: View) {
        exitReadingMode()
        EditorReport.getInstance().report("edit", "click", null, "preview_page")
        loading.set(true)
        MainHandler.getInstance().postDelayed(Runnable {
            openEditPage()
        }, delayMillis)

    }

    fun onFillFormClick(view: View) {
        EditorReport.getInstance().report("fillform", "click", null, "preview_page")
        exitReadingMode()
        loading.set(true)
        MainHandler.getInstance().postDelayed(Runnable {
            openFillFormPage()
        }, delayMillis)

    }


    fun onOrganizeClick(view: View) {
        EditorReport.getInstance().report("organizepages", "click", null, "preview_page")
        exitReadingMode()
        loading.set(true)
        MainHandler.getInstance().postDelayed(Runnable {
            openOrganizePage()
        }, delayMillis)

    }

    fun onAnnotateClick(view: View) {
        exitReadingMode()
        EditorReport.getInstance().report("annotate", "click", null, "preview_page")
        loading.set(true)
        MainHandler.getInstance().postDelayed(Runnable {
            showAnnotationHint()
        }, delayMillis)
    }
}

/*
 * A modal progress dialog that neither the back key nor an outside touch can cancel, so whoever
 * opens it must dismiss it. setProgress shows the value as a percent label and moves the bar,
 * which starts at 0.
 */
package cn.norvavio.pdf.share.loading

import android.app.Activity
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.databinding.LoadingDialogBinding

class LoadingDialog(activity: Activity) : BaseDialog<LoadingDialogBinding>(activity, R.style.LoadingDialogStyle) {
    override fun initView() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.progressBar.progress = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_loading_layout
    }

    fun setProgress(progress: Int) {
        binding.progressText.text = "$progress%"
        binding.progressBar.progress = progress
    }
}

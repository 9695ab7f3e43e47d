/*
 * Hosts the edit-tool bottom sheet. Its layout is bound to an EditTypeViewModel, and whenever that
 * model's loading flag changes, the sheet is asked to hide, so each tool click both hides the
 * sheet and starts its tool.
 */
package cn.norvavio.pdf.editor.shell.toolbar.bottombar

import android.view.View
import androidx.databinding.Observable
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetBehavior
import cn.norvavio.pdf.editor.R
import cn.norvavio.pdf.editor.binding.BottomBarBinding
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/reader/EditTypeActivity")
class EditTypeActivity : BaseBottomSheetActivity() {
    private var viewModel: EditTypeViewModel? = null
    private var binding: BottomBarBinding? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_type
    }

    override fun contentLayout(contentLayout: View) {
        binding = DataBindingUtil.bind(contentLayout)
        // If the layout cannot be bound, no view model is created and no hide callback is
        // registered.
        if (binding == null) return
        viewModel = ViewModelProviders.of(this).get(EditTypeViewModel::class.java)
        binding?.viewModel = viewModel
        viewModel?.loading?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                // Runs on any change, whether to true or to false; the new value is never read.
                setSheetState(BottomSheetBehavior.STATE_HIDDEN, true)
            }
        })
    }

}

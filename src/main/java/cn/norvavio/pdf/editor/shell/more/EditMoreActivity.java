/*
 * Shows a bottom-sheet "more" menu bound to a MoreViewModel through data binding. contentLayout
 * binds the root view, attaches the view model and listens to two observables. Any change to
 * clickItem closes the sheet, and each change to currentStar swaps the star icon between its
 * selected and normal images. start opens the sheet through its router path with a bottom-enter
 * animation.
 */
package cn.norvavio.pdf.editor.shell.more;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModelProviders;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.binding.BaseMoreMenuBinding;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/editor/EditMoreActivity")
public class EditMoreActivity extends BaseBottomSheetActivity {
    private BaseMoreMenuBinding binding;
    private MoreViewModel viewModel;

    /**
     * This uses the same path that is declared on the class, so the two strings must stay equal
     * for navigation to find this activity.
     */
    public static void start(Context context) {
        ARouter.getInstance()
                .build("/editor/EditMoreActivity")
                .withTransition(R.anim.activity_bottom_enter, -1)
                .navigation(context);
    }

    @Override
    protected void contentLayout(View root) {
        binding = (BaseMoreMenuBinding) DataBindingUtil.bind(root);
        viewModel = ViewModelProviders.of(this).get(MoreViewModel.class);
        binding.setMoreViewModel(viewModel);
        // Any property change closes the activity, whatever the new value is.
        viewModel.clickItem.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                finish();
            }
        });
        viewModel.currentStar.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The sender is cast to ObservableBoolean, so currentStar must be one for this
                // callback to work.
                ObservableBoolean observable = (ObservableBoolean) sender;
                binding.starIcon.setImageResource(observable
                        .get() ? R.drawable.new_share_star_select : R.drawable.new_share_star_normal);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_more;
    }
}

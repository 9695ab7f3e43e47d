/*
 * Hosts the in-editor text search panel. It builds a SearchViewModel, binds it to the layout, and
 * keeps the input field and soft keyboard in step with the view model's inputFocus flag. The
 * keyboard's search action submits through the view model. A back press closes the search through
 * the view model and is always consumed. Soft input starts in pan mode when the view is created
 * and switches to resize mode, with the keyboard hidden, once onEnter is called.
 */
package cn.norvavio.pdf.editor.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.Observable;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.binding.BaseSignInputBinding;
import cn.norvavio.pdf.editor.module.base.BaseEditorFragment;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.common.editor.EditorLifecycle;
import cn.norvavio.pdf.viewer.manager.ThemeHelper;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/pdf/shell/SearchFragment")
public class SearchFragment extends BaseEditorFragment<BaseSignInputBinding> {
    private SearchViewModel viewModel;

    /**
     * Resize mode shrinks the window so the bottom search panel stays above the keyboard. The
     * hidden state keeps the keyboard from opening on its own.
     */
    public void adjustResizeSoftInput() {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void adjustPanSoftInput() {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected View getTopView() {
        return getDataBinding().topBar;
    }

    @Override
    protected View getBottomView() {
        return getDataBinding().searchPanel;
    }

    @Override
    public void onEnter() {
        adjustResizeSoftInput();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_search_layout;
    }

    @Override
    protected EditorLifecycle createEditorLifecycle(Bundle savedInstanceState) {
        return new SearchEditorLifecycle();
    }

    @Override
    public void onViewCreated(View view) {
        viewModel = new SearchViewModel(requireActivity().getApplication(), getActivity());
        getDataBinding().setViewModel(viewModel);
        adjustPanSoftInput();
        // Focus and keyboard are requested 300 ms later rather than at once, giving the freshly
        // created view time to be laid out first.
        getDataBinding().inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDataBinding().inputEdit.requestFocus();
                SoftKeyboardUtil.showSoftInput(getDataBinding().inputEdit);
            }
        }, 300);

        getDataBinding().inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits. Returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.submitSearch();
                    return true;
                }
                return false;
            }
        });
        // Turns the flag into UI: true focuses the field and shows the keyboard, false clears
        // focus and hides it. That is why submitSearch and close can hide the keyboard just by
        // setting the flag.
        viewModel.inputFocus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.inputFocus.get()) {
                    getDataBinding().inputEdit.requestFocus();
                    SoftKeyboardUtil.showSoftInput(getDataBinding().inputEdit);
                } else {
                    getDataBinding().inputEdit.clearFocus();
                    SoftKeyboardUtil.hideSoftInput(getDataBinding().inputEdit);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        SoftKeyboardUtil.releaseSoftInput(requireContext());
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // viewModel is still null if back arrives before onViewCreated. Returning true in every
        // case means the host never handles this back press itself.
        if (viewModel != null) {
            viewModel.close();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fixed page code is handed to the permission manager unchanged on every resume.
        PermissionManager.getInstance().onPageResume(getActivity(), 22345);
    }

    @Override
    public void applyTheme() {
        // Recolours the panel and tints the clear, cancel and submit buttons from the current
        // reader theme each time a theme is applied.
        getDataBinding().searchPanel.setBackgroundColor(ThemeHelper.getThemeColor(R.styleable.reader_window_background_color));
        ThemeHelper.tintIcons(ThemeHelper.getThemeColor(R.styleable.reader_window_icon_color), getDataBinding().clearButton, getDataBinding().cancelButton, getDataBinding().submitButton);
    }
}

package cn.norvavio.pdf.editor.core.search;

import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.search.SearchFragment;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.viewer.common.editor.EditorLifecycle;
import cn.norvavio.pdf.viewer.manager.ReaderManager;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The search panel of the reader (feature 1001): opening it shows the search fragment over the
 * pages; closing it removes the fragment.
 */
public class SearchPanel implements EditorLifecycle {

    @Override
    public int getFeatureId() {
        return 1001;
    }

    @Override
    public boolean canOpen() {
        return ReaderManager.getInstance().isReady();
    }

    @Override
    public void onOpen() {
        BaseFragmentActivity activity = ReaderManager.getInstance().getReader();
        if (activity == null || activity.findFragment(SearchFragment.class) != null) {
            return;
        }
        Object fragment = ARouter.getInstance().build("/pdf/shell/SearchFragment").navigation();
        if (fragment instanceof Fragment) {
            activity.addFragment(R.id.pdf_shell_content, (Fragment) fragment);
        }
    }

    @Override
    public void onClose() {
        BaseFragmentActivity activity = ReaderManager.getInstance().getReader();
        if (activity == null) {
            return;
        }
        SearchFragment fragment = activity.findFragment(SearchFragment.class);
        if (fragment != null && !activity.getSupportFragmentManager().isStateSaved()) {
            activity.getSupportFragmentManager().popBackStack(SearchFragment.class.getName(),
                    androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}

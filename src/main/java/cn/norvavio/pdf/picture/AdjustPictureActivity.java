/*
 * Hosts an AdjustFragment for the edited images passed in the edited_path extra, and on back
 * reports whether the shared picture list changed. initLayout rebuilds PictureStore from the extra
 * and copies it into pictures as a snapshot. onBackPressed compares the store with that snapshot
 * through getChangedPaths and returns the new paths only if they differ.
 */
package cn.norvavio.pdf.picture;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.fragment.AdjustFragment;
import cn.norvavio.pdf.picture.manager.PictureStore;
import cn.norvavio.pdf.scanner.edit.EditedImage;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/picture/scaner/AdjustPictureActivity")
public class AdjustPictureActivity extends BaseActivity {
    /**
     * Snapshot of the store taken in initLayout, used as the baseline in getChangedPaths.
     */
    private List<PictureItem> pictures = new ArrayList<>();

    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    @Override
    protected void initData() {

    }

    /**
     * Returns the store's current paths only if they differ from the snapshot, and null if the
     * store is empty or unchanged. A size difference counts as a change at once, which also keeps
     * pictures.get(i) in range. Otherwise paths are compared in order: against snapshot [a, b],
     * the store [a, c] returns [a, c], and so does [b, a].
     */
    private ArrayList<String> getChangedPaths() {
        List<PictureItem> current = PictureStore.getInstance().getPictures();
        int size = current.size();
        ArrayList<String> paths = new ArrayList<>(size);
        if (current.isEmpty()) {
            return null;
        }

        boolean changed = current.size() != pictures.size();
        for (int i = 0; i < size; i++) {
            String p = current.get(i).getPath();
            paths.add(p);
            if (!changed && !TextUtils.equals(pictures.get(i).getPath(), p)) {
                changed = true;
            }
        }

        if (!changed) {
            return null;
        }

        return paths;
    }

    @Override
    protected void initLayout() {
        // Only refer equal to main_add_photo passes true as _hide_bottom.
        boolean mode = "main_add_photo".equals(refer);

        AdjustFragment ajFragment = (AdjustFragment) ARouter.getInstance().build("/picture/AdjustFragment")
                .withBoolean("_hide_bottom", mode).navigation();

        List<EditedImage> paths = (List<EditedImage>) getIntent().getSerializableExtra("edited_path");
        if (paths != null && !paths.isEmpty()) {
            PictureStore.getInstance().clear();
            for (EditedImage path: paths) {
                PictureItem picture = new PictureItem();
                picture.setEditPath(path.getEditPath());
                picture.setOriginPath(path.getOriginPath());
                PictureStore.getInstance().add(picture);
            }
            pictures.addAll(PictureStore.getInstance().getPictures());
            replaceFragment(android.R.id.content, ajFragment);
        } else {
            // With no edited images there is nothing to show, so the activity closes.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }

        for (Fragment fragment : fragments) {
            // The activity handles no results itself, so it passes each one to every attached
            // fragment.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        ArrayList<String> paths = getChangedPaths();

        if (paths != null) {
            // With no change no result is set, and the caller receives the default
            // RESULT_CANCELED.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("_change_list", paths));
        }

        finish();
    }

}

package cn.norvavio.pdf.picture.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import cn.norvavio.pdf.picture.manager.PictureStore;

/**
 * The edited pictures handed back to the scan (ChoosePictureActivity type 5): adjusted like on the
 * adjust screen; done takes them on to the scan editor.
 */
@Route(path = "/picture/PreviewFragment")
public class PreviewFragment extends AdjustFragment {

    @Override
    protected void onDone() {
        ARouter.getInstance().build("/scanner/edit/EditActivity")
                .withStringArrayList("SCAN_PATH", new ArrayList<>(PictureStore.getInstance().getPaths()))
                .withString("pdf_refer", getArguments() == null ? null : getArguments().getString("pdf_refer"))
                .navigation(getActivity(), 1024);
    }
}

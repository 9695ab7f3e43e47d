/*
 * Sets a data-bound layout and puts an AllPictureFragment in its content container. The fragment
 * gets pdf_refer and pdf_refer_detail through the route. The _to_pic_editor and _from_pic_editor
 * values are copied from this activity's intent into the fragment's arguments.
 */
package cn.norvavio.pdf.picture;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/picture/scaner/AllPictureActivity")
public class AllPictureActivity extends BaseActivity {

    /**
     * 上个页面
     */
    @Autowired(name = "pdf_refer")
    public String refer;
    /**
     * 上个页面的标记
     */
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;


    @Override
    protected void initData() {

    }

    @Override
    protected void initLayout() {
        DataBindingUtil.setContentView(this, R.layout.pdf_picture_all_activity_main_layout);

        Fragment fragment = (Fragment) buildRoute("/picture/AllPictureFragment")
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .navigation();
        // Existing arguments are reused so the routed values stay next to the added ones; a new
        // Bundle is used if there are none.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // _to_pic_editor is false if absent; _from_pic_editor is null if absent.
        bundle.putBoolean("_to_pic_editor", getIntent().getBooleanExtra("_to_pic_editor", false));
        bundle.putString("_from_pic_editor", getIntent().getStringExtra("_from_pic_editor"));
        fragment.setArguments(bundle);
        replaceFragment(R.id.content, fragment);
    }
}

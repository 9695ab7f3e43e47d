/*
 * Shows the onboarding guide. initLayout sets the guide layout, builds a GuidePageController over
 * its binding, and copies a bundled guide PDF and fonts from assets. initViews then builds the
 * pager and wires up the home button. Pressing that button routes to the main screen, passing
 * along any splash intent action and data, and then closes this activity.
 */
package com.ixveno.pdf.editor.bootpage.guide;

import android.net.Uri;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.font.FontCopier;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.editor.binding.AbstractGuideBinding;
import com.ixveno.pdf.editor.ui.BaseEditorActivity;

import pdf.scanner.pro.R;

@Route(path = "/bootpage/GuideActivity")
public class GuideActivity extends BaseEditorActivity {
    private GuidePageController guidePageController;
    private AbstractGuideBinding guideBinding;


    @Override
    protected void initViews() {
        // Relies on initLayout having created the controller and the binding. Without that,
        // both fields are still null here.
        guidePageController.initPager();
        guideBinding.goHomeButton.setOnClickListener(v->launchMainActivity(v));

    }


    private void launchMainActivity(View v) {
        // Both values stay null when the activity has no intent. Null extras are passed on to the
        // main screen as they are.
        String intentAction = null;
        Uri intentData = null;
        if (getIntent() != null) {
            intentAction = getIntent().getStringExtra("splash_intent_action");
            intentData = getIntent().getParcelableExtra("splash_intent_data");
        }
        ARouter.getInstance().build("/main/MainActivity")
                .withInt("current_page_form", 1)
                .withString("splash_intent_action", intentAction)
                .withParcelable("splash_intent_data", intentData)
                .withTransition(R.anim.file_redar_activity_anim_enter, R.anim.file_redar_activity_anim_exit)
                .navigation(this);
        // Finishing after navigation removes the guide from the back stack, so pressing back on
        // the main screen does not return here.
        finish();
    }

    @Override
    protected void initLayout() {
        guideBinding = DataBindingUtil.setContentView(GuideActivity.this, R.layout.activity_boot_guide);
        guidePageController=new GuidePageController(this,guideBinding);
        // A failed copy is only logged. The guide still opens, but without the sample PDF or
        // fonts.
        try {
            RecentReadingManager.copyAssetsGuideToPrivateDir(this, "Getting Started.pdf");
            FontCopier.copyFontsFromAssets(this);
        } catch (Exception e) {
            LogUtils.error(getClass().getSimpleName(), e.getMessage(), e);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PropertyStore.getInstance().destroy();
    }
}

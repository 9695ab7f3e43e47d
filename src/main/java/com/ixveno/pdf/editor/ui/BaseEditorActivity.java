package com.ixveno.pdf.editor.ui;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixveno.pdf.editor.bootpage.guide.GuideActivity;
import com.paytm.pgsdk.R;

public abstract class BaseEditorActivity extends BaseActivity {

    @Override
    protected void initImmersionBar(ImmersionBar immersionBar) {
        // The guide screen hides the status bar and uses a white navigation bar whose icons darken
        // automatically. Every other screen keeps the base styling.
        if (this instanceof GuideActivity) {
            immersionBar
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .navigationBarColor(R.color.white)
                    .autoNavigationBarDarkModeEnable(true, 0.2f);
        } else {
            super.initImmersionBar(immersionBar);
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }
}

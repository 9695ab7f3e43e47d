/*
 * Hosts the user page: it places a new UserFragment in the content layout, asks PermissionManager
 * for permissions on every create, and shows a thank-you toast when a result with request code 11
 * comes back as OK.
 */
package com.ixveno.pdf.editor.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.fragment.UserFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import pdf.scanner.pro.R;

@Route(path = "/main/UserActivity")
public class MineActivity extends BaseActivity {
    @Override
    protected void initViews() {
        // replace swaps out whatever fragment is already in content_layout, so only one user
        // fragment is left in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, UserFragment.newInstance()).commit();
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first; the toast below is extra.
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other code, or not OK, get no toast here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {
                //反馈成功
                ToastUtil.show(this, getString(R.string.feedback_tks));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base setup, on every create including recreation after a configuration
        // change.
        PermissionManager.getInstance().requestPermission(this, 22366);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }
}

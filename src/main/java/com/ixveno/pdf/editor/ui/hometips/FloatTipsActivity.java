/*
 * Shows a short-lived tip card naming the file given by the "path" extra, then closes itself.
 * onCreate builds the tip view, registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS and reads the
 * extras. showTips finishes at once when the path is empty or the file does not exist; otherwise
 * it fades the card in and, 6000 ms later, fades it out and finishes. A tap on the card passes the
 * path to RecentReadingManager.routeToPdfReader, while a touch outside the card or a home-key
 * broadcast finishes early. onNewIntent rereads the extras and shows the tip again, reusing the
 * same view.
 */
package com.ixveno.pdf.editor.ui.hometips;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.share.manager.PageLogger;
import cn.norvavio.pdf.share.manager.PermissionManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixveno.pdf.editor.ui.hometips.floatview.DefaultFloatView;
import com.ixveno.pdf.editor.ui.hometips.floatview.FloatView;

import java.io.File;

import pdf.scanner.pro.R;

@Route(path = "/fileradar/FloatTipsActivity")
public class FloatTipsActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    private String fromSource;
    /**
     * Both showTips and onClick read this, so a new intent also changes which file a later click
     * opens.
     */
    private String filePath;
    private BroadcastReceiver receiver;

    /**
     * Created once in onCreate; onNewIntent reuses it rather than building a new one.
     */
    private FloatView tipsView;

    /**
     * 出此窗口后，需要做的事情是：
     * 1、监听Home键
     * 2、启动个自己的UI的Window
     * 3、启动计时器，N秒后消失
     * 4、点击跳转至阅读器
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must exist before setContentView and before handleIntent, because showTips
        // looks up the file-name TextView inside it.
        tipsView = createTipsView(getIntent());
        setContentView(tipsView.getRoot());
        // Registered before handleIntent, so even when showTips finishes straight away, onDestroy
        // still has a receiver to unregister.
        registerHomeKeyReceiver();
        handleIntent(getIntent());
    }

    /**
     * Every "type" value, and a missing one, gives DefaultFloatView: it is the only tips view.
     */
    private FloatView createTipsView(Intent intent) {
        String type = intent.getStringExtra("type");
        if ("bottom".equals(type)) {
            return new DefaultFloatView(this);
        } else if ("float".equals(type)) {
            return new DefaultFloatView(this);
        } else {
            return new DefaultFloatView(this);
        }
    }

    /**
     * Shared by onCreate and onNewIntent: the extras are read first because showTips depends on
     * filePath.
     */
    private void handleIntent(Intent intent) {
        readIntentExtras(intent);
        showTips();
    }

    private void registerHomeKeyReceiver() {
        receiver = new HomeKeyReceiver();
        // The system sends this broadcast with a "reason" extra; HomeKeyReceiver only reacts when
        // it is "homekey".
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiver, homeFilter);
    }

    private void showTips() {
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string; in either case
        // nothing is shown.
        if (TextUtils.isEmpty(filePath)) {
            finish();
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            finish();
            return;
        }
        TextView textView = tipsView.getContentView().findViewById(R.id.radar_tips_file_name);
        textView.setText(file.getName());
        // The click listener is on the card only, while the touch listener on the root is used to
        // detect touches outside the card.
        tipsView.getContentView().setOnClickListener(this);
        tipsView.getRoot().setOnTouchListener(this);
        // 显示窗口切换动画
        tipsView.show();
        // Each showTips call posts its own timer. For example, show at t=0, hide starts at 6000
        // ms, and the 300 ms fade calls finish at about 6300 ms. If the view is still animating
        // when the timer fires, hide returns without running the callback, so finish is not called
        // from here.
        tipsView.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsView.hide(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }, 6000);
    }

    private void unregisterHomeKeyReceiver() {
        // The null check and reset let this run more than once without unregistering twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void readIntentExtras(Intent intent) {
        filePath = intent.getStringExtra("path");
        fromSource = intent.getStringExtra("fromEn");
    }

    @Override
    protected void onDestroy() {
        unregisterHomeKeyReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with PageLogger.onPause below, so each visible period is reported as a
        // resume/pause pair.
        PageLogger.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageLogger.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the same extras-then-show path as onCreate, so a new "path" both replaces the file
        // name and starts another 6000 ms timer.
        handleIntent(intent);
    }

    @Override
    public void finish() {
        // Every exit path (timer, outside touch, home key, missing file) comes through here;
        // passing 0, 0 after super.finish removes the default exit animation.
        super.finish();
        // close activity close animation
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        // The click is logged before routing; the activity stays open afterwards.
        PermissionManager.getInstance().logTipsClick();
        RecentReadingManager.routeToPdfReader(true, filePath, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect rect = new Rect();
        // The card's visible bounds are taken on every touch. When the touch point is not inside
        // them, the activity finishes; returning false leaves the event to the root view's own
        // handling.
        tipsView.getContentView().getGlobalVisibleRect(rect);
        if (!rect.contains(x, y)) {
            finish();
        }
        return false;
    }

    private class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a "homekey" reason closes the tip; a null reason or any other reason is
            // ignored.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    finish();
                }
            }
        }
    }
}

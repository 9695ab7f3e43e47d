/*
 * Shows a pushed web page in a WebView under a toolbar. initViews binds the toolbar, configures
 * the WebView, then loads the "push_url" extra, or a fixed store page when that extra is empty.
 * Each page's title is copied into the toolbar. Leaving through the toolbar back button or the
 * system back key first routes to the "push_back_url" extra through ARouter when one is given. The
 * right toolbar button hands the start url to an external viewer.
 */
package cn.norvavio.pdf.share.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class PushActivity extends BaseActivity {

    private KSToolbar toolbar;
    private WebView webView;

    /**
     * Set once in initViews, so the external-open button always uses the start url, not pages
     * reached by following links inside the view.
     */
    private String url;

    @Override
    public void exitAnimation() {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.webview);

        bindToolbarListeners();
        setupWebView();

        url = getIntent().getStringExtra("push_url");

        if (TextUtils.isEmpty(url)) {
            url = "https://play.google.com/store/apps/details?id=cn.norvavio.pdf";
        }

        webView.loadUrl(url);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_push_web_page);
    }

    /**
     * Navigates to the route in the "push_back_url" extra and returns, leaving the caller to close
     * this screen. A missing intent or an empty extra does nothing.
     */
    private void openPushBackUrl() {
        if (getIntent() == null) {
            return;
        }
        String url = getIntent().getStringExtra("push_back_url");
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build(url).navigation(PushActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // Routing comes first so it starts while this activity is still alive to act as the
        // navigation context.
        openPushBackUrl();
        super.onBackPressed();
    }

    private void bindToolbarListeners() {
        toolbar.setOnLeftButtonClickListener(new KSToolbar.OnLeftButtonClickListener() {
            @Override
            public void onClick(View view) {
                openPushBackUrl();
                finish();
            }
        });

        toolbar.setOnRightButtonOneClickListener(new KSToolbar.OnRightButtonOneClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    private void setupWebView() {
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar title follows the HTML title each time the page reports one.
                toolbar.setTitle(title);
            }
        };

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false keeps every link navigation inside this WebView instead of
                // handing it to another app.
                return false;
            }
        };

        WebSettings webSettngs = webView.getSettings();

        // 启用js
        webSettngs.setJavaScriptEnabled(true);
        // 设置是否支持缩放手势
        webSettngs.setBuiltInZoomControls(true);
        // 允许加载网络图片
        webSettngs.setBlockNetworkImage(false);

        webSettngs.setDomStorageEnabled(true);

        webSettngs.setSupportMultipleWindows(true);

        // 支持HTML 允许自适应屏幕大小
        webSettngs.setLoadWithOverviewMode(true);
        // 隐藏缩放控件
        webSettngs.setDisplayZoomControls(false);
        // 支持 viewport
        webSettngs.setUseWideViewPort(true);

        // 禁止混合内容
        if (Build.VERSION.SDK_INT > 21) {
            webSettngs.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 设置用来支持Javascript对话框、Favicons、HTML5标题等的回调函数
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}

/*
 * Shows a payment page inside a WebView on a screen reached through its ARouter path. The static
 * start method puts the page content and a title into extras and launches for request code 10009,
 * so the caller gets the outcome in onActivityResult. initViews reads the same two extra keys
 * back, sets the title bar, configures the WebView, and then uses the title to decide how to load
 * the content.
 */
package cn.norvavio.pdf.pay.view.editor.paytm;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.ActivityPayTmPayLayoutBinding;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/payPay/pay/view/editor/paytm/PayTmPayActivity")
public class PayTmPayActivity extends BaseActivity {

    private ActivityPayTmPayLayoutBinding binding;

    /**
     * Both extra keys must match the ones read in initViews, or the page opens with a null title
     * and null content.
     */
    public static void start(Activity context, String payWebHtml, String title) {
        ARouter.getInstance().build("/payPay/pay/view/editor/paytm/PayTmPayActivity")
                .withString("pay_tm_page_html", payWebHtml)
                .withString("pay_tm_page_title", title)
                .navigation(context, 10009);
    }

    private void onCloseClick(View v) {
        finish();
    }

    @Override
    protected void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_tm_pay_layout);
        // Closing only finishes the activity and sets no result, so the caller receives the
        // default canceled result for request 10009.
        binding.titleBar.setOnLeftButtonClickListener(v -> onCloseClick(v));
        String payWebHtml = getIntent().getStringExtra("pay_tm_page_html");
        String title = getIntent().getStringExtra("pay_tm_page_title");
        binding.titleBar.setTitle(title);

        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        binding.webView.requestFocusFromTouch();
        // 支付其他方式会返回一个url，需要特殊处理
        boolean isOtherPayWay = TextUtils.equals(title, getString(R.string.pdf_pay_editor_pay_method_more_order));
        // The title also acts as a switch: only the "more order" title treats the payload as an
        // address to load, and every other title treats it as raw HTML markup.
        if (isOtherPayWay) {
            binding.webView.loadUrl(payWebHtml);
        } else {
            // A null encoding means the data is not decoded as base64, and the charset in the MIME
            // type keeps non-ASCII text readable.
            binding.webView.loadData(payWebHtml, "text/html; charset=utf-8", null);
        }
    }

    @Override
    protected void onDestroyHook() {

    }
}

/*
 * Starts a provider's OAuth sign-in. startOAuth asks the account server for an authorization URL,
 * passing the subclass's getProviderName as utype, and the asynchronous callback opens that URL in
 * RegisterActivity. The activity is held only weakly, so replies arriving after it is gone are
 * dropped.
 */
package cn.norvavio.pdf.login.signin.third;

import android.app.Activity;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.account.bean.LoginRequest;
import cn.norvavio.pdf.login.account.bean.OAuthUrlResponse;
import cn.norvavio.pdf.login.view.RegisterActivity;
import cn.norvavio.pdf.share.http.request.HttpRequestBuilder;
import cn.norvavio.pdf.share.http.client.builder.HeaderRequestBuilder;
import cn.norvavio.pdf.share.http.client.callback.JsonCallback;
import cn.norvavio.pdf.share.http.client.callback.convert.RequestCallback;
import cn.norvavio.pdf.share.http.request.callback.parser.ResponseParser;
import cn.norvavio.pdf.share.network.netUtils.CloudHeaders;
import cn.norvavio.pdf.share.util.JsonUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

import okhttp3.Call;

import java.lang.ref.WeakReference;

public abstract class OAuthLogin {
    /**
     * Weak, so a pending request doesn't keep the activity alive.
     */
    private WeakReference<Activity> activityRef;

    public OAuthLogin(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public final boolean startOAuth() {
        // This JSON is not sent as a body; it only feeds the signature headers, while the provider
        // travels in the query string.
        String data = JsonUtils.toJson(new LoginRequest(getProviderName(), "1"));
        final String url = String.format("%s/api/v3/oauth/url?utype=%s&keeponline=1&lt=android_pdf_signin",
                "https://login-api.example", getProviderName());
        ((HeaderRequestBuilder) HttpRequestBuilder.get()
                .url(url))
                .headers(CloudHeaders.build(url, data))
                .build().enqueue(new OAuthUrlCallback(new RequestCallback()));
        // Always true; the outcome arrives later through OAuthUrlCallback.
        return true;
    }

    protected abstract String getProviderName();

    private class OAuthUrlCallback extends JsonCallback<OAuthUrlResponse> {
        OAuthUrlCallback(ResponseParser parser) {
            super(parser);
        }

        @Override
        public void onError(Call error, int i) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Every request error shows the same check-account-and-password message.
            ToastUtils.show(activity, activity
                    .getString(R.string.login_account_failed_check_account_and_password));
        }

        @Override
        public void onResponse(OAuthUrlResponse response) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // RegisterActivity receives the returned URL, the sign-in title, "login" and the
            // provider name; the activity itself is not passed.
            RegisterActivity.launch(response.getUrl(),
                    activity.getString(R.string.login_account_sign), "login",
                    getProviderName());
        }
    }
}

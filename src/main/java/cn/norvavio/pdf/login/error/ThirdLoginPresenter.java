/*
 * Runs a third-party sign-in for a ThirdLoginView. The constructor registers this presenter as the
 * view's sign-in and result callback, and each outcome is wrapped in a LoginResult and passed to
 * handleResult. A result with a name succeeds at once. While silent is set, it instead starts a
 * LoginTask that posts the token to the account server in the background, saves the returned user
 * info and reports to the LoginCallback on the main thread. A result without a name becomes a
 * LoginError. Each outcome is also reported to LoginStatistics, and most ThirdLoginView methods
 * delegate to the wrapped view.
 */
package cn.norvavio.pdf.login.error;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.util.Pair;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.login.account.LoginEvents;
import cn.norvavio.pdf.login.account.bean.LoginRequest;
import cn.norvavio.pdf.login.auth.LoginCallback;
import cn.norvavio.pdf.login.auth.LoginConfig;
import cn.norvavio.pdf.login.auth.LoginResult;
import cn.norvavio.pdf.login.statistics.LoginStatistics;
import cn.norvavio.pdf.share.http.request.HttpRequestBuilder;
import cn.norvavio.pdf.share.network.netUtils.CloudHeaders;
import cn.norvavio.pdf.share.util.JsonUtils;

import com.google.gson.stream.JsonReader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.StringReader;
import java.lang.ref.SoftReference;
import java.util.concurrent.Executors;

public class ThirdLoginPresenter implements ThirdLoginView,
        ThirdLoginView.SignInCallback,
        ThirdLoginView.ResultCallback {

    // When set, the third-party token is exchanged with the account server before success is reported.
    private boolean silent = true;

    private ThirdLoginView view;

    private LoginCallback loginCallback;

    /**
     * The task started by the silent path, kept so onFinish can detach its callback; null when no
     * task has been started or after onFinish.
     */
    private LoginTask loginTask;

    /**
     * Used as the source of every statistics report, and handed to LoginTask for the reports it
     * sends.
     */
    private String email;

    public ThirdLoginPresenter(ThirdLoginView view,
            LoginCallback loginCallback,
            String email) {
        this.view = view;
        this.loginCallback = loginCallback;
        // Registering as both callbacks routes the view's outcomes into onSuccess, onFailure and
        // onResult below; the presenter's own setLoginCallback and setResultCallback ignore their
        // arguments.
        this.view.setLoginCallback(this);
        this.view.setResultCallback(this);
        this.email = email;
    }

    /**
     * hasName picks the branch. The token is used only in the silent branch, where it goes into
     * the LoginRequest; otherwise success is reported as "ok" right away.
     */
    private void handleResult(String token, LoginResult loginResult) {
        if (loginResult.hasName()) {
            if (silent) {
                LoginRequest request = new LoginRequest(token, loginResult.getName());
                // getLoginState is read here on the caller's thread, and the config travels with
                // the task into doInBackground.
                loginTask = new LoginTask(loginCallback, getLoginState(), email, loginResult);
                // Each login creates its own single-thread executor rather than using AsyncTask's
                // shared default one.
                loginTask.executeOnExecutor(Executors.newSingleThreadExecutor(), request);
            } else {
                if (loginCallback != null) {
                    loginCallback.onSuccess("ok");
                }
                new LoginStatistics.Builder()
                        .setStatus("success")
                        .setSource(email)
                        .setLoginResult(loginResult)
                        .report();
            }
        } else {
            // For a failed result the LoginError is stored as the provider; a missing one falls
            // back to Unknown, so onError never receives null here.
            LoginError error = loginResult.getProvider();
            if (error == null) {
                error = LoginError.Unknown.INSTANCE;
            }
            if (loginCallback != null) {
                loginCallback.onError(error);
            }
            new LoginStatistics.Builder()
                    .setStatus("fail")
                    .setSource(email)
                    .setLoginResult(loginResult)
                    .report();
        }
    }

    @Override
    public void onSuccess(String name, String token) {
        // The view's success carries only a name, so handleResult sees it through hasName;
        // onFailure below sets only the error.
        final LoginResult loginResult = new LoginResult();
        loginResult.setName(name);
        handleResult(token, loginResult);
    }

    @Override
    public void onFailure(String token, LoginError error) {
        final LoginResult loginResult = new LoginResult();
        loginResult.setProvider(error);
        handleResult(token, loginResult);
    }

    @Override
    public void onResult(String token, LoginResult loginResult) {
        // Views that build their own LoginResult take the same handleResult path.
        handleResult(token, loginResult);
    }

    /**
     * Only checks availability and shows loading; the caller starts the actual sign-in after a
     * true return. When the view can't log in, GoogleServiceError goes to the callback and nothing
     * is shown.
     */
    public boolean checkAndLogin() {
        final boolean canLogin = view.canLogin();
        if (!canLogin) {
            loginCallback.onError(LoginError.GoogleServiceError.INSTANCE);
            return false;
        }
        view.showLoading();
        return true;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setLoginCallback(SignInCallback callback) {

    }

    @Override
    public void onFinish(Boolean succeed) {
        // Clearing the task's callback first means a task still running after finish reports
        // nothing to loginCallback, though it still sends its statistics.
        if (loginTask != null) {
            loginTask.clearListener();
        }
        loginTask = null;
        if (view != null) {
            view.onFinish(succeed);
        }
    }

    @Override
    public boolean isLoggedIn() {
        return view.isLoggedIn();
    }

    @Override
    public LoginConfig getLoginState() {
        return view.getLoginState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean canLogin() {
        return view.canLogin();
    }

    @Override
    public void setResultCallback(ResultCallback callback) {

    }

    @Override
    public boolean isRequestCodeHandled(int requestCode) {
        return view.isRequestCodeHandled(requestCode);
    }

    /**
     * Posts the login request off the main thread and returns a success flag with the server's
     * result code or an error message; onPostExecute turns that pair into callback and statistics
     * calls.
     */
    private static class LoginTask
            extends
            AsyncTask<LoginRequest, Void, Pair<Boolean, String>> {

        /**
         * Starts as an empty reference; the constructor replaces it, and clearListener empties it
         * again.
         */
        private SoftReference<LoginCallback> callbackRef =
                new SoftReference<>(null);

        private LoginConfig config;

        private String email;

        private LoginResult result;

        private LoginTask(LoginCallback callback, LoginConfig config, String email,
                LoginResult result) {
            callbackRef = new SoftReference<>(callback);
            this.config = config;
            this.email = email;
            this.result = result;
        }

        /**
         * Headers are built from the URL and the exact body, so the posted body must be the same
         * string given to CloudHeaders.build; any failure propagates to doInBackground.
         */
        private String requestAuth(String body) throws Throwable {
            final String url =
                    String.format("%s%s", "https://login-api.example",
                            "/api/v3/oauth/mobile");
            return HttpRequestBuilder.post().url(url).mediaType(HttpRequestBuilder.MEDIA_TYPE_JSON)
                    .content(body).headers(CloudHeaders.build(url, body)).build().execute();
        }

        public void clearListener() {
            callbackRef.clear();
        }

        @Override
        protected Pair<Boolean, String> doInBackground(LoginRequest... strings) {
            boolean success = false;
            String msg = "";
            String result = null;
            Throwable throwable = null;

            // Only the first request is used; handleResult always passes exactly one.
            final String body = JsonUtils.toJson(strings[0]);

            try {
                result = requestAuth(body);
            } catch (Throwable e) {
                throwable = e;
                if (!BaseBuildConfig.IS_RELEASE) {
                    e.printStackTrace();
                }
            }

            // Example: an exception with message "timeout" yields (false, "timeout"); an empty
            // reply with no exception yields (false, "response is null"); an exception whose
            // message is null yields (false, null), which onPostExecute maps to Unknown.
            if (TextUtils.isEmpty(result)) {
                msg = throwable != null ? throwable.getMessage() : "response is null";
                return new Pair<>(false, msg);
            }

            try {
                JsonParser jsonParser = new JsonParser();
                JsonReader jsonReader = new JsonReader(new StringReader(result));
                // Lenient mode lets the reader accept JSON that strict parsing would reject.
                jsonReader.setLenient(true);
                JsonObject jsonObject = jsonParser.parse(jsonReader).getAsJsonObject();
                jsonReader.close();

                // A reply that is not an object or lacks result throws here and is caught below,
                // so the exception message becomes msg and success stays false.
                final String code = jsonObject.get("result").getAsString();
                success = TextUtils.equals(code, "ok");
                if (success) {
                    // this.result is the LoginResult field, since the local result holds the raw
                    // response text.
                    LoginEvents.saveThirdUserInfo(jsonObject, AppContext.getContext2(), config, this.result);
                }
                msg = code;
            } catch (Exception e) {
                LogUtils.d("ThirdLogin", "login error: " + e.getMessage());
                msg = e.getMessage();
            }
            return new Pair<>(success, msg);
        }

        @Override
        protected void onPostExecute(Pair<Boolean, String> booleanStringPair) {
            super.onPostExecute(booleanStringPair);

            final boolean success = booleanStringPair.first;
            final String code = booleanStringPair.second;

            // The callback can be missing after clearListener or once the soft reference is
            // collected; statistics are still reported either way.
            LoginCallback callback = callbackRef.get();

            if (success) {
                if (callback != null) {
                    callback.onSuccess(code);
                }
                new LoginStatistics.Builder()
                        .setStatus("success")
                        .setSource(email)
                        .setLoginResult(result)
                        .setMessage(code)
                        .report();
            } else {
                LoginError error;
                // A null code comes from an exception without a message; any other code, such as a
                // server result other than ok, is wrapped in Unexpected.
                if (code == null) {
                    error = LoginError.Unknown.INSTANCE;
                } else {
                    error = new LoginError.Unexpected(code);
                }
                if (callback != null) {
                    callback.onError(error);
                }
                new LoginStatistics.Builder()
                        .setStatus("fail")
                        .setSource(email)
                        .setLoginResult(result)
                        .setMessage(error.getDescription())
                        .report();
            }
        }
    }
}

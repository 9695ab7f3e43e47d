/*
 * Signs in with an email and password on a background thread. doInBackground posts the credentials
 * to the account server, saves user info when the reply's result is ok, and returns that result
 * code. onPostExecute logs statistics and notifies the LoginCallback. start runs the task with the
 * values given to the constructor.
 */
package cn.norvavio.pdf.login.signin.email;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.login.account.LoginEvents;
import cn.norvavio.pdf.login.auth.LoginCallback;
import cn.norvavio.pdf.login.error.LoginError;
import cn.norvavio.pdf.login.statistics.LoginSourceUtils;
import cn.norvavio.pdf.login.statistics.LoginStatistics;
import cn.norvavio.pdf.share.http.CloudHttpClient;
import cn.norvavio.pdf.share.network.netUtils.CloudHeaders;
import cn.norvavio.pdf.share.network.netUtils.CloudHttpResult;
import cn.norvavio.pdf.share.util.LoginUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class EmailLoginTask extends AsyncTask<String, Void, String> {

    private final LoginCallback listener;

    private final String email;
    private final String password;

    public EmailLoginTask(String email, String password, LoginCallback listener) {
        this.listener = listener;
        this.email = email;
        this.password = password;
    }

    /**
     * Any exception is printed and turned into an empty string, which doInBackground treats as no
     * response.
     */
    private static String requestLogin(String email, String password) {
        try {
            final String url = String.format("%s%s",
                    "https://login-api.example",
                    "/api/signin");
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("account", email);
            jsonObject.addProperty("password", password);
            String result = CloudHttpClient.post(url,
                    CloudHeaders.build(url, jsonObject.toString()), jsonObject.toString());
            return new CloudHttpResult(result).getResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected String doInBackground(String... strings) {
        String result = requestLogin(strings[0], strings[1]);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
        // cardId holds the reply's result field; user info is saved only when it equals ok.
        final String cardId = jsonObject.get("result").getAsString();
        if (cardId.equals("ok")) {
            LoginEvents.saveUserInfo(jsonObject, AppContext.getContext2());
        }
        return cardId;
    }

    /**
     * Returns true once execution is queued; AsyncTask allows one execute per instance, so a
     * second start throws IllegalStateException.
     */
    public boolean start() {
        execute(email, password);
        return true;
    }

    @Override
    protected void onPostExecute(String result) {
        // An empty result, including one from a failed request, is reported as NoNetwork.
        if (TextUtils.isEmpty(result)) {
            LoginStatistics.logLogin("fail", "fail", "email", LoginSourceUtils.getSource(LoginUtil.loginFrom));
            listener.onError(LoginError.NoNetwork.INSTANCE);
        } else {
            if (result.equals("ok")) {
                LoginStatistics.logLogin("success", result, "email", LoginSourceUtils.getSource(LoginUtil.loginFrom));
            } else {
                LoginStatistics.logLogin("fail", result, "email", LoginSourceUtils.getSource(LoginUtil.loginFrom));
            }
            // Any non-empty code reaches onSuccess: a code other than ok is logged as fail yet
            // still passed here, so the listener must compare it with ok.
            listener.onSuccess(result);
        }
    }
}

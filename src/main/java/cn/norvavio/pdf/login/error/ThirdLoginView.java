/*
 * Contract for a third-party sign-in view: it reports outcomes through SignInCallback or
 * ResultCallback, and ThirdLoginPresenter queries it for availability, login state and activity
 * results.
 */
package cn.norvavio.pdf.login.error;

import android.content.Intent;

import cn.norvavio.pdf.login.auth.LoginConfig;
import cn.norvavio.pdf.login.auth.LoginResult;

public interface ThirdLoginView {

    void showLoading();

    void setLoginCallback(SignInCallback callback);

    void onFinish(Boolean succeed);

    void setResultCallback(ResultCallback callback);

    boolean isLoggedIn();

    LoginConfig getLoginState();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean canLogin();

    boolean isRequestCodeHandled(int requestCode);

    /**
     * Hands over a complete LoginResult, which the presenter handles the same way as
     * SignInCallback outcomes.
     */
    interface ResultCallback {

        void onResult(String token, LoginResult result);
    }

    interface SignInCallback {

        void onSuccess(String name, String token);

        void onFailure(String token, LoginError error);
    }
}

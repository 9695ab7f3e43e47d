/*
 * Receives a login outcome: a message string on success, or a LoginError on failure.
 */
package cn.norvavio.pdf.login.auth;

import cn.norvavio.pdf.login.error.LoginError;

public interface LoginCallback {

    void onSuccess(String msg);

    void onError(LoginError error);
}

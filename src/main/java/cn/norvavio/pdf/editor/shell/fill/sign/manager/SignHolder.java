/*
 * Creates one process-wide holder on the first getInstance call, and that holder owns a single
 * SignManager, so every caller shares the same manager.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.manager;

public class SignHolder {

    private static SignHolder sInstance;

    private SignManager mSignManager;

    private SignHolder() {
        mSignManager = new SignManager();
    }

    public static SignHolder getInstance() {
        if (sInstance == null) {
            sInstance = new SignHolder();
        }
        return sInstance;
    }

    public SignManager getSignManager() {
        return mSignManager;
    }

}

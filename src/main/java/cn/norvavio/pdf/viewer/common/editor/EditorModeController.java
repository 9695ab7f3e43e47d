package cn.norvavio.pdf.viewer.common.editor;

import android.app.Activity;

import cn.norvavio.pdf.editor.feature.fill.sign.FillSignManager;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.viewer.manager.ReaderManager;

/**
 * Ends the editing mode in use. exit() leaves it, dropping what was not written; finish() first
 * writes what the mode placed, for users with the editor privilege (others are sent to the
 * paywall and stay in the mode).
 */
public class EditorModeController {
    private static final EditorModeController INSTANCE = new EditorModeController();

    public static EditorModeController getInstance() {
        return INSTANCE;
    }

    /** Leaves the current mode; nothing it placed and did not write is kept. */
    public void exit() {
        EventBus.getInstance().setEditing(false);
    }

    /** Writes what the mode placed and leaves it, or opens the paywall without the privilege. */
    public void finish(EditorLifecycle lifecycle) {
        if (!EditorPrivilegeChecker.hasPrivilege()) {
            Activity activity = ReaderManager.getInstance().getActivity();
            if (activity != null) {
                new Billing.PayRouteBuilder().withOrigin("edit_submit").withFuncType("edit")
                        .navigateFromActivity(activity);
            }
            return;
        }
        FillSignManager.getInstance().commitPending();
        if (lifecycle == null || EventBus.getInstance().getCurrent() == lifecycle) {
            exit();
        }
    }
}

package cn.norvavio.pdf.editor.module.edit.mode;

import android.app.Activity;

import cn.norvavio.pdf.viewer.common.editor.EditorLifecycle;
import cn.norvavio.pdf.viewer.common.event.EventBus;

/**
 * Tells whether an editing mode may act: only one mode is current at a time.
 */
public class EditModeManager {
    private static final EditModeManager INSTANCE = new EditModeManager();

    public static EditModeManager getInstance() {
        return INSTANCE;
    }

    /** True when the activity is going away or another mode than this one is current. */
    public boolean hasConflict(Activity activity, EditorLifecycle lifecycle) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        EditorLifecycle current = EventBus.getInstance().getCurrent();
        return current != null && current != lifecycle;
    }
}

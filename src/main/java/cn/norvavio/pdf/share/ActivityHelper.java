package cn.norvavio.pdf.share;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Applies the app's window settings to an activity after create and after each configuration
 * change: the window resizes for the keyboard, and a pad may turn freely.
 */
public class ActivityHelper {

    public static void applyConfiguration(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}

package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import cn.norvavio.base.AppContext;

/**
 * Short haptic feedback.
 */
public final class VibrateUtils {

    private VibrateUtils() {
    }

    /**
     * @param pattern off/on durations in milliseconds, played once.
     */
    public static void vibrate(long[] pattern) {
        Vibrator vibrator = (Vibrator) AppContext.getContext2().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        } else {
            vibrator.vibrate(pattern, -1);
        }
    }
}

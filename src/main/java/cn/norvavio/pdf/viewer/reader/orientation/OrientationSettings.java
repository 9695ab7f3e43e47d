package cn.norvavio.pdf.viewer.reader.orientation;

import android.content.SharedPreferences;

/**
 * Whether the reader keeps one screen orientation. A negative locked value means "portrait as the
 * sensor allows".
 */
public class OrientationSettings {
    private SharedPreferences prefs;
    private boolean locked;
    private int lockedOrientation = -1;
    private boolean stopped;

    public void load(SharedPreferences prefs) {
        this.prefs = prefs;
        locked = prefs.getBoolean("orientation_locked", false);
        lockedOrientation = prefs.getInt("locked_orientation", -1);
        stopped = false;
    }

    public boolean isOrientationLocked() {
        return locked;
    }

    public int getLockedOrientation() {
        return lockedOrientation;
    }

    public void setOrientationLocked(boolean locked, int orientation) {
        this.locked = locked;
        this.lockedOrientation = orientation;
        if (prefs != null) {
            prefs.edit().putBoolean("orientation_locked", locked).putInt("locked_orientation", orientation).apply();
        }
    }

    /** Set when the reader goes to the background, so a rotation there is not taken as the user's. */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isStopped() {
        return stopped;
    }
}

package cn.norvavio.pdf.viewer.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.reader.orientation.OrientationSettings;
import cn.norvavio.pdf.viewer.reader.position.ReadingPosition;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Settings of the reader screen. Night mode, indicator and button visibility and the reading mode
 * are kept in preferences; the new-file flags and the page to restore belong to the current open.
 */
public class ReaderSettings extends BaseComponent {
    private static final String PREFS = "pdf_reader_settings";

    private final OrientationSettings orientationSettings = new OrientationSettings();
    private final ReadingPosition readingPosition = new ReadingPosition();
    private final List<Runnable> readyCallbacks = new CopyOnWriteArrayList<>();
    private final List<Runnable> pageIndicatorCallbacks = new CopyOnWriteArrayList<>();
    private final List<Runnable> buttonsCallbacks = new CopyOnWriteArrayList<>();
    private SharedPreferences prefs;
    private boolean saveNewFileFlag;
    private String newFromKey;
    private int lastPage;
    private boolean autoHideToolbar = true;
    private boolean readerEnabled = true;
    private boolean ready;

    public static ReaderSettings getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected void onAttach(Activity activity) {
        prefs = activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        orientationSettings.load(prefs);
        ready = false;
    }

    @Override
    protected void onRelease() {
        readyCallbacks.clear();
        pageIndicatorCallbacks.clear();
        buttonsCallbacks.clear();
        lastPage = 0;
        ready = false;
    }

    public OrientationSettings getOrientationSettings() {
        return orientationSettings;
    }

    /** Keeps the screen in its current orientation (or lets it turn again). */
    public void setOrientationLock(boolean lock) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        int current = activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        orientationSettings.setOrientationLocked(lock, current);
        activity.setRequestedOrientation(lock ? current : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public ReadingPosition getReadingPosition() {
        return readingPosition;
    }

    public boolean isNightMode() {
        return prefs != null && prefs.getBoolean("night_mode", false);
    }

    public void setNightMode(boolean nightMode) {
        if (prefs != null) {
            prefs.edit().putBoolean("night_mode", nightMode).apply();
        }
    }

    public boolean isPageIndicatorHidden() {
        return prefs != null && prefs.getBoolean("page_indicator_hidden", false);
    }

    public void setPageIndicatorHidden(boolean hidden) {
        if (prefs != null) {
            prefs.edit().putBoolean("page_indicator_hidden", hidden).apply();
        }
        runAll(pageIndicatorCallbacks);
    }

    public boolean isButtonsHidden() {
        return prefs != null && prefs.getBoolean("buttons_hidden", false);
    }

    public void setButtonsHidden(boolean hidden) {
        if (prefs != null) {
            prefs.edit().putBoolean("buttons_hidden", hidden).apply();
        }
        runAll(buttonsCallbacks);
    }

    public void addPageIndicatorCallback(Runnable callback) {
        pageIndicatorCallbacks.add(callback);
    }

    public void addButtonsCallback(Runnable callback) {
        buttonsCallbacks.add(callback);
    }

    public void removePageIndicatorCallback(Runnable callback) {
        pageIndicatorCallbacks.remove(callback);
    }

    public void removeButtonsCallback(Runnable callback) {
        buttonsCallbacks.remove(callback);
    }

    /** The reading mode the reader opens in: 1 scroll, 2 reflow (reading mode), 4 single page. */
    public int getViewMode() {
        return prefs == null ? 1 : prefs.getInt("view_mode", 1);
    }

    public void setViewMode(int mode) {
        if (prefs != null) {
            prefs.edit().putInt("view_mode", mode).apply();
        }
    }

    /** Runs now when the reader is already laid out, else once it is. */
    public void addReadyCallback(Runnable callback) {
        if (ready) {
            callback.run();
        } else {
            readyCallbacks.add(callback);
        }
    }

    public void removeReadyCallback(Runnable callback) {
        readyCallbacks.remove(callback);
    }

    /** Called by the page view when the document is laid out in the current mode. */
    public void notifyReady() {
        ready = true;
        for (Runnable callback : readyCallbacks) {
            readyCallbacks.remove(callback);
            callback.run();
        }
    }

    public boolean isSaveNewFileFlag() {
        return saveNewFileFlag;
    }

    public void setSaveNewFileFlag(boolean flag) {
        saveNewFileFlag = flag;
    }

    public String getNewFromKey() {
        return newFromKey;
    }

    public void setNewFromKey(String key) {
        newFromKey = key;
    }

    /** The 1-based page the page view opens on; 0 for the first. */
    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int page) {
        lastPage = page;
    }

    public boolean isAutoHideToolbar() {
        return autoHideToolbar;
    }

    public void setAutoHideToolbar(boolean autoHide) {
        autoHideToolbar = autoHide;
    }

    public boolean isReaderEnabled() {
        return readerEnabled;
    }

    public void setReaderEnabled(boolean enabled) {
        readerEnabled = enabled;
    }

    private static void runAll(List<Runnable> callbacks) {
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }

    private static class Holder {
        private static final ReaderSettings INSTANCE = new ReaderSettings();
    }
}

package cn.norvavio.pdf.viewer.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;

/**
 * The page view's zoom preferences: the range pinching may reach and the zoom of a double tap.
 */
public class ReaderPreferences extends BaseComponent {
    private static final String PREFS = "pdf_reader_preferences";

    private float minZoom = 1f;
    private float maxZoom = 5f;
    private float doubleTapZoom = 2f;

    public static ReaderPreferences getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected void onAttach(Activity activity) {
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        minZoom = prefs.getFloat("min_zoom", 1f);
        maxZoom = prefs.getFloat("max_zoom", 5f);
        doubleTapZoom = prefs.getFloat("double_tap_zoom", 2f);
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public float getDoubleTapZoom() {
        return doubleTapZoom;
    }

    private static class Holder {
        private static final ReaderPreferences INSTANCE = new ReaderPreferences();
    }
}

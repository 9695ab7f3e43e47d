package cn.norvavio.pdf.viewer.editor;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.List;

/**
 * Edits one object of a page (a typewriter box, ...) over the page view. Points are view pixels.
 */
public interface ObjectEditor {

    interface Observer {
    }

    interface CursorListener {
    }

    interface Listener {
    }

    interface Callback {
    }

    void onActivated();

    void onStart();

    void onStop();

    void onDeactivated();

    int getPageIndex();

    boolean isEmpty();

    String getText();

    int getState();

    boolean canUndo();

    boolean setSelection(int start, int end);

    int[] getSelection();

    void selectAt(float vx, float vy);

    float getFontSize();

    boolean setFontSize(float size);

    String getFontName();

    void setFontFamily(String name);

    void setObserver(Observer observer);

    void setCursorListener(CursorListener listener);

    void setListener(Listener listener);

    void setCallback(Callback callback);

    void setLocked(boolean locked);

    int getRotation();

    PointF getTouchPoint();

    EditState getBounds();

    EditState getSelectionBounds();

    EditRect getEditRect();

    void setRect(EditRect editRect);

    List<EditAnnotation> getAnnotations();

    void onIndexChanged(int indexToUpdate);

    boolean onIndexChanged(int indexToInsert, Boolean bold);

    void scheduleMenu();

    void hideMenu();

    void invalidateBounds();

    void refreshDirty();

    void setEditing(boolean editing);

    boolean isEditing();

    boolean isAllowed(int type);

    boolean isSupported(int type);

    boolean isReadOnly();

    void setColor(int color);

    String getTitle();

    boolean containsPoint(float vx, float vy);

    boolean isNearBounds(float vx, float vy);

    boolean isNearHandle(float vx, float vy);

    void draw(Canvas canvas);

    boolean isGestureActive();

    boolean isDragging();

    boolean isAttached();

    void delete();

    void dispose();

    boolean applyText(String text);

    boolean replaceText(int start, int end, String text);

    boolean onTouchEvent(MotionEvent ev);

    boolean onTouchUp(MotionEvent ev);

    boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float vX, float vY);

    boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float dX, float dY);

    boolean onDoubleTap(MotionEvent ev);

    boolean onLongPress(MotionEvent ev);
}

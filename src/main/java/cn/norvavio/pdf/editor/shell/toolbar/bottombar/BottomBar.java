package cn.norvavio.pdf.editor.shell.toolbar.bottombar;

import com.google.android.material.snackbar.Snackbar;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.edit.module.event.EditModeEvent;
import cn.norvavio.pdf.editor.picture.edit.PictureEditMode;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.editor.ui.edit.text.TextEditController;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.editor.AnnotationEditor;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * The reader's bottom bar actions of the menus: the annotation panel of the annotation mode set
 * (a hint; the next tap on a page adds the annotation; then the mode ends) and text editing.
 */
public class BottomBar implements EventBus.EventListener {
    private static final BottomBar INSTANCE = new BottomBar();
    private AnnotationEditor editor;

    public static BottomBar getInstance() {
        return INSTANCE;
    }

    /** The annotation editor the panel runs, or null. */
    public AnnotationEditor getEditor() {
        return editor;
    }

    public void showAnnotationPanel() {
        PDFRenderView view = ReaderManager.getInstance().getRenderView();
        if (view == null) {
            return;
        }
        AnnotationEditor current = new AnnotationEditor(AnnotationManager.getInstance().getEditMode());
        editor = current;
        // the hint stays until the tap that adds the annotation
        Snackbar hint = Snackbar.make(view, R.string.pdf_annotation_tap_hint, Snackbar.LENGTH_INDEFINITE);
        hint.show();
        view.getGestureDispatch().setTouchHandler(event -> {
            boolean used = current.dispatchTouch(event);
            if (current.isDone()) {
                hint.dismiss();
                view.getGestureDispatch().setTouchHandler(null);
                editor = null;
                AnnotationManager.getInstance().setEditMode(AnnotationManager.MODE_NONE);
            }
            return used;
        });
    }

    public void enterTextEdit() {
        TextEditController.getInstance().enterEditMode();
    }

    /** The Edit tool's EditModeEvent: the picture editor, else text editing. */
    @Override
    public void onEvent(Object event) {
        if (event instanceof EditModeEvent) {
            if (((EditModeEvent) event).isPicture()) {
                EventBus.getInstance().post(new PictureEditMode(true));
            } else {
                enterTextEdit();
            }
        }
    }
}

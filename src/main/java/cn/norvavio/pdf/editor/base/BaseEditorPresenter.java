/*
 * Base presenter for editor panels tied to the editor activity. It offers three observable flags
 * for data binding (enabled starts true, visible and loading start false) and click handlers for
 * back, close, undo, redo, menu and save. These handlers do nothing here, so subclasses override
 * only the ones their panel needs.
 */
package cn.norvavio.pdf.editor.base;

import android.view.View;

import androidx.databinding.ObservableBoolean;

import cn.norvavio.pdf.editor.PDFEditorAct;
import cn.norvavio.pdf.share.mvp.presenter.BasePresenter;

public class BaseEditorPresenter extends BasePresenter<PDFEditorAct> {
    public ObservableBoolean enabled = new ObservableBoolean(true);
    public ObservableBoolean visible = new ObservableBoolean(false);
    public ObservableBoolean loading = new ObservableBoolean(false);

    public BaseEditorPresenter(PDFEditorAct activity) {
        super(activity);
    }

    public void onBackClick(View v) {

    }

    public void onCloseClick(View v) {

    }

    public void onUndoClick(View v) {

    }

    public void onRedoClick(View v) {

    }

    public void onMenuClick(View v) {

    }

    public void onSaveClick(View v) {

    }
}

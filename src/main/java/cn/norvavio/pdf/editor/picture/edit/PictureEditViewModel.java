package cn.norvavio.pdf.editor.picture.edit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

/**
 * Toolbar state of the picture editor: whether the user holds the editing privilege and whether
 * undo (recover) and redo (withdraw) are possible.
 */
public class PictureEditViewModel extends AndroidViewModel {
    public final ObservableBoolean privilegeEnabled = new ObservableBoolean(false);
    public final ObservableBoolean recoverEnabled = new ObservableBoolean(false);
    public final ObservableBoolean withdrawEnabled = new ObservableBoolean(false);

    public PictureEditViewModel(@NonNull Application application) {
        super(application);
    }
}

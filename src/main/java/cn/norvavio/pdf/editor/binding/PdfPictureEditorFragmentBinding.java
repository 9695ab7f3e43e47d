package cn.norvavio.pdf.editor.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.picture.edit.PictureEditCallback;
import cn.norvavio.pdf.editor.picture.edit.PictureEditViewModel;

/**
 * Binding of pdf_picture_editor_fragment: the title bar (undo, redo, done) and the add button.
 */
public abstract class PdfPictureEditorFragmentBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final LinearLayout titleBar;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView picRecover;
    @NonNull
    public final TextView picWithdraw;
    @NonNull
    public final ImageView picVip;
    @NonNull
    public final TextView picComplete;
    @NonNull
    public final TextView picAdd;
    @Nullable
    protected PictureEditCallback mCallback;
    @Nullable
    protected PictureEditViewModel mViewModel;

    protected PdfPictureEditorFragmentBinding(DataBindingComponent component, View root, int localFieldCount,
                                              Object[] views) {
        super(component, root, localFieldCount);
        topLayout = (LinearLayout) views[1];
        titleBar = (LinearLayout) views[2];
        contentLayout = (LinearLayout) views[3];
        picRecover = (TextView) views[4];
        picWithdraw = (TextView) views[5];
        picVip = (ImageView) views[6];
        picComplete = (TextView) views[7];
        picAdd = (TextView) views[8];
    }

    public abstract void setCallback(@Nullable PictureEditCallback callback);

    public abstract void setViewModel(@Nullable PictureEditViewModel viewModel);
}

package cn.norvavio.pdf.share.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_loading_layout: the progress bar and the percentage under it.
 */
public abstract class LoadingDialogBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final TextView progressText;

    protected LoadingDialogBinding(Object bindingComponent, View root, int localFieldCount,
                                   ProgressBar progressBar, TextView progressText) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.progressText = progressText;
    }
}

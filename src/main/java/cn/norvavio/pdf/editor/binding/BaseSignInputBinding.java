package cn.norvavio.pdf.editor.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.search.SearchViewModel;

/**
 * Base for the search layout (pdf_search_layout): the top bar with the input, the result bar at the
 * bottom, and their buttons, bound to a SearchViewModel by the concrete subclass.
 */
public abstract class BaseSignInputBinding extends ViewDataBinding {

    /** Goes to the previous match. */
    @NonNull
    public final ImageView pasteButton;
    /** The bar at the bottom with the result buttons. */
    @NonNull
    public final FrameLayout searchPanel;
    /** Clears the input. */
    @NonNull
    public final ImageView cancelButton;
    /** The bar at the top with the input. */
    @NonNull
    public final FrameLayout topBar;
    /** Goes to the next match. */
    @NonNull
    public final ImageView copyButton;
    @NonNull
    public final EditText inputEdit;
    /** Closes the search. */
    @NonNull
    public final ImageView clearButton;
    /** Starts the search. */
    @NonNull
    public final ImageView submitButton;
    @NonNull
    public final LinearLayout topLayout;
    @Nullable
    protected SearchViewModel mViewModel;

    protected BaseSignInputBinding(Object bindingComponent, View root, int localFieldCount
            , @NonNull ImageView pasteButton
            , @NonNull FrameLayout searchPanel
            , @NonNull ImageView cancelButton
            , @NonNull FrameLayout topBar
            , @NonNull ImageView copyButton
            , @NonNull EditText inputEdit
            , @NonNull ImageView clearButton
            , @NonNull ImageView submitButton
            , @NonNull LinearLayout topLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.pasteButton = pasteButton;
        this.searchPanel = searchPanel;
        this.cancelButton = cancelButton;
        this.topBar = topBar;
        this.copyButton = copyButton;
        this.inputEdit = inputEdit;
        this.clearButton = clearButton;
        this.submitButton = submitButton;
        this.topLayout = topLayout;
    }

    public abstract void setViewModel(@Nullable SearchViewModel viewModel);

    @Nullable
    public SearchViewModel getViewModel() {
        return mViewModel;
    }
}

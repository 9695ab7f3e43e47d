package cn.norvavio.pdf.editor.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.shell.more.MoreViewModel;

/**
 * Base for the More sheet (activity_edit_more): the file's icon, name and info, the star, and the
 * views a concrete subclass binds to a MoreViewModel.
 */
public abstract class BaseMoreMenuBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final ImageView starIcon;
    @NonNull
    public final LinearLayoutCompat infoLayout;
    @NonNull
    public final AppCompatTextView recentText;
    @NonNull
    public final LinearLayoutCompat renameLayout;
    @NonNull
    public final AppCompatTextView mFileInfoText;
    @NonNull
    public final AppCompatTextView mFileNameText;
    @Nullable
    protected MoreViewModel mMoreViewModel;

    protected BaseMoreMenuBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatImageView icon, ImageView starIcon, LinearLayoutCompat infoLayout,
            AppCompatTextView recentText, LinearLayoutCompat renameLayout,
            AppCompatTextView fileInfoText, AppCompatTextView fileNameText) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.starIcon = starIcon;
        this.infoLayout = infoLayout;
        this.recentText = recentText;
        this.renameLayout = renameLayout;
        this.mFileInfoText = fileInfoText;
        this.mFileNameText = fileNameText;
    }

    public abstract void setMoreViewModel(@Nullable MoreViewModel moreViewModel);

    @Nullable
    public MoreViewModel getMoreViewModel() {
        return mMoreViewModel;
    }
}

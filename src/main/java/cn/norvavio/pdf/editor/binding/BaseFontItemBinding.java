package cn.norvavio.pdf.editor.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.ui.edit.text.font.FontListAdapter.FontCallback;
import cn.norvavio.pdf.font.entity.FontFile;

/** Base for one font row (pdf_font_name_item), bound to a FontFile and a FontCallback. */
public abstract class BaseFontItemBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout mFontNameLayout;
    @NonNull
    public final ImageView mFontIcon;
    @NonNull
    public final RelativeLayout mRootLayout;
    @NonNull
    public final TextView mFontNameText;
    @Nullable
    protected FontFile mFontFile;
    @Nullable
    protected FontCallback mFontCallback;

    protected BaseFontItemBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout fontNameLayout, ImageView fontIcon, RelativeLayout rootLayout, TextView fontNameText) {
        super(bindingComponent, root, localFieldCount);
        this.mFontNameLayout = fontNameLayout;
        this.mFontIcon = fontIcon;
        this.mRootLayout = rootLayout;
        this.mFontNameText = fontNameText;
    }

    public abstract void setFontFile(@Nullable FontFile fontFile);

    public abstract void setFontCallback(@Nullable FontCallback fontCallback);
}

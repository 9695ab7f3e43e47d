package cn.norvavio.pdf.pay.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.widget.CountDownView;
import cn.norvavio.pdf.pay.view.widget.RoundCornerLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding of activity_new_retain_layout: the retain sheet with its guide media, user comments,
 * countdown and buttons.
 */
public class ActivityNewRetainLayoutBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.content_card, 2);
        sViewsWithIds.put(R.id.cd_time_view, 3);
        sViewsWithIds.put(R.id.guide_view, 4);
        sViewsWithIds.put(R.id.video_texture_view, 5);
        sViewsWithIds.put(R.id.video_placeholder_image, 6);
        sViewsWithIds.put(R.id.guide_lottie_view, 7);
        sViewsWithIds.put(R.id.image_guide_flipper, 8);
        sViewsWithIds.put(R.id.user_comment_flipper, 9);
        sViewsWithIds.put(R.id.price_text_view, 10);
        sViewsWithIds.put(R.id.buy_button, 11);
        sViewsWithIds.put(R.id.slide_hint_view, 12);
    }

    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final RoundCornerLayout contentCard;
    @NonNull
    public final CountDownView cdTimeView;
    @NonNull
    public final FrameLayout guideView;
    @NonNull
    public final TextureView videoTextureView;
    @NonNull
    public final ImageView videoPlaceholderImage;
    @NonNull
    public final LottieAnimationView guideLottieView;
    @NonNull
    public final ViewFlipper imageGuideFlipper;
    @NonNull
    public final ViewFlipper userCommentFlipper;
    @NonNull
    public final TextView priceTextView;
    @NonNull
    public final TextView buyButton;
    @NonNull
    public final ImageView slideHintView;

    private long mDirtyFlags = -1L;

    public ActivityNewRetainLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private ActivityNewRetainLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.closeButton = (ImageView) bindings[1];
        this.contentCard = (RoundCornerLayout) bindings[2];
        this.cdTimeView = (CountDownView) bindings[3];
        this.guideView = (FrameLayout) bindings[4];
        this.videoTextureView = (TextureView) bindings[5];
        this.videoPlaceholderImage = (ImageView) bindings[6];
        this.guideLottieView = (LottieAnimationView) bindings[7];
        this.imageGuideFlipper = (ViewFlipper) bindings[8];
        this.userCommentFlipper = (ViewFlipper) bindings[9];
        this.priceTextView = (TextView) bindings[10];
        this.buyButton = (TextView) bindings[11];
        this.slideHintView = (ImageView) bindings[12];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ActivityNewRetainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewRetainLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_new_retain_layout, root, attachToRoot);
    }

    @Nullable
    public static ActivityNewRetainLayoutBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = -1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}

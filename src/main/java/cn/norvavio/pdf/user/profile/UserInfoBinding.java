/*
 * Binds a user profile screen's views to a UserInfoViewModel through Android data binding. The
 * constructor pulls views out of the inflated layout, clears their tags, creates ten click
 * listeners and schedules a full bind. Each of the view model's 24 observable fields is registered
 * in a numbered slot. When one changes, onFieldChange routes it to a handler that sets that slot's
 * bit in mDirtyFlags. executeBindings takes and clears those bits under the lock, re-reads only
 * the field groups whose bits are set, derives visibility, colors and drawables, and applies them.
 * Clicks go back through onClick to whichever view model is held at click time.
 */
package cn.norvavio.pdf.user.profile;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.norvavio.pdf.login.view.HeadSymbolView;
import cn.norvavio.pdf.share.databinding.BindingAdapters;
import cn.norvavio.pdf.share.databinding.ColorBindings;
import cn.norvavio.pdf.share.databinding.ViewStateBindings;
import cn.norvavio.pdf.user.BindingFields;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.binding.callback.ClickListener;
import cn.norvavio.pdf.user.viewmodel.UserInfoViewModel;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The generated-style binding for the profile layout; views with binding expressions are held here
 * or in UserInfoBindingBase, and it serves as the click handler for every ClickListener it
 * creates.
 */
public class UserInfoBinding extends UserInfoBindingBase implements ClickListener.OnClickHandler {

    /**
     * The layout has no included layouts, so no include mapping is passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry ids but no binding expressions, placed at the fixed array slots 32 to 37 so
     * the constructor can hand them to the base class.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 32 to 37 sit above the tagged views at 0 to 31, and all fall inside the 38-entry
        // array requested from mapBindings.
        sViewsWithIds.put(R.id.top_layout, 32);
        sViewsWithIds.put(R.id.toolbar_layout, 33);
        sViewsWithIds.put(R.id.header_icon, 34);
        sViewsWithIds.put(R.id.header_icon_symbol, 35);
        sViewsWithIds.put(R.id.lottie_premium_animation_view, 36);
        sViewsWithIds.put(R.id.title_temp, 37);
    }

    // views
    @NonNull
    private final ScrollView scrollView;
    /**
     * Every view field below is cast from a fixed index of the bindings array, so the layout and
     * these indices must stay in step or the casts fail.
     */
    @NonNull
    private final View backgroundView;
    @NonNull
    private final FrameLayout subscribeContainer;
    @NonNull
    private final View dividerView;
    @NonNull
    private final CardView cardView;
    @NonNull
    private final LinearLayoutCompat statsLayout;
    @NonNull
    private final AppCompatImageView arrowIcon;
    @NonNull
    private final LinearLayoutCompat normalLayout;
    @NonNull
    private final AppCompatTextView titleText;
    @NonNull
    private final ProgressBar progressBar;
    @NonNull
    private final RelativeLayout itemLayout;
    @NonNull
    private final AppCompatImageView itemIcon;
    @NonNull
    private final RelativeLayout secondItemLayout;
    @NonNull
    private final AppCompatImageView secondItemIcon;
    @NonNull
    private final RelativeLayout thirdItemLayout;
    @NonNull
    private final AppCompatImageView thirdItemIcon;
    @NonNull
    private final RelativeLayout fourthItemLayout;
    @NonNull
    private final AppCompatImageView fourthItemIcon;
    @NonNull
    private final RelativeLayout fifthItemLayout;
    @NonNull
    private final AppCompatImageView fifthItemIcon;
    @NonNull
    private final AppCompatImageView crownIcon;
    @NonNull
    private final RelativeLayout sixthItemLayout;
    @NonNull
    private final AppCompatImageView sixthItemIcon;
    @NonNull
    private final AppCompatTextView vipLabel;
    @NonNull
    private final AppCompatImageView medalIcon;
    @NonNull
    private final AppCompatTextView expireText;

    // click listeners
    @Nullable
    private final View.OnClickListener vipClickListener;
    /**
     * Each listener carries a source id that onClick switches on: 1 vip, 2 settings, 3 expire, 4
     * card, 5 to 10 the six items.
     */
    @Nullable
    private final View.OnClickListener settingsClickListener;
    @Nullable
    private final View.OnClickListener itemFiveClickListener;
    @Nullable
    private final View.OnClickListener itemOneClickListener;
    @Nullable
    private final View.OnClickListener itemSixClickListener;
    @Nullable
    private final View.OnClickListener expireClickListener;
    @Nullable
    private final View.OnClickListener itemThreeClickListener;
    @Nullable
    private final View.OnClickListener itemTwoClickListener;
    @Nullable
    private final View.OnClickListener itemFourClickListener;
    @Nullable
    private final View.OnClickListener cardClickListener;

    /**
     * One bit per observable slot (slot n is 1 << n, 0x1 to 0x800000), plus 0x1000000 for a new
     * view model and 0x2000000 for invalidateAll; the initial all-ones value is replaced by
     * invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    /**
     * Public entry point used after inflation; mapBindings walks the view tree and fills an Object
     * array of 38 entries indexed by each view's binding tag or by sViewsWithIds.
     */
    public UserInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 38,
                sIncludes, sViewsWithIds));
    }

    /**
     * Takes the mapped array; 24 passed to the base is the count of observable slots, matching
     * cases 0 to 23 in onFieldChange.
     */
    private UserInfoBinding(@NonNull DataBindingComponent bindingComponent,
                            @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 24,
                (AppCompatImageView) bindings[34],
                (HeadSymbolView) bindings[35],
                (FrameLayout) bindings[5],
                (LottieAnimationView) bindings[2],
                (LottieAnimationView) bindings[36],
                (AppCompatTextView) bindings[6],
                (View) bindings[7],
                (AppCompatTextView) bindings[14],
                (AppCompatTextView) bindings[15],
                (AppCompatTextView) bindings[37],
                (LinearLayoutCompat) bindings[33],
                (RelativeLayout) bindings[32]);

        // Clearing the tags once views are captured removes the binding markers that mapBindings
        // read, both on base-class views and on the ones stored here.
        this.subscribeView.setTag(null);
        this.loginLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.backgroundView = (View) bindings[1];
        this.backgroundView.setTag(null);
        this.subscribeContainer = (FrameLayout) bindings[10];
        this.subscribeContainer.setTag(null);
        this.dividerView = (View) bindings[11];
        this.dividerView.setTag(null);
        this.cardView = (CardView) bindings[12];
        this.cardView.setTag(null);
        this.statsLayout = (LinearLayoutCompat) bindings[13];
        this.statsLayout.setTag(null);
        this.arrowIcon = (AppCompatImageView) bindings[16];
        this.arrowIcon.setTag(null);
        this.normalLayout = (LinearLayoutCompat) bindings[17];
        this.normalLayout.setTag(null);
        this.titleText = (AppCompatTextView) bindings[18];
        this.titleText.setTag(null);
        this.progressBar = (ProgressBar) bindings[19];
        this.progressBar.setTag(null);
        this.itemLayout = (RelativeLayout) bindings[20];
        this.itemLayout.setTag(null);
        this.itemIcon = (AppCompatImageView) bindings[21];
        this.itemIcon.setTag(null);
        this.secondItemLayout = (RelativeLayout) bindings[22];
        this.secondItemLayout.setTag(null);
        this.secondItemIcon = (AppCompatImageView) bindings[23];
        this.secondItemIcon.setTag(null);
        this.thirdItemLayout = (RelativeLayout) bindings[24];
        this.thirdItemLayout.setTag(null);
        this.thirdItemIcon = (AppCompatImageView) bindings[25];
        this.thirdItemIcon.setTag(null);
        this.fourthItemLayout = (RelativeLayout) bindings[26];
        this.fourthItemLayout.setTag(null);
        this.fourthItemIcon = (AppCompatImageView) bindings[27];
        this.fourthItemIcon.setTag(null);
        this.fifthItemLayout = (RelativeLayout) bindings[28];
        this.fifthItemLayout.setTag(null);
        this.fifthItemIcon = (AppCompatImageView) bindings[29];
        this.fifthItemIcon.setTag(null);
        this.crownIcon = (AppCompatImageView) bindings[3];
        this.crownIcon.setTag(null);
        this.sixthItemLayout = (RelativeLayout) bindings[30];
        this.sixthItemLayout.setTag(null);
        this.sixthItemIcon = (AppCompatImageView) bindings[31];
        this.sixthItemIcon.setTag(null);
        this.vipLabel = (AppCompatTextView) bindings[4];
        this.vipLabel.setTag(null);
        this.medalIcon = (AppCompatImageView) bindings[8];
        this.medalIcon.setTag(null);
        this.expireText = (AppCompatTextView) bindings[9];
        this.expireText.setTag(null);
        this.hintTextView.setTag(null);
        this.hintLayout.setTag(null);
        this.nameTextView.setTag(null);
        this.accountTextView.setTag(null);
        // Tags the root so the binding can be looked up from that view again.
        setRootTag(root);
        // listeners
        vipClickListener = new ClickListener(this, 1);
        settingsClickListener = new ClickListener(this, 2);
        itemFiveClickListener = new ClickListener(this, 9);
        itemOneClickListener = new ClickListener(this, 5);
        itemSixClickListener = new ClickListener(this, 10);
        expireClickListener = new ClickListener(this, 3);
        itemThreeClickListener = new ClickListener(this, 7);
        itemTwoClickListener = new ClickListener(this, 6);
        itemFourClickListener = new ClickListener(this, 8);
        cardClickListener = new ClickListener(this, 4);
        // Sets only the 0x2000000 bit, which is enough to run every group in executeBindings and
        // also the one-time listener and tint setup.
        invalidateAll();
    }

    /**
     * Slot 0 (registered for nameStyle). Like every handler below, only a whole-object change
     * (fieldId _all) marks the slot dirty and returns true so a rebind follows; any other field id
     * is ignored and returns false.
     */
    private boolean onFirstCountChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, registered for hintStyle; sets bit 0x2.
     */
    private boolean onSecondCountChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, registered for statsWidth; sets bit 0x4.
     */
    private boolean onThirdCountChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3, registered for backgroundStartMargin; sets bit 0x8.
     */
    private boolean onLevelChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4, registered for premium; bit 0x10 drives the premium visuals and also the hint layout
     * group.
     */
    private boolean onVipChanged(ObservableBoolean value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5, registered for backgroundTopMargin; sets bit 0x20.
     */
    private boolean onStatusChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6, registered for loggedIn; bit 0x40 toggles subscribeContainer and normalLayout.
     */
    private boolean onLoggedInChanged(ObservableBoolean value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7, registered for titleSpan; sets bit 0x80.
     */
    private boolean onTitleChanged(ObservableField<Spannable> value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8, registered for arrowVisible; sets bit 0x100.
     */
    private boolean onPremiumChanged(ObservableBoolean value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9, registered for hintTopMargin; sets bit 0x200.
     */
    private boolean onTimeOneChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10, registered for backgroundEndMargin; sets bit 0x400.
     */
    private boolean onTimeTwoChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11, registered for dividerDrawable; sets bit 0x800.
     */
    private boolean onIconChanged(ObservableField<Drawable> value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12, registered for hintBottomMargin; sets bit 0x1000.
     */
    private boolean onTimeThreeChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13, registered for accountStyle; sets bit 0x2000.
     */
    private boolean onCountFourChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 14, registered for accountText; sets bit 0x4000.
     */
    private boolean onSubtitleChanged(ObservableField<String> value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 15, registered for nameTopMargin; sets bit 0x8000.
     */
    private boolean onCountFiveChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 16, registered for accountTopMargin; sets bit 0x10000.
     */
    private boolean onCountSixChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 17, registered for progress; sets bit 0x20000.
     */
    private boolean onCountSevenChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 18, registered for statsHeight; sets bit 0x40000.
     */
    private boolean onCountEightChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 19, registered for nickname; sets bit 0x80000.
     */
    private boolean onNameChanged(ObservableField<String> value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 20, registered for accountBottomMargin; sets bit 0x100000.
     */
    private boolean onCountNineChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 21, registered for nameBottomMargin; sets bit 0x200000.
     */
    private boolean onCountTenChanged(ObservableInt value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 22, registered for loggedOut; bit 0x400000 drives loginLayout visibility.
     */
    private boolean onEnabledChanged(ObservableBoolean value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 23, registered for hintText; bit 0x800000 drives the hint, expire and medal visibility.
     */
    private boolean onDescriptionChanged(ObservableField<String> value, int fieldId) {
        if (fieldId == BindingFields._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * True while any bit is set, including one raised by setViewModel or a field change that
     * executeBindings has not consumed yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Replaces, rather than ORs, the flags with the single full-refresh bit; every group mask in
     * executeBindings contains 0x2000000, so one pass rewrites all views.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 33554432L;
        }
        requestRebind();
    }

    /**
     * Dispatches by slot number; each cast relies on the slot always being registered in
     * executeBindings with the type used here, for example slot 7 with an ObservableField of
     * Spannable.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, @NonNull Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFirstCountChanged((ObservableInt) object, fieldId);
            case 1:
                return onSecondCountChanged((ObservableInt) object, fieldId);
            case 2:
                return onThirdCountChanged((ObservableInt) object, fieldId);
            case 3:
                return onLevelChanged((ObservableInt) object, fieldId);
            case 4:
                return onVipChanged((ObservableBoolean) object, fieldId);
            case 5:
                return onStatusChanged((ObservableInt) object, fieldId);
            case 6:
                return onLoggedInChanged((ObservableBoolean) object, fieldId);
            case 7:
                return onTitleChanged((ObservableField<Spannable>) object, fieldId);
            case 8:
                return onPremiumChanged((ObservableBoolean) object, fieldId);
            case 9:
                return onTimeOneChanged((ObservableInt) object, fieldId);
            case 10:
                return onTimeTwoChanged((ObservableInt) object, fieldId);
            case 11:
                return onIconChanged((ObservableField<Drawable>) object, fieldId);
            case 12:
                return onTimeThreeChanged((ObservableInt) object, fieldId);
            case 13:
                return onCountFourChanged((ObservableInt) object, fieldId);
            case 14:
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
            case 15:
                return onCountFiveChanged((ObservableInt) object, fieldId);
            case 16:
                return onCountSixChanged((ObservableInt) object, fieldId);
            case 17:
                return onCountSevenChanged((ObservableInt) object, fieldId);
            case 18:
                return onCountEightChanged((ObservableInt) object, fieldId);
            case 19:
                return onNameChanged((ObservableField<String>) object, fieldId);
            case 20:
                return onCountNineChanged((ObservableInt) object, fieldId);
            case 21:
                return onCountTenChanged((ObservableInt) object, fieldId);
            case 22:
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 23:
                return onDescriptionChanged((ObservableField<String>) object, fieldId);
        }
        // A slot outside 0 to 23 is not tracked and produces no rebind.
        return false;
    }

    /**
     * Setting a view model, null included, raises 0x1000000, which every group mask contains, so
     * all fields are re-read and re-registered against the new object on the next pass.
     */
    @Override
    public void setViewModel(@Nullable UserInfoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1000000L;
        }
        // Notifies observers of this binding's own viewModel property before scheduling the
        // rebind.
        notifyPropertyChanged(BindingFields.viewModel);
        super.requestRebind();
    }

    /**
     * Reads the view model once so both the null check and the call use the same reference; with
     * no view model attached, every click is dropped.
     */
    @Override
    public final void onClick(int sourceId, @Nullable View callbackArg) {
        // localize variables for thread safety
        UserInfoViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = viewModel != null;
        switch (sourceId) {
            // Source 1 is wired to crownIcon in executeBindings.
            case 1: {
                if (viewModelNotNull) {
                    viewModel.onVipClick(callbackArg);
                }
                break;
            }
            // Source 2 is wired to subscribeView, even though it reaches onSettingsClick.
            case 2: {
                if (viewModelNotNull) {
                    viewModel.onSettingsClick(callbackArg);
                }
                break;
            }
            // Source 3 is wired to expireText, which is visible only while the hint text is empty.
            case 3: {
                if (viewModelNotNull) {
                    viewModel.onExpireClick(callbackArg);
                }
                break;
            }
            case 4: {
                if (viewModelNotNull) {
                    viewModel.onCardClick(callbackArg);
                }
                break;
            }
            // Sources 5 to 10 are wired in order to the first through sixth item rows.
            case 5: {
                if (viewModelNotNull) {
                    viewModel.onItemOneClick(callbackArg);
                }
                break;
            }
            case 6: {
                if (viewModelNotNull) {
                    viewModel.onItemTwoClick(callbackArg);
                }
                break;
            }
            case 7: {
                if (viewModelNotNull) {
                    viewModel.onItemThreeClick(callbackArg);
                }
                break;
            }
            case 8: {
                if (viewModelNotNull) {
                    viewModel.onItemFourClick(callbackArg);
                }
                break;
            }
            case 9: {
                if (viewModelNotNull) {
                    viewModel.onItemFiveClick(callbackArg);
                }
                break;
            }
            case 10: {
                if (viewModelNotNull) {
                    viewModel.onItemSixClick(callbackArg);
                }
                break;
            }
        }
    }

    /**
     * Runs on the rebind the framework schedules. Each block re-reads its observables only if one
     * of its bits is set, then the view section applies only the groups whose masks match.
     */
    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags in one locked step means a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every read below goes through this local; if it is null, each observable resolves to
        // null and each value falls back to its default: 0, false, or a null text or drawable.
        UserInfoViewModel viewModel = this.viewModel;
        // field declaration
        @Nullable
        Spannable titleSpanValue = null;
        @Nullable
        String accountTextValue = null;
        @Nullable
        String hintTextValue = null;
        @Nullable
        String nicknameValue = null;
        @Nullable
        Drawable subscribeValDrawable = null;
        @Nullable
        Drawable medalDrawable = null;
        @Nullable
        Drawable arrowDrawable = null;
        @Nullable
        Drawable dividerDrawableValue = null;
        // Defaults used when a group is skipped are never applied, because each view update below
        // checks the same mask as the block that computes its value.
        int cardColorValue = 0;
        int strokeValColor = 0;
        int imageTintColorValue = 0;
        int pageLevelVal = 0;
        @Nullable
        ObservableBoolean premium = null;
        boolean premiumValue = false;
        boolean entryOnceOffValue = false;
        // view visible values
        int loginLayoutIntVal = 0;
        int subscribeContainerIntVal = 0;
        int normalLayoutIntVal = 0;
        int arrowIconIntVal = 0;
        int hintTextIntVal = 0;
        int expireTextIntVal = 0;
        // Left without an initializer; both branches at the end of the computation assign it
        // before use.
        int hintLayoutIntVal;
        int progressBarIntVal = 0;
        // bound int values
        int nameStyleVal = 0;
        int nameTopMarginVal = 0;
        int nameBottomMarginVal = 0;
        int hintStyleVal = 0;
        int hintTopMarginVal = 0;
        int hintBottomMarginVal = 0;
        int statsWidthVal = 0;
        int statsHeightVal = 0;
        int backgroundStartMarginVal = 0;
        int backgroundTopMarginVal = 0;
        int backgroundEndMarginVal = 0;
        int accountStyleVal = 0;
        int accountTopMarginVal = 0;
        int accountBottomMarginVal = 0;

        // 0x3ffffff covers the 24 slot bits plus the view model and full-refresh bits; with none
        // set, all reads are skipped.
        if ((dirtyFlags & 0x3ffffffL) != 0) {
            // Mask 0x3208001 is slots 0, 15 and 21 plus 0x3000000, so a change to any one of the
            // three name values re-reads all three, since setMargins takes them together.
            if ((dirtyFlags & 0x3208001L) != 0) {
                ObservableInt nameStyle = viewModel != null ? viewModel.nameStyle : null;
                ObservableInt nameTopMargin = viewModel != null ? viewModel.nameTopMargin : null;
                ObservableInt nameBottomMargin = viewModel != null ? viewModel.nameBottomMargin : null;

                // updateRegistration points slot n's listener at the current observable, so after
                // a view model swap only the new object's changes reach onFieldChange.
                updateRegistration(0, nameStyle);
                updateRegistration(15, nameTopMargin);
                updateRegistration(21, nameBottomMargin);

                nameStyleVal = nameStyle != null ? nameStyle.get() : 0;
                nameTopMarginVal = nameTopMargin != null ? nameTopMargin.get() : 0;
                nameBottomMarginVal = nameBottomMargin != null ? nameBottomMargin.get() : 0;
            }
            // Slots 1, 9 and 12 form the hint margin group for hintTextView.
            if ((dirtyFlags & 0x3001202L) != 0) {
                ObservableInt hintStyle = viewModel != null ? viewModel.hintStyle : null;
                ObservableInt hintTopMargin = viewModel != null ? viewModel.hintTopMargin : null;
                ObservableInt hintBottomMargin = viewModel != null ? viewModel.hintBottomMargin : null;

                updateRegistration(1, hintStyle);
                updateRegistration(9, hintTopMargin);
                updateRegistration(12, hintBottomMargin);

                hintStyleVal = hintStyle != null ? hintStyle.get() : 0;
                hintTopMarginVal = hintTopMargin != null ? hintTopMargin.get() : 0;
                hintBottomMarginVal = hintBottomMargin != null ? hintBottomMargin.get() : 0;
            }
            // Slots 2 and 18 form the stats size group for statsLayout.
            if ((dirtyFlags & 0x3040004L) != 0) {
                ObservableInt statsWidth = viewModel != null ? viewModel.statsWidth : null;
                ObservableInt statsHeight = viewModel != null ? viewModel.statsHeight : null;

                updateRegistration(2, statsWidth);
                updateRegistration(18, statsHeight);

                statsWidthVal = statsWidth != null ? statsWidth.get() : 0;
                statsHeightVal = statsHeight != null ? statsHeight.get() : 0;
            }
            // Slots 3, 5 and 10 form the background margin group for backgroundView.
            if ((dirtyFlags & 0x3000428L) != 0) {
                ObservableInt backgroundStartMargin = viewModel != null ? viewModel.backgroundStartMargin : null;
                ObservableInt backgroundTopMargin = viewModel != null ? viewModel.backgroundTopMargin : null;
                ObservableInt backgroundEndMargin = viewModel != null ? viewModel.backgroundEndMargin : null;

                updateRegistration(3, backgroundStartMargin);
                updateRegistration(5, backgroundTopMargin);
                updateRegistration(10, backgroundEndMargin);

                backgroundStartMarginVal = backgroundStartMargin != null ? backgroundStartMargin.get() : 0;
                backgroundTopMarginVal = backgroundTopMargin != null ? backgroundTopMargin.get() : 0;
                backgroundEndMarginVal = backgroundEndMargin != null ? backgroundEndMargin.get() : 0;
            }
            // The premium group, slot 4. The branch bits set below sit above 0x3ffffff and exist
            // only in this local copy, since mDirtyFlags was already cleared.
            if ((dirtyFlags & 0x3000010L) != 0) {
                premium = viewModel != null ? viewModel.premium : null;

                updateRegistration(4, premium);

                // A missing observable counts as non-premium, so a null view model gives the
                // non-premium look.
                premiumValue = premium != null ? premium.get() : false;

                if ((dirtyFlags & 0x3000010L) != 0) {
                    if (premiumValue) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }

                if ((dirtyFlags & 0x3000010L) != 0) {
                    if (premiumValue) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }

                if ((dirtyFlags & 0x3000010L) != 0) {
                    if (premiumValue) {
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x400000000L;
                    }
                }

                if ((dirtyFlags & 0x3000010L) != 0) {
                    if (premiumValue) {
                        dirtyFlags |= 0x2000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000L;
                    }
                }

                if ((dirtyFlags & 0x3000010L) != 0) {
                    if (premiumValue) {
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }

                if ((dirtyFlags & 0x3000010L) != 0) {
                    if (premiumValue) {
                        dirtyFlags |= 0x200000000000L;
                    } else {
                        dirtyFlags |= 0x100000000000L;
                    }
                }

                if ((dirtyFlags & 0x3000010L) != 0) {
                    if (premiumValue) {
                        dirtyFlags |= 0x8000000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000000L;
                    }
                }

                // Example: premium true gives arrow rotation 0, a white arrow tint, the gold arrow
                // drawable, the subscription background and the gold medal; premium false gives
                // rotation 180, the back drawable, and null for both background and medal so they
                // are cleared.
                pageLevelVal = premiumValue ? 0 : 180;
                imageTintColorValue = premiumValue ? Color.WHITE : Color.parseColor("#99ffffff");
                // One color computed here is used twice below, as the crown tint and as vipLabel's
                // text color.
                strokeValColor = Color.parseColor(premiumValue ? "#ccffffff" : "#cc000000");
                cardColorValue = Color.parseColor(premiumValue ? "#2A2A2A" : "#ffffff");
                arrowDrawable = AppCompatResources.getDrawable(arrowIcon.getContext(), premiumValue ? R.drawable.premium_icon_arrowright_glod : R.drawable.public_new_back);
                subscribeValDrawable = premiumValue ? AppCompatResources.getDrawable(subscribeView.getContext(), R.drawable.me_head_subscription) : null;
                medalDrawable = premiumValue ? AppCompatResources.getDrawable(medalIcon.getContext(), R.drawable.icon_medal_gold) : null;
            }

            // Slot 6: the subscribe container and the normal layout are always in opposite states;
            // for example logged in gives container GONE and normal layout VISIBLE.
            if ((dirtyFlags & 0x3000040L) != 0) {
                ObservableBoolean loggedIn = viewModel != null ? viewModel.loggedIn : null;

                updateRegistration(6, loggedIn);

                boolean loggedInValue = loggedIn != null ? loggedIn.get() : false;

                if ((dirtyFlags & 0x3000040L) != 0) {
                    if (loggedInValue) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }

                if ((dirtyFlags & 0x3000040L) != 0) {
                    if (loggedInValue) {
                        dirtyFlags |= 0x20000000000000L;
                    } else {
                        dirtyFlags |= 0x10000000000000L;
                    }
                }

                subscribeContainerIntVal = loggedInValue ? View.GONE : View.VISIBLE;
                normalLayoutIntVal = loggedInValue ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x3000080L) != 0) {
                ObservableField<Spannable> titleSpan = viewModel != null ? viewModel.titleSpan : null;

                updateRegistration(7, titleSpan);

                titleSpanValue = titleSpan != null ? titleSpan.get() : null;
            }

            // Slot 8; a missing observable yields false, so the arrow is GONE.
            if ((dirtyFlags & 0x3000100L) != 0) {
                ObservableBoolean arrowVisible = viewModel != null ? viewModel.arrowVisible : null;

                updateRegistration(8, arrowVisible);

                boolean arrowVisibleValue = arrowVisible != null ? arrowVisible.get() : false;

                if ((dirtyFlags & 0x3000100L) != 0) {
                    if (arrowVisibleValue) {
                        dirtyFlags |= 0x20000000000L;
                    } else {
                        dirtyFlags |= 0x10000000000L;
                    }
                }
                arrowIconIntVal = arrowVisibleValue ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x3000800L) != 0) {
                ObservableField<Drawable> dividerDrawable = viewModel != null ? viewModel.dividerDrawable : null;

                updateRegistration(11, dividerDrawable);

                dividerDrawableValue = dividerDrawable != null ? dividerDrawable.get() : null;
            }

            if ((dirtyFlags & 0x3112000L) != 0) {
                ObservableInt accountStyle = viewModel != null ? viewModel.accountStyle : null;
                ObservableInt accountTopMargin = viewModel != null ? viewModel.accountTopMargin : null;
                ObservableInt accountBottomMargin = viewModel != null ? viewModel.accountBottomMargin : null;

                updateRegistration(13, accountStyle);
                updateRegistration(16, accountTopMargin);
                updateRegistration(20, accountBottomMargin);

                accountStyleVal = accountStyle != null ? accountStyle.get() : 0;
                accountTopMarginVal = accountTopMargin != null ? accountTopMargin.get() : 0;
                accountBottomMarginVal = accountBottomMargin != null ? accountBottomMargin.get() : 0;
            }

            // Slot 14; a null text clears accountTextView.
            if ((dirtyFlags & 0x3004000L) != 0) {
                ObservableField<String> accountText = viewModel != null ? viewModel.accountText : null;
                updateRegistration(14, accountText);
                accountTextValue = accountText != null ? accountText.get() : null;
            }

            // Slot 17; despite the variable's name, this is a progress amount passed to
            // setProgress, not a visibility.
            if ((dirtyFlags & 0x3020000L) != 0) {
                ObservableInt progress = viewModel != null ? viewModel.progress : null;

                updateRegistration(17, progress);

                progressBarIntVal = progress != null ? progress.get() : 0;
            }

            if ((dirtyFlags & 0x3080000L) != 0) {
                ObservableField<String> name = viewModel != null ? viewModel.nickname : null;
                updateRegistration(19, name);
                nicknameValue = name != null ? name.get() : null;
            }

            // Slot 22; loginLayout is shown only when loggedOut is true, and its value is
            // independent of loggedIn in slot 6.
            if ((dirtyFlags & 0x3400000L) != 0) {
                ObservableBoolean loggedOut = viewModel != null ? viewModel.loggedOut : null;

                updateRegistration(22, loggedOut);

                boolean loggedOutValue = loggedOut != null ? loggedOut.get() : false;

                if ((dirtyFlags & 0x3400000L) != 0) {
                    if (loggedOutValue) {
                        dirtyFlags |= 0x2000000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000000L;
                    }
                }
                loginLayoutIntVal = loggedOutValue ? View.VISIBLE : View.GONE;
            }

            // Mask 0x3800010 includes premium's bit, so a premium change alone also re-reads the
            // hint text; hintLayout visibility below depends on both values.
            if ((dirtyFlags & 0x3800010L) != 0) {
                ObservableField<String> hintText = viewModel != null ? viewModel.hintText : null;
                updateRegistration(23, hintText);
                hintTextValue = hintText != null ? hintText.get() : null;

                // TextUtils.isEmpty is true for null as well as an empty string, so a missing hint
                // counts as empty.
                entryOnceOffValue = TextUtils.isEmpty(hintTextValue);

                // if null or empty
                if ((dirtyFlags & 0x3800000L) != 0) {
                    if (entryOnceOffValue) {
                        dirtyFlags |= 0x80000000000L;
                        dirtyFlags |= 0x80000000000000L;
                    } else {
                        dirtyFlags |= 0x40000000000L;
                        dirtyFlags |= 0x40000000000000L;
                    }
                }

                // A non-empty hint sets 0x400000000000, the only branch bit read later: it
                // triggers the premium re-read below that decides hintLayout.
                if ((dirtyFlags & 0x3800010L) != 0) {
                    if (entryOnceOffValue) {
                        dirtyFlags |= 0x800000000000L;
                    } else {
                        dirtyFlags |= 0x400000000000L;
                    }
                }

                // Example: empty hint gives expireText VISIBLE and hintTextView GONE; "abc" gives
                // expireText GONE and hintTextView VISIBLE. medalIcon reuses the hint value, so it
                // follows hintTextView.
                if ((dirtyFlags & 0x3800000L) != 0) {
                    expireTextIntVal = entryOnceOffValue ? View.VISIBLE : View.GONE;
                    hintTextIntVal = entryOnceOffValue ? View.GONE : View.VISIBLE;
                }
            }
        }

        // a non-empty hint also depends on the premium state
        boolean hideHintLayout = true;
        // hideHintLayout starts true so an empty hint always hides hintLayout; notPremium stays
        // false unless the block below runs.
        boolean notPremium = false;
        // Reached only with a non-empty hint; it reads and registers premium again so the value is
        // current even if the premium group above was skipped.
        if ((dirtyFlags & 0x400000000000L) != 0) {
            premium = viewModel != null ? viewModel.premium : null;
            updateRegistration(4, premium);
            // If the observable is missing, keeps whatever premium value the earlier block found,
            // false by default.
            premiumValue = premium != null ? premium.get() : premiumValue;

            if ((dirtyFlags & 0x3000010L) != 0) {
                if (premiumValue) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }

            if ((dirtyFlags & 0x3000010L) != 0) {
                if (premiumValue) {
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x100000000L;
                }
            }

            if ((dirtyFlags & 0x3000010L) != 0) {
                if (premiumValue) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }

            if ((dirtyFlags & 0x3000010L) != 0) {
                if (premiumValue) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }

            if ((dirtyFlags & 0x3000010L) != 0) {
                if (premiumValue) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }

            if ((dirtyFlags & 0x3000010L) != 0) {
                if (premiumValue) {
                    dirtyFlags |= 0x200000000000L;
                } else {
                    dirtyFlags |= 0x100000000000L;
                }
            }

            if ((dirtyFlags & 0x3000010L) != 0) {
                if (premiumValue) {
                    dirtyFlags |= 0x8000000000000L;
                } else {
                    dirtyFlags |= 0x4000000000000L;
                }
            }
            // The branch bits above repeat the premium group's; only this negation feeds the hint
            // layout decision.
            notPremium = !premiumValue;
        }

        // Example: hint "abc" with premium false gives notPremium true, so hintLayout is GONE;
        // with premium true it is VISIBLE; an empty hint keeps the default and hintLayout is GONE
        // either way.
        if ((dirtyFlags & 0x3800010L) != 0) {
            if (!entryOnceOffValue) {
                hideHintLayout = notPremium;
            }
            if ((dirtyFlags & 0x3800010L) != 0) {
                if (hideHintLayout) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            hintLayoutIntVal = hideHintLayout ? View.GONE : View.VISIBLE;
        } else {
            // Only satisfies Java's definite assignment; hintLayout's setVisibility checks the
            // same mask, so this value is never applied.
            hintLayoutIntVal = 0;
        }

        // view bindings
        {
            // Applies the premium group's derived values in one place, including null drawables
            // that clear the subscription background and medal image for non-premium users.
            if ((dirtyFlags & 0x3000010L) != 0) {
                ViewBindingAdapter.setBackground(this.subscribeView, subscribeValDrawable);
                ColorBindings.setCardBackgroundColor(this.cardView, cardColorValue);
                ColorBindings.setImageTint(this.arrowIcon, imageTintColorValue);
                ImageViewBindingAdapter.setImageDrawable(this.arrowIcon, arrowDrawable);
                ColorBindings.setImageTint(this.crownIcon, strokeValColor);
                this.vipLabel.setTextColor(strokeValColor);
                ImageViewBindingAdapter.setImageDrawable(this.medalIcon, medalDrawable);
                // setRotation exists only from API level 11, hence the build version check before
                // rotating the arrow.
                if (ViewDataBinding.getBuildSdkInt() >= 11) {
                    this.arrowIcon.setRotation(pageLevelVal);
                }
            }
            // Only the full-refresh bit reaches this block, so listeners and fixed item tints are
            // set once; setViewModel does not need to redo them, because onClick reads the current
            // view model at click time.
            if ((dirtyFlags & 0x2000000L) != 0) {
                // The settings listener goes on subscribeView and the vip listener on crownIcon;
                // the rest match their names.
                BindingAdapters.setOnClickListener(this.subscribeView, settingsClickListener);
                BindingAdapters.setOnClickListener(this.cardView, cardClickListener);
                BindingAdapters.setOnClickListener(this.itemLayout, itemOneClickListener);
                ColorBindings.setImageTint(this.itemIcon, Color.parseColor("#80000000"));
                BindingAdapters.setOnClickListener(this.secondItemLayout, itemTwoClickListener);
                ColorBindings.setImageTint(this.secondItemIcon, Color.parseColor("#80000000"));
                BindingAdapters.setOnClickListener(this.thirdItemLayout, itemThreeClickListener);
                ColorBindings.setImageTint(this.thirdItemIcon, Color.parseColor("#80000000"));
                BindingAdapters.setOnClickListener(this.fourthItemLayout, itemFourClickListener);
                ColorBindings.setImageTint(this.fourthItemIcon, Color.parseColor("#80000000"));
                BindingAdapters.setOnClickListener(this.fifthItemLayout, itemFiveClickListener);
                ColorBindings.setImageTint(this.fifthItemIcon, Color.parseColor("#80000000"));
                BindingAdapters.setOnClickListener(this.crownIcon, vipClickListener);
                BindingAdapters.setOnClickListener(this.sixthItemLayout, itemSixClickListener);
                ColorBindings.setImageTint(this.sixthItemIcon, Color.parseColor("#80000000"));
                BindingAdapters.setOnClickListener(this.expireText, expireClickListener);
            }
            if ((dirtyFlags & 0x3400000L) != 0) {
                this.loginLayout.setVisibility(loginLayoutIntVal);
            }
            if ((dirtyFlags & 0x3000428L) != 0) {
                // Arguments are passed as end, top, start margin, in that order.
                ViewStateBindings.setLayoutParams(this.backgroundView, backgroundEndMarginVal, backgroundTopMarginVal, backgroundStartMarginVal);
            }
            if ((dirtyFlags & 0x3000040L) != 0) {
                this.subscribeContainer.setVisibility(subscribeContainerIntVal);
                this.normalLayout.setVisibility(normalLayoutIntVal);
            }
            if ((dirtyFlags & 0x3000800L) != 0) {
                ViewBindingAdapter.setBackground(this.dividerView, dividerDrawableValue);
            }
            if ((dirtyFlags & 0x3040004L) != 0) {
                // Width and height come from slots 2 and 18; the third argument is fixed at 0.
                ViewStateBindings.setLayoutParams(this.statsLayout, statsWidthVal, statsHeightVal, 0);
            }
            if ((dirtyFlags & 0x3000100L) != 0) {
                this.arrowIcon.setVisibility(arrowIconIntVal);
            }
            if ((dirtyFlags & 0x3000080L) != 0) {
                TextViewBindingAdapter.setText(this.titleText, titleSpanValue);
            }
            if ((dirtyFlags & 0x3020000L) != 0) {
                this.progressBar.setProgress(progressBarIntVal);
            }
            // One mask covers hint text, hint visibility, medal visibility and expire visibility,
            // so they always switch together.
            if ((dirtyFlags & 0x3800000L) != 0) {
                this.medalIcon.setVisibility(hintTextIntVal);
                this.expireText.setVisibility(expireTextIntVal);
                TextViewBindingAdapter.setText(this.hintTextView, hintTextValue);
                this.hintTextView.setVisibility(hintTextIntVal);
            }
            if ((dirtyFlags & 0x3001202L) != 0) {
                ViewStateBindings.setMargins(this.hintTextView, hintStyleVal, hintTopMarginVal, hintBottomMarginVal);
            }
            // Applies the combined decision from the hint text and premium state, and runs for
            // changes to either.
            if ((dirtyFlags & 0x3800010L) != 0) {
                this.hintLayout.setVisibility(hintLayoutIntVal);
            }
            if ((dirtyFlags & 0x3080000L) != 0) {
                TextViewBindingAdapter.setText(this.nameTextView, nicknameValue);
            }
            // Name margins are applied as a set whenever any of slots 0, 15 or 21 changes.
            if ((dirtyFlags & 0x3208001L) != 0) {
                ViewStateBindings.setMargins(this.nameTextView, nameStyleVal, nameTopMarginVal, nameBottomMarginVal);
            }
            if ((dirtyFlags & 0x3004000L) != 0) {
                TextViewBindingAdapter.setText(this.accountTextView, accountTextValue);
            }
            // Account margins are applied as a set whenever any of slots 13, 16 or 20 changes.
            if ((dirtyFlags & 0x3112000L) != 0) {
                ViewStateBindings.setMargins(this.accountTextView, accountStyleVal, accountTopMarginVal, accountBottomMarginVal);
            }
        }
    }
}

package cn.norvavio.pdf.document.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.convert.popup.ConvertPopupViewModel;

/**
 * Binding of dialog_pdf_converter: the file header and four convert-type slots, each slot's text,
 * icon and visibility bound to the view model's fields and its click to onFirstClick..onFourthClick.
 */
public class ConvertDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.convert_dialog_icon, 1);
        sViewsWithIds.put(R.id.convert_dialog_name, 2);
        sViewsWithIds.put(R.id.convert_dialog_date, 3);
        sViewsWithIds.put(R.id.convert_type_first, 4);
        sViewsWithIds.put(R.id.convert_type_first_icon, 5);
        sViewsWithIds.put(R.id.convert_type_first_text, 6);
        sViewsWithIds.put(R.id.convert_type_second, 7);
        sViewsWithIds.put(R.id.convert_type_second_icon, 8);
        sViewsWithIds.put(R.id.convert_type_second_text, 9);
        sViewsWithIds.put(R.id.convert_type_third, 10);
        sViewsWithIds.put(R.id.convert_type_third_icon, 11);
        sViewsWithIds.put(R.id.convert_type_third_text, 12);
        sViewsWithIds.put(R.id.convert_type_fourth, 13);
        sViewsWithIds.put(R.id.convert_type_fourth_icon, 14);
        sViewsWithIds.put(R.id.convert_type_fourth_text, 15);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView dateView;
    private final LinearLayout[] slotViews = new LinearLayout[4];
    private final ImageView[] slotIcons = new ImageView[4];
    private final TextView[] slotTexts = new TextView[4];
    @Nullable
    protected ConvertPopupViewModel mViewModel;
    private long mDirtyFlags = -1L;

    private final Observable.OnPropertyChangedCallback fieldCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            synchronized (ConvertDialogBinding.this) {
                mDirtyFlags |= 0x1L;
            }
            requestRebind();
        }
    };

    public ConvertDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ConvertDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.nameView = (TextView) bindings[2];
        this.dateView = (TextView) bindings[3];
        for (int i = 0; i < 4; i++) {
            slotViews[i] = (LinearLayout) bindings[4 + 3 * i];
            slotIcons[i] = (ImageView) bindings[5 + 3 * i];
            slotTexts[i] = (TextView) bindings[6 + 3 * i];
        }
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ConvertDialogBinding bind(@NonNull View view) {
        return new ConvertDialogBinding(null, view);
    }

    private ObservableField<String>[] texts(ConvertPopupViewModel vm) {
        @SuppressWarnings("unchecked")
        ObservableField<String>[] t = new ObservableField[]{vm.firstTypeText, vm.secondTypeText, vm.thirdTypeText, vm.fourthTypeText};
        return t;
    }

    private ObservableField<Drawable>[] icons(ConvertPopupViewModel vm) {
        @SuppressWarnings("unchecked")
        ObservableField<Drawable>[] t = new ObservableField[]{vm.firstIcon, vm.secondIcon, vm.thirdIcon, vm.fourthIcon};
        return t;
    }

    private ObservableBoolean[] visibles(ConvertPopupViewModel vm) {
        return new ObservableBoolean[]{vm.firstVisible, vm.secondVisible, vm.thirdVisible, vm.fourthVisible};
    }

    private void observe(ConvertPopupViewModel vm, boolean add) {
        if (vm == null) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            Observable[] fields = {texts(vm)[i], icons(vm)[i], visibles(vm)[i]};
            for (Observable f : fields) {
                if (add) {
                    f.addOnPropertyChangedCallback(fieldCallback);
                } else {
                    f.removeOnPropertyChangedCallback(fieldCallback);
                }
            }
        }
    }

    public void setViewModel(@Nullable ConvertPopupViewModel viewModel) {
        observe(mViewModel, false);
        this.mViewModel = viewModel;
        observe(viewModel, true);
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public ConvertPopupViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((ConvertPopupViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        final ConvertPopupViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        ObservableField<String>[] texts = texts(viewModel);
        ObservableField<Drawable>[] icons = icons(viewModel);
        ObservableBoolean[] visibles = visibles(viewModel);
        for (int i = 0; i < 4; i++) {
            slotTexts[i].setText(texts[i].get());
            slotIcons[i].setImageDrawable(icons[i].get());
            slotViews[i].setVisibility(visibles[i].get() ? View.VISIBLE : View.GONE);
            final int slot = i;
            slotViews[i].setOnClickListener(v -> {
                switch (slot) {
                    case 0:
                        viewModel.onFirstClick(v);
                        break;
                    case 1:
                        viewModel.onSecondClick(v);
                        break;
                    case 2:
                        viewModel.onThirdClick(v);
                        break;
                    default:
                        viewModel.onFourthClick(v);
                        break;
                }
            });
        }
    }
}

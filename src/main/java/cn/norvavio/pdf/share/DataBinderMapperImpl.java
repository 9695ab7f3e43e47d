package cn.norvavio.pdf.share;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's bound layouts to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_DIALOGLOADINGLAYOUT = 1;
    private static final int LAYOUT_GDPREUDIALOG = 2;
    private static final int LAYOUT_GDPRFULLDIALOG = 3;
    private static final int LAYOUT_NOTIFYPERMISSIONLAYOUT = 4;
    private static final int LAYOUT_PUBLICGDPRAGREEDIALOG = 5;
    private static final int LAYOUT_SHAREACTIONLAYOUT = 6;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.dialog_loading_layout, LAYOUT_DIALOGLOADINGLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.gdpr_eu_dialog, LAYOUT_GDPREUDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.gdpr_full_dialog, LAYOUT_GDPRFULLDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.notify_permission_layout, LAYOUT_NOTIFYPERMISSIONLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.public_gdpr_agree_dialog, LAYOUT_PUBLICGDPRAGREEDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.share_action_layout, LAYOUT_SHAREACTIONLAYOUT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_DIALOGLOADINGLAYOUT: {
                    if ("layout/dialog_loading_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.share.databinding.LoadingDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_loading_layout is invalid. Received: " + tag);
                }
                case LAYOUT_GDPREUDIALOG: {
                    if ("layout/gdpr_eu_dialog_0".equals(tag)) {
                        return new cn.norvavio.pdf.share.databinding.GdprEuDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for gdpr_eu_dialog is invalid. Received: " + tag);
                }
                case LAYOUT_GDPRFULLDIALOG: {
                    if ("layout/gdpr_full_dialog_0".equals(tag)) {
                        return new cn.norvavio.pdf.share.databinding.GdprFullDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for gdpr_full_dialog is invalid. Received: " + tag);
                }
                case LAYOUT_NOTIFYPERMISSIONLAYOUT: {
                    if ("layout/notify_permission_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.share.databinding.PermissionNotifyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for notify_permission_layout is invalid. Received: " + tag);
                }
                case LAYOUT_PUBLICGDPRAGREEDIALOG: {
                    if ("layout/public_gdpr_agree_dialog_0".equals(tag)) {
                        return new cn.norvavio.pdf.share.databinding.GdprAgreeDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for public_gdpr_agree_dialog is invalid. Received: " + tag);
                }
                case LAYOUT_SHAREACTIONLAYOUT: {
                    if ("layout/share_action_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.share.databinding.ShareOptionsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for share_action_layout is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

        static {
            sKeys.put("layout/dialog_loading_layout_0", pdf.scanner.pro.R.layout.dialog_loading_layout);
            sKeys.put("layout/gdpr_eu_dialog_0", pdf.scanner.pro.R.layout.gdpr_eu_dialog);
            sKeys.put("layout/gdpr_full_dialog_0", pdf.scanner.pro.R.layout.gdpr_full_dialog);
            sKeys.put("layout/notify_permission_layout_0", pdf.scanner.pro.R.layout.notify_permission_layout);
            sKeys.put("layout/public_gdpr_agree_dialog_0", pdf.scanner.pro.R.layout.public_gdpr_agree_dialog);
            sKeys.put("layout/share_action_layout_0", pdf.scanner.pro.R.layout.share_action_layout);
        }
    }
}

package cn.norvavio.pdf.user;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.user.profile.MySubscriptionBinding;
import cn.norvavio.pdf.user.profile.UserInfoBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the user module's layout ids to their binding classes, and each binding layout's root tag
 * back to its layout id.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYMYSUBSCRIPTIONLAYOUT = 1;

    private static final int LAYOUT_USERINFOLAYOUT = 2;

    private static final int LAYOUT_ACTIVITYHOMEABOUT = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_subscription_layout, LAYOUT_ACTIVITYMYSUBSCRIPTIONLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_info_layout, LAYOUT_USERINFOLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_about, LAYOUT_ACTIVITYHOMEABOUT);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYMYSUBSCRIPTIONLAYOUT: {
                    if ("layout/activity_my_subscription_layout_0".equals(tag)) {
                        return new MySubscriptionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_my_subscription_layout is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYHOMEABOUT: {
                    if ("layout/activity_home_about_0".equals(tag)) {
                        return new cn.norvavio.pdf.user.databinding.HomeAboutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home_about is invalid. Received: " + tag);
                }
                case LAYOUT_USERINFOLAYOUT: {
                    if ("layout/user_info_layout_0".equals(tag)) {
                        return new UserInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_info_layout is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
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
        switch (localId) {
            case BindingFields._all:
                return "_all";
            case BindingFields.viewModel:
                return "viewModel";
            default:
                return null;
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/activity_my_subscription_layout_0", R.layout.activity_my_subscription_layout);
            sKeys.put("layout/user_info_layout_0", R.layout.user_info_layout);
            sKeys.put("layout/activity_home_about_0", R.layout.activity_home_about);
        }
    }
}

/*
 * Backs the subscription page's data binding. It exposes two shadowed card backgrounds, the page
 * title and a region flag, and handles the page's click callbacks. The order and privilege clicks
 * swap a routed fragment into the activity's content frame and change the title to match; the
 * activity's back handler restores it. Each click handler casts the clicked view's context to an
 * Activity, and two of them cast it to BaseFragmentActivity, so the views must live in such an
 * activity.
 */
package cn.norvavio.pdf.user.subscription;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.pay.view.common.center.fragment.PrivilegeDescriptionFragment;
import cn.norvavio.pdf.pay.view.common.center.fragment.SubscriptionOrderFragment;
import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.config.CloudConfig;
import cn.norvavio.pdf.share.config.VipConfig;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBackground;
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBuilder;
import cn.norvavio.pdf.share.util.LoginUtil;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.user.R;

import com.alibaba.android.arouter.launcher.ARouter;

public class SubscriptionViewModel extends AndroidViewModel {
    public ObservableField<Drawable> seniorBackground = new ObservableField<>();
    public ObservableField<Drawable> baseBackground = new ObservableField<>();
    public ObservableField<String> title = new ObservableField<>("");
    public ObservableBoolean isInrRegion = new ObservableBoolean(false);

    public SubscriptionViewModel(Application application) {
        super(application);
        // Both cards share a 5 dp shadow radius. They differ only in shadow colour and in which
        // side gets the wider padding.
        float shadowRadius = DensityUtils.dpToPx(getApplication(), 5);
        seniorBackground.set(new ShadowBackground(createShadowDrawable(Color.parseColor("#4defa117"), false), -1, shadowRadius, shadowRadius));
        baseBackground.set(new ShadowBackground(createShadowDrawable(Color.parseColor("#4d37c26c"), true), -1, shadowRadius, shadowRadius));
        title.set(getString2(R.string.pdf_pay_member_wps_subscription_order_title));
    }


    private String getString2(int strRes) {
        return getApplication().getResources().getString(strRes);
    }

    /**
     * Builds a card shadow with 16 dp of horizontal padding on one side and 8 dp on the other. The
     * sides are swapped when rtl is true, and swapped again when the layout itself is
     * right-to-left. Vertical insets are 20 - 10 = 10 dp at the top and 20 dp at the bottom, with
     * a 10 dp downward offset and a 20 dp shadow radius. For example, rtl true in a left-to-right
     * layout gives 8 dp on the left and 16 dp on the right.
     */
    private ShadowBuilder createShadowDrawable(int shadowCg, boolean rtl) {
        float startPadding = DensityUtils.dpToPx(getApplication(), 16);
        float endPadding = DensityUtils.dpToPx(getApplication(), 8);
        if (rtl) {
            startPadding = DensityUtils.dpToPx(getApplication(), 8);
            endPadding = DensityUtils.dpToPx(getApplication(), 16);
        }
        boolean flip = DensityUtils.isRtl();
        float shadowBottomPadding = DensityUtils.dpToPx(getApplication(), 20);
        int shadowRadius = DensityUtils.dpToPx(getApplication(), 20);
        int shadowHeight = DensityUtils.dpToPx(getApplication(), 10);

        ShadowBuilder builder = new ShadowBuilder()
                .setShadowColor(shadowCg)
                .setShadowPadding(new RectF(flip ? endPadding : startPadding, shadowBottomPadding - shadowHeight,
                        flip ? startPadding : endPadding,
                        shadowBottomPadding))
                .setShadowRadius(shadowRadius)
                .setShadowDy(shadowHeight)
                .setShadowSide(4369);
        return builder;
    }

    public void onBackClick(View view) {
        Activity activity = (Activity) view.getContext();
        activity.onBackPressed();
    }

    public void onOrderClick(View view) {
        // The network check runs first, so an offline user is neither sent to login nor shown the
        // order list.
        if (!NetworkUtil.checkNetwork(AppContext.getAppContext(), true)) {
            return;
        }
        if (TextUtils.isEmpty(ShareConfig.getInstance().getUserId())) {
            // Without a user id, the login screen opens with request code 10002 and the order list
            // is not shown.
            LoginUtil.startLoginActivity((Activity) view.getContext(), 10002);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("from", SubscriptionOrderFragment.class.getSimpleName());
        SubscriptionOrderFragment fragment = (SubscriptionOrderFragment) ARouter.getInstance().build("/payPay/pay/view/order/fragment/SubscriptionOrderFragment").navigation(view.getContext());
        // The fragment comes from the router, so the cast and setArguments rely on this route
        // resolving to a SubscriptionOrderFragment.
        fragment.setArguments(bundle);
        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) view.getContext();
        baseFragmentActivity.showFragment(R.id.content_frame_layout, fragment);

        // Title and region flag change only after the fragment is shown. The region flag is read
        // from the remote VIP config.
        title.set(getString2(R.string.pdf_pay_member_wps_subscription_mine_order_title));
        isInrRegion.set(CloudConfig.getInstance().getConfig(VipConfig.class).isINR());
    }

    public void onPrivilegeClick(View view) {
        // Unlike the order click, this path needs neither network nor login.
        PrivilegeDescriptionFragment fragment = (PrivilegeDescriptionFragment) ARouter.getInstance().build("/payPay/pay/view/order/fragment/PrivilegeDescriptionFragment").navigation(view.getContext());
        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) view.getContext();
        baseFragmentActivity.showFragment(R.id.content_frame_layout, fragment);

        title.set(getString2(R.string.pdf_user_about_subscription));
        isInrRegion.set(false);
    }


    public void onPayMethodClick(View view) {
        PayTmPayActivity.start((Activity) view.getContext(), "https://www.pdfapp.example/subscription/", getString2(R.string.pdf_pay_editor_pay_method_more_order));
    }
}

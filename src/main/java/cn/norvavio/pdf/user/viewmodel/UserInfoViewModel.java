package cn.norvavio.pdf.user.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.pdf.login.account.LoginEvents;
import cn.norvavio.pdf.login.account.bean.LoginUser;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.event.MemberStateNotifier;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyManager;

import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The profile header of the Me page: who is signed in and whether the account is a member, and
 * where each entry leads (My subscription, the paywall, the about page, the legal documents). It
 * follows sign-in and membership changes by itself.
 */
public class UserInfoViewModel extends AndroidViewModel {
    public final ObservableBoolean loggedIn = new ObservableBoolean();
    public final ObservableBoolean loggedOut = new ObservableBoolean(true);
    public final ObservableBoolean premium = new ObservableBoolean();
    public final ObservableBoolean arrowVisible = new ObservableBoolean(true);
    public final ObservableField<String> nickname = new ObservableField<>();
    public final ObservableField<String> accountText = new ObservableField<>();
    public final ObservableField<String> hintText = new ObservableField<>();
    public final ObservableField<Spannable> titleSpan = new ObservableField<>();
    public final ObservableField<Drawable> dividerDrawable = new ObservableField<>();
    public final ObservableInt progress = new ObservableInt();
    // layout values: 0 keeps what the layout says
    public final ObservableInt nameStyle = new ObservableInt(Typeface.BOLD);
    public final ObservableInt nameTopMargin = new ObservableInt();
    public final ObservableInt nameBottomMargin = new ObservableInt();
    public final ObservableInt hintStyle = new ObservableInt();
    public final ObservableInt hintTopMargin = new ObservableInt();
    public final ObservableInt hintBottomMargin = new ObservableInt();
    public final ObservableInt accountStyle = new ObservableInt();
    public final ObservableInt accountTopMargin = new ObservableInt();
    public final ObservableInt accountBottomMargin = new ObservableInt();
    public final ObservableInt statsWidth = new ObservableInt();
    public final ObservableInt statsHeight = new ObservableInt();
    public final ObservableInt backgroundStartMargin = new ObservableInt();
    public final ObservableInt backgroundTopMargin = new ObservableInt();
    public final ObservableInt backgroundEndMargin = new ObservableInt();

    private final BroadcastReceiver memberReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    private final Function2<String, Boolean, Unit> loginListener = (action, result) -> {
        refresh();
        return Unit.INSTANCE;
    };

    public UserInfoViewModel(@NonNull Application application) {
        super(application);
        LocalBroadcastManager.getInstance(application).registerReceiver(memberReceiver,
                new IntentFilter(MemberStateNotifier.ACTION_MEMBER_STATE_CHANGED));
        LoginEvents.addLoginListener(loginListener);
        refresh();
    }

    /**
     * Reads the signed-in user and the membership again.
     */
    public void refresh() {
        LoginUser user = LoginEvents.getCurrentUser();
        boolean signedIn = user != null || ShareConfig.getInstance().isLoggedIn();
        boolean member = EditorPrivilegeChecker.isMember();
        Application app = getApplication();
        loggedIn.set(signedIn);
        loggedOut.set(!signedIn);
        premium.set(member);
        String name = user != null ? user.getName() : null;
        String email = user != null ? user.getEmail() : ShareConfig.getInstance().getAccountId();
        nickname.set(signedIn ? (TextUtils.isEmpty(name) ? email : name) : app.getString(R.string.pdf_user_sign_in));
        accountText.set(signedIn ? email : null);
        hintText.set(member ? null : app.getString(R.string.pdf_user_upgrade_hint));
        String title = app.getString(member ? R.string.pdf_user_card_member : R.string.pdf_pay_premium_title);
        SpannableString span = new SpannableString(title);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleSpan.set(span);
        progress.set(member ? 100 : 0);
    }

    private void openPaywall(View view, String origin) {
        new Billing.PayRouteBuilder().withOrigin(origin).withFuncType("me").navigate(view.getContext());
    }

    private void openSubscription(View view) {
        ARouter.getInstance().build("/login/MySubscriptionActivity").navigation(view.getContext());
    }

    private void openUrl(View view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(view.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        view.getContext().startActivity(intent);
    }

    public void onVipClick(View view) {
        openPaywall(view, "me_vip");
    }

    public void onSettingsClick(View view) {
        openSubscription(view);
    }

    public void onExpireClick(View view) {
        openSubscription(view);
    }

    public void onCardClick(View view) {
        if (premium.get()) {
            openSubscription(view);
        } else {
            openPaywall(view, "me_card");
        }
    }

    public void onItemOneClick(View view) {
        openSubscription(view);
    }

    public void onItemTwoClick(View view) {
        openPaywall(view, "me_premium");
    }

    public void onItemThreeClick(View view) {
        ARouter.getInstance().build("/comment/activity/new/comment/guide").withString("pdf_refer", "me")
                .navigation(view.getContext());
    }

    public void onItemFourClick(View view) {
        ARouter.getInstance().build("/main/about/EditorAboutActivity").navigation(view.getContext());
    }

    public void onItemFiveClick(View view) {
        openUrl(view, PrivacyPolicyManager.INSTANCE.getPrivacyUrl());
    }

    public void onItemSixClick(View view) {
        openUrl(view, PrivacyPolicyManager.INSTANCE.getEulaUrl());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(memberReceiver);
        LoginEvents.removeLoginListener(loginListener);
    }
}

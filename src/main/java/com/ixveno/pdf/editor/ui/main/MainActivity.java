/*
 * Runs the app's main screen: a ViewPager2 of tab pages ordered by TabIconManager, tied to a
 * TabLayout through a TabLayoutMediator, with a header holding the user avatar, an upgrade banner,
 * a feedback entry and a tools strip. onCreate registers local broadcast receivers that keep
 * RecentReadingManager's reading history in step with file events, and initLayout then initViews
 * build the binding, the MainPresenter, the pages and the tab wiring, and route the launch intent.
 * onResume refreshes the header and rebuilds or swaps pages when the saved tab order or the home
 * layout mode has changed. The `fragments` list is shared by creation, refresh, restore and tab
 * setup, so its order must stay the same as the adapter's pages. onDestroy undoes the
 * registrations made in onCreate and initViews.
 */
package com.ixveno.pdf.editor.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.helper.DocumentJumpHelper;
import cn.norvavio.pdf.document.tooldocument.fragment.ToolDocumentFragment;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.picture.manager.PictureStore;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.config.CloudConfig;
import cn.norvavio.pdf.share.cloudconfig.model.FreeTrialConfig;
import cn.norvavio.pdf.share.config.VipConfig;
import cn.norvavio.pdf.share.config2.JsonConfigParser;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import cn.norvavio.pdf.share.database.report.TempSettings;
import cn.norvavio.pdf.share.listener.OnSingleClickListener;
import cn.norvavio.pdf.share.manager.Analytics;
import cn.norvavio.pdf.share.manager.MainPageLogger;
import cn.norvavio.pdf.share.state.AppState;
import cn.norvavio.pdf.share.ui.receiver.HomeWatcherReceiver;
import cn.norvavio.pdf.share.user.UserInfoManager;
import cn.norvavio.pdf.share.util.AccountPrivilege;
import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.PreferenceUtils;
import cn.norvavio.base.util.StringUtils;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.action.ShareActionUtils;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;

import com.ixveno.pdf.editor.binding.MainBinding;
import com.ixveno.pdf.editor.home.CloudSettingsReporter;
import com.ixveno.pdf.editor.home.HomeTopBar;
import com.ixveno.pdf.editor.home.PageRouter;
import com.ixveno.pdf.editor.ui.BaseEditorActivity;
import com.ixveno.pdf.editor.ui.browse.DocumentListActivity;
import com.ixveno.pdf.editor.ui.main.dialog.comment.RateGuideHelper;
import com.ixveno.pdf.editor.ui.main.fragment.tab.TabManageTracker;
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabIcon;
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabIconManager;
import com.ixveno.pdf.editor.ui.main.tabs.BasePageListFragment;
import com.ixveno.pdf.editor.ui.main.tabs.LocalPermissionFragment;
import com.ixveno.pdf.editor.ui.main.tabs.adapter.PageFragmentAdapter;
import com.ixveno.pdf.editor.ui.main.googledrive.GoogleDriveFragment;
import com.ixveno.pdf.editor.ui.main.home.RecentStarredFragment;
import com.ixveno.pdf.editor.ui.main.task.TaskProvider;
import com.ixveno.pdf.editor.ui.main.task.impl.NewIntentTask;
import com.ixveno.pdf.editor.ui.main.task.impl.ResultTask;

import app.config.RemoteConfig;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pdf.scanner.pro.R;

/**
 * Main Activity: Responsible for fragment management, title bar, and Activity-level communication.
 */
@Route(path = "/main/MainActivity")
public class MainActivity extends BaseEditorActivity implements HomeWatcherReceiver.OnHomePressedListener {

    /**
     * Mirrors the adapter's pages by position: setupTabItem reads titles from it, and
     * refreshTabFragments and restoreTabFragments change it and then push the same change to
     * pagerAdapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Created in initViews; refreshTabFragments checks it for null before use.
     */
    private PageFragmentAdapter pagerAdapter;

    /**
     * Read from the saved state in onCreate ahead of super.onCreate; when true, initViews does not
     * call presenter.checkStartupFlow.
     */
    private boolean savedInstanceRestored;

    private MainBinding binding;
    private HomeWatcherReceiver homeWatcher;
    /**
     * Bundle key under which onSaveInstanceState stores the current pager page and
     * onRestoreInstanceState reads it back.
     */
    private final String fragmentFlagKey = "key_fragment_flag";
    private List<TabIcon> tabItems;
    /**
     * Kept so onDestroy can detach the mediator from the tab layout and pager.
     */
    private TabLayoutMediator tabLayoutMediator;
    /**
     * Tab order string last applied to the pager; refreshTabFragments compares it with
     * TabIconManager's current string to decide whether pages must be rebuilt.
     */
    private String currentTabKey;
    /**
     * Index of the previously selected tab; animateBottomBar compares it with the new index, and
     * it is updated only when a presenter is bound.
     */
    private int currentTabIndex;
    /**
     * True until the first onTabSelected call, which then returns before logging, so only later
     * selections count as clicks.
     */
    private boolean isFirstTabSelection;

    public MainActivity() {
        tabItems = new ArrayList<>();
        currentTabKey = "";
        currentTabIndex = 0;
        isFirstTabSelection = true;
    }

    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
        }
    };

    /**
     * Adds the file named by the FILEPATH extra to the reading history; a missing or empty extra
     * is ignored.
     */
    private BroadcastReceiver estimateCompressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the IntentFilter in registerReceivers
            // already restricts this receiver to the same action.
            if (StringUtils.emptyIfNull(intent.getAction()).equals("local_broadcast_estimate_compress_key")) {
                String filePath = intent.getStringExtra("FILEPATH");
                if (!TextUtils.isEmpty(filePath)) {
                    // The record id is the path's String.hashCode and the display name is the last
                    // path element, so "/sdcard/docs/a.pdf" is stored as "a.pdf" and the same path
                    // always gets the same id.
                    RecentReadingManager.putReadingRecordsToHistory(filePath.hashCode(), new File(filePath).getName(), filePath);
                }
            }
        }
    };

    /**
     * Removes history records for the path carried in an extra whose key equals the action name;
     * an empty path is ignored.
     */
    private BroadcastReceiver actionPathReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.emptyIfNull(intent.getAction()).equals("local_broadcast_action_path")) {
                String actionPath = intent.getStringExtra("local_broadcast_action_path");
                if (!TextUtils.isEmpty(actionPath)) {
                    RecentReadingManager.removeRecordsFromReadingHistory(actionPath);
                }
            }
        }
    };

    /**
     * Same handling as estimateCompressReceiver, for files delivered by the cloud download action.
     */
    private BroadcastReceiver cloudDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.emptyIfNull(intent.getAction()).equals("local_broadcast_cloud_download_file_key")) {
                String filePath = intent.getStringExtra("FILEPATH");
                if (!TextUtils.isEmpty(filePath)) {
                    RecentReadingManager.putReadingRecordsToHistory(filePath.hashCode(), new File(filePath).getName(), filePath);
                }
            }
        }
    };

    /**
     * Clears every reading record and then adds the guide entry back; doing these in the other
     * order would delete the guide entry too.
     */
    private BroadcastReceiver clearRecordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.emptyIfNull(intent.getAction()).equals("local_broadcast_clear_reading_record_key")) {
                RecentReadingManager.removeAllReadingRecord();
                RecentReadingManager.addGuideToReadingRecord(context);
            }
        }
    };

    /**
     * Fallback avatar: shows headSymbol and hides rippleImage; used when the user has no picture
     * or the picture fails to load.
     */
    private void showUserPlaceholder() {
        binding.headSymbol.setVisibility(View.VISIBLE);
        binding.rippleImage.setVisibility(View.GONE);
        binding.headSymbol.updateView();
    }

    /**
     * Takes a View only so it can serve as the click listener in showFeedbackEntry; it opens the
     * feedback screen and logs one feedback_ops click event with item and refer both set to
     * "feedback_popups".
     */
    private void openFeedbackPopup(View view) {
        AboutFeedBackProblemActivity.start(this, null, "feedback_popups");
        Bundle bundle = new Bundle();
        bundle.putString("item",
                "feedback_popups");
        bundle.putString("refer",
                "feedback_popups");
        bundle.putString("action",
                "click");
        Analytics.logEvent("feedback_ops", bundle);
    }

    /**
     * Shows the user's picture in rippleImage; a null user or binding does nothing, an empty
     * picture URL shows the placeholder at once, and a failed load shows it later from the load
     * callback.
     */
    private void loadUserAvatar(UserInfoItem userInfo) {
        if (userInfo == null || binding == null) {
            return;
        }
        String pic = userInfo.getPic();
        // One Runnable serves both the immediate empty-URL case and the asynchronous failure
        // callback, so both fall back the same way.
        Runnable showPlaceholder = () -> showUserPlaceholder();
        if (TextUtils.isEmpty(pic)) {
            showPlaceholder.run();
        } else {
            binding.rippleImage.setVisibility(View.VISIBLE);
            binding.headSymbol.setVisibility(View.GONE);
            int px = DensityUtils.dp2px(this, 24);
            // The target is sized to the same px in both dimensions, so a square bitmap is
            // requested; on success only the bitmap is set, because the visibility swap already
            // happened above.
            ImageLoader.loadBitmap(this, pic, ImageLoader.defaultOptions(), px, new CustomTarget<Bitmap>(px, px) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    showPlaceholder.run();
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    binding.rippleImage.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
    }

    /**
     * Builds one tool item for the horizontal scroll strip; its click goes to onToolClick, and its
     * width is stretched when the whole list would not fill the screen.
     */
    private View createToolGroupView(List toolList, final HomeTopBar.HomeTopItem homeTopItem) {
        View inflated = LayoutInflater.from(binding.scrollView.getContext()).inflate(R.layout.item_tools_group, binding.scrollView, false);
        inflated.setOnClickListener(view -> onToolClick(homeTopItem, view));
        float pdf_home_tab_width = ResourceUtils.getDimension(R.dimen.pdf_home_tab_width);
        float pdf_home_tab_margin = ResourceUtils.getDimension(R.dimen.pdf_home_tab_margin);
        int screenWidth = DensityUtils.getScreenWidth(AppContext.getContext2());
        float toolsWidth = pdf_home_tab_width * (float) toolList.size();
        // Example: screen 1080, margin 16, tab width 200, four tools: 800 + 32 < 1080, so each
        // item gets (1080 - 32) / 4 = 262. With six tools 1200 + 32 exceeds 1080, so items keep
        // the tab width and the strip scrolls.
        float scrollViewWidth = screenWidth - 2 * pdf_home_tab_margin;

        if (toolsWidth + 2 * pdf_home_tab_margin < screenWidth) { //The items don't fill the screen, in this case, set width to average.
            float widthAvg = scrollViewWidth / (float) toolList.size();
            ViewGroup.LayoutParams layoutParams = inflated.getLayoutParams();
            // If the inflated view has no layout params yet, the average width is not applied and
            // the default width stays.
            if (layoutParams != null) {
                layoutParams.width = (int) widthAvg;
                inflated.setLayoutParams(layoutParams);
            }
        }

        TextView item_tools_group_tv = inflated.findViewById(R.id.item_tools_group_tv);
        item_tools_group_tv.setText(homeTopItem.getLabel());

        ImageView item_tools_group_icon = inflated.findViewById(R.id.item_tools_group_icon);
        // Only icon URLs that start with "http" are loaded remotely, with the local resource
        // passed along; a null or other value uses the local resource directly.
        if (homeTopItem.getIconUrl() != null && homeTopItem.getIconUrl().startsWith("http")) {
            ImageLoader.loadImage(binding.scrollView.getContext(),
                    homeTopItem.getIconUrl(), item_tools_group_icon, homeTopItem.getIconRes());
        } else {
            item_tools_group_icon.setImageResource(homeTopItem.getIconRes());
        }

        View item_tools_group_bg = inflated.findViewById(R.id.item_tools_group_bg);
        item_tools_group_bg.setBackground(homeTopItem.getIcon());
        item_tools_group_bg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        View item_tools_group_vip = inflated.findViewById(R.id.item_tools_group_vip);
        // The paid badge is shown only for items whose access level is CHARGE.
        item_tools_group_vip.setVisibility((homeTopItem.getType() == HomeTopBar.AccessLevel.CHARGE) ? View.VISIBLE : View.GONE);
        return inflated;
    }

    /**
     * Builds the four-item grid used by experiment group "s1"; the loop reads indexes 0 to 3, so
     * topToolList must hold at least four items. Example with window width 1080 and 8dp = 24px:
     * item width (1080 - 24) / 4 = 264, height 264 / 0.6857142857 = 385; click area width 264 /
     * 1.2 = 220, height 220 / 0.78431373 = 280 after truncation.
     */
    private void fillToolGroups(List<HomeTopBar.HomeTopItem> topToolList) {
        for (int i = 0; i < 4; i++) {
            View toolGroupView = LayoutInflater.from(binding.toolsGroup.getContext()).inflate(R.layout.item_tools_group, binding.toolsGroup, false);
            // An effectively final copy of the loop index, needed because the click lambda
            // captures it.
            int ii = i;
            toolGroupView.setOnClickListener((view) -> onToolGroupClick(topToolList, ii, view));

            View root = toolGroupView.findViewById(R.id.item_tools_group_bg);
            ImageView item_tools_group_click = toolGroupView.findViewById(R.id.item_tools_group_click);

            // The casts assume both views sit directly inside a ConstraintLayout in
            // item_tools_group.
            ConstraintLayout.LayoutParams cParams = (ConstraintLayout.LayoutParams) root.getLayoutParams();
            ConstraintLayout.LayoutParams clickParams = (ConstraintLayout.LayoutParams) item_tools_group_click.getLayoutParams();
            float screenWidth = DensityUtils.getWindowWidth(this);
            float marginWidth = DensityUtils.dp2pxF(this, 8);

            float itemWidth = (screenWidth - marginWidth) / 4f;
            float clickWidth = itemWidth / 1.2f;

            cParams.width = (int) itemWidth;
            cParams.height = (int) (itemWidth / 0.6857142857f);

            clickParams.width = (int) clickWidth;
            clickParams.height = (int) (clickWidth / 0.78431373f);

            root.setLayoutParams(cParams);
            item_tools_group_click.setLayoutParams(clickParams);

            TextView item_tools_group_tv = toolGroupView.findViewById(R.id.item_tools_group_tv);
            item_tools_group_tv.setText(topToolList.get(i).getLabel());

            ImageView item_tools_group_icon = toolGroupView.findViewById(R.id.item_tools_group_icon);
            if (topToolList.get(i).getIconUrl() != null
                    && topToolList.get(i).getIconUrl().startsWith("http")) {
                ImageLoader.loadImage(binding.toolsGroup.getContext(),
                        topToolList.get(i).getIconUrl(), item_tools_group_icon, topToolList.get(i).getIconRes());
            } else {
                item_tools_group_icon.setImageResource(topToolList.get(i).getIconRes());
            }

            View item_tools_group_bg = toolGroupView.findViewById(R.id.item_tools_group_bg);
            item_tools_group_bg.setBackground(topToolList.get(i).getIcon());
            item_tools_group_bg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            View item_tools_group_vip = toolGroupView.findViewById(R.id.item_tools_group_vip);
            item_tools_group_vip.setVisibility((topToolList.get(i).getType() == HomeTopBar.AccessLevel.CHARGE) ? View.VISIBLE : View.GONE);

            // toolsGroup is not cleared first, so each call appends four more views.
            binding.toolsGroup.addView(toolGroupView);
        }
    }

    /**
     * Runs the clicked grid item's listener; an item with no listener does nothing. The listener
     * runs directly when isInBackground2 is true or the current tools label is the "more" or
     * "tools" tab text, and through runWithPermission otherwise.
     */
    private void onToolGroupClick(List<HomeTopBar.HomeTopItem> topToolList, int index, View view) {
        View.OnClickListener listener = topToolList.get(index).getOnClickListener();
        if (listener == null) {
            return;
        }
        String selectedTab = HomeTopBar.getToolsLabel();
        // The "more" and "tools" tabs run the click directly
        boolean directTab = selectedTab.equals(ResourceUtils.getString(R.string.main_tab_more))
                || selectedTab.equals(ResourceUtils.getString(R.string.main_tab_tools));
        if (!isInBackground2() && !directTab) {
            runWithPermission(() -> listener.onClick(view));
        } else {
            listener.onClick(view);
        }
    }

    /**
     * Same as onToolGroupClick for the scroll strip, without the exception for the "more" and
     * "tools" labels.
     */
    private void onToolClick(HomeTopBar.HomeTopItem homeTopItem, View view) {
        View.OnClickListener listener = homeTopItem.getOnClickListener();
        if (listener == null) {
            return;
        }
        if (!isInBackground2()) {
            runWithPermission(() -> listener.onClick(view));
        } else {
            listener.onClick(view);
        }
    }

    /**
     * Handles two independent launch payloads and returns true if either acted: a
     * third_party_params bundle with a non-empty feature, and a notify_config extra that is a
     * JsonConfigParser. Both can act on the same intent, and the returned flag decides in
     * initViews whether the startup flow runs.
     */
    private boolean handleThirdPartyIntent(Intent intent) {
        boolean bHandled = false;

        Bundle launchBundle = intent.getBundleExtra("third_party_params");
        if (null != launchBundle && !bHandled) {

            String feature = launchBundle.getString("key_params_feature");

            Bundle bundle = new Bundle();
            bundle.putString("action",
                    "click");
            // A missing feature is logged as an empty string, so the event always carries a
            // function value.
            bundle.putString("function",
                    TextUtils.isEmpty(feature) ? "" : feature);
            Analytics.logEvent("local_notify",
                    bundle);

            MainPresenter presenter = binding.getPresenter();

            // Without a feature the bundle is only logged and does not count as handled.
            if (!TextUtils.isEmpty(feature)) {
                if (presenter != null) {
                    // The presenter's guide is held back while ShareActionUtils handles the
                    // feature; both callbacks release it again.
                    presenter.setGuideSuppressed(true);
                }
                ShareActionUtils.handle(this, "local_notify", feature, new ShareActionUtils.ActionCallback() {
                    @Override
                    public void onAction(Runnable jumpTask) {
                        runWithPermission(jumpTask);
                        if (presenter != null) {
                            presenter.setGuideSuppressed(false);
                        }
                    }

                    @Override
                    public void onCloseClick() {
                        // Closing sets the auto-scroll flag, which the next fillToolGridFlow call
                        // consumes to auto-scroll the tools strip once.
                        PreferenceUtils.getInstance().putBoolean(AppState.KEY_TOOLS_AUTO_SCROLL, true);
                        if (presenter != null) {
                            presenter.setGuideSuppressed(false);
                        }
                    }
                });
                bHandled = true;
            }
        }

        Serializable notificationParam = intent.getSerializableExtra("notify_config");
        // instanceof is false for a missing extra, so an intent without notify_config skips this
        // branch.
        if (notificationParam instanceof JsonConfigParser) {
            PageRouter.navigate(this, (JsonConfigParser) notificationParam);
            bHandled = true;
        }

        return bHandled;
    }

    /**
     * Rebuilds the pages when the tab order changed or a tab id above 3 was stored for selection;
     * otherwise it returns early. Existing fragments are reused by tab id, missing or detached
     * ones are recreated, the adapter gets the new list, a page is selected, and the stored value
     * is reset to 1.
     */
    private void refreshTabFragments() {
        String orderString = TabIconManager.INSTANCE.getOrderString();
        // Stored value, default 1; values of 3 or less alone do not force a rebuild, while higher
        // values name a tab id to select.
        int tabIdx = TempSettings.getEditorMainHomeTabSlide(this, 1);
        if (tabIdx <= 3 && this.currentTabKey.equals(orderString)) {
            return;
        }
        this.currentTabKey = orderString;

        List<Fragment> currentFragments = getSupportFragmentManager().getFragments();
        // 将当前的Fragment以type为key存起来,后续根据key进行复用
        HashMap<Integer, Fragment> orderMap = new HashMap<Integer, Fragment>();
        for (Fragment currentFragment : currentFragments) {
            int t = -1;
            if (currentFragment instanceof BasePageListFragment) {
                // List pages report their own id; a ToolDocumentFragment does not, so it is filed
                // under the id of the tab icon for type 2.
                t = ((BasePageListFragment) currentFragment).getTabPosition();
            } else if (currentFragment instanceof ToolDocumentFragment) {
                t = TabIconManager.INSTANCE.createTabIcon(2).getId();
            }
            if (t > -1) {
                orderMap.put(t, currentFragment);
            }
        }

        List<Fragment> _fragments = new ArrayList<>();
        List<TabIcon> tabItems = TabIconManager.INSTANCE.getOrderedTabs();
        for (TabIcon tabItem : tabItems) {
            Fragment fragment = orderMap.get(tabItem.getId());
            if (fragment == null || fragment.isDetached()) { // 不存在或已被分离的Fragment,重新创建
                fragment = createTabFragment(tabItem.getId());
            }
            // createTabFragment returns null for ids it does not know, and those tabs get no page.
            if (fragment != null) {
                _fragments.add(fragment);
            }
        }
        fragments.clear();
        fragments.addAll(_fragments);
        if (pagerAdapter != null) {
            pagerAdapter.updateFragments(_fragments);
        }
        // Example: stored value 4 with ordered ids [1, 2, 3, 4] selects page 3; when no ordered
        // tab equals createTabIcon(4), indexOf returns -1 and Math.max picks page 0. Finding the
        // tab depends on TabIcon equality matching a freshly created icon.
        if (tabIdx > 3) {
            // The value is the id of the tab last added on the tab page: its page is selected.
            binding.viewPager.setCurrentItem(Math.max(0, TabIconManager.INSTANCE.getOrderedTabs()
                    .indexOf(TabIconManager.INSTANCE.createTabIcon(tabIdx))));
        } else {
            binding.viewPager.setCurrentItem(0);
        }
        // Resetting to 1 means later resumes rebuild only when the order string changes.
        TempSettings.setEditorMainHomeTabSlide(this, 1);
    }

    /**
     * Shows the animated gift view instead of the title for users who are not VIP when gifts are
     * enabled; otherwise shows the title and stops the animation so the hidden view does not keep
     * animating.
     */
    private void updateUpgradeBanner() {
        if (!EditorPrivilegeChecker.isVip() && AccountPrivilege.isGiftEnabled()) {
            binding.giftView.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.GONE);
            binding.giftView.startAnimation();
        } else {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.giftView.setVisibility(View.GONE);
            binding.giftView.stopAnimation();
        }
    }

    /**
     * The red dot stays visible until the red dot click in initViews records it as shown. With no
     * user id the default user icon is shown; otherwise the user info is loaded by user key and
     * handed to loadUserAvatar, which ignores a null result.
     */
    private void refreshUserInfo() {
        binding.redDotView.setRedDotVisible(!TempSettings.isEditorTabRedDotShown(this));
        if (TextUtils.isEmpty(ShareConfig.getInstance().getUserId())) {
            if (null != binding) {
                binding.rippleImage.setVisibility(View.VISIBLE);
                binding.headSymbol.setVisibility(View.GONE);
                binding.rippleImage.setImageResource(R.drawable.public_index_top_icon_user);
            }
        } else {
            String userKey = ShareConfig.getInstance().getUserKey();
            UserInfoManager.getInstance().loadUserInfo(userInfoItem -> {
                loadUserAvatar(userInfoItem);
            }, userKey);
        }
    }

    /**
     * Registers four local receivers, one per action, plus a system receiver for
     * ACTION_CLOSE_SYSTEM_DIALOGS that reports Home presses to onHomePressed; unregisterReceivers
     * in onDestroy undoes each registration.
     */
    private void registerReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(estimateCompressReceiver, new IntentFilter("local_broadcast_estimate_compress_key"));
        manager.registerReceiver(actionPathReceiver, new IntentFilter("local_broadcast_action_path"));
        manager.registerReceiver(cloudDownloadReceiver, new IntentFilter("local_broadcast_cloud_download_file_key"));
        manager.registerReceiver(clearRecordReceiver, new IntentFilter("local_broadcast_clear_reading_record_key"));

        //listen for Home key presses
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcher, homeFilter);
        homeWatcher.setOnHomePressedListener(this);
    }

    /**
     * Gives the scroll strip the full list and a factory that builds each item through
     * createToolGroupView. The auto-scroll flag is cleared before scrolling starts, so one setting
     * of the flag causes one auto-scroll.
     */
    private void fillToolGridFlow(List<HomeTopBar.HomeTopItem> topToolList) {
        binding.scrollView.setCustomViews(topToolList, item ->
                createToolGroupView(topToolList, item));
        if (PreferenceUtils.getInstance().getBoolean(AppState.KEY_TOOLS_AUTO_SCROLL, false)) {
            PreferenceUtils.getInstance().putBoolean(AppState.KEY_TOOLS_AUTO_SCROLL, false);
            binding.scrollView.startAutoScroll(1500L, true);
        }
    }

    /**
     * Experiment group "s1" gets the fixed four-item grid; any other group gets the scrollable
     * strip.
     */
    private void refreshToolsView() {
        List<HomeTopBar.HomeTopItem> topToolList = HomeTopBar.getTopItems();
        String section = HomeTopBar.getExperimentGroup();
        if (section.equals("s1")) {
            binding.scrollView.setVisibility(View.GONE);
            binding.toolsGroup.setVisibility(View.VISIBLE);
            fillToolGroups(topToolList);
        } else {
            binding.scrollView.setVisibility(View.VISIBLE);
            binding.toolsGroup.setVisibility(View.GONE);
            fillToolGridFlow(topToolList);
        }
        // Both tool views end up hidden regardless of the style
        binding.toolsGroup.setVisibility(View.GONE);
        binding.scrollView.setVisibility(View.GONE);
    }

    /**
     * Slides the floating button in or out when the selected tab changes. Tab ids 1, 2 and 3 count
     * as button tabs. Moving between two button tabs while the button is enabled does nothing;
     * moving onto a button tab from another tab, or while disabled, slides it up by twice its
     * height over 300 ms; every other case slides it down. Example: id 4 to id 1 shows, id 1 to id
     * 4 hides. The presenter must be bound, which onTabSelected checks before calling.
     */
    private void animateBottomBar(int index) {
        MainPresenter presenter = binding.getPresenter();
        TabIconManager tabIconManager = TabIconManager.INSTANCE;
        int type = tabIconManager.getTabIdAt(index);
        int lastType = tabIconManager.getTabIdAt(currentTabIndex);
        boolean lastBottomType = lastType == 1 || lastType == 2 || lastType == 3;
        boolean bottomType = type == 1 || type == 2 || type == 3;
        if (lastBottomType && bottomType && presenter.observableEnabled.get()) {
            return;
        }
        boolean show = bottomType && (!lastBottomType || !presenter.observableEnabled.get());
        float fromYDelta;
        float toYDelta;
        if (show) {
            // getHeight is 0 before the button is laid out, so an early call moves it by zero.
            fromYDelta = binding.floatingButton.getHeight() * 2;
            toYDelta = 0;
        } else {
            fromYDelta = 0;
            toYDelta = binding.floatingButton.getHeight() * 2;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The enabled flag turns on as the slide-in starts and off only after the
                // slide-out ends, so the button stays enabled while it is moving.
                if (show) {
                    presenter.observableEnabled.set(true);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!show) {
                    presenter.observableEnabled.set(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.floatingButton.startAnimation(translateAnimation);
    }

    /**
     * Undoes registerReceivers and also removes the page callback and presenter observer added in
     * initViews; the Home watcher is unregistered only if it was created.
     */
    private void unregisterReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(estimateCompressReceiver);
        manager.unregisterReceiver(actionPathReceiver);
        manager.unregisterReceiver(cloudDownloadReceiver);
        manager.unregisterReceiver(clearRecordReceiver);
        if (homeWatcher != null) {
            unregisterReceiver(homeWatcher);
        }
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        getLifecycle().removeObserver(binding.getPresenter());
    }

    /**
     * Pushes a task class to the presenter, doing nothing when the binding or presenter is
     * missing; onActivityResult sends ResultTask and onNewIntent sends NewIntentTask.
     */
    private <T extends TaskProvider> void dispatchPresenterAction(Class<T> taskClass) {
        if (binding != null && binding.getPresenter() != null) {
            binding.getPresenter().pushPage(taskClass);
        }
    }

    @Override
    public void onHomePressed() {
        // A global flag; it is only set here.
        AppState.homeKeyPressed = true;
    }

    /**
     * Maps a tab id to a new page: 1 recent, 3 starred, 4 GoogleDriveFragment, and 2 either
     * ToolDocumentFragment or LocalPermissionFragment depending on isNewHomeLayout; any other id
     * returns null. Every page created here carries a "tab_type" argument, which
     * restoreTabFragments uses to find the type 2 page.
     */
    private Fragment createTabFragment(int tabType) {
        Fragment fragment = null;
        if (tabType == 2) {
            if (isNewHomeLayout()) {
                fragment = ToolDocumentFragment.newInstance();
                // Reuses any arguments newInstance already set, so the refer values are added
                // rather than replacing them.
                Bundle args = fragment.getArguments();
                if (args == null) {
                    args = new Bundle();
                }
                args.putString("pdf_refer", "main_home");
                args.putString("pdf_refer_detail", "main_all");
                fragment.setArguments(args);
            } else {
                fragment = LocalPermissionFragment.newInstance();
            }
        } else if (tabType == 1) {
            fragment = RecentStarredFragment.newInstance(true);
        } else if (tabType == 3) {
            fragment = RecentStarredFragment.newInstance(false);
        } else if (tabType == 4) {
            fragment = new GoogleDriveFragment();
        } else {
            return null;
        }

        if (fragment != null) {
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
                fragment.setArguments(args);
            }
            args.putInt("tab_type", tabType);
        }
        return fragment;
    }

    /**
     * Both conditions must hold; restoreTabFragments reads this on every resume to decide which
     * class the type 2 page should be.
     */
    private boolean isNewHomeLayout() {
        return isInBackground2() && DocumentJumpHelper.isNewHomeEnabled();
    }

    /**
     * Called by the mediator for each position to give the tab a custom view. Bold and normal text
     * views get the same title, and the selection listener in initViews shows one of them at a
     * time. The title comes from the page at the same position in `fragments`, so that list must
     * match the adapter; pages of other classes get an empty title.
     */
    private void setupTabItem(final TabLayout.Tab tab, int position) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
        tab.setCustomView(tabView);
        TextView tabTextBold = tabView.findViewById(R.id.tab_item_textview_bold);
        TextView tabTextNormal = tabView.findViewById(R.id.tab_item_textview_normal);
        //Set the spacing between tabs and the size of the touch range
        LinearLayout tabContainer = tab.view;
        // 8dp of horizontal padding on each side sets the gap between tabs and widens the touch
        // area.
        int padding = DensityUtils.dp2px(tabContainer.getContext(), 8);
        tabContainer.setPadding(padding, tabContainer.getPaddingTop(), padding, tabContainer.getPaddingBottom());

        Fragment fragment = fragments.get(position);
        String title = "";
        if (fragment instanceof BasePageListFragment) {
            title = getResources().getString(((BasePageListFragment) fragment).getTitleResId());
        } else if(fragment instanceof ToolDocumentFragment) {
            title = TabIconManager.INSTANCE.createTabIcon(2).getName();
        }
        tabTextBold.setText(title);
        tabTextNormal.setText(title);
    }

    /**
     * Setup order: presenter, then pages and adapter, then the tab listener, then mediator attach,
     * then launch intent handling. The presenter is added as a lifecycle observer here and removed
     * in unregisterReceivers.
     */
    @Override
    protected void initViews() {
        MainPresenter presenter = new MainPresenter(this);
        // Register the presenter as a lifecycle observer
        getLifecycle().addObserver(presenter);
        binding.setPresenter(presenter);

        // Build the tab fragments

        currentTabKey = TabIconManager.INSTANCE.getOrderString();
        // Recording the order string first lets the first onResume skip a rebuild when the order
        // has not changed and no tab id above 3 is stored.
        for (TabIcon icon : TabIconManager.INSTANCE.getOrderedTabs()) {
            Fragment fragment = createTabFragment(icon.getId());
            if (fragment != null) {
                fragments.add(fragment);
            }
        }
        pagerAdapter = new PageFragmentAdapter(getSupportFragmentManager(), getLifecycle(), fragments);

        binding.viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        binding.viewPager.setAdapter(pagerAdapter);
        //offscreen page count is set to the number of pages
        binding.viewPager.setOffscreenPageLimit(binding.viewPager.getAdapter().getItemCount());
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // The icon is shown only in non-debug builds with RemoteConfig enabled.
        if (!BaseBuildConfig.isDebugBuild && RemoteConfig.INSTANCE.isEnabled()) {
            binding.icon.setVisibility(View.VISIBLE);
        }
        // Added before the mediator attaches, so the selection made while the mediator fills the
        // tabs also styles the first tab; isFirstTabSelection keeps that selection out of the
        // click logs.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Uses INVISIBLE rather than GONE, so the hidden text keeps its layout space; tabs
            // with no custom view are skipped.
            private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
                if (tab == null) {
                    return;
                }
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                TextView tabTextBold = customView.findViewById(R.id.tab_item_textview_bold);
                TextView tabTextNormal = customView.findViewById(R.id.tab_item_textview_normal);
                if (isSelected) {
                    tabTextBold.setVisibility(View.VISIBLE);
                    tabTextNormal.setVisibility(View.INVISIBLE);
                } else {
                    tabTextNormal.setVisibility(View.VISIBLE);
                    tabTextBold.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                this.updateTabStyle(tab, true);
                int tabIndex = tab.getPosition();

                // Without a presenter neither the animation nor currentTabIndex is updated.
                if (binding != null && binding.getPresenter() != null) {
                    animateBottomBar(tabIndex);
                    currentTabIndex = tabIndex;
                }

                if (isFirstTabSelection) {
                    isFirstTabSelection = false;
                    return;
                }

                // Only ids 1 to 4 are logged; other ids produce no event.
                int tabType = TabIconManager.INSTANCE.getTabIdAt(tabIndex);
                if (tabType == 1) {
                    MainPageLogger.logMainPageClick("recent_btn");
                } else if (tabType == 3) {
                    MainPageLogger.logMainPageClick("starred_btn");
                } else if (tabType == 2) {
                    MainPageLogger.logMainPageClick("all_files_btn");
                } else if (tabType == 4) {
                    MainPageLogger.logMainPageClick("google_driver_btn");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }
        });
        tabLayoutMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> setupTabItem(tab, position)
        );
        tabLayoutMediator.attach();
        // Only tabs present right after attach get this listener; consuming the long press means
        // nothing further happens on it.
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = binding.tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.view.setOnLongClickListener(v -> true);
            }
        }

        ShareConfig.getInstance().setFirstLaunchFlag(false);
        ShareConfig.getInstance().refreshLaunchState();

        // handleThirdPartyIntent runs first because of short-circuit evaluation; checkStartupFlow
        // runs only when it returns false and no saved state was restored.
        if (!handleThirdPartyIntent(getIntent()) && !savedInstanceRestored) {
            // Only when the launch intent was not handled and no instance state was restored.
            presenter.checkStartupFlow();
        }

        refreshToolsView();

        binding.redDotView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.index_list_icon_tab_edit));
        // Marks the red dot as shown, which refreshUserInfo reads on the next resume to hide it,
        // then opens the tab management screen and logs two click events.
        binding.redDotView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                TempSettings.setEditorTabRedDotShown(MainActivity.this, true);
                ARouter.getInstance().build("/activity/editor/tab")
                        .withString("pdf_refer", "main_home")
                        .withString("pdf_refer_detail", "search_list")
                        .navigation(AppContext.getContext2());
                TabManageTracker.trackClick("tab_manage_btn");
                MainPageLogger.logMainPageClick("tab_more");
            }
        });
    }

    @Override
    protected void initLayout() {
        // Must run before any method that uses binding; getBinding returns null until then.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    public void checkFreeTrialPopup() {
        if (binding == null) {
            return;
        }

        if (binding.viewPager.getCurrentItem() != 0) {
            return;
        }

        if (!CloudConfig.getInstance().getConfig(FreeTrialConfig.class).isShowHomeFreeTrial()
                || ShareConfig.getInstance().isPremiumUser()) {
            return;
        }

        if (EditorPrivilegeChecker.hasPrivilege()) {
            return;
        }

        if (CloudConfig.getInstance().getCachedConfig(VipConfig.class).ismSkuFreeTrial()) {
            return;
        }

    }

    /**
     * Every attached fragment gets the result first. The request-code checks are independent:
     * 10009 sends ResultTask to the presenter, and 11 with RESULT_OK shows the thanks toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (requestCode == 10009) {
            dispatchPresenterAction(ResultTask.class);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            ToastUtil.show(this, getString(R.string.feedback_tks));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is already set when initViews checks it.
        if (savedInstanceState != null) {
            savedInstanceRestored = savedInstanceState.getBoolean("SAVED_INSTANCE_asasSTATE");
        }
        super.onCreate(savedInstanceState);
        ((BaseApplication) AppContext.getApplication()).setMainDestroy(false);
        registerReceivers();
        MainPageLogger.logMainPageShow("main_page");
    }

    /**
     * Runs only when the rate guide type is 0. A stored feedback text shows the popup and makes
     * its click open feedback; with no text the click listener is cleared.
     */
    public void showFeedbackEntry() {
        if (RateGuideHelper.getRateGuideType() != 0) {
            return;
        }
        String feedbackShow = TempSettings.getMainFeedbackShow(this);
        if (!TextUtils.isEmpty(feedbackShow)) {
            binding.feedbackView.showPopup(feedbackShow);
            binding.feedbackView.setAnimatorClickListener(this::openFeedbackPopup);
        } else {
            binding.feedbackView.setAnimatorClickListener(null);
        }
    }

    /**
     * Finds the first page whose "tab_type" is 2 and swaps it when its class does not match the
     * current mode: the new layout replaces a LocalPermissionFragment with a ToolDocumentFragment,
     * and the old layout does the reverse. With no type 2 page nothing changes.
     */
    public final void restoreTabFragments() {
        if (isFinishing()) {
            return;
        }
        int foundIndex = -1;
        Fragment foundFragment = null;
        for (int i = 0; i < fragments.size(); i++) {
            // 查找tab_type等于2的Fragment
            Fragment fragment = fragments.get(i);
            Bundle arguments = fragment.getArguments();
            if (arguments != null && arguments.getInt("tab_type", -1) == 2) {
                foundIndex = i;
                foundFragment = fragment;
                break;
            }
        }
        // At this point shouldCreate only means a type 2 page was found; the next step narrows it
        // to a class mismatch.
        boolean shouldCreate = foundIndex >= 0;
        if (shouldCreate) {
            shouldCreate = isNewHomeLayout() ? foundFragment instanceof LocalPermissionFragment : foundFragment instanceof ToolDocumentFragment;
        }
        if (shouldCreate) {//新的local tab
            Fragment newFragment = createTabFragment(2);
            if (newFragment != null) {
                fragments.set(foundIndex, newFragment);
                pagerAdapter.replaceFragment(foundIndex, newFragment);
            }
        }
    }

    /**
     * Undoes onCreate and initViews: the settings reporter is unregistered before super.onDestroy,
     * then the property store, receivers, presenter observer and mediator are released, and the
     * alive flags are cleared.
     */
    @Override
    protected void onDestroy() {
        CloudSettingsReporter.getInstance().unregister(this);
        super.onDestroy();
        PropertyStore.getInstance().destroy();
        unregisterReceivers();
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        ((BaseApplication) AppContext.getApplication()).setMainDestroy(true);
        AppState.mainPageAlive = false;
    }

    /**
     * setIntent makes later getIntent calls, including the deep link check in onStart, see this
     * intent. NewIntentTask is sent before the null check, so it runs even for a null intent; the
     * presenter must be bound for the last check.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ((BaseApplication) AppContext.getApplication()).setMainDestroy(false);
        dispatchPresenterAction(NewIntentTask.class);

        if (intent == null) {
            return;
        }

        handleThirdPartyIntent(intent);

        if (binding.getPresenter().hasExternalFileIntent()) {
            ShareConfig.getInstance().refreshLaunchState();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this flag back to set savedInstanceRestored.
        outState.putBoolean("SAVED_INSTANCE_asasSTATE", true);
        if (binding != null) {
            // The current page is saved only when the binding exists.
            outState.putInt(fragmentFlagKey, binding.viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (binding == null || binding.viewPager == null) {
            return;
        }
        // Falls back to page 0 when no page was saved.
        binding.viewPager.setCurrentItem(savedInstanceState.getInt(fragmentFlagKey, 0));
    }

    /**
     * refreshTabFragments runs before restoreTabFragments, so the type 2 swap works on the rebuilt
     * list and its positions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PictureStore.getInstance().clearCache();
        PictureStore.getInstance().clear();
        updateUpgradeBanner();
        refreshUserInfo();
        showFeedbackEntry();
        refreshTabFragments();
        restoreTabFragments();
        AccountCloudHelper.resetCloudDownloadStatus();
    }

    /**
     * Opens a deep link target from the splash extras based on the URI's last path segment: editor
     * and sign open ToolDocumentActivity, scan opens the picture screen with request code 3, and
     * convert opens the document list. Example: a URI ending in "/sign" opens the fill and sign
     * tool.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (Intent.ACTION_VIEW.equals(getIntent().getStringExtra("splash_intent_action"))) {
            Uri uri = getIntent().getParcelableExtra("splash_intent_data");
            if (uri != null) {
                String uriDataLast = uri.getLastPathSegment();
                boolean handleDeeplink = false;
                if ("editor".equals(uriDataLast)) {
                    ToolDocumentActivity.launch(getResources().getString(R.string.public_pdf_tool_editor), uriDataLast);
                    handleDeeplink = true;
                } else if ("sign".equals(uriDataLast)) {
                    ToolDocumentActivity.launch(getResources().getString(R.string.public_pdf_tool_fill_sign), uriDataLast);
                    handleDeeplink = true;
                } else if ("scan".equals(uriDataLast)) {
                    ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity")
                            .withInt("scan_fragment", 2)
                            .withString("pdf_refer", "main_add_scan")
                            .withBoolean("_allow_ins_ad", true)
                            .navigation(this, 3);
                    handleDeeplink = true;
                } else if ("convert".equals(uriDataLast)) {
                    DocumentListActivity.launch(2, "deeplink", "convert");
                    handleDeeplink = true;
                }
                // Removing the action extra keeps later onStart calls on the same intent from
                // opening the target again; an unknown segment leaves the extra in place, so it is
                // checked again on each start.
                if (handleDeeplink) {
                    getIntent().removeExtra("splash_intent_action");
                }
            }
        }
    }

    /**
     * Returns null before initLayout has run.
     */
    public MainBinding getBinding() {
        return binding;
    }
}

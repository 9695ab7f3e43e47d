/*
 * Hosts the scanning camera screen. It binds a CameraActionListener to the layout, fills a
 * ViewPager2 with mode fragments (multi and single, or single only) and keeps the camera's mode in
 * step with the selected tab. Shots are held in a per-activity PictureSession and merged into the
 * shared PictureStore before the editor, adjust or album screen opens. Results that come back are
 * synced into the store, and the thumbnail badge is then refreshed. Leaving asks for confirmation
 * while unsaved pictures exist; otherwise it may show a preloaded interstitial before finishing
 * the activity. Local broadcasts let other screens delete one picture or end the whole scan.
 */
package cn.norvavio.pdf.picture.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.FileUtils;
import cn.norvavio.business.arouter.service.IAdSceneInterstitial;
import cn.norvavio.business.editor.AdToBillingManager;
import cn.norvavio.business.nativead.AdScene;
import cn.norvavio.business.nativead.AdScene2;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.databinding.CameraFragmentBaseBinding;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.data.PictureSession;
import cn.norvavio.pdf.picture.fragment.mode.BaseModeFragment;
import cn.norvavio.pdf.picture.fragment.mode.ModeFragments;
import cn.norvavio.pdf.picture.store.PictureCache;
import cn.norvavio.pdf.picture.manager.PictureStore;
import cn.norvavio.pdf.picture.manager.SessionManager;
import cn.norvavio.pdf.picture.widgets.CameraActionListener;
import cn.norvavio.pdf.scanner.ScanGuideDialog;
import cn.norvavio.pdf.scanner.edit.EditedImage;
import cn.norvavio.pdf.scanner.util.ScanFileHelper;
import cn.norvavio.pdf.scanner.util.ScanTracker;
import cn.norvavio.pdf.share.ad.AdFlags;
import cn.norvavio.pdf.share.config2.JsonConfigParser;
import cn.norvavio.pdf.share.manager.Analytics;
import cn.norvavio.pdf.share.permission.PermissionCallback;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.config.ShareConfigProvider;
import cn.norvavio.pdf.share.push.PageNotifyData;
import cn.norvavio.pdf.share.loading.ShareDialogBuilder;
import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.share.util.LaunchUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.wps.overseaad.s2s.util.KThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 相机控制
 */
@Route(path = "/picture/CameraFragment")
public class CameraFragment extends BaseBindingFragment<CameraFragmentBaseBinding> {

    public static final String TAG = CameraFragment.class.getSimpleName();

    /**
     * Filled from the pdf_refer argument; forwarded to the adjust and editor screens, the guide
     * dialog and every tracked event.
     */
    @Autowired(name = "pdf_refer")
    public String refer;        //父页面来源

    @Autowired(name = "fragment_from")
    public String from;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    /**
     * A non-null value means the screen was started with a guide config; showGuideIfNeeded treats
     * that like a first launch, and a PageNotifyData config can still turn the guide off.
     */
    @Autowired(name = "first_launch_config")
    public JsonConfigParser config;                     //引导页面配置

    /**
     * Read once in onCreate; while false no interstitial is loaded, so exitWithAd finishes the
     * activity at once.
     */
    @Autowired(name = "_allow_ins_ad")         //是否允许插屏广告
    public boolean allowInsAd = false;

    /**
     * Created in onViewCreated and null before that, which is why the lifecycle and permission
     * callbacks check it; it supplies the picture count and the current mode.
     */
    private CameraActionListener cameraPreview;
    /**
     * Request code for the adjust screen, whose result is read as _change_list; 1024 is used for
     * the editor, whose result is read as SCAN_PATH.
     */
    private final int requestCode = 1023;
    /**
     * Set when the album opens and cleared on the next onResume.
     */
    private boolean fromAlbum;

    /**
     * Backing list for the pager adapter: two entries (multi at 0, single at 1) in the two-tab
     * layout, one single entry otherwise; other methods use its size to tell the two layouts
     * apart.
     */
    private final List<BaseModeFragment<ViewDataBinding>> modeFragments = new ArrayList<>();
    /**
     * Set only when allowInsAd is true and an interstitial provider is found; destroyed and nulled
     * in onDestroy.
     */
    private AdScene interstitialAd;                             //退出相机插屏广告


    /**
     * 接受删除图片的广播
     */
    private final BroadcastReceiver deleteCacheReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finds the first store picture whose path equals the _path extra and removes it; a
            // missing or unknown path leaves the store unchanged because index stays -1.
            String path = intent.getStringExtra("_path");
            List<PictureItem> item = PictureStore.getInstance().getPictures();
            int index = -1;
            for (int i = 0; i < item.size(); i++) {
                if (TextUtils.equals(item.get(i).getPath(), path)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                PictureStore.getInstance().remove(item.get(index));
            }
        }
    };

    /**
     * 接收清除缓存的广播，退出当前扫描
     */
    private final BroadcastReceiver clearCacheReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context , Intent intent) {
            // Any mode other than 2 takes finishScan's discard branch: session files deleted,
            // session removed, store emptied.
            finishScan(1);
        }
    };


    public CameraFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must already be attached here, or loadInterstitialAd returns without
        // loading and no ad can be shown on exit.
        if(allowInsAd) {
            loadInterstitialAd();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        // The receivers were registered with the application context in onViewCreated, so they
        // stay registered until these calls remove them.
        getBinding().viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        LocalBroadcastManager.getInstance(AppContext.getContext2()).unregisterReceiver(deleteCacheReceiver);
        LocalBroadcastManager.getInstance(AppContext.getContext2()).unregisterReceiver(clearCacheReceiver);
        getBinding().tabLayout.release();
    }


    @Override
    public void onPause() {
        super.onPause();
        ToastUtils.cancel();

        if (cameraPreview != null) {
            // The preview stops while paused and onResume starts it again, so the camera runs only
            // while the screen is in front.
            cameraPreview.stopPreview();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (cameraPreview != null) {
            cameraPreview.startPreview();
            int size = cameraPreview.getPictureCount();

            if (fromAlbum) {
                //进入相册了，重置状态
                fromAlbum = false;
            }

            // When the camera is in single mode, pictures already exist and both tabs are still
            // shown, the multi tab is dropped. Example: one shot taken in single mode with two
            // mode fragments gives switchTabMode(true), leaving one fragment.
            if (cameraPreview.isSingleMode() && size > 0 && modeFragments.size() > 1) {
                switchTabMode(true);
            }
        }


        // Logged on every resume, not only the first time the page appears.
        trackShow("scan_page");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_camera_layout;
    }


    @Override
    public boolean onBackPressed() {
        // Returning true tells the host the back press is consumed; handleExit then chooses
        // between the save dialog and leaving.
        ScanTracker.getInstance().trackEvent("scan_page_manual_close_btn", refer, referDetail);
        handleExit();
        return true;
    }


    @Override
    protected String getDialogMessage() {
        return getResources().getString(R.string.pdf_picture_camera_dialog_message);
    }


    @Override
    protected int getStatusBarColor() {
        return R.color.black;
    }


    @Override
    protected boolean hasUnsavedPictures() {
        // True when the camera session still holds pictures or the shared store has any; either
        // one makes exit ask for confirmation.
        return !SessionManager.getInstance().getSession(getActivity(), CameraFragment.class).isEmpty()
                || PictureStore.getInstance().getCount() > 0;
    }


    @Override
    public void finishScan(int mode) {
        PictureSession session = SessionManager.getInstance().getSession(getActivity(), CameraFragment.class);
        // Mode 2 keeps the pictures and hands them to the adjust screen; navigateToAdjust removes
        // the session itself, so nothing below runs.
        if (mode == 2) {
            navigateToAdjust(session);
            return;
        }

        //回收session中保存的图片
        for (PictureItem item : session.getPictures()) {
            // Each session picture's cache file is deleted from disk and its entry dropped from
            // PictureCache before the session itself is removed.
            if (item != null) {
                String path = item.getCachePath();
                FileUtils.deleteFile(path);
                PictureCache.remove(path);
            }
        }

        //清空session,清空缓存
        SessionManager.getInstance().removeSession(session);
        // Both the store's cache and its picture list are emptied, so the next scan starts with a
        // zero count.
        PictureStore.getInstance().clearCache();
        PictureStore.getInstance().clear();
    }


    @Override
    protected void showSaveDialog() {
        FragmentActivity activity = getActivity();
        // Without an attached activity no dialog appears and the exit request does nothing.
        if (activity != null) {
            new ShareDialogBuilder(activity)
                    .setTitle(R.string.pdf_scan_sage_title)
                    .setMessage(R.string.pdf_scan_sage_message)
                    .setNegativeButton(android.R.string.cancel,
                            (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.pdf_pay_editor_save_dialog_away,
                            (dialog, which) -> onSaveDialogAway(dialog, which))
                    .show();
        }
    }


    /**
     * 取消保存图片事件
     */
    private void handleExit() {
        //有图片需要保存，则弹窗，没图就直接退出
        if (hasUnsavedPictures()) {
            showSaveDialog();
        } else {
            exitWithAd();
        }
    }


    /**
     * 退出相机事件
     */
    private void exitWithAd() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // show returns false when no ad appears, and the activity then finishes immediately.
            // When the ad is shown, finishing is posted to the UI thread 1000 ms later, and
            // onAdCleared in the load listener schedules its own finish as well.
            if (null == interstitialAd || !interstitialAd.show(activity, null)) {
                //没有广告，直接退出
                finishActivity();
            } else {
                //广告已展示，延迟退出
                KThreadUtil.runInUiThread(this::finishActivity, 1000L);
            }
        }
    }


    /**
     * 按下取消
     */
    public void onCloseClicked() {
        handleExit();
    }


    /**
     * 设置边框坐标
     */
    public void setCropCoordinates(float[] coordinate) {
        binding.edgesView.setCoordinate(coordinate);
    }


    /**
     * 隐藏/显示边框，并切换拍摄按钮图标
     */
    public void setCropEnabled(boolean enable) {
        // The shoot button icon and the edge overlay always change together, so the icon reflects
        // whether crop edges are visible.
        if (enable) {
            binding.shootButton.setImageResource(R.drawable.scan_icon_camsanner_selected);
            binding.edgesView.setVisibility(View.VISIBLE);
        } else {
            binding.shootButton.setImageResource(R.drawable.scan_icon_camsanner_normal);
            binding.edgesView.setVisibility(View.GONE);
        }
    }


    /**
     * 跳转到调整图片位置页面
     */
    public void navigateToAdjust(PictureSession session) {
        //先保存session里面的
        PictureStore.getInstance().addAll(session.getPictures());

        //合并session与缓存中的图片
        ArrayList<PictureItem> indexPictures = new ArrayList<>();
        // The session pictures were added to the store just above, so this copy holds both sets; a
        // new list is built so it is not the store's own list.
        indexPictures.addAll(PictureStore.getInstance().getPictures());

        //转换为编辑路径
        ArrayList<EditedImage> itemPaths = new ArrayList<>(indexPictures.size());
        for (PictureItem p : indexPictures) {
            // Each picture is paired with the edit path that ScanFileHelper derives from its
            // original path.
            itemPaths.add(new EditedImage(p.getPath(), ScanFileHelper.getEditPath(p.getPath())));
        }

        // With no pictures nothing opens, but the session is still removed below.
        if (!itemPaths.isEmpty()) {
            Postcard action = ARouter.getInstance().build("/picture/scaner/AdjustPictureActivity")
                    .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    .withSerializable("edited_path", itemPaths)
                    .withString("fragment_tag", "")
                    .withString("pdf_refer", refer)
                    .withString("pdf_refer_detail", referDetail);

            // Started with request code 1023, so the result comes back to onActivityResult as the
            // _change_list extra.
            action.navigation(getActivity(), requestCode);
        }

        SessionManager.getInstance().removeSession(session);
    }


    /**
     * 结束当前Activity
     */
    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }


    /**
     * 切换拍摄模式
     */
    public void switchTabMode(boolean isSingle) {
        // Single mode rebuilds the list as one single fragment; multi mode rebuilds it as multi at
        // 0 and single at 1. Each branch returns early when the list already has that shape, so
        // repeated calls change nothing.
        if (isSingle) {
            //单图模式
            if (modeFragments.size() > 1) {
                modeFragments.clear();

                //加入单图片片段
                BaseModeFragment<ViewDataBinding> singleFragment = ModeFragments.Single.newInstance();
                modeFragments.add(singleFragment);
                setupTabs();

                //设置相机参数
                getBinding().getListener().setMode(singleFragment.getMode());
            } else {
                //重复创建了
                return;
            }
        } else {
            //多图模式
            if (modeFragments.size() > 1) {
                //重复创建了
                return;
            } else {
                modeFragments.clear();
                // The single fragment's mode is applied and tab 1 is selected, so the camera stays
                // in single mode while the multi tab becomes available again.
                BaseModeFragment<ViewDataBinding> singleFragment = ModeFragments.Single.newInstance();

                //加入多图片片段
                modeFragments.add(ModeFragments.Multi.newInstance());
                modeFragments.add(singleFragment);
                setupTabs();

                //默认选中单图
                getBinding().tabLayout.setDefaultSelectIndex(1);
                //设置相机参数
                getBinding().getListener().setMode(singleFragment.getMode());
            }
        }

        //刷新viewpager
        Objects.requireNonNull(getBinding().viewPager.getAdapter()).notifyDataSetChanged();
        // notifyDataSetChanged just before this makes the adapter re-check item ids; because ids
        // are identity hashes, the new fragment instances replace the old pages instead of being
        // reused.
        getBinding().tabLayout.refresh();
        // Page 1 exists only in the two-tab layout; with a single tab ViewPager2 clamps the index
        // to the last page, 0.
        getBinding().viewPager.setCurrentItem(1, false);
    }


    /**
     * 打开编辑界面
     */
    public void openEditor() {
        //起始索引
        int index = getOrCreateArguments().getInt("_index", -1);

        //将session component内容同步到store component
        PictureSession session = SessionManager.getInstance().getSession(getActivity(), CameraFragment.class);

        // Session pictures join the store before the paths are read, so the editor receives every
        // picture from both; the session is removed immediately after.
        PictureStore.getInstance().addAll(session.getPictures());
        ArrayList<String> pictures = new ArrayList<>(PictureStore.getInstance().getPaths());
        SessionManager.getInstance().removeSession(session);

        // Request code 1024 makes onActivityResult read SCAN_PATH back. The start index comes from
        // the arguments saved by an earlier result, or -1 when none was saved.
        ARouter.getInstance().build("/scanner/edit/EditActivity")
                .withStringArrayList("SCAN_PATH", pictures)
                .withInt("_index", index)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", getBinding().getListener().isSingleMode() ? "add_scan_take_single" : "add_scan_take_multiple")
                .navigation(getActivity(), 1024);
    }


    /**
     * 打开相册界面
     */
    public void openAlbum() {
        fromAlbum = true;
        // The album goes on to the editor with the scan's pictures, so the shots join the store first.
        PictureSession session = SessionManager.getInstance().getSession(getActivity(), CameraFragment.class);
        PictureStore.getInstance().addAll(session.getPictures());
        SessionManager.getInstance().removeSession(session);
        // Opened with a Context and no request code, so no activity result returns here. pdf_refer
        // is the fixed value main_add_photo, not this screen's refer.
        ARouter.getInstance().build("/picture/scaner/AllPictureActivity")
                .withString("_from_pic_editor", "_from_pic_scan")
                .withString("pdf_refer", "main_add_photo")
                .withBoolean("_to_pic_editor", true)
                .withString("_from_pic_editor", "_from_pic_scan")
                .navigation(getContext());
    }


    /**
     * 添加图片标签
     */
    private void setupTabs() {
        // Tabs are rebuilt from scratch: old tab views removed, the pager rebound with
        // pageChangeCallback, then one titled tab added per mode fragment in list order.
        getBinding().tabLayout.removeAllViews();
        getBinding().tabLayout.bindViewPager(getBinding().viewPager, pageChangeCallback);
        for (BaseModeFragment<ViewDataBinding> item : modeFragments) {
            getBinding().tabLayout.addTab(getBinding().getRoot().getResources().getString(item.getTitleRes()));
        }

        //默认第一个
        getBinding().tabLayout.setDefaultSelectIndex(0);
        getBinding().tabLayout.postInvalidate();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave every state unchanged.
        if (resultCode != Activity.RESULT_OK || null == data) {
            return;
        }

        ArrayList<String> list = null;
        // 1024 is the editor and the requestCode field (1023) is the adjust screen; any other code
        // leaves list null.
        if (requestCode == 1024) {
            list = data.getStringArrayListExtra("SCAN_PATH");
        } else if (requestCode == this.requestCode) {
            list = data.getStringArrayListExtra("_change_list");
        }

        // An empty list means every picture was removed, so the scan is discarded and the pager
        // returns to two tabs. A null list instead goes to syncSelectedPaths, which clears the
        // session and returns true.
        if (list != null && list.isEmpty()) {
            finishScan(1);
            switchTabMode(false);
            updateBadge();
        } else {
            if (syncSelectedPaths(list)) {
                //同步数据
                updateBadge();
            }

            // The returned _index is kept in the arguments so openEditor can pass it back on the
            // next editor trip; it is -1 when the result carries none.
            Bundle bundle = getOrCreateArguments();

            //相机页面记录起始可以拓展的索引
            bundle.putInt("_index", data.getIntExtra("_index", -1));
        }
    }


    /**
     * Guarantees an arguments Bundle exists, so reads and writes of _index and SCAN_PATH never hit
     * a null Bundle.
     */
    private Bundle getOrCreateArguments() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        return getArguments();
    }


    /**
     * 同步相机持久化存储数据和前台缓存
     */
    private boolean syncSelectedPaths(ArrayList<String> paths) {
        // Makes the store match the given paths and returns true when anything changed. Store
        // items whose path is not listed are removed, and listed paths with no item get new items.
        // Example: store [a, b] with paths [b, c] removes a, adds c and returns true. A null or
        // empty list clears the camera session and also returns true.
        if (paths != null && !paths.isEmpty()) {
            List<PictureItem> items = PictureStore.getInstance().getPictures();

            List<Integer> remove = new ArrayList<>(items.size());
            boolean needRefresh = false;
            for (int i = 0; i < items.size(); i++) {
                PictureItem item = items.get(i);

                boolean find = false;
                for (String p : paths) {
                    if (TextUtils.equals(p, item.getPath())) {
                        find = true;
                        break;
                    }
                }

                if (!find) {
                    PictureStore.getInstance().remove(item);
                    remove.add(i);

                    needRefresh = true;
                }
            }

            //同步相机页面存储数据
            for (int k = remove.size() - 1; k >= 0; k--) {
                // The int cast picks remove(int index) over remove(Object). Going from the last
                // recorded index keeps the earlier ones valid; for example, [0, 2] removes index 2
                // first and then 0.
                items.remove((int) remove.get(k));
            }

            for (String p : paths) {
                boolean find = false;
                // items now holds only the kept pictures, so a path that matches none of them is
                // treated as new.
                for (PictureItem i : items) {
                    if (TextUtils.equals(p, i.getPath())) {
                        find = true;
                    }
                }

                if (!find) {
                    PictureItem item = new PictureItem();
                    item.setPath(p);
                    PictureStore.getInstance().add(item);

                    needRefresh = true;
                }
            }

            return needRefresh;
        } else {
            SessionManager.getInstance().getSession(getActivity(), CameraFragment.class).clear();
            return true;
        }
    }


    /**
     * With two tabs the user leaves the camera, showing the ad when one is ready. With only the
     * single tab the scan is discarded, the camera stays open in the two-tab layout, and the badge
     * is refreshed.
     */
    private void onSaveDialogAway(DialogInterface dialog, int which) {
        if (modeFragments.size() > 1) {
            //退出相机
            exitWithAd();
        } else {
            //仅单页了
            finishScan(1);
            switchTabMode(false);
            updateBadge();
        }
    }


    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        // The default multi-then-single pair is added only when the list is empty, so a list that
        // was already filled is kept.
        if (modeFragments.isEmpty()) {
            //默认多图模式
            modeFragments.add(ModeFragments.Multi.newInstance());
            modeFragments.add(ModeFragments.Single.newInstance());
        }

        // -1 is ViewPager2's default offscreen limit, which leaves page retention to the
        // RecyclerView's own caching.
        getBinding().viewPager.setOffscreenPageLimit(-1);
        getBinding().viewPager.setAdapter(new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return modeFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return modeFragments.size();
            }

            @Override
            public long getItemId(int position) {
                // Ids are identity hashes of the fragment objects, so a freshly created fragment
                // always gets a new id after the list is rebuilt.
                return System.identityHashCode(modeFragments.get(position));
            }

            @Override
            public boolean containsItem(long itemId) {
                // Agrees with getItemId: an id counts as present only while its fragment object is
                // still in modeFragments, which lets the adapter drop pages for removed fragments.
                for (BaseModeFragment<ViewDataBinding> item : modeFragments) {
                    if (System.identityHashCode(item) == itemId) {
                        return true;
                    }
                }
                return false;
            }
        });

        getBinding().tabLayout.setDefaultSelectIndex(0);
        getBinding().tabLayout.setCenterIndicator(0.5f);
        setupTabs();
        getBinding().tabLayout.refresh();
    }


    /**
     * 初始化插屏广告
     */
    private void loadInterstitialAd() {
        // Without an attached activity no ad is loaded and interstitialAd stays null.
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }

        // The provider is looked up by route; when it is not an IAdSceneInterstitial, nothing is
        // loaded.
        IProvider p = ShareConfigProvider.getInstance().findProvider("/ad/global/scene/interstitial");
        if (p instanceof IAdSceneInterstitial) {
            AdScene adScene = ((IAdSceneInterstitial) p).getScanExitScene();
            // The scene is kept even when disabled, so exitWithAd still calls show on it and
            // onDestroy still destroys it.
            interstitialAd = adScene;
            if (adScene.isEnabled()) {
                adScene.load(activity, new AdScene2.AdSceneListener() {

                    @Override
                    public void onAdLoaded(String type) {
                    }

                    @Override
                    public void onAdClosed(String type) {
                    }

                    @Override
                    public void onAdShown(String type) {
                    }

                    @Override
                    public void onAdCleared(String type) {
                        // When the ad is cleared, the close is recorded in AdFlags and the billing
                        // manager, and the activity finishes 1000 ms later on the UI thread.
                        AdFlags.interstitialClosed = true;
                        AdToBillingManager.INSTANCE.markInsClosed(adScene.getPlacement());
                        KThreadUtil.runInUiThread(this::finishFromAd, 1000L);
                    }

                    @Override
                    public void onAdFailed(String type, String errorMsg) {

                    }

                    // Inside the listener, this::finishFromAd refers to the listener object, so
                    // this helper forwards to the fragment's finishActivity.
                    private void finishFromAd() {
                        finishActivity();
                    }
                });
            }
        }
    }


    /**
     * 监听tab切换回调
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Mode 0 pairs with isSingleMode and the single-title toast, mode 1 with isMultiMode;
            // the toast shows only when the camera is not yet in the tab's mode.
            int mode = modeFragments.get(position).getMode();
            if (mode == 0) {
                if (!getBinding().getListener().isSingleMode()) {
                    ToastUtils.show(getContext(), R.string.pdf_camera_single_title);
                }
            } else if (mode == 1) {
                if (!getBinding().getListener().isMultiMode()) {
                    ToastUtils.show(getContext(), R.string.pdf_camera_multi_title);
                }
            }

            // Runs after the toast check because updateTabSelection switches the camera mode, and
            // checking afterwards would never find a change.
            updateTabSelection(position);
        }
    };


    /**
     * 同步切换相机选中模式
     */
    private void updateTabSelection(int position) {
        // The null checks cover a selection event before the binding or its listener exist; the
        // size check guards against a position from a list that was just rebuilt shorter.
        if (getBinding() != null && getBinding().getListener() != null) {
            //调整相机流
            if (modeFragments.size() > position) {
                getBinding().getListener().setMode(modeFragments.get(position).getMode());
            }
        }

        for (int i = 0; i < modeFragments.size(); i++) {
            BaseModeFragment<ViewDataBinding> item = modeFragments.get(i);
            // Only fragments already attached are told about selection; the selected one also logs
            // a mode-show event using the mode set just above.
            if (item.isAdded()) {
                if (i == position) {
                    item.onSelected();
                    trackScanMode(getBinding().getListener().isSingleMode());
                } else {
                    item.onUnselected();
                }
            }
        }
    }


    private void trackScanMode(boolean isSingle) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "show");
        bundle.putString("item", isSingle ? "scan_page_single_mode_page" : "scan_page_multi_mode_page");
        Analytics.logEvent("scan_ops", bundle);
    }


    /**
     * 展示引导
     */
    private void showGuideIfNeeded() {
        FragmentActivity activity = getActivity();

        // Runs only for a ChoosePictureActivity host, and its processing flag stops a second guide
        // run from being scheduled.
        if (activity instanceof ChoosePictureActivity) {
            ChoosePictureActivity cpa = (ChoosePictureActivity) activity;
            if (cpa.getProcessing()) {
                return;
            }

            cpa.setProcessing(true);
            // After 200 ms, on first launch or with a guide config, the guide dialog opens unless
            // a PageNotifyData config turns it off, and camera permission is requested once it
            // closes. In every other case permission is requested straight away.
            getBinding().getRoot().postDelayed(new Runnable() {

                @Override
                public void run() {
                    FragmentActivity fa = getActivity();
                    if (fa != null && (LaunchUtils.isFirstLaunch() || hasFirstLaunchConfig())) {
                        //第一次安装才展示引导
                        if (!(config instanceof PageNotifyData) || ((PageNotifyData) config).getShowGuide()) {
                            ScanGuideDialog scanDialog = new ScanGuideDialog(fa, refer);
                            scanDialog.setCanceledOnTouchOutside(false);
                            scanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    FragmentActivity fa = getActivity();
                                    if (fa != null) {
                                        // The bars are hidden again on dismiss, with the same
                                        // hideBar flag that configureImmersionBar uses.
                                        ImmersionBar.with(CameraFragment.this)
                                                .hideBar(BarHide.FLAG_HIDE_BAR)
                                                .init();
                                    }
                                    requestCameraPermission();
                                }
                            });
                            scanDialog.show();
                            cpa.setProcessing(true);
                        } else {
                            requestCameraPermission();
                        }
                    } else {
                        requestCameraPermission();
                    }
                }
            }, 200);
        }
    }


    /**
     * 是否通过引导页启动
     */
    private boolean hasFirstLaunchConfig() {
        return null != config;
    }


    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }

        // 0 is PackageManager.PERMISSION_GRANTED, so an already granted camera skips the request
        // entirely.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0) {
            return;
        }

        String rationale = getString(R.string.pdf_picture_permission_scan);
        requestPermission(new PermissionRequest.Builder()
                        .setPermission("android.permission.CAMERA")
                        .setRationale(rationale)
                        .setSettingsRationale(rationale)
                        .build(activity),
                new PermissionCallback() {

                    @Override
                    public void onDenied() {
                        // Refusing permission, once or permanently, leaves the screen the same way
                        // a normal exit does, including the ad.
                        exitWithAd();
                    }

                    @Override
                    public void onGranted() {
                        //取得权限才打开预览
                        if (cameraPreview != null) {
                            // The preview also starts on a grant here, because onResume may have
                            // tried to start it before the permission existed.
                            cameraPreview.startPreview();
                        }
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        exitWithAd();
                    }
                });
    }


    /**
     * 上报点击事件
     */
    public void trackClick(String item) {
        // Builds the same scan_ops bundle as trackShow, with action set to click.
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "click");
        bundle.putString("item", item);
        Analytics.logEvent("scan_ops", bundle);
    }


    /**
     * 上报展示事件
     */
    public void trackShow(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "show");
        bundle.putString("item", item);
        Analytics.logEvent("scan_ops", bundle);
    }


    @Override
    protected void configureImmersionBar(ImmersionBar bar) {
        bar.barColor(getStatusBarColor())
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //创建镜头UI
        cameraPreview = new CameraActionListener(this, getBinding());
        // The listener is created first because updateBadge, the tab callbacks and the permission
        // callback all read it.
        getBinding().setListener(cameraPreview);

        //顶部增加高度
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the platform does not expose status_bar_height, statusHeight stays -1.
        int statusHeight = -1;
        if (id > 0) {
            statusHeight = getResources().getDimensionPixelSize(id);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getBinding().topBarContainer.getLayoutParams();
        // The top bar is 56 dp plus the status bar height, and the same amount is used as top
        // padding so its content sits below the status bar. Example: at 3x density with a 72 px
        // status bar this gives 168 + 72 = 240 px.
        lp.height = DensityUtils.dp2px(getContext(), 56) + statusHeight;
        getBinding().topBarContainer.setLayoutParams(lp);
        getBinding().topBarContainer.setPadding(0, statusHeight, 0, 0);

        //引导页
        showGuideIfNeeded();

        //初始化相机UI
        initViewPager();

        //监听删除单个broadcast
        LocalBroadcastManager.getInstance(AppContext.getContext2()).registerReceiver(deleteCacheReceiver, new IntentFilter("action_delete_cache"));
        LocalBroadcastManager.getInstance(AppContext.getContext2()).registerReceiver(clearCacheReceiver, new IntentFilter("action_clear_cache"));

        // Pictures passed in SCAN_PATH are synced into the store; with no list, the session is
        // cleared and the call still returns true, so the badge is refreshed either way.
        if (syncSelectedPaths(getOrCreateArguments().getStringArrayList("SCAN_PATH"))) {
            updateBadge();
        }
    }


    /**
     * 更新图片的角标
     */
    public void updateBadge() {
        // With no pictures the thumbnail, count and tip hide and the camera switch shows;
        // otherwise the reverse, with the count as text. Needs cameraPreview, which is set in
        // onViewCreated.
        if (cameraPreview.getPictureCount() <= 0) {
            binding.thumbView.setVisibility(View.GONE);
            binding.thumbNumText.setVisibility(View.GONE);
            //相机切换
            binding.switchView.setVisibility(View.VISIBLE);
            binding.tipText.setVisibility(View.GONE);
        } else {
            binding.thumbView.setVisibility(View.VISIBLE);
            binding.thumbNumText.setVisibility(View.VISIBLE);
            binding.switchView.setVisibility(View.GONE);
            binding.tipText.setVisibility(View.VISIBLE);
            binding.thumbNumText.setText(String.valueOf(cameraPreview.getPictureCount()));
        }
    }


}

/*
 * Hosts a camera or preview fragment chosen by the scan_fragment extra and owns the picture state
 * for that flow. onCreate keeps the intent extras, initLayout sets the data-bound layout, and
 * initData reads the fragment type and calls init. init registers local broadcast receivers and
 * shows the fragment. The activity also offers a loading overlay and a processing flag. finish
 * clears PictureStore, and onDestroy releases SessionManager, unregisters the receivers and
 * deletes the picture cache directory.
 */
package cn.norvavio.pdf.picture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.base.util.FileUtil;
import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.pdf.picture.config.PictureConfig;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.databinding.PdfPictureActivityLayoutBinding;
import cn.norvavio.pdf.picture.manager.PictureStore;
import cn.norvavio.pdf.picture.manager.SessionManager;
import cn.norvavio.pdf.picture.widgets.PicDelBroadcastReceiver;
import cn.norvavio.pdf.scanner.edit.EditedImage;
import cn.norvavio.pdf.share.config2.JsonConfigParser;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.ShareHelper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.wps.ai.cvexport.KAICvCore;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/picture/scaner/ChoosePictureActivity")
public class ChoosePictureActivity extends BaseActivity {

    public static final String        TAG            = ChoosePictureActivity.class.getSimpleName();
    @Autowired(name = "pdf_refer")
    public              String        refer;
    @Autowired(name = "pdf_refer_detail")
    public              String        referDetail;
    @Autowired(name = "_allow_ins_ad")
    public              boolean       allowInsAd     = false;
    @Autowired(name = "first_launch_config")
    public              JsonConfigParser config;
    /**
     * Stays -1 until initData reads scan_fragment; showFragment shows nothing for -1.
     */
    private             int           scanFragmentType = -1;
    private             PdfPictureActivityLayoutBinding binding;
    /**
     * Saved in onCreate; loadEditedPaths reads edited_path from it, and the preview route receives
     * all of it.
     */
    private             Bundle        extras;
    private             BroadcastReceiver picDelReceiver;
    private             BroadcastReceiver scanFinishReceiver;

    /**
     * Set to true when the preview fragment is chosen; otherwise only the public setter changes
     * it.
     */
    private boolean processing;

    /**
     * The receivers are registered before the fragment is added, so both broadcasts are handled as
     * soon as the fragment exists.
     */
    private void init() {
        registerReceivers();
        showFragment(scanFragmentType);
        KAICvCore.dynamicLoadLibrary("");
        ShareHelper.setImmersiveMode(getWindow());
    }

    /**
     * Both receivers use LocalBroadcastManager, so only broadcasts sent within this app reach
     * them.
     */
    private void registerReceivers() {
        //删除缓存 receiver
        picDelReceiver = new PicDelBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_delete_cache");
        LocalBroadcastManager.getInstance(this).registerReceiver(picDelReceiver, intentFilter);

        //扫描结束时关闭当前页面
        IntentFilter finishIntent = new IntentFilter("action_scan_finish");
        scanFinishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This goes through the overridden finish(), so PictureStore is cleared here as
                // well.
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(scanFinishReceiver, finishIntent);
    }

    /**
     * Types 2 and 3 show CameraFragment with the refer values, allowInsAd and config. Type 5 first
     * fills PictureStore from edited_path, sets processing, and shows PreviewFragment with every
     * intent extra. Any other type shows nothing. Whichever fragment is chosen also gets the
     * intent's SCAN_PATH list in its arguments.
     */
    private void showFragment(int type) {
        if (type == -1) {
            return;
        }
        Fragment fragment = null;
        switch (type) {
            case 2:
            case 3:
                fragment = (Fragment) buildRoute("/picture/CameraFragment")
                        .withString("pdf_refer", refer)
                        .withString("pdf_refer_detail", referDetail)
                        .withBoolean("_allow_ins_ad", allowInsAd)
                        .withSerializable("first_launch_config", config)
                        .navigation();
                break;
            case 5:
                loadEditedPaths();
                setProcessing(true);
                fragment = (Fragment) buildRoute("/picture/PreviewFragment")
                        .with(extras).navigation();
                break;
            default:
                break;
        }
        if (fragment != null) {
            // Existing arguments are kept and extended; SCAN_PATH is null if the intent has no
            // such extra.
            Bundle arg = fragment.getArguments();
            if (arg == null) {
                arg = new Bundle();
            }
            arg.putStringArrayList("SCAN_PATH", getIntent().getStringArrayListExtra("SCAN_PATH"));
            fragment.setArguments(arg);
            replaceFragment(R.id.pdf_choose_picture_content, fragment);
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        // getInt gives 0 if scan_fragment is absent, and showFragment shows nothing for 0.
        scanFragmentType = getIntent().getExtras().getInt("scan_fragment");
        init();
    }

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.pdf_picture_activity_layout);
    }

    @Override
    public void finish() {
        // Clearing here covers every way this activity closes, including the scan-finish broadcast
        // and the early exit in onCreate.
        PictureStore.getInstance().clear();
        super.finish();
    }

    /**
     * PictureStore is always emptied first, so with no extras or no edited_path list it stays
     * empty. Otherwise one PictureItem is added per EditedImage, in list order, holding that
     * image's edit and origin paths.
     */
    public void loadEditedPaths() {
        PictureStore.getInstance().clear();
        if (extras != null) {
            ArrayList<EditedImage> paths = ( ArrayList<EditedImage> ) extras.getSerializable("edited_path");
            if (paths != null) {
                for (EditedImage path: paths) {
                    PictureItem pictureItem = new PictureItem();
                    pictureItem.setEditPath(path.getEditPath());
                    pictureItem.setOriginPath(path.getOriginPath());
                    PictureStore.getInstance().add(pictureItem);
                }
            }
        }
    }

    public boolean getProcessing() {
        return processing;
    }

    public void showLoading(final boolean show) {
        if (isFinishing()) {
            return;
        }
        View loadingLayout = binding.loadingLayout;
        if (show) {
            // RESOURCE makes Glide keep the transformed loading image in its disk cache, so later
            // shows can reuse it.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            ImageLoader.load(this, R.drawable.loading, binding.loadingImage, options);
            loadingLayout.setVisibility(View.VISIBLE);
            // An empty click listener makes the overlay consume taps, so views below it can't be
            // clicked while loading.
            loadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            loadingLayout.setVisibility(View.GONE);
        }

    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager == null) {
            return;
        }
        List<Fragment> fragments = supportFragmentManager.getFragments();
        // Every attached fragment receives the result, because the activity acts on none itself.
        if (fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no window background, the background is not drawn again beneath the content.
        getWindow().setBackgroundDrawable(null);
        extras = getIntent().getExtras();
        if (extras == null) {
            // Without extras there is no fragment type or image list to work from, so the activity
            // closes.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session is released first, then the receivers are removed, and finally the cache
        // directory is deleted.
        SessionManager.getInstance().release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(picDelReceiver);
        if (scanFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(scanFinishReceiver);
        }
        FileUtil.delete(PictureConfig.CACHE_DIR);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    static {
        // Runs once when the class loads; if PDFModuleMgr fails to initialize, the exception is
        // only printed and class loading goes on.
        try {
            PDFModuleMgr manager = new PDFModuleMgr();
            manager.initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

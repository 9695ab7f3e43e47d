package cn.norvavio.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.base.AppContext;
import cn.norvavio.business.ad.AdSource;
import cn.norvavio.business.consent.ConsentManager;
import cn.norvavio.business.editor.AdSceneInterstitialProviderImpl;
import cn.norvavio.business.nativead.AdScene;
import cn.norvavio.business.nativead.AdScene2;
import cn.norvavio.business.nativead.NativeAdScene;
import cn.norvavio.business.strategy.AdStrategy;
import cn.norvavio.business.strategy.AdStrategyManager;
import cn.norvavio.business.editor.NativeAdLayouts;
import cn.norvavio.pdf.share.manager.Analytics;
import cn.norvavio.pdf.share.util.PreferenceUtils;

import com.google.ads.consent.ConsentStatus;
import com.mopub.KAd;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.nativeads.view.SplashView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The ad scenes from AdManager's start: the exit interstitial within its limits, the native list ad
 * and its close, and no ad for a privileged user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdScenesTest {
    static class Delegate extends AdDelegate {
        boolean privilege;
        final List<String> policyChecks = new ArrayList<>();

        @Override
        public Pair<Boolean, String> checkPolicy(String adId) {
            policyChecks.add(adId);
            return new Pair<>(true, "released");
        }

        @Override
        public String getUserId() { return null; }

        @Override
        public boolean isPrivilege() { return privilege; }

        @Override
        public boolean isSignIn() { return false; }

        @Override
        public void reportAd2FB(String eventName, Map<String, String> params) { }
    }

    private final Delegate delegate = new Delegate();
    private Activity activity;

    private AdState state(boolean enabled) {
        AdState s = new AdState();
        s.setEnabled(enabled);
        s.setSceneName("app-key");
        s.setUnitId("108");
        s.setCategory("https://ads-service.example");
        s.setDayLimit(NativeAdLayouts.INSTANCE.getBigImgLayout());
        s.setTotalLimit(NativeAdLayouts.INSTANCE.getBannerLayout());
        s.setDayCounts(NativeAdLayouts.INSTANCE.getBigImgLayoutMap());
        s.setTotalCounts(NativeAdLayouts.INSTANCE.getBannerLayoutMap());
        return s;
    }

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.init(app);
        AdStrategyManager.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void startUpRunsOnlyWhenEnabledAndSyncsConsent() {
        Application app = ApplicationProvider.getApplicationContext();
        AdState off = state(false);
        off.setSceneName("off-key");
        AdManager.init(app, off, delegate);
        assertFalse("disabled returns before the SDK", "off-key".equals(AdConfigUtil.getAppKey()));
        AdManager.init(app, state(true), delegate);
        assertTrue(KAd.isInitialized());
        assertEquals("app-key", AdConfigUtil.getAppKey());
        assertEquals("108", AdConfigUtil.getChannel());
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentManager.getConsentStatus(app, AdSource.AdSourceAdmob.INSTANCE));
        assertTrue(AdConfigUtil.isAdmobGdprOpen());
    }

    @Test
    public void exitInterstitialShowsWithinTheDailyCapAndCloses() throws Exception {
        AdManager.init(activity.getApplication(), state(true), delegate);
        Analytics.init(activity.getApplication(), true, false);
        AdStrategyManager.update(new JSONObject().put("scene_page_exit", new JSONObject().put("maxCount", 1)));
        AdScene scene = new AdSceneInterstitialProviderImpl().getPageExitScene();
        List<String> events = new ArrayList<>();
        scene.showAd(activity, new AdScene2.AdSceneListener() {
            public void onAdLoaded(String k) { events.add("loaded"); }
            public void onAdFailed(String k, String e) { events.add("failed " + e); }
            public void onAdShown(String k) { events.add("shown"); }
            public void onAdCleared(String k) { events.add("cleared"); }
            public void onAdClosed(String k) { events.add("closed"); }
        });
        idle();
        View close = findText(activity.getWindow().getDecorView(), "Close");
        assertNotNull("the placeholder interstitial is on screen", close);
        assertNotNull(findText(activity.getWindow().getDecorView(), "Ad"));
        close.performClick();
        idle();
        assertEquals("[loaded, shown, closed, cleared]", events.toString());
        StringBuilder reported = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) reported.append(item.msg).append('\n');
        for (String action : new String[] {"request", "fill", "show", "click_close", "bidding"}) {
            assertTrue(action + " reported", reported.toString().matches(
                    "(?s).*event scene_ad .*action=" + action + ".*"));
        }
        assertTrue(reported.toString().contains("scene_name=scene_page_exit"));
        assertNull(findText(activity.getWindow().getDecorView(), "Close"));

        AdScene again = new AdSceneInterstitialProviderImpl().getPageExitScene();
        assertFalse("one a day", again.canShowAd());
        delegate.privilege = true;
        assertFalse(new AdSceneInterstitialProviderImpl().getScanExitScene().canShowAd());
    }

    private void showAndClose(AdScene scene) {
        scene.showAd(activity, null);
        idle();
        findText(activity.getWindow().getDecorView(), "Close").performClick();
        idle();
    }

    @Test
    public void sceneLimitsInstallWaitIntervalAndSwitch() throws Exception {
        AdManager.init(activity.getApplication(), state(true), delegate);
        long hour = 3600_000L;
        AdStrategyManager.update(new JSONObject().put("scene_scan_exit", new JSONObject().put("installInterval", hour)));
        PreferenceUtils.getInstance().putLong("install_time", System.currentTimeMillis());
        assertFalse("within an hour of the install", new AdSceneInterstitialProviderImpl().getScanExitScene().canShowAd());
        PreferenceUtils.getInstance().putLong("install_time", System.currentTimeMillis() - 2 * hour);
        assertTrue(new AdSceneInterstitialProviderImpl().getScanExitScene().canShowAd());

        AdStrategyManager.update(new JSONObject().put("scene_scan_exit", new JSONObject().put("interval", hour)));
        showAndClose(new AdSceneInterstitialProviderImpl().getScanExitScene());
        assertFalse("an hour between shows", new AdSceneInterstitialProviderImpl().getScanExitScene().canShowAd());

        AdStrategyManager.update(new JSONObject().put("scene_scan_exit", new JSONObject().put("enabled", false)));
        assertFalse(new AdSceneInterstitialProviderImpl().getScanExitScene().canShowAd());
    }

    @Test
    public void nativeListAdShowsAndItsCloseGoesToThePolicy() {
        AdManager.init(activity.getApplication(), state(true), delegate);
        NativeAdScene scene = new NativeAdScene("scene_home_flow", "108106", "scene_home_flow") {
            @Override
            public NativeAdScene.NativeAdConfig fetchStrategy() {
                return new NativeAdScene.NativeAdConfig();
            }
        };
        assertTrue(scene.canShowAd());
        FrameLayout container = new FrameLayout(activity);
        List<String> events = new ArrayList<>();
        String key = scene.requestAd(activity, new AdScene2.AdSceneListener() {
            public void onAdLoaded(String k) { events.add("loaded"); scene.showAd(container, k); }
            public void onAdFailed(String k, String e) { events.add("failed " + e); }
            public void onAdShown(String k) { events.add("shown"); }
            public void onAdCleared(String k) { events.add("cleared"); }
            public void onAdClosed(String k) { events.add("closed"); }
        });
        assertNotNull(key);
        idle();
        assertTrue(scene.isAdLoaded(key));
        assertNotNull("the ad row shows the placeholder", findText(container, "Ad"));
        findText(container, "Close").performClick();
        assertEquals(List.of("scene_home_flow"), delegate.policyChecks);
        assertEquals("[loaded, closed]", events.toString());
        assertFalse(scene.isAdLoaded(key));

        delegate.privilege = true;
        assertFalse(scene.canShowAd());
    }

    @Test
    public void serverToServerCreativeIsDrawnBySplashRenderer() throws Exception {
        AdManager.init(activity.getApplication(), state(true), delegate);
        File image = new File(activity.getCacheDir(), "creative.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONObject s2s = new JSONObject().put("s2s", true).put("image", "file://" + image.getPath());
        AdStrategyManager.update(new JSONObject().put("s2s_flow", new JSONObject()
                .put("priorityParams", new JSONObject().put("flow", s2s).put("bidding", s2s))));
        NativeAdScene scene = new NativeAdScene("scene_s2s", "108110", "s2s_flow") {
            @Override
            public NativeAdScene.NativeAdConfig fetchStrategy() {
                return AdStrategyManager.loadStrategy(getStrategyId(), NativeAdScene.NativeAdConfig.class);
            }
        };
        FrameLayout container = new FrameLayout(activity);
        scene.requestAd(activity, new AdScene2.AdSceneListener() {
            public void onAdLoaded(String k) { scene.showAd(container, k); }
            public void onAdFailed(String k, String e) { }
            public void onAdShown(String k) { }
            public void onAdCleared(String k) { }
            public void onAdClosed(String k) { }
        });
        idle();
        SplashView main = container.findViewById(cn.norvavio.business.editor.R.id.ad_main_image);
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(40, main.getDrawable().getIntrinsicWidth());
    }
}

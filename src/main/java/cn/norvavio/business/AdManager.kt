/*
 * Single entry point that sets up the ad SDKs and answers the AdDelegate callbacks by forwarding
 * them to the delegate passed to init. init must run first: it stores config and delegate and
 * returns early when ads are disabled. Otherwise it injects this object into KofficeDelegate,
 * applies consent, sets up the cache and loader and fetches the advertising id on a background
 * thread. When config.loaded is set, it also registers test devices. While no delegate is set, the
 * overrides return fixed defaults.
 */
package cn.norvavio.business

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import cn.norvavio.base.App
import cn.norvavio.base.BaseBuildConfig
import cn.norvavio.base.util.LogUtils
import cn.norvavio.base.util.thread.BackgroundExecutor
import cn.norvavio.business.cache.AdCacheManager
import cn.norvavio.business.consent.ConsentManager
import cn.norvavio.business.core.AdLoader
import cn.norvavio.business.ad.AdSource
import com.facebook.ads.AdSettings
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.mopub.KAd
import com.mopub.common.logging.MoPubLog
import com.mopub.common.util.AdConfigUtil
import com.wps.overseaad.s2s.KofficeDelegate
import com.wps.overseaad.s2s.util.S2SUtils
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

/**
 * 入口
 */
object AdManager: AdDelegate() {
    val tag = "Business"
    @JvmStatic
    fun isDebug() = !BaseBuildConfig.IS_RELEASE
    private var delegate: AdDelegate? = null

    /**
     * Reading config before init throws UninitializedPropertyAccessException.
     */
    lateinit var config: AdState

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun init(context: Context, config: AdState, delegate: AdDelegate) {
        // Only the application context is handed on, so SDKs holding it do not keep the caller's
        // activity alive.
        val context = context.applicationContext
        if (config.loaded) {
            MoPubLog.setLogLevel(MoPubLog.LogLevel.DEBUG)
        }

        // config and delegate are stored before the enabled check, so the delegating overrides
        // work even when ad setup is skipped.
        this.config = config
        this.delegate = delegate

        // With enabled false, no SDK, cache or loader is initialised and the advertising id is
        // never fetched.
        if (!config.enabled) {
            if (config.loaded) {
                LogUtils.debug(tag, "ad switch is false")
            }
            return
        }

        // Passing this object routes SDK callbacks through the overrides below and on to the
        // stored delegate.
        KofficeDelegate.inject(this)

        KAd.init(context, "")
        AdConfigUtil.setAppKey(config.sceneName)
        AdConfigUtil.setChannel(config.unitId)
        initAds()

        AdCacheManager.init(context)
        S2SUtils.updateAdLocalCache()

        // With category "api" the URL becomes api/v1/adv/queryAdInfo?, ending in the query
        // separator.
        val cloudConfigUrl = "${config.category}/v1/adv/queryAdInfo?"
        AdLoader.init(
            context,
            true,
            config.enabled,
            cloudConfigUrl,
            "GooglePlay"
        )

        // The id is fetched off the main thread, since AdvertisingIdClient must not be called
        // there; the callback also runs on that background thread.
        fetchGaid { AdConfigUtil.setGaid(it) }

        if (config.loaded) {
            initGoogleTestDevices()
            initFacebookTestDevice()
        }
    }

    private fun syncConsent(appContext: Context, adSource: AdSource) {
        val status = ConsentManager.getConsentStatus(appContext, adSource)
        // Only an UNKNOWN status is replaced, so a choice already recorded is kept.
        if (status == ConsentStatus.UNKNOWN) {
            ConsentManager.setConsentStatus(appContext, adSource, ConsentStatus.NON_PERSONALIZED)
        }
    }

    private fun fetchGaid(result: (String) -> Any) {
        BackgroundExecutor.execute {
            try {
                val info = AdvertisingIdClient.getAdvertisingIdInfo(App.getContext())
                val gaid = info.id
                val limitAdTrackingEnabled = info.isLimitAdTrackingEnabled

                if (isDebug()) {
                    Log.d(tag, "google ad id: $gaid, limitAdTrackingEnabled=$limitAdTrackingEnabled")
                }

                // Any failure, such as Play services being unavailable, is swallowed and the
                // callback is never invoked.
                result.invoke(gaid)
            } catch (e: Throwable) {
                // 获取失败时忽略
            }
        }
    }

    /**
     * fb广告测试设备
     */
    private fun initFacebookTestDevice() {
        val deviceHash = App.getContext()
            .getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE)
            .getString("deviceIdHash", null)
        // Without a stored hash no Facebook test device is added; only an error is logged.
        if (deviceHash.isNullOrEmpty()) {
            LogUtils.error("test", "error: set fb ad device faild...")
            return
        }
        AdSettings.addTestDevice(deviceHash)
    }

    /**
     * google广告测试设备
     */
    private fun initGoogleTestDevices() {
        val testDeviceIds = arrayListOf(getDeviceId())
        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(testDeviceIds)
            .build()
        MobileAds.setRequestConfiguration(configuration)
    }

    override fun checkPolicy(scene: String): Pair<Boolean, String?> {
        // Without a delegate the scene is allowed, with no reason attached.
        return delegate?.checkPolicy(scene) ?: Pair(true, null)
    }

    override fun getUserId(): String? = delegate?.getUserId()

    override fun isPrivilege(): Boolean = delegate?.isPrivilege() ?: false

    override fun isSignIn(): Boolean = delegate?.isSignIn() ?: false

    override fun reportAd2FB(eventName: String?, params: Map<String, String>) {
        delegate?.reportAd2FB(eventName, params)
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getDeviceId(): String? {
        // Devices whose Build.DEVICE contains generic use the fixed word emulator as their id, so
        // all of them hash to the same value.
        val deviceId: String? = if (Build.DEVICE.contains("generic")) {
            "emulator"
        } else {
            val resolver: ContentResolver? = App.getContext().contentResolver
            resolver?.let {
                Settings.Secure.getString(it, Settings.Secure.ANDROID_ID)
            }
        }
        if (!deviceId.isNullOrEmpty()) {
            // Two attempts are made; the first that gets an MD5 instance returns.
            for (i in 0..1) {
                try {
                    val digest = MessageDigest.getInstance("MD5")
                    digest.update(deviceId.toByteArray())
                    // Signum 1 reads the digest as a positive number, and %032X left-pads with
                    // zeros, so leading zero bytes survive in the 32 upper-case hex digits.
                    return String.format(Locale.US, "%032X", BigInteger(1, digest.digest()))
                } catch (e: NoSuchAlgorithmException) {
                    // no op
                }
            }
        }
        return null
    }

    fun initAds() {
        val context = App.getContext()
        // Consent is synced before the GDPR flags are read, so the flags already reflect any
        // UNKNOWN status turned into NON_PERSONALIZED.
        arrayOf(AdSource.AdSourceAdmob, AdSource.AdSourceFacebook, AdSource.AdSourceOther).forEach { syncConsent(context, it) }
        AdConfigUtil.setAdmobGdprOpen(ConsentManager.isGdprOpen(context, AdSource.AdSourceAdmob))
        AdConfigUtil.setFbGdprOpen(ConsentManager.isGdprOpen(context, AdSource.AdSourceFacebook))
    }
}

/*
 * Groups unrelated app helpers in one object: tip removal, request signing, vibration, image
 * preloading with timing analytics, background work delivered to the main thread, media player
 * control, date and file-name formatting, view positioning and immersive mode. Image preloading
 * hands a CountDownLatch sized to the URL list to a background task, which waits until every Glide
 * request has called back before it logs the elapsed time. The two async helpers run their
 * callable on a scheduler built from BackgroundExecutor and pass the result to the consumer on the
 * main thread. Any error from the callable goes to an empty handler, so the consumer is not
 * called.
 */
package cn.norvavio.pdf.share.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.os.Vibrator
import android.view.View
import android.view.Window
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.FileSizeUtils
import cn.norvavio.base.util.StringUtils
import cn.norvavio.base.util.thread.BackgroundExecutor
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.manager.Analytics
import cn.norvavio.pdf.share.security.crypto.sign.SignUtils
import cn.norvavio.pdf.share.tools.text.TextConverter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import org.json.JSONObject

object ShareHelper {
    /** The tag of the tip views (convert tips) that [dismissTip] takes away. */
    const val TIP_TAG = "share_helper_tip"

    /**
     * Takes the tip view (tagged [TIP_TAG]) off the current page, so a new tip does not stack on it.
     */
    @JvmStatic
    fun dismissTip() {
        val content = AppContext.getCurrentActivity()?.findViewById<android.view.ViewGroup>(android.R.id.content) ?: return
        content.findViewWithTag<View>(TIP_TAG)?.let { content.removeView(it) }
    }

    /**
     * Joins the non-empty fields of [content] with the timestamp and signs the result with [sk].
     */
    @JvmStatic
    fun signRequest(content: String, timestamp: String, sk: String): String {
        val jsonObject = JSONObject(content)
        val args = ArrayList<String>()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val value = jsonObject.opt(key)
            // Empty strings and zero Int or Long values are dropped, while other types such as
            // booleans, doubles, nested objects and JSONObject.NULL are kept. For example,
            // {"a":"x","b":0,"c":""} with timestamp 123 signs "a=x&timestamp=123", with keys in
            // the order keys() returns them.
            val keep = when (value) {
                is String -> value.isNotEmpty()
                is Int -> value != 0
                is Long -> value != 0L
                else -> true
            }
            if (keep) {
                args.add("$key=$value")
            }
        }
        val signContent = args.joinToString("&") + "&timestamp=" + timestamp
        // The key is passed as the UTF-8 bytes of sk.
        val step3 = SignUtils.sign(signContent, sk.toByteArray())
        return StringUtils.encodeBytes(step3, true)
    }

    /**
     * The default pattern starts at once and vibrates for 200 ms, and a repeat index of -1 plays
     * the pattern only once.
     */
    fun vibrate(vibratorTime: LongArray = longArrayOf(0L, 200L)) {
        val vibrator: Vibrator = AppContext.getContext2().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        // From API 21 the vibration is tagged with alarm sonification attributes.
        if (Build.VERSION.SDK_INT >= 21) {
            val build = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()
            vibrator.vibrate(vibratorTime, -1, build)
        } else {
            vibrator.vibrate(vibratorTime, -1)
        }

    }

    @SuppressLint("CheckResult")
    fun preloadDrawables(urls: List<Any?>) {
        if (urls.isEmpty()) {
            return
        }
        // The latch counts one per URL, so the waiting task resumes only after each request has
        // reported either success or failure.
        val countDownLatch = CountDownLatch(urls.size)
        val drawableBeans = urls.map { DrawableBean(it, System.currentTimeMillis()) }
        // Runs on BackgroundExecutor because loadDrawables blocks on the latch.
        BackgroundExecutor.execute {
            loadDrawables(
                drawableBeans,
                countDownLatch
            )
        }
    }

    private fun loadDrawables(list: List<DrawableBean>, countDownLatch: CountDownLatch) {
        val currentTimeMillis = System.currentTimeMillis()
        var errorMessage: String? = null
        var errorCount = 0
        list.forEach {
            Glide.with(AppContext.getContext2()).load(it.value)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(qVar: GlideException?, obj: Any?, iVar: Target<Drawable>, z: Boolean): Boolean {
                        // Only the last failure's message is kept, while errorCount counts every
                        // failure. Both listeners return false, so Glide goes on with its default
                        // handling.
                        errorMessage = qVar?.message
                        errorCount++
                        countDownLatch.countDown()
                        return false
                    }

                    override fun onResourceReady(drawable: Drawable, obj: Any, iVar: Target<Drawable>?, aVar: DataSource, z: Boolean): Boolean {
                        countDownLatch.countDown()
                        return false
                    }
                }).preload()
        }
        // Interruption while waiting, and any failure while logging, is swallowed.
        try {
            countDownLatch.await()
            // When every image loads, the extra text reads "null, error_count = 0".
            Analytics.trackDuration("billing_banner", System.currentTimeMillis() - currentTimeMillis, "true", "$errorMessage, error_count = $errorCount")
        } catch (e: Throwable) {
        }
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun <T> subscribeAsync(check: Callable<T>, consumer: Consumer<T>?) {
        // The variable is declared before the subscription is assigned so that the success lambda
        // can dispose of the subscription it belongs to.
        var disposable: Disposable? = null
        disposable =
            Single.fromCallable(check).subscribeOn(Schedulers.from(BackgroundExecutor.getExecutor())).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ o ->
                    consumer?.accept(o)
                    disposable?.dispose()
                }) { }
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun processStringAsync(rawString: String?, consumer: Consumer<String>?) {
        // The result is typed Any and cast back to String? for the consumer. A null result ends in
        // the empty error handler, because RxJava 2 does not accept null values.
        val check = Callable<Any> { rawString.processString() }
        var disposable: Disposable? = null
        disposable =
            Single.fromCallable(check).subscribeOn(Schedulers.from(BackgroundExecutor.getExecutor())).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s ->
                    consumer?.accept(s as String?)
                    disposable?.dispose()
                }) { }
    }

    private fun String?.processString() = TextConverter.convert(this)

    /**
     * Beans compare equal only when both value and time match, so two beans for the same URL
     * created in different milliseconds are not equal.
     */
    class DrawableBean(val value: Any?, val time: Long) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DrawableBean) return false

            if (value != other.value) return false
            if (time != other.time) return false

            return true
        }

        override fun hashCode(): Int {
            var result = value?.hashCode() ?: 0
            result = 31 * result + time.hashCode()
            return result
        }

        override fun toString(): String = "DrawableBean(url=$value, time=$time)"
    }

    @JvmStatic
    fun stopPlayer(mediaPlayer: MediaPlayer?) {
        if (mediaPlayer == null) {
            return
        }
        // MediaPlayer can throw IllegalStateException when it is queried or stopped in the wrong
        // state, and that error is ignored here.
        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
        } catch (th: Throwable) {
        }
    }

    /**
     * A null time counts as now, which gives the "just now" text, and a null size counts as 0
     * bytes.
     */
    @JvmStatic
    fun formatDateTime(time: Date?, size: Long?): String =
        formatRelativeTime(time?.time ?: System.currentTimeMillis()) + " | " + FileSizeUtils.formatSize(
            (size ?: 0).toDouble()
        )

    @JvmStatic
    fun formatRelativeTime(timeInMsec: Long): String {
        // Any time up to 120000 ms in the past, and any time in the future, gives "just now". For
        // example, 90 seconds ago gives "just now" and 3 minutes ago today gives the date
        // formatted with an empty pattern.
        if (System.currentTimeMillis() - timeInMsec <= 1000L * 60 * 2) {
            return ResourceUtils.getString(R.string.pdf_document_time_just_now)
        }
        if (TimeUtils.isToday(timeInMsec)) {
            // A formatting error gives an empty string instead of an exception.
            return try {
                StringUtils.formatDate(timeInMsec, "")
            } catch (e: Exception) {
                ""
            }
        }
        if (TimeUtils.isYesterday(timeInMsec)) {
            return ResourceUtils.getString(R.string.pdf_document_time_yesterday)
        }
        // Times older than yesterday use a two-digit month/day/year pattern.
        return try {
            StringUtils.formatDate(timeInMsec, "MM/dd/yyyy")
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    @JvmOverloads
    fun uniqueFileName(dir: String, fileName: String = ResourceUtils.getString(R.string.pdf_name_untitled), ext: String = ".pdf"): String {
        var name = fileName
        var file = File(dir, "$name$ext")
        var index = 1
        while (file.exists()) {
            // The suffix is always added to the original fileName, so names do not pile up as
            // "doc(1)(2)".
            name = "$fileName($index)"
            file = File(dir, "$name$ext")
            index += 1
        }
        return name
    }

    @JvmStatic
    fun getViewLocation(view: View, activity: Activity?): IntArray {
        val location = IntArray(2)
        // In multi-window mode the coordinates are relative to the window; otherwise they are
        // relative to the whole screen.
        if (DeviceUtils.isMultiWindowSupported() && activity != null && DensityUtils.isInMultiWindowMode(activity)) {
            view.getLocationInWindow(location)
        } else {
            view.getLocationOnScreen(location)
        }
        return location
    }

    @JvmStatic
    fun setImmersiveMode(window: Window?) {
        if (window == null) {
            return
        }
        // Hides the navigation bar at once, before any visibility change happens.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Whenever the system UI visibility changes, such as when the user brings the bars back,
        // the full set of hiding flags is applied again.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            var flags = if (Build.VERSION.SDK_INT >= 19) {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            } else {
                View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            window.decorView.systemUiVisibility = flags
        }
    }

    @JvmStatic
    fun startPlayer(mediaPlayer: MediaPlayer?) {
        if (mediaPlayer == null) {
            return
        }
        try {
            // Calls start only when the player is not already playing, and any exception from the
            // player is ignored.
            if (!mediaPlayer.isPlaying) {
                mediaPlayer.start()
            }
        } catch (th: Throwable) {
        }
    }
}

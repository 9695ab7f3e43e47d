/*
 * A bottom-sheet retention screen that takes a price bean from its launching intent and then, once
 * the sheet layout is bound, wires up the close and buy buttons, a 24-hour countdown, rotating
 * user comments, a feature guide chosen by NewRetainUsers.selectedTag, the billing text and a
 * shaking hint. Video guides copy an asset into an external cache folder, store the file in the
 * TextureView's tag and start playback only when the surface, the file tag and the MediaPlayer all
 * exist, so whichever of these arrives last starts it. When a guide finishes, the comments flip
 * every 3 seconds for 6 seconds, and then the guide replays. finish() reports RESULT_OK with an
 * extra whose key names the chosen action.
 */
package cn.norvavio.pdf.pay.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import cn.norvavio.base.util.IOUtils
import cn.norvavio.base.util.LogUtils
import cn.norvavio.base.util.thread.BackgroundExecutor
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.databinding.ActivityNewRetainLayoutBinding
import cn.norvavio.pdf.pay.utils.NewRetainUsers
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment
import cn.norvavio.pdf.pay.view.widget.RetainUserCommentView
import cn.norvavio.pdf.share.ui.anim.SimpleAnimatorListener
import cn.norvavio.pdf.share.common.loading.LoadingHelper
import cn.norvavio.pdf.share.database.report.TempSettings
import cn.norvavio.pdf.share.tool.file.FileNameEncoder
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.MainHandler
import com.alibaba.android.arouter.facade.annotation.Route
import java.io.File
import java.io.FileOutputStream

@Route(path = "/pay/activity/new/retain")
class NewRetainActivity : BaseBottomSheetActivity() {

    private var binding: ActivityNewRetainLayoutBinding? = null
    /**
     * Starts as cancel; only the buy button changes it, and finish() reads it to build the result.
     */
    private var resultAction = CONST_RESULT_CANCEL
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set when the texture becomes available and cleared when it is destroyed; it is one of the
     * preconditions checked by startVideoIfReady.
     */
    private var surface: Surface? = null
    /**
     * Used only by the Lottie guide; startAnimations applies this value and animationFile to the
     * Lottie view.
     */
    private var imageAssetsFolder: String = ""
    private var animationFile: String = "scan.json"
    /**
     * Gates the showNextGuideFrame loop; setting it to false ends a running chain at its next
     * tick.
     */
    private var retainShown = false
    private var slideAnimator: Animator? = null
    private var priceBean: BaseBillingFragment.RetainLogicBean? = null

    companion object {
        const val CONST_RESULT_CANCEL = "const_result_cancel"
        const val CONST_RESULT_BUY = "const_result_buy"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_retain_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // If this cast fails or the extra is absent, bindBillingInfo returns early and leaves the
        // layout's default price and button text.
        priceBean = intent?.getSerializableExtra("retain_dialog_show_price_bean") as? BaseBillingFragment.RetainLogicBean
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.activity_bottom_enter, -1)
        // Touches outside the sheet do not close it.
        setFinishOnTouchOutside(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The slide animator repeats forever, so it is cancelled here.
        slideAnimator?.cancel()
    }

    /**
     * Advances the comment flipper, then reschedules itself every 3000 ms for as long as
     * retainShown is true and the activity is not destroyed.
     */
    private fun showNextGuideFrame() {
        if (!retainShown || isDestroyed) {
            return
        }
        binding?.userCommentFlipper?.showNext()
        MainHandler.getInstance().postDelayed({ showNextGuideFrame() }, 3000)
    }

    override fun contentLayout(binding: View?) {
        binding ?: return
        val vb = DataBindingUtil.bind<ActivityNewRetainLayoutBinding?>(binding)
        this.binding = vb
        if (vb == null) {
            return
        }
        TempSettings.setRetainDialogShownForAccount(false)
        vb.closeButton.setOnClickListener {
            closeActivity()
        }
        vb.buyButton.setOnClickListener {
            resultAction = CONST_RESULT_BUY
            closeActivity()
        }
        // Converts 8 dp to pixels for the card's corner radius.
        vb.contentCard.setCornerRadius(DensityUtils.dp2px(this, 8))

        setupCountDown()

        vb.videoTextureView.setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }

            // Wrapping the texture may start the video at once if the guide file and the player
            // are already prepared.
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                this@NewRetainActivity.surface = Surface(surface)
                startVideoIfReady()
            }

            // Stops and releases the player along with the surface; returning true lets the
            // TextureView release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                this@NewRetainActivity.surface = null
                mediaPlayer?.run {
                    if (isPlaying) {
                        stop()
                    }
                    release()
                }
                mediaPlayer = null
                return true
            }

        })
        setupGuideByType()
        addUserComments()
        bindBillingInfo()
        startSlideAnimation()
    }

    /**
     * Adds one comment view per built user. Each bean is bound on the view's first pre-draw; the
     * listener removes itself so the bean is bound once, and returning true lets the draw go
     * ahead.
     */
    private fun addUserComments() {
        val binding = binding ?: return
        for (item in NewRetainUsers.buildUsers()) {
            val userComment = RetainUserCommentView(this)
            // Bind the comment once the view is about to be drawn for the first time
            userComment.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    userComment.viewTreeObserver.removeOnPreDrawListener(this)
                    userComment.setUserCommentBean(item)
                    return true
                }
            })
            binding.userCommentFlipper.addView(userComment)
        }
    }

    private fun setupCountDown() {
        val binding = binding ?: return
        binding.cdTimeView.setTextSize(24f)
        binding.cdTimeView.setTextColor(Color.parseColor("#F7002B"))
        // 86400000 ms is 24 hours measured from the stored countdown start. Example: a start 10
        // hours ago gives 86400000 − 36000000 = 50400000 ms (14 hours) left; a start more than 24
        // hours ago gives a non-positive value, and the timer is hidden.
        val duration = 86400000L - (System.currentTimeMillis() - TempSettings.getSubscribeCountdownTime())
        if (duration > 0) {
            binding.cdTimeView.visibility = View.VISIBLE
            binding.cdTimeView.setCountDownTime(duration)
            binding.cdTimeView.start()
        } else {
            binding.cdTimeView.visibility = View.GONE
        }
    }

    private fun setupGuideByType() {
        val selectId = NewRetainUsers.selectedTag
        // With no selected tag, no guide is set up and startAnimations is skipped.
        if (selectId.isEmpty()) {
            return
        }
        when (selectId) {
            "edit" -> showVideoGuide("video/edit.mp4", R.drawable.guide_dialog_edit_place_holder_img)
            "scan" -> {
                // Scan uses the Lottie view instead of video; setAnimationData makes it visible so
                // that startAnimations plays it.
                imageAssetsFolder = "scan_images"
                setAnimationData("scan.json")
            }
            "annotate" ->
                showVideoGuide("video/annotate.mp4", R.drawable.guide_dialog_annotate_place_holder_img)
            "fillform" -> showVideoGuide("video/fill.mp4", R.drawable.guide_dialog_fill_place_holder_img)
            "sign" -> showVideoGuide("video/sign.mp4", R.drawable.guide_dialog_sign_place_holder_img)
            "convert" -> {
                showImageGuide(R.drawable.func_guide_convert_excel, R.drawable.func_guide_convert_word, R.drawable.func_guide_convert_ppt)
                // The image flipper has no completion callback, so the comment loop is started
                // here, with its first flip after 3 seconds.
                updateRetainShown(true)
            }
        }
        startAnimations()
    }

    /**
     * With isForce the first comment frame shows at once, otherwise after 3000 ms. Passing false
     * only clears the flag, and the pending chain stops at its next tick.
     */
    private fun updateRetainShown(isShown: Boolean, isForce: Boolean = false) {
        this@NewRetainActivity.retainShown = isShown
        if (isShown) {
            if (isForce) {
                showNextGuideFrame()
            } else {
                MainHandler.getInstance().postDelayed({ showNextGuideFrame() }, 3000)
            }
        }
    }

    /**
     * Called both when the surface appears and when the guide file is ready. Its work is posted to
     * the main looper because loadGuideFile may call it from a background thread, and the
     * isPlaying check returns early if the player is already playing.
     */
    private fun startVideoIfReady() {
        val binding = binding ?: return
        surface ?: return
        binding.videoTextureView.tag ?: return
        val mediaPlayer = mediaPlayer ?: return
        Handler(Looper.getMainLooper()).post {
            try {
                if (mediaPlayer.isPlaying) {
                    return@post
                }
                val f = binding.videoTextureView.tag as? File
                mediaPlayer.setDataSource(f?.absolutePath ?: "")
                mediaPlayer.setSurface(surface)
                mediaPlayer.setOnPreparedListener {
                    // The placeholder image stays until the first video frame is rendered.
                    it.setOnInfoListener { _, what, _ ->
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            binding.videoPlaceholderImage.visibility = View.GONE
                            return@setOnInfoListener true
                        }
                        return@setOnInfoListener false
                    }
                    if (!mediaPlayer.isPlaying) {
                        startPlayer(mediaPlayer)
                    }
                }
                // On completion the comments flip right away for 6 seconds; then the loop flag is
                // cleared and the video restarts from the start.
                mediaPlayer.setOnCompletionListener {
                    MainHandler.getInstance().postDelayed({
                        if (!isFinishing) {
                            updateRetainShown(false)
                            startPlayer(mediaPlayer)
                        }
                    }, 6000)
                    updateRetainShown(true, true)
                }
                mediaPlayer.prepare()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun bindBillingInfo() {
        val binding = binding ?: return
        val priceBean = priceBean ?: return
        // showPrice controls only whether the price text is visible; the text fields are set
        // either way.
        binding.priceTextView.visibility = if (priceBean.showPrice) View.VISIBLE else View.GONE
        binding.priceTextView.text = priceBean.priceText
        binding.buyButton.text = priceBean.buyText
    }

    private fun startPlayer(mediaPlayer: MediaPlayer) {
        try {
            mediaPlayer.start()
        } catch (e: Throwable) {
        }
    }

    /**
     * A new MediaPlayer is created here, before the file is loaded, so startVideoIfReady can find
     * it when the copy finishes.
     */
    private fun showVideoGuide(path: String, placeHolderRes: Int) {
        val binding = binding ?: return
        binding.videoTextureView.visibility = View.VISIBLE
        binding.videoPlaceholderImage.visibility = View.VISIBLE
        binding.videoPlaceholderImage.setImageResource(placeHolderRes)
        this.mediaPlayer = MediaPlayer()
        loadGuideFile(path)
    }

    /**
     * Each resource becomes a child ImageView; the flipper shows the next one every 6000 ms once
     * startAnimations calls startFlipping.
     */
    private fun showImageGuide(vararg imageResources: Int) {
        val fragment = this
        val binding = binding ?: return
        imageResources.forEach {
            binding.imageGuideFlipper.addView(ImageView(fragment).apply {
                setImageResource(it)
            })
        }
        binding.imageGuideFlipper.visibility = View.VISIBLE
        binding.imageGuideFlipper.setFlipInterval(6000)
    }

    /**
     * Starts only the guide views that are visible, according to the branch chosen in
     * setupGuideByType.
     */
    private fun startAnimations() {
        binding?.run {
            if (guideLottieView.visibility == View.VISIBLE) {
                guideLottieView.imageAssetsFolder = imageAssetsFolder
                guideLottieView.setAnimation(animationFile)
                guideLottieView.playAnimation()
                // Follows the same cycle as the video: comments flip for 6 seconds after each run,
                // and then the animation replays.
                guideLottieView.addAnimatorListener(object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        MainHandler.getInstance().postDelayed({
                            if (!isFinishing) {
                                updateRetainShown(false)
                                guideLottieView.playAnimation()
                            }
                        }, 6000)
                        updateRetainShown(true, true)
                    }
                })
            }
            if (imageGuideFlipper.visibility == View.VISIBLE) {
                imageGuideFlipper.startFlipping()
            }
            if (guideView.visibility == View.VISIBLE) {

            }
            if (videoTextureView.visibility == View.VISIBLE) {

            }
        }
    }

    private fun startSlideAnimation() {
        val binding = binding ?: return
        // Shakes the hint 15 px to each side and back in an 800 ms cycle that repeats until
        // onDestroy cancels it.
        val translateXAnimator = ObjectAnimator.ofFloat(binding.slideHintView, "translationX",
                0f, 15f, 0f, -15f, 0f)
        translateXAnimator.duration = 800
        translateXAnimator.repeatCount = ObjectAnimator.INFINITE
        translateXAnimator.start()
        slideAnimator = translateXAnimator
    }

    /**
     * Copies an asset into the .guide folder under the external cache, using a name made by
     * FileNameEncoder, and hands the file to playback through the TextureView tag. An empty path
     * closes the screen instead.
     */
    private fun loadGuideFile(assetPath: String) {
        val binding = binding ?: return
        if (TextUtils.isEmpty(assetPath)) {
            LogUtils.d(NewRetainActivity::class.java.simpleName, "asset path is null")
            closeActivity()
            return
        }
        val fileName: String = FileNameEncoder.encode(assetPath)
        val guideFolder = File(this.externalCacheDir, ".guide")
        if (!guideFolder.exists()) {
            //noinspection ResultOfMethodCallIgnored
            guideFolder.mkdirs()
        }
        val targetFile = File(guideFolder, fileName)
        // An existing cached copy is reused without copying again.
        if (targetFile.exists()) {
            binding.videoTextureView.tag = targetFile
            startVideoIfReady()
            return
        }
        BackgroundExecutor.execute {
            try {
                val assets = this@NewRetainActivity.assets
                val assetStream = assets.open(assetPath)
                val outputStream = FileOutputStream(targetFile)
                IOUtils.copy(assetStream, outputStream)
                outputStream.flush()
                outputStream.close()
                assetStream.close()
                // The tag is set from the background thread; startVideoIfReady moves the playback
                // setup to the main thread.
                binding.videoTextureView.tag = targetFile
                startVideoIfReady()
            } catch (e: Exception) {
                LogUtils.e(LoadingHelper::class.java.simpleName, "", e)
            }
        }
    }

    /**
     * Finishes only once the base sheet view exists.
     */
    private fun closeActivity() {
        if (sheetView != null) {
            finish()
        }
    }

    /**
     * Returns the full display height in pixels.
     */
    fun getMaxHeight(): Int {
        return this.resources.displayMetrics.heightPixels
    }

    override fun getBackgroundResId(): Int {
        return R.drawable.translate_bg
    }

    override fun isDismissible(): Boolean {
        return true
    }

    fun showsHandle(): Boolean {
        return false
    }

    fun hasCloseButton(): Boolean {
        return false
    }

    override fun finish() {
        // Stops the countdown before the result is set and the activity closes.
        this.binding?.cdTimeView?.stop()
        when (resultAction) {
            CONST_RESULT_BUY -> {
                val intent = Intent()
                intent.putExtra(CONST_RESULT_BUY, "CONST_RESULT_BUY")
                setResult(Activity.RESULT_OK, intent)
            }
            CONST_RESULT_CANCEL -> {
                val intent = Intent()
                intent.putExtra(CONST_RESULT_CANCEL, "CONST_RESULT_CANCEL")
                setResult(Activity.RESULT_OK, intent)
            }
        }
        super.finish()
    }

    /**
     * Switches the Lottie guide to the given asset and makes its view visible; playback begins in
     * startAnimations.
     */
    fun setAnimationData(animData: String) {
        animationFile = animData
        binding?.guideLottieView?.visibility = View.VISIBLE
    }

    /**
     * The empty body without a super call means the back button does nothing; only the close and
     * buy buttons leave the screen.
     */
    override fun onBackPressed() {

    }
}

package cn.norvavio.business.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mopub.common.CacheService;
import com.mopub.common.VisibleForTesting;
import com.mopub.common.util.AppGlobal;
import cn.norvavio.base.util.DisplayUtil;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.KS2SEventNative;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.StaticNativeViewHolder;
import com.mopub.nativeads.ViewBinder;
import com.mopub.nativeads.view.GifDrawable;
import com.mopub.nativeads.view.SplahVideoView;
import com.mopub.nativeads.view.SplashView;
import com.mopub.nativeads.view.SplashWebView;

import java.util.WeakHashMap;

/**
 * Renders splash ads (HTML, GIF, MP4 video or static image) into the views
 * described by a {@link ViewBinder}.
 *
 * Note that {@link #renderAdView(View, StaticNativeAd)} will throw a {@link ClassCastException} if
 * the ad passed to it isn't a {@link KS2SEventNative.S2SNativeAd} instance.
 */
public class SplashAdRenderer implements MoPubAdRenderer<StaticNativeAd> {

    /**
     * Determines whether a logo is shown.
     */
    public interface LogoProvider {
        /**
         * @return true for showing the logo, false otherwise.
         */
        boolean hasLogo();
    }

    /**
     * Set only by createAdView and overwritten on each call, so these fields refer to the most
     * recently inflated layout.
     */
    private View adView;
    private View splashPage;
    private View bottomLayout;
    private int designWidth = 1080;
    private int designHeight = 1524;

    private final ViewBinder viewBinder;
    private LogoProvider logoProvider;
    private boolean hasLogo;

    /**
     * Weak keys let a holder go once its ad view is no longer referenced elsewhere. renderAdView
     * fills this lazily, one holder per view.
     */
    @VisibleForTesting
    final WeakHashMap<View, StaticNativeViewHolder> viewHolders;

    /**
     * @param viewBinder The ViewBinder to use for this ad renderer.
     * @param provider   Decides whether a logo is shown; may be null.
     */
    public SplashAdRenderer(final ViewBinder viewBinder, LogoProvider provider) {
        this.viewBinder = viewBinder;
        viewHolders = new WeakHashMap<>();
        logoProvider = provider;
        // The provider is asked only once, here. If its answer changes later, this renderer does
        // not see it.
        hasLogo = (provider != null) ? provider.hasLogo() : false;
    }

    /**
     * Only tall screens are changed. For example, 2340 x 1080 gives a ratio of about 2.17, so the
     * image is fit-centred with a 44 dp top margin. 1920 x 1080 gives about 1.78, so the layout is
     * left as it is.
     */
    private void adjustSplashLayout(SplashView mainImageView) {

        float ratio = DisplayUtil.getDeviceHeight(AppGlobal.getContext())
                / DisplayUtil.getDeviceWidth(AppGlobal.getContext());
        // On tall screens keep the whole image visible and leave room at the top
        if (ratio >= 2.0f) {
            int padding = DisplayUtil.dip2px(AppGlobal.getContext(), 44);
            mainImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The image view must sit in a FrameLayout, or this cast throws.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mainImageView
                    .getLayoutParams();
            lp.setMargins(0, padding, 0, 0);
            mainImageView.setLayoutParams(lp);
        }
    }

    private void setMainViewVisibility(final StaticNativeViewHolder holder, int visibility) {
        if (holder.mainView != null) {
            holder.mainView.setVisibility(visibility);
        }
    }

    /**
     * Precedence is HTML, then GIF, then MP4, then static image. Each branch runs only if the
     * holder has the matching view type; otherwise it falls through to the next. If mainImageView
     * is not a SplashView, the last branch renders nothing.
     */
    private void renderSplash(StaticNativeViewHolder holder, StaticNativeAd adItem) {
        Uri uri = Uri.parse(adItem.getMainImageUrl());
        // A file URL with a path is read in place. Any other URL is looked up in the disk cache by
        // its full string.
        boolean isFileUriScheme = uri != null && !TextUtils.isEmpty(uri.getPath())
                && "file".equalsIgnoreCase(uri.getScheme());
        String mainAdImagePath = isFileUriScheme ? uri.getPath() : CacheService
                .getFilePathDiskCache(adItem.getMainImageUrl());

        KS2SEventNative.S2SNativeAd s2sNativeAd = (KS2SEventNative.S2SNativeAd) adItem;

        // HTML needs three things: the show type, non-empty markup and a SplashWebView. If any is
        // missing, the media branches below are used instead.
        if (TextUtils.equals(s2sNativeAd.getAdShowType(), "html")
                && !TextUtils.isEmpty(s2sNativeAd.getMainHtmlData())
                && holder.mainWebView instanceof SplashWebView) {
            SplashWebView splashWebView = (SplashWebView) holder.mainWebView;
            splashWebView.setVisibility(View.VISIBLE);
            splashWebView.loadHtmlResponse(s2sNativeAd.getMainHtmlData());
            return;
        }
        // The result is compared case-insensitively against ".gif" and ".mp4" below.
        String imageType = s2sNativeAd.getSegment(s2sNativeAd.getMainImageUrl());

        // The conditions are negated, so the GIF case is the final else branch.
        if (!".gif".equalsIgnoreCase(imageType) || !(holder.mainImageView instanceof SplashView)) {
            if (!".mp4".equalsIgnoreCase(imageType)
                    || !(holder.frameLayout instanceof SplahVideoView)) {
                if (holder.mainImageView instanceof SplashView) {
                    SplashView splash = (SplashView) holder.mainImageView;
                    Bitmap mainPhoto = null;

                    // If the path is empty or does not decode, the image is loaded from the
                    // original URL instead.
                    mainPhoto = BitmapFactory.decodeFile(mainAdImagePath);
                    if (TextUtils.isEmpty(mainAdImagePath) || mainPhoto == null) {
                        NativeImageHelper.loadImageView(adItem.getMainImageUrl(),
                                holder.mainImageView, null);
                    } else {
                        splash.setImageBitmap(BitmapFactory.decodeFile(mainAdImagePath));
                    }
                    adjustSplashLayout(splash);
                    setMainViewVisibility(holder, View.VISIBLE);
                }
            } else {
                SplahVideoView spvideo = (SplahVideoView) holder.frameLayout;
                MediaMetadataRetriever mmr = null;
                try {
                    // Use the first frame as background until the video starts
                    mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(mainAdImagePath);
                    Bitmap bm = mmr.getFrameAtTime(0);
                    if (bm != null) {
                        // setBackground exists from API 16. Older versions need the deprecated
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            spvideo.setBackground(new BitmapDrawable(bm));
                        } else {
                            spvideo.setBackgroundDrawable(new BitmapDrawable(bm));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Released in finally, so the retriever is freed even when setDataSource or
                    // frame extraction throws.
                    if (mmr != null) {
                        try {
                            mmr.release();
                        } catch (java.io.IOException ignored) {
                        }
                    }
                }
                // Playback starts whether or not a first frame was extracted.
                spvideo.setVisibility(View.VISIBLE);
                spvideo.setPath(mainAdImagePath);
                spvideo.playVideo();

                setMainViewVisibility(holder, View.VISIBLE);
            }
        } else {
            GifDrawable gifDrawable = new GifDrawable(mainAdImagePath, DisplayUtil.getGifBitmap(
                    mainAdImagePath));

            SplashView splash = (SplashView) holder.mainImageView;
            splash.setImageDrawable(gifDrawable);
            adjustSplashLayout(splash);
            setMainViewVisibility(holder, View.VISIBLE);
        }

    }

    @Override
    public void renderAdView(final View view, final StaticNativeAd adItem) {
        // The binder lookup runs once per view. Later renders reuse the cached holder.
        StaticNativeViewHolder holder = viewHolders.get(view);
        if (holder == null) {
            holder = StaticNativeViewHolder.fromViewBinder(view, viewBinder);
            viewHolders.put(view, holder);
        }

        renderSplash(holder, adItem);

    }

    /*
     * Create the View from the layout. Note that this method will not, and
     * should not, perform any view or ad-specific configuration.
     */
    @Override
    public View createAdView(final Context context, final ViewGroup parent) {
        // attachToRoot is false, so the parent supplies layout params but the caller adds the
        // view.
        adView = LayoutInflater.from(context).inflate(viewBinder.getLayoutId(), parent, false);
        splashPage = adView.findViewById(viewBinder.getSplashPageId());

        bottomLayout = adView.findViewById(viewBinder.getBottomLayoutId());

        return adView;
    }

    @Override
    public boolean supports(final BaseNativeAd nativeAd) {
        // Only render format 0 is accepted.
        return (nativeAd instanceof KS2SEventNative.S2SNativeAd)
                && (((KS2SEventNative.S2SNativeAd) nativeAd).getRenderFormat() == 0);
    }

    @Override
    public boolean supports(CustomEventNative cen) {
        // Any KS2SEventNative is accepted, whatever its render format.
        if (cen instanceof KS2SEventNative) {
            return true;
        }
        return false;
    }
}

package cn.norvavio.pdf.user.about;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.MarketUtils;
import cn.norvavio.pdf.user.databinding.HomeAboutBinding;

import pdf.scanner.pro.R;

/**
 * The About page: the app's logo and version, the device it runs on, and the links to the privacy
 * settings, the license agreement and the open source licenses. The app says what goes in.
 */
public abstract class HomeAboutActivity extends BaseActivity {

    protected HomeAboutBinding binding;

    protected AboutViewModel viewModel;

    public abstract int getLogoRes();

    public abstract int getBottomLogoRes();

    public abstract String getDeviceInfo();

    public abstract String getOpenSourceUrl();

    public abstract String getEulaUrl();

    public abstract String getVersionName();

    /**
     * @return whether the extra row (rate the app) shows.
     */
    protected boolean isExtraEntryVisible() {
        return true;
    }

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_about);
        viewModel = new AboutViewModel(this);
    }

    @Override
    protected void initViews() {
        initView();
    }

    protected void initView() {
        binding.titleBar.setTitle(R.string.about_title);
        binding.titleBar.setOnLeftButtonClickListener(v -> finish());
        binding.logoImage.setImageResource(getLogoRes());
        binding.bottomLogo.setImageResource(getBottomLogoRes());
        binding.versionText.setText(getString(R.string.about_version, getVersionName()));
        binding.deviceInfoText.setText(getDeviceInfo());
        binding.eulaItem.setOnClickListener(v -> viewModel.openUrl(getEulaUrl()));
        binding.openSourceItem.setOnClickListener(v -> viewModel.openUrl(getOpenSourceUrl()));
        binding.extraItem.setVisibility(isExtraEntryVisible() ? View.VISIBLE : View.GONE);
        binding.extraItem.setOnClickListener(v -> MarketUtils.openMarket(this));
    }

    /**
     * Opens the About page's links in the browser.
     */
    public static class AboutViewModel {
        private final Activity activity;

        AboutViewModel(Activity activity) {
            this.activity = activity;
        }

        public void openUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException ignored) {
                // No browser on the device: nothing to open.
            }
        }
    }
}

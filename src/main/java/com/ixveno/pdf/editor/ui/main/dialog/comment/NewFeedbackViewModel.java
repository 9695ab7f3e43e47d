/*
 * Runs a feedback form screen and sends the feedback by email. It binds observable hint texts,
 * error flags and frame backgrounds to the layout, and checks the category, description and
 * contact fields on submit. It then builds a subject line from device, app and account data, lets
 * the user pick a mail app from a chooser, and starts an ACTION_SEND_MULTIPLE intent to that app.
 * Picked attachments arrive through onActivityResult and are read on a background thread. Results
 * go back to two adapters on the main thread, capped at 6 images and 2 files. setup must run after
 * the constructor, because it stores the referrer used by the feedback_ops and feedback_completed
 * events and attaches the input listeners.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.IoUtils;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.base.util.PackageUtils;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.pay.utils.PayManager;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.chooser.ChooserDialog;
import cn.norvavio.pdf.share.common.dialog.MessageDialog;
import cn.norvavio.pdf.share.common.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.config.CloudConfig;
import cn.norvavio.pdf.share.config.RemoteConfig;
import cn.norvavio.pdf.share.manager.Analytics;
import cn.norvavio.pdf.share.manager.ChannelHelper;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.attribution.AttributionManager;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.chooser.model.MailAppInfo;
import cn.norvavio.pdf.share.ui.widgets.chooser.util.ResolveInfoUtils;
import cn.norvavio.pdf.share.util.AppInfoUtils;
import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.share.util.LoginUtil;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ViewUtils;
import cn.norvavio.pdf.user.feedbackproblem.FeedbackCategories;
import cn.norvavio.pdf.user.feedbackproblem.FeedbackItem;
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixveno.pdf.editor.binding.FeedbackBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import pdf.scanner.pro.R;

public class NewFeedbackViewModel extends BaseViewModel<BaseFragmentActivity> {
    /**
     * Tag passed to LogUtils for every warning and error logged while reading attachments.
     */
    private final String module = "feedback";
    /**
     * onActivityResult treats results with this request code as attachment-picker results.
     */
    private final int requestCodePick = 100;
    /**
     * The three error flags are set to true by submitFeedback, which returns early while any is
     * true. Each is cleared by its own listener when the user picks a category or edits the
     * matching input.
     */
    public final ObservableBoolean categoryError = new ObservableBoolean(false);
    public final ObservableBoolean descriptionError = new ObservableBoolean(false);
    public final ObservableBoolean contactError = new ObservableBoolean(false);
    /**
     * Frame backgrounds switch between the normal, blue (focused) and red (error) drawables. They
     * start as normal.
     */
    public final ObservableField<Drawable> contactFrameBg = new ObservableField<Drawable>(ResourceUtils.getDrawable(R.drawable.comment_feedback_frame_normal_bg));
    public final ObservableField<Drawable> descriptionFrameBg = new ObservableField<Drawable>(ResourceUtils.getDrawable(R.drawable.comment_feedback_frame_normal_bg));
    /**
     * Holds the category title shown in the form. When it still equals the placeholder string set
     * in the constructor, submitFeedback treats the category as not chosen.
     */
    public final ObservableField<String> category = new ObservableField<>();
    public final ObservableField<Spanned> uploadHint = new ObservableField<>();
    public final ObservableField<Spanned> privacyText = new ObservableField<>();
    public final ObservableField<Spanned> describeHint = new ObservableField<>();
    public final ObservableField<Spanned> emailHint = new ObservableField<>();
    /**
     * Generated layout binding. The inputs and close button are read and written through it in
     * setup, submitFeedback and launchMailChooser.
     */
    private final FeedbackBinding binding;
    /**
     * The items lists of these two adapters hold the current attachments. copyAttachments reads
     * them for duplicate checks, and createEmailIntent reads them to build the stream list.
     */
    private final ImageAdapter imageAdapter;
    private final FileAdapter fileAdapter;
    /**
     * Soft reference, so the handler may be cleared and is rebuilt by mainHandler. Always reach it
     * through that method.
     */
    private SoftReference<Handler> handlerRef;
    private final CategoryPopup categoryPopup;
    /**
     * Closes the category popup if it is still showing. onCategoryPicked posts it with a 100 ms
     * delay.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (categoryPopup != null && categoryPopup.isShowing()) {
                categoryPopup.dismiss();
            }
        }
    };
    /**
     * Set by setup and sent as "refer" in the analytics bundles. Its first letter also goes into
     * the email subject.
     */
    private String referrer;
    /**
     * Absolute path of the hidden ".feedback" folder under the external cache. Picked images are
     * copied there so Glide can load them from a file path.
     */
    private final String cacheDir;

    /**
     * A non-empty problem preselects that category. Otherwise the placeholder string is shown, and
     * submitFeedback flags it as an error.
     */
    public NewFeedbackViewModel(BaseFragmentActivity activity, FeedbackBinding binding, String problem) {
        super(activity);
        if (!TextUtils.isEmpty(problem)) {
            category.set(problem);
        } else {
            category.set(activity.getResources().getString(R.string.feedback_describe_category));
        }
        // The popup reports a choice through onCategoryPicked, which updates the field, clears the
        // error and schedules the dismissal.
        categoryPopup = new CategoryPopup(activity, new CategoryListener() {
            @Override
            public void onCategoryChosen(String newCategory) {
                onCategoryPicked(newCategory);
            }
        });
        // The folder is created up front so later copies in copyAttachments can create files in
        // it. A failed mkdirs shows up later as a failed createNewFile, which is logged.
        File cacheFile = new File(activity.getExternalCacheDir(), ".feedback");
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        cacheDir = cacheFile.getAbsolutePath();
        this.binding = binding;
        final int screenWidth = DensityUtils.getScreenWidth(activity);
        // Square thumbnail size in px: screen width minus 2×12dp, minus 6×2×4dp, split over 6. On
        // a 1080px screen at density 3 that is (1080 − 72 − 144) / 6 = 144px.
        final int imgWidth = (screenWidth - DensityUtils.dpToPx(activity, 12) * 2 - DensityUtils.dpToPx(activity, 4) * 2 * 6) / 6;
        // File row width in px: screen width minus 2×8dp and 2×2×8dp, split over 2. At 1080px and
        // density 3 that is (1080 − 48 − 96) / 2 = 468px.
        final int fileWidth = (screenWidth - DensityUtils.dpToPx(activity, 8) * 2 - DensityUtils.dpToPx(activity, 8) * 2 * 2) / 2;
        // The adapters must exist before setup, because setup calls updateUploadHint, which reads
        // their counts.
        fileAdapter = new FileAdapter(activity, fileWidth);
        imageAdapter = new ImageAdapter(activity, imgWidth);
    }

    /**
     * Looks up the current category text in FeedbackCategories and returns its tracking key. It
     * returns an empty string when nothing matches, for example while the placeholder is shown.
     */
    private String currentCategoryKey() {
        FeedbackItem item = FeedbackCategories.findByKey(category.get());
        return item != null ? item.getTrackingKey() : "";
    }

    /**
     * Creates a main-looper handler only when none exists or the soft reference was cleared.
     * Callers from background threads use it to post back to the UI.
     */
    private Handler mainHandler() {
        if (handlerRef == null || handlerRef.get() == null) {
            handlerRef = new SoftReference<>(new Handler(Looper.getMainLooper()));
        }
        return handlerRef.get();
    }

    /**
     * Acts only when focus is gained. It marks the description frame blue and resets the contact
     * frame to normal, which also replaces a red error frame there.
     */
    private void onDescriptionFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            descriptionFrameBg.set(ResourceUtils.getDrawable(R.drawable.comment_feedback_frame_blue_bg));
            contactFrameBg.set(ResourceUtils.getDrawable(R.drawable.comment_feedback_frame_normal_bg));
        }
    }

    /**
     * Mirror of the description handler: it highlights the contact frame and resets the
     * description frame.
     */
    private void onContactFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            descriptionFrameBg.set(ResourceUtils.getDrawable(R.drawable.comment_feedback_frame_normal_bg));
            contactFrameBg.set(ResourceUtils.getDrawable(R.drawable.comment_feedback_frame_blue_bg));
        }
    }

    /**
     * Removing any pending dismissal before posting a new one means quick repeated picks close the
     * popup only once, 100 ms after the last pick. The tracking key is read after category.set, so
     * it reflects the new choice.
     */
    private void onCategoryPicked(String newCategory) {
        category.set(newCategory);
        categoryError.set(false);
        trackOperation(currentCategoryKey(), "click");
        mainHandler().removeCallbacks(dismissRunnable);
        mainHandler().postDelayed(dismissRunnable, 100);
    }

    /**
     * Must be called once after construction. Until it runs, the referrer is null and the inputs
     * have no listeners.
     */
    public final void setup(String from) {
        this.referrer = from;
        binding.setViewModel(this);

        // Fills the upload hint with the adapters' current counts, 0 of 6 and 0 of 2 on a fresh
        // form.
        updateUploadHint();

        final String describeTxt = getActivity().getResources().getString(R.string.feedback_describe_hint);
        final SpannableStringBuilder describeStr = new SpannableStringBuilder(
                describeTxt);
        // Colours only the last character of the hint red. The string must not be empty, or the
        // start index becomes −1 and setSpan throws.
        describeStr.setSpan(
                new ForegroundColorSpan(Color.RED),
                describeTxt.length() - 1,
                describeTxt.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        describeHint.set(describeStr);

        final String emailTxt = getActivity().getResources().getString(R.string.feedback_email);
        final SpannableStringBuilder emailStr = new SpannableStringBuilder(
                emailTxt);
        emailStr.setSpan(
                new ForegroundColorSpan(Color.RED),
                emailTxt.length() - 1,
                emailTxt.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        emailHint.set(emailStr);

        // The app label is formatted into the privacy sentence with the highlighted policy phrase.
        final String appName = PackageUtils.getCurrentAppLabel(getActivity());
        final String policy = getActivity().getResources().getString(R.string.feedback_privacy_policy_high_light);
        final String privacyTxt = getActivity().getResources().getString(R.string.feedback_privacy_policy, appName, policy);
        // The span assumes the policy phrase ends the formatted text. With a 40-character sentence
        // and a 14-character phrase, characters 26 to 40 get the colour and the link.
        final int start = privacyTxt.length() - policy.length();
        final int end = privacyTxt.length();
        final SpannableStringBuilder spanString = new SpannableStringBuilder(
                privacyTxt);
        spanString.setSpan(
                new ForegroundColorSpan(Color.parseColor("#00C6FF")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The URL span opens the privacy URL when tapped. The subclass keeps the colour span's
        // look by removing the underline.
        spanString.setSpan(
                new URLSpanNoUnderline(PrivacyPolicyManager.INSTANCE.getPrivacyUrl()),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.set(spanString);

        // Any edit to the description clears its error flag. The red frame stays until the field
        // gains focus again.
        binding.feedbackInput.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                descriptionError.set(false);
            }
        });
        binding.feedbackInput.setOnFocusChangeListener((v, hasFocus) -> {
            onDescriptionFocusChanged(v, hasFocus);
        });
        binding.emailInput.setOnFocusChangeListener((v, hasFocus) -> {
            onContactFocusChanged(v, hasFocus);
        });
        // Besides clearing the contact error, the watcher shows the clear button only while the
        // email field has text, so the button and the text stay in step.
        binding.emailInput.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                contactError.set(false);
                if (TextUtils.isEmpty(binding.emailInput.getText())) {
                    binding.closeButton.setVisibility(View.GONE);
                } else {
                    binding.closeButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Sets the email-address input type at runtime, so it replaces whatever input type the
        // layout declared.
        binding.emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        trackOperation("feedback_page", "show");
    }

    /**
     * A single picked item comes through getData. Multi-select comes through ClipData and is used
     * only when getData is null. Both paths copy in the background through handleSelectedUris.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestCodePick && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getData() != null) {
                handleSelectedUris(filesCallback, data.getData());
            } else {
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    Uri[] uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < uris.length; i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        uris[i] = item.getUri();
                    }
                    handleSelectedUris(filesCallback, uris);
                }
            }
        }

        // 1999 is the request code launchMailChooser starts the mail app with. Whatever the mail
        // app returns, usage is recorded and the screen finishes with RESULT_OK.
        if (requestCode == 1999) {
            PermissionManager.getInstance().recordUsage(20);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Clears the email field and hides its clear button. The text watcher would also hide it.
     */
    public final void onClearClick(View view) {
        binding.emailInput.setText("");
        binding.closeButton.setVisibility(View.GONE);
    }

    protected void onDestroy() {
    }

    /**
     * All three checks run before the early return, so every missing field is flagged at once. A
     * field left empty gets both its error flag and a red frame.
     */
    public void submitFeedback() {
        if (ResourceUtils.getString(R.string.feedback_describe_category).equals(category.get())) {
            categoryError.set(true);
        }
        if (TextUtils.isEmpty(binding.feedbackInput.getText())) {
            ViewUtils.setError(binding.feedbackInput, null);
            descriptionError.set(true);
            descriptionFrameBg.set(ResourceUtils.getDrawable(R.drawable.comment_feedback_frame_red_bg));
        }
        if (TextUtils.isEmpty(binding.emailInput.getText())) {
            ViewUtils.setError(binding.contactFrame, null);
            contactError.set(true);
            contactFrameBg.set(ResourceUtils.getDrawable(R.drawable.comment_feedback_frame_red_bg));
        }
        // Both inputs lose focus whether or not the checks pass.
        binding.emailInput.clearFocus();
        binding.feedbackInput.clearFocus();

        if (categoryError.get() || descriptionError.get() || contactError.get()) {
            return;
        }
        // Logged only after all checks pass, before the mail apps are queried.
        Analytics.logUserCenterEvent("Center", "feedback", R.string.als_wps_pdf_user_center_feedback_send);

        String deviceType = AppInfoUtils.getDeviceModel();
        String osVersion = AppInfoUtils.getOsVersion();
        String lang = AppInfoUtils.getLanguage();
        String version = AppContext.getVersionName();
        int versionCode = AppContext.getVersionCode();
        AppInfoUtils.getNetworkType();
        String source = ChannelHelper.getChannel("Unknown");
        String appName = AppContext.getContext().getApplicationInfo().loadLabel(
                AppContext.getContext().getPackageManager()).toString();
        String adgType = AttributionManager.INSTANCE.getAdGroup();

        // Account type code: 1 when logged in, 2 when not. Trial overrides it to 0, and a disabled
        // VIP switch overrides either to 3. For example, logged in and in trial with the switch
        // off gives 3, since the last rule wins.
        int purType = !LoginUtil.isLoggedIn() ? 2 : 1;
        if (PayManager.isInTrialPeriod()) {
            purType = 0;
        }
        RemoteConfig config = CloudConfig.getInstance().getConfig(RemoteConfig.class);
        if (!config.isVipSwitch()) {
            purType = 3;
        }
        // Only the first character of the referrer is kept. It is upper-cased and joined with the
        // account code in the subject, so "home" with code 1 becomes "H1".
        String refer = referrer;
        if (!TextUtils.isEmpty(refer) && refer.length() > 0) {
            refer = "" + refer.charAt(0);
        }

        String packageName = ShareConfig.getInstance().getAppSource();
        // Subject format is
        // category(os;lang;vVersion-code;model;package;channel;app;adgroup;referAndType).
        // Locale.ENGLISH keeps the %d version code in ASCII digits whatever the device locale.
        String title = String.format(Locale.ENGLISH, "%s(%s;%s;v%s-%d;%s;%s;%s;%s;%s;%s)", category.get(), osVersion, lang, version, versionCode, deviceType, packageName, source, appName, adgType, refer.toUpperCase() + purType);
        // The mailto SENDTO query only finds which apps can handle mail. The actual send uses
        // ACTION_SEND_MULTIPLE aimed at the component picked in the chooser dialog.
        Uri uri = Uri.parse("mailto:" + getActivity().getResources().getString(R.string.home_feedback_email_address));
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager manager = getActivity().getPackageManager();
        final List<ResolveInfo> mailApps = manager.queryIntentActivities(it, 0);
        if (mailApps.size() > 0) {
            ArrayList<MailAppInfo> apps = new ArrayList<>();
            ResolveInfoUtils.fillAppInfos(apps, mailApps, getActivity().getPackageManager(), true);
            final ChooserDialog dialog = new ChooserDialog(getActivity(), apps);
            dialog.show();
            // The listener is set right after show. Selecting an app closes the dialog and
            // launches that app with the subject built above.
            dialog.setOnAppSelectedListener(app -> launchMailChooser(dialog, title, app));
        } else {
            // When no app answers mailto, the user gets a message dialog and nothing is sent.
            showNoMailAppDialog();
        }

        // Both events are logged once the checks pass, whether the chooser or the no-mail dialog
        // was shown.
        trackOperation("feedback_page_send_btn", "click");

        trackFeedbackCompleted();
    }

    /**
     * Receives one background batch of attachments, already split into images and other files.
     */
    private interface FilesCallback {
        void onFilesSelected(List<Attachment> images, List<Attachment> files);
    }

    /**
     * The body starts with the contact text on its own line, followed by the description.
     */
    private void launchMailChooser(final ChooserDialog dialog, String title, MailAppInfo app) {
        dialog.dismiss();
        String content = binding.emailInput.getText().toString() + "\n" + binding.feedbackInput.getText().toString();
        getActivity().startActivityForResult(createEmailIntent(app, content, title), 1999);
    }

    /**
     * Logs whether each attachment list is non-empty, the full description text, the referrer, and
     * the category name. The category name is empty when the lookup finds no match.
     */
    private void trackFeedbackCompleted() {
        Bundle bundle = new Bundle();
        bundle.putString("file", fileAdapter.getItemCount() > 0 ? "yes" : "no");
        bundle.putString("sceenshots", imageAdapter.getItemCount() > 0 ? "yes" : "no");
        bundle.putString("text", binding.feedbackInput.getText().toString());
        bundle.putString("refer", referrer);
        FeedbackItem item = FeedbackCategories.findByKey(category.get());
        bundle.putString("category", item != null ? item.getCategoryName() : "");
        Analytics.logEvent("feedback_completed", bundle);
    }

    /**
     * Shared bundle for "feedback_ops" events. Every call adds the current referrer.
     */
    private void trackOperation(String item, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("item", item);
        bundle.putString("refer", referrer);
        bundle.putString("action", action);
        Analytics.logEvent("feedback_ops", bundle);
    }

    /**
     * Link span that keeps URLSpan's click and colour handling but turns off the underline after
     * the parent styles the paint.
     */
    private static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Runs on the main thread through notifyFilesReady. Each adapter skips duplicates and stops at
     * its cap, and the hint is redrawn with the new counts.
     */
    private final FilesCallback filesCallback = new FilesCallback() {
        @Override
        public void onFilesSelected(List<Attachment> images, List<Attachment> files) {
            if (!images.isEmpty()) {
                imageAdapter.addItems(images);
            }
            if (!files.isEmpty()) {
                fileAdapter.addItems(files);
            }
            updateUploadHint();
        }
    };

    /**
     * An empty or null array does nothing and shows no progress. Otherwise the progress shown here
     * is dismissed in notifyFilesReady once the background copy ends.
     */
    private void handleSelectedUris(FilesCallback callback, Uri... uris) {
        if (uris != null && uris.length > 0) {
            getActivity().showProgress(false);
            BackgroundExecutor.execute(() -> copyAttachments(uris, callback));
        }
    }

    /**
     * Runs on the background executor. A URI already in either adapter is skipped, because
     * Attachment equality is by URI. Each new URI is queried for size, MIME type and display name.
     * A URI whose lookup throws is logged and skipped, and the rest of the batch still goes on.
     */
    private void copyAttachments(Uri[] uris, FilesCallback callback) {
        List<Attachment> images = new ArrayList<>(6);
        List<Attachment> files = new ArrayList<>(2);
        for (Uri uri : uris) {
            if (images.size() > 6 && files.size() > 2) {
                break;
            }
            Cursor cursor = null;
            Attachment attachment = new Attachment();
            attachment.uri = uri;
            if (imageAdapter.items.contains(attachment) || fileAdapter.items.contains(attachment)) {
                continue;
            }
            try {
                cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    // The size comes from the OpenableColumns.SIZE column of the provider's first
                    // row.
                    attachment.size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                    boolean isImage = false;
                    if (!cursor.isNull(cursor.getColumnIndex("mime_type"))) {
                        String mime = cursor.getString(cursor.getColumnIndex("mime_type"));
                        // Only a MIME type starting with "image" counts as an image. A null MIME
                        // column sends the item to the file list.
                        isImage = mime != null && mime.startsWith("image");
                    }
                    attachment.name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    // A URI without a display name is dropped, because the name is needed both for
                    // the file row text and for the cache file name.
                    if (TextUtils.isEmpty(attachment.name)) {
                        LogUtils.w(module, "Error display name is null");
                        continue;
                    }
                    if (attachment.size > Long.MAX_VALUE) {
                        LogUtils.w(module, attachment.name + " is lager!!!");
                        continue;
                    }
                    // Non-image items are capped at two per batch, and the adapter also caps at
                    // two overall. Extra items are logged and ignored.
                    if (!isImage) {
                        if (files.size() < 2) {
                            files.add(attachment);
                        } else {
                            LogUtils.w(module, "File is full, ignore: " + attachment.name);
                        }
                    } else if (images.size() <= 6) {
                        // Images are copied into the cache dir so that thumbnails can be loaded from a path
                        File file = new File(cacheDir, new File(attachment.name).getName());
                        // When a file with that name already exists in the cache folder, its
                        // content is reused and not copied again. getName keeps only the last path
                        // part, so the copy stays inside cacheDir.
                        if (!file.exists()) {
                            if (!file.createNewFile()) {
                                LogUtils.w(module, "Create file fail: " + file.getAbsolutePath());
                                continue;
                            }
                            InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
                            OutputStream os = new FileOutputStream(file);
                            IoUtils.copy(inputStream, os);
                            inputStream.close();
                            os.close();
                        }
                        // The path points at the cache copy for thumbnails. The mail intent still
                        // attaches the original content URI.
                        attachment.path = file.getAbsolutePath();
                        images.add(attachment);
                    } else {
                        LogUtils.w(module, "Image is full, ignore: " + attachment.name);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(module, "", e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        // Each event is logged at most once per picker result, only when that kind of attachment
        // was accepted.
        if (!images.isEmpty()) {
            trackOperation("feedback_page_uploadphotos_btn", "click");
        }
        if (!files.isEmpty()) {
            trackOperation("feedback_page_uploadfile_btn", "click");
        }

        // Hands the lists to the UI thread, where the adapters and views may be changed.
        mainHandler().post(() -> notifyFilesReady(callback, images, files));
    }

    /**
     * Progress is dismissed even when no callback is given.
     */
    private void notifyFilesReady(FilesCallback callback, List<Attachment> images, List<Attachment> files) {
        if (callback != null) {
            callback.onFilesSelected(images, files);
        }
        getActivity().dismissProgress();
    }

    private Intent createEmailIntent(MailAppInfo appInfo, String content, String title) {
        final String[] targets = new String[]{getActivity().getResources().getString(R.string.home_feedback_email_address)};
        final Intent it = new Intent(Intent.ACTION_SEND_MULTIPLE);
        final ComponentName componentName = new ComponentName(appInfo.getPackageName(), appInfo.getClassName());
        it.setComponent(componentName);
        it.putExtra(Intent.EXTRA_EMAIL, targets);
        it.putExtra(Intent.EXTRA_TEXT, content);
        it.putExtra(Intent.EXTRA_SUBJECT, title);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArrayList<Uri> uris = new ArrayList<>();
        for (Attachment attachment : imageAdapter.items) {
            uris.add(attachment.uri);
        }
        for (Attachment attachment : fileAdapter.items) {
            uris.add(attachment.uri);
        }
        it.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.setType("*/*");
        return Intent.createChooser(it, getActivity().getResources().getString(R.string.home_feedback_select_email_app));
    }

    /**
     * Formats the hint with the current counts and the caps 6 and 2. It then colours red the
     * character right after each of the first two '(' characters. In a hint like "Photos (2/6)
     * Files (0/2)", the '2' and the '0' turn red.
     */
    private void updateUploadHint() {
        final int imgCount = imageAdapter.getItemCount();
        final int fileCount = fileAdapter.getItemCount();
        String hint = getActivity().getResources().getString(R.string.feedback_upload_files, imgCount, 6, fileCount, 2);
        final SpannableStringBuilder txt = new SpannableStringBuilder(
                hint);
        // Highlight the character following each of the first two '('
        int s1 = -1;
        int s2 = -1;
        // The ++i steps past the marked character. Each '(' found must be followed by at least one
        // character, or the span end would run past the text.
        for (int i = 0; i < hint.length(); i++) {
            if ('(' == hint.charAt(i)) {
                if (s1 < 0) {
                    s1 = ++i;
                } else if (s2 < 0) {
                    s2 = ++i;
                }
            }
        }
        if (s1 >= 0) {
            txt.setSpan(
                    new ForegroundColorSpan(Color.RED),
                    s1,
                    s1 + 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (s2 >= 0) {
            txt.setSpan(
                    new ForegroundColorSpan(Color.RED),
                    s2,
                    s2 + 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        uploadHint.set(txt);
    }

    /**
     * Shows a message with an empty title and a single OK button. The button's own listener does
     * nothing.
     */
    private void showNoMailAppDialog() {
        MessageDialog.create(getActivity(), "", getActivity().getResources().getString(R.string.home_feedback_dialog_un_find_mail_message), 0)
                .setPositiveButton(getActivity().getResources().getString(R.string.public_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
    }

    /**
     * Equality and hash use only the URI, so one content URI counts as a duplicate whatever its
     * name or size. copyAttachments, addItems and removeItem all rely on this.
     */
    private static class Attachment {
        Uri uri;
        String name;
        long size;
        String path;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Attachment that = (Attachment) o;
            return Objects.equals(uri, that.uri);
        }

        @Override
        public int hashCode() {
            return Objects.hash(uri);
        }
    }

    /**
     * List of non-image attachments, capped at 2. Every row has the fixed width from the
     * constructor, and tapping a row removes it.
     */
    private static class FileAdapter extends RecyclerView.Adapter<FileViewHolder> {
        private final List<Attachment> items = new ArrayList<>(2);
        private final Context context;
        private final int itemWidth;
        private final int maxCount = 2;

        public FileAdapter(Context context, int itemWidth) {
            this.context = context;
            this.itemWidth = itemWidth;
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so the parent's layout params apply. The width is
            // then forced to itemWidth.
            View view = LayoutInflater.from(context).inflate(R.layout.feedback_file_adapter, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = itemWidth;
            view.setLayoutParams(params);
            return new FileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            final Attachment attachment = items.get(position);
            holder.fileName.setText(attachment.name);
            holder.itemView.setOnClickListener(v -> {
                onRemoveClick(attachment, v);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Appends items that are new and fit under the cap, then notifies one inserted range
         * starting at the old size. With one item already present and two new ones given, only one
         * is added and the range is (1, 1). It always returns true.
         */
        private boolean addItems(List<Attachment> items) {
            int pos = this.items.size();
            for (Attachment item : items) {
                if (!this.items.contains(item) && !isFull()) {
                    this.items.add(item);
                }
            }
            notifyItemRangeInserted(pos, this.items.size() - pos);
            return true;
        }

        private boolean isFull() {
            return items.size() >= maxCount;
        }

        private void onRemoveClick(Attachment item, View v) {
            removeItem(item);
        }

        /**
         * Removes the first item equal by URI and notifies that position. It returns false when no
         * match exists.
         */
        private boolean removeItem(Attachment item) {
            boolean res = false;
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (item.equals(items.get(i))) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                res = items.remove(index) != null;
                notifyItemRemoved(index);
            }
            return res;
        }
    }

    /**
     * Holds the row's name TextView, looked up by id once per holder.
     */
    private static class FileViewHolder extends RecyclerView.ViewHolder {
        private TextView fileName;

        public FileViewHolder(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.file_name);
        }
    }

    /**
     * Thumbnail list of images, capped at 6. Every cell is a square of the size passed in.
     */
    private static class ImageAdapter extends RecyclerView.Adapter<ThumbnailViewHolder> {
        private final List<Attachment> items = new ArrayList<>(6);
        private final Context context;
        private final int itemSize;
        private final int maxCount = 6;

        public ImageAdapter(Context context, int itemSize) {
            this.context = context;
            this.itemSize = itemSize;
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.feedback_image_adapter, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = params.height = itemSize;
            view.setLayoutParams(params);
            return new ThumbnailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
            final Attachment attachment = items.get(position);
            // Loads the cached file path, not the URI. The image is centre-cropped first, and then
            // 5dp rounded corners are applied to the cropped square.
            Glide.with(context).load(attachment.path).apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(holder.itemView.getContext(), 5)))).into(holder.thumbnail);
            // The click area is re-enabled and its listener rebound on every bind, because
            // recycled holders may belong to a different attachment.
            holder.clickArea.setEnabled(true);
            holder.clickArea.setOnClickListener(v -> {
                onRemoveClick(attachment, v);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Same logic as in FileAdapter: it skips duplicates, stops at the cap of 6, and notifies
         * the appended range.
         */
        private boolean addItems(List<Attachment> items) {
            int pos = this.items.size();
            for (Attachment item : items) {
                if (!this.items.contains(item) && !isFull()) {
                    this.items.add(item);
                }
            }
            notifyItemRangeInserted(pos, this.items.size() - pos);
            return true;
        }

        private boolean isFull() {
            return items.size() >= maxCount;
        }

        private void onRemoveClick(Attachment item, View v) {
            removeItem(item);
        }

        /**
         * Linear search by URI equality. It removes the first match, notifies its position, and
         * returns false if nothing was found.
         */
        private boolean removeItem(Attachment item) {
            boolean res = false;
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (item.equals(items.get(i))) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                res = items.remove(index) != null;
                notifyItemRemoved(index);
            }
            return res;
        }
    }

    /**
     * No-op TextWatcher, so the anonymous watchers in setup override only afterTextChanged.
     */
    private static class EmptyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Carries the chosen category's title from the adapter through the popup to the view model.
     */
    private interface CategoryListener {
        void onCategoryChosen(String category);
    }

    /**
     * Expects itemView to be a TextView, since it casts to one. Rows are 48dp tall with 16dp side
     * padding. The 16sp text size is converted to px first and then set in px units, so it is not
     * scaled twice.
     */
    private static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryViewHolder(View itemView) {
            super(itemView);
            final Context context = itemView.getContext();
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(itemView.getContext(), 48)));
            itemView.setBackgroundResource(R.drawable.touch_bg_rectangle);
            itemView.setPadding(DensityUtils.dpToPx(context, 16), itemView.getPaddingTop(),
                    DensityUtils.dpToPx(context, 16), itemView.getPaddingBottom());
            TextView tv = (TextView)itemView;
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(Color.parseColor("#cc000000"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 16));
        }
    }

    private static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private View clickArea;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            clickArea = itemView.findViewById(R.id.click);
        }
    }

    /**
     * The category list is fetched once at construction, so it does not change while the popup
     * lives.
     */
    private static class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
        private final Context context;
        private final List<FeedbackItem> problems;
        private final CategoryListener listener;

        public CategoryAdapter(Context context, CategoryListener listener) {
            this.context = context;
            this.listener = listener;
            this.problems = FeedbackCategories.INSTANCE.getCategories();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(context);
            return new CategoryViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            // A null entry returns early, so that row keeps whatever text and listener its holder
            // last had.
            final FeedbackItem item = problems.get(position);
            if (item == null) {
                return;
            }
            TextView tv = (TextView) holder.itemView;
            tv.setText(item.getTitle());
            holder.itemView.setOnClickListener(v -> {
                onItemClick(item, v);
            });
        }

        @Override
        public int getItemCount() {
            return problems.size();
        }

        /**
         * Passes the item's title, not its key, which becomes the new category text.
         */
        private void onItemClick(FeedbackItem item, View v) {
            if (listener != null) {
                listener.onCategoryChosen(item.getTitle());
            }
        }
    }

    /**
     * Full-display-width popup, 300dp + 20dp tall, with a transparent background. Outside taps are
     * allowed to reach past it. At density 3, the popup is 960px tall, and the card inside is 960
     * − 60 − 120 = 780px tall after its margins.
     */
    private static class CategoryPopup extends PopupWindow {
        private final Context context;

        public CategoryPopup(Context context, CategoryListener listener) {
            super(context);
            this.context = context;
            final int dp16 = DensityUtils.dpToPx(context, 16);
            final int dp20 = DensityUtils.dpToPx(context, 20);
            final int popHeight = DensityUtils.dpToPx(context, 300);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setWidth(DensityUtils.getDisplayWidth(context));
            setHeight(popHeight + dp20);

            FrameLayout container = new FrameLayout(context);
            CardView card = new CardView(context);
            card.setRadius(DensityUtils.dpToPx(context, 5));
            card.setCardElevation(dp20);
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Wraps the outer listener with a null check, so an adapter click is a no-op when the
            // popup was built without one.
            recyclerView.setAdapter(new CategoryAdapter(context, new CategoryListener() {
                @Override
                public void onCategoryChosen(String category) {
                    if (listener != null) {
                        listener.onCategoryChosen(category);
                    }
                }
            }));
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop() + DensityUtils.dpToPx(context, 8),
                    recyclerView.getPaddingRight(), recyclerView.getPaddingBottom() + DensityUtils.dpToPx(context, 8));
            card.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            cardParams.leftMargin = dp16;
            cardParams.topMargin = dp20;
            cardParams.rightMargin = dp16;
            // The bottom margin is twice the top margin, 40dp against 20dp.
            cardParams.bottomMargin = dp20 * 2;
            container.addView(card, cardParams);
            setContentView(container);
        }
    }
}

package cn.norvavio.pdf.document.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import cn.norvavio.moffice.SAFManager;
import cn.norvavio.moffice.SafCallback;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.detect.SafFileRecord;
import cn.norvavio.pdf.document.detect.SafFileRecordFinder;
import cn.norvavio.pdf.document.detect.SafFileRecordStore;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.storage.StoragePaths;
import cn.norvavio.pdf.share.util.Callback;
import cn.norvavio.pdf.document.permission.PermissionChecker;
import com.ixveno.pdf.editor.ui.browse.DocumentListActivity;

/**
 * Where the document screens lead, and the storage and SAF bookkeeping of opened documents.
 */
public final class DocumentJumpHelper {
    private DocumentJumpHelper() {
    }

    public static boolean needsStoragePermission() {
        return !PermissionChecker.hasStoragePermission();
    }

    public static void requestStoragePermission(Activity activity) {
        PermissionManager.getInstance().requestPermission(activity, 0);
    }

    /** Saves to shared or cloud places go through the system create-document picker (Android 10+). */
    public static boolean isSafEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The document list to convert from (PDF to another format).
     */
    public static void openConvertPage(FragmentActivity activity, String refer, String referDetail) {
        DocumentListActivity.launch(2, refer, referDetail);
    }

    public static void openDocumentPage(FragmentActivity activity, String refer, String referDetail, String type) {
        ToolDocumentActivity.start(type, R.string.home_all_documents, refer, referDetail);
    }

    /**
     * When the document behind uri last changed; 0 when unknown.
     */
    public static long getModifyTime(Context context, Uri uri) {
        DocumentFile file = DocumentFile.fromSingleUri(context, uri);
        return file == null ? 0 : file.lastModified();
    }

    /**
     * A renamed copy keeps its SAF record under the new path; with rename the source document is
     * renamed too. Returns the document's new URI, or null when the copy has no record.
     */
    public static Uri updatePath(Activity activity, String oldPath, File newFile, boolean rename) throws Exception {
        SafFileRecord record = SafFileRecordFinder.find(oldPath);
        if (record == null) {
            return null;
        }
        Uri uri = Uri.parse(record.getUri());
        if (rename) {
            uri = DocumentsContract.renameDocument(activity.getContentResolver(), uri, newFile.getName());
        }
        SafFileRecordStore.getInstance().delete(record);
        SafFileRecord moved = new SafFileRecord(newFile.getAbsolutePath(), uri.toString());
        moved.setModifyTime(record.getModifyTime());
        moved.setSha1(record.getSha1());
        SafFileRecordStore.getInstance().update(moved);
        return uri;
    }

    /**
     * A document picked or created through SAF for writing: callback gets a local path to write,
     * which is then copied into the document and recorded as its copy.
     */
    public static void handleSafResult(Activity activity, Intent data, String name, Callback<String> callback) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return;
        }
        DocumentFile doc = DocumentFile.fromSingleUri(activity, uri);
        File local = new File(StoragePaths.TEMP_DIR, doc != null && doc.getName() != null ? doc.getName() : name);
        local.getParentFile().mkdirs();
        callback.onResult(local.getPath());
        try (InputStream in = new FileInputStream(local);
             OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            return;
        }
        SafFileRecord record = new SafFileRecord(local.getPath(), uri.toString());
        record.setModifyTime(System.currentTimeMillis());
        SafFileRecordStore.getInstance().update(record);
    }

    /**
     * The new-PDF sheet's browse: the system picker; the picked document is copied to a local file
     * whose path goes to the callback (null when cancelled or unreadable).
     */
    public static void browseDocument(Activity activity, String referDetail, String mimeType, Callback<String> callback) {
        SAFManager.pickDocument(activity, referDetail, new SafCallback() {
            @Override
            public void onResult(Intent data, List<Uri> uris) {
                Uri uri = uris != null && !uris.isEmpty() ? uris.get(0) : data == null ? null : data.getData();
                DocumentFile doc = uri == null ? null : DocumentFile.fromSingleUri(activity, uri);
                if (doc == null) {
                    callback.onResult(null);
                    return;
                }
                File local = new File(StoragePaths.TEMP_DIR, doc.getName() != null ? doc.getName() : "document.pdf");
                local.getParentFile().mkdirs();
                try (InputStream in = activity.getContentResolver().openInputStream(uri);
                     OutputStream out = new java.io.FileOutputStream(local)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException | RuntimeException e) {
                    callback.onResult(null);
                    return;
                }
                callback.onResult(local.getPath());
            }

            @Override
            public void onCancel() {
                callback.onResult(null);
            }
        });
    }

    public static void clearJumpRecord(Context context, String path) {
        SafFileRecord record = SafFileRecordFinder.find(path);
        if (record != null) {
            SafFileRecordStore.getInstance().delete(record);
        }
    }

    /**
     * The home's All-files tab is the tools page once storage access is given; the tools-tab
     * experiment only names the tab (HomeTopBar.getToolsLabel).
     */
    public static boolean isNewHomeEnabled() {
        return true;
    }

    /** The home offers the free trial: switched on, the SKU has a trial and the user is no member. */
    public static boolean isFreeTrialAvailable() {
        cn.norvavio.pdf.share.config.CloudConfig config = cn.norvavio.pdf.share.config.CloudConfig.getInstance();
        return config.getConfig(cn.norvavio.pdf.share.cloudconfig.model.FreeTrialConfig.class).isShowHomeFreeTrial()
                && config.getCachedConfig(cn.norvavio.pdf.share.config.VipConfig.class).ismSkuFreeTrial()
                && !cn.norvavio.pdf.share.ShareConfig.getInstance().isPremiumUser()
                && !cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker.hasPrivilege();
    }

    /** The paywall for the free trial. */
    public static void showFreeTrialPopup(Activity activity) {
        new cn.norvavio.pdf.pay.utils.Billing.PayRouteBuilder().withOrigin("main_free_trial").withFuncType("free_trial").navigate(activity);
    }
}

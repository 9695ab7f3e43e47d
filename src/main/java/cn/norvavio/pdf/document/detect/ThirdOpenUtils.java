package cn.norvavio.pdf.document.detect;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Files that another app hands to the launcher: "open with" (VIEW) or "share" (SEND,
 * SEND_MULTIPLE). A file given by a content uri is copied into the app's own folder; the copy
 * reports its progress through the local broadcasts "askw_broadcast_action_loading_*".
 */
public final class ThirdOpenUtils {

    public static final String ACTION_LOADING_START = "askw_broadcast_action_loading_start";
    public static final String ACTION_LOADING_PROGRESS = "askw_broadcast_action_loading_progress";
    public static final String ACTION_LOADING_END = "askw_broadcast_action_loading_end";
    public static final String EXTRA_PROGRESS = "askw_broadcast_action_loading_progress_value";

    private static final String EXTERNAL_DIR = "external";

    /**
     * The local paths already resolved for a launch intent.
     */
    private static final Map<Intent, ArrayList<String>> resolved = new WeakHashMap<>();

    private ThirdOpenUtils() {
    }

    /**
     * @return whether the activity was started by another app with a file.
     */
    public static boolean isThirdOpen(Activity activity) {
        return activity != null && !getUris(activity.getIntent()).isEmpty();
    }

    /**
     * Resolves the (first) file of the launch intent to a local path; copies a content uri first.
     * Runs off the main thread.
     *
     * @return the local path, or null when there is none or it cannot be read.
     */
    public static String getExternalFile(Activity activity) {
        List<String> paths = resolve(activity);
        return paths.isEmpty() ? null : paths.get(0);
    }

    /**
     * @return the local paths of the files of a SEND_MULTIPLE intent, else null.
     */
    public static ArrayList<String> getMultipleExternalFiles(Activity activity) {
        if (activity == null || !Intent.ACTION_SEND_MULTIPLE.equals(activity.getIntent().getAction())) {
            return null;
        }
        return resolve(activity);
    }

    /**
     * @return the folder that holds the given file where the other app keeps it, or null for a
     * file that is not in the file system (a content uri).
     */
    public static String getFileHostPath(Activity activity) {
        if (activity == null) {
            return null;
        }
        List<Uri> uris = getUris(activity.getIntent());
        if (uris.isEmpty() || !ContentResolver.SCHEME_FILE.equals(uris.get(0).getScheme())) {
            return null;
        }
        String path = uris.get(0).getPath();
        return path == null ? null : new File(path).getParent();
    }

    /**
     * @return how the app was started, for the launch reports: "third_app" with a file from
     * another app, "notification" from one of the app's notifications, else the launcher's
     * "launch_from" extra or "icon".
     */
    public static String checkStartAppRes(Activity activity) {
        if (activity == null) {
            return "icon";
        }
        Intent intent = activity.getIntent();
        if (isThirdOpen(activity)) {
            return "third_app";
        }
        if (intent.getBundleExtra("third_party_params") != null) {
            return "notification";
        }
        String launchFrom = intent.getStringExtra("launch_from");
        return TextUtils.isEmpty(launchFrom) ? "icon" : launchFrom;
    }

    private static List<Uri> getUris(Intent intent) {
        List<Uri> uris = new ArrayList<>();
        if (intent == null || intent.getAction() == null) {
            return uris;
        }
        switch (intent.getAction()) {
            case Intent.ACTION_VIEW:
                if (intent.getData() != null) {
                    uris.add(intent.getData());
                }
                break;
            case Intent.ACTION_SEND:
                Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (stream != null) {
                    uris.add(stream);
                }
                break;
            case Intent.ACTION_SEND_MULTIPLE:
                ArrayList<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (streams != null) {
                    uris.addAll(streams);
                }
                break;
            default:
                break;
        }
        return uris;
    }

    private static ArrayList<String> resolve(Activity activity) {
        if (activity == null) {
            return new ArrayList<>();
        }
        Intent intent = activity.getIntent();
        synchronized (resolved) {
            ArrayList<String> paths = resolved.get(intent);
            if (paths != null) {
                return paths;
            }
        }
        Context context = activity.getApplicationContext();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        List<Uri> uris = getUris(intent);
        ArrayList<String> paths = new ArrayList<>();
        broadcasts.sendBroadcast(new Intent(ACTION_LOADING_START));
        for (int i = 0; i < uris.size(); i++) {
            String path = toLocalPath(context, uris.get(i));
            if (path != null) {
                paths.add(path);
            }
            broadcasts.sendBroadcast(new Intent(ACTION_LOADING_PROGRESS)
                    .putExtra(EXTRA_PROGRESS, (i + 1) * 100 / uris.size()));
        }
        broadcasts.sendBroadcast(new Intent(ACTION_LOADING_END));
        synchronized (resolved) {
            resolved.put(intent, paths);
        }
        return paths;
    }

    private static String toLocalPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            String path = uri.getPath();
            return path != null && new File(path).canRead() ? path : null;
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        File dir = new File(context.getFilesDir(), EXTERNAL_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File target = uniqueFile(dir, displayName(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            target.delete();
            return null;
        }
    }

    private static File uniqueFile(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "(" + i + ")" + ext);
        }
        return file;
    }

    private static String displayName(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // The provider does not answer for names; the uri's last segment is used.
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "file_" + System.currentTimeMillis();
        }
        return new File(name).getName();
    }
}

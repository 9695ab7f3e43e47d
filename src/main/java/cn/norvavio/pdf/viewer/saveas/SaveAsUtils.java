package cn.norvavio.pdf.viewer.saveas;

import android.content.Context;
import android.content.Intent;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.cloud.upload.UploadFileService;
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveClientHolder;
import cn.norvavio.pdf.share.util.LoginUtil;

import com.google.gson.Gson;

/**
 * The last save-as choice (kept in preferences), file names and the cloud upload requests of the
 * save-as screen.
 */
class SaveAsUtils {
    private static final String PREFS = "pdf_save_as";
    private static final Gson GSON = new Gson();

    static void saveParam(SaveParam param) {
        AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("param", GSON.toJson(param)).apply();
    }

    /** The last choice; an empty one when none was kept. */
    static SaveParam loadParam() {
        String json = AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("param", null);
        SaveParam param = json == null ? null : GSON.fromJson(json, SaveParam.class);
        return param == null ? new SaveParam() : param;
    }

    static boolean isCloudLoggedIn() {
        return LoginUtil.isLoggedIn();
    }

    /** Gets the Google Drive client ready before a save to it; false without a Drive account. */
    static Boolean prepare(String path) {
        return GoogleDriveClientHolder.getInstance().getDrive() != null;
    }

    /** "name.pdf" with index 1 gives "name", with 3 "name(2)"; Integer.MIN_VALUE leaves no index. */
    static String appendIndex(String name, int index) {
        String base = name.toLowerCase().endsWith(".pdf") ? name.substring(0, name.length() - 4) : name;
        return index > 1 ? base + "(" + (index - 1) + ")" : base;
    }

    private static Intent uploadIntent(Context context, String filePath, String fileName) {
        return new Intent(context, UploadFileService.class)
                .putExtra("pdf_file_path", filePath)
                .putExtra("pdf_file_name", fileName)
                .putExtra("file_save_as_extra", true);
    }

    static Intent buildCloudUploadIntent(Context context, String filePath, String fileName, long groupId, long parentId) {
        return uploadIntent(context, filePath, fileName).putExtra("wps_group_id", groupId)
                .putExtra("wps_parent_id", String.valueOf(parentId));
    }

    static Intent buildLinkUploadIntent(Context context, String filePath, String fileName, String folderId) {
        return uploadIntent(context, filePath, fileName).putExtra("one_drive_id", folderId == null ? "root" : folderId);
    }

    static Intent buildDropboxUploadIntent(Context context, String filePath, String fileName, String folderId) {
        return uploadIntent(context, filePath, fileName).putExtra("dropbox_upload", folderId == null ? "0" : folderId);
    }

    static Intent buildGoogleDriveUploadIntent(Context context, String filePath, String fileName, String folderId) {
        return uploadIntent(context, filePath, fileName).putExtra("google_drive_id", folderId == null ? "ROOT" : folderId);
    }
}

package cn.norvavio.pdf.document.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.detect.SafFileRecord;
import cn.norvavio.pdf.document.detect.SafFileRecordFinder;
import cn.norvavio.pdf.document.detect.SafFileRecordStore;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.util.AppNameUtils;
import com.ixveno.pdf.editor.ui.browse.DocumentListActivity;

/**
 * Where the document screens lead, and the storage and SAF bookkeeping of opened documents.
 */
public final class DocumentJumpHelper {
    private DocumentJumpHelper() {
    }

    public static boolean needsStoragePermission() {
        return !AppNameUtils.hasStoragePermission(AppContext.getContext2());
    }

    public static void requestStoragePermission(Activity activity) {
        PermissionManager.getInstance().requestPermission(activity, 0);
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

    public static void clearJumpRecord(Context context, String path) {
        SafFileRecord record = SafFileRecordFinder.find(path);
        if (record != null) {
            SafFileRecordStore.getInstance().delete(record);
        }
    }
}

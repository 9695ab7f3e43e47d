package cn.norvavio.pdf.document.detect;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import cn.norvavio.base.util.FileUtils;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.entites.DocumentTypeChecker;
import cn.norvavio.pdf.document.info.DetectResult;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.share.config.PathConfig;

/**
 * What a document is before it is converted or edited: encrypted, the app's sample guide, or
 * writable.
 */
public final class DocumentDetector {

    private static final DocumentDetector INSTANCE = new DocumentDetector();

    private DocumentDetector() {
    }

    public static DocumentDetector getInstance() {
        return INSTANCE;
    }

    /**
     * The URI the document is reached by; null for an empty path.
     */
    public DetectResult detect(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        return new DetectResult(path, Uri.fromFile(new File(path)).toString());
    }

    /**
     * A PDF with an /Encrypt trailer, or an Office file that is encrypted or of the OLE kind.
     */
    public static boolean isEncrypted(Context context, String path) {
        File file = new File(path);
        if (DocumentTypeChecker.isPdf(path)) {
            return FileUtils.isEncrypted(file);
        }
        if (DocumentTypeChecker.isWord(path) || DocumentTypeChecker.isExcel(path) || DocumentTypeChecker.isPpt(path)) {
            int type = OfficeFormatDetector.INSTANCE.detect(file);
            return type == 3 || type == 1;
        }
        return false;
    }

    /**
     * The bundled guide that the app copied into its documents folder or private folder.
     */
    public static boolean isSampleFile(Context context, File file) {
        if (file == null || !file.getName().equals(context.getString(R.string.sample_pdf_name))) {
            return false;
        }
        String dir = file.getParent();
        return new File(PathConfig.FILE_DIR).getPath().equals(dir)
                || FileUtils.getPrivateDir(context).getPath().equals(dir);
    }

    /**
     * The user may convert the file now without the paywall: the user holds the privilege and the
     * file is there.
     */
    public static boolean isReadyToConvert(Context context, File file) {
        return file != null && file.exists() && EditorPrivilegeChecker.hasPrivilege();
    }

    /**
     * The document can be changed in place.
     */
    public static boolean check(Context context, String path) {
        return path != null && new File(path).canWrite();
    }
}

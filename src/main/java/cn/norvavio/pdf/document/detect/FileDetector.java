package cn.norvavio.pdf.document.detect;

import android.media.MediaScannerConnection;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.share.state.ShareFlags;

/** Makes a newly written file known: the media index scans it and the file lists reload. */
public class FileDetector {

    public static void addFile(String path) {
        if (path == null) {
            return;
        }
        MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{path}, new String[]{"application/pdf"}, null);
        ShareFlags.documentChanged = true;
    }
}

package cn.norvavio.pdf.editor.common.print;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Prints a PDF file through the system's print service. */
public class PrintManager {

    public void print(Activity activity, File file, PrintCallback callback) {
        android.print.PrintManager manager = (android.print.PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        if (manager == null || file == null) {
            callback.onFailed();
            return;
        }
        manager.print(file.getName(), new PrintDocumentAdapter() {
            private boolean written;

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancel,
                                 LayoutResultCallback layoutCallback, Bundle extras) {
                if (cancel.isCanceled()) {
                    layoutCallback.onLayoutCancelled();
                    return;
                }
                layoutCallback.onLayoutFinished(new PrintDocumentInfo.Builder(file.getName())
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancel,
                                WriteResultCallback writeCallback) {
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0 && !cancel.isCanceled()) {
                        out.write(buffer, 0, read);
                    }
                    if (cancel.isCanceled()) {
                        writeCallback.onWriteCancelled();
                    } else {
                        written = true;
                        writeCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                    }
                } catch (IOException e) {
                    writeCallback.onWriteFailed(e.getMessage());
                    callback.onFailed();
                }
            }

            @Override
            public void onFinish() {
                if (written) {
                    callback.onPrinted();
                } else {
                    callback.onCancel();
                }
            }
        }, null);
    }
}

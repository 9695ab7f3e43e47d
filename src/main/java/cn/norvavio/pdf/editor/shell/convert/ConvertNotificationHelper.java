package cn.norvavio.pdf.editor.shell.convert;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.File;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.converter.library.converter.ConvertManager;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.convert.history.ConvertRecordsActivity;
import cn.norvavio.pdf.share.util.ResourceUtils;

/**
 * The notification of one background conversion: progress while it runs, then done or the error;
 * a tap opens the conversion records.
 */
public class ConvertNotificationHelper {

    static final String CHANNEL_ID = "convert";
    private static final int NOTIFICATION_ID = 0x636f;

    private final Context context = AppContext.getContext2();
    private NotificationCompat.Builder builder;

    private NotificationManagerCompat manager() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.pdf_converter_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    private void notifyNow() {
        try {
            manager().notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            // notifications not allowed: the in-app tip still tells the result
        }
    }

    public void start(String filePath, int status) {
        Intent intent = new Intent(context, ConvertRecordsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(new File(filePath).getName())
                .setContentText(context.getString(R.string.pdf_converter_state_prepare))
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, 0, false)
                .setContentIntent(PendingIntent.getActivity(context, status, intent, PendingIntent.FLAG_IMMUTABLE));
        notifyNow();
    }

    public void updateProgress(int progress, int taskId) {
        if (builder == null) {
            return;
        }
        builder.setProgress(100, progress, false)
                .setContentText(context.getString(R.string.pdf_converter_state_converting, progress));
        notifyNow();
    }

    public void showError(int errorCode) {
        if (builder == null) {
            return;
        }
        builder.setProgress(0, 0, false).setOngoing(false).setAutoCancel(true)
                .setContentText(ResourceUtils.getErrorMessage(ConvertManager.getErrorInfo(errorCode).getMessageId()));
        notifyNow();
    }

    public void showComplete() {
        if (builder == null) {
            return;
        }
        builder.setProgress(0, 0, false).setOngoing(false).setAutoCancel(true)
                .setContentText(context.getString(R.string.pdf_converter_success_tip));
        notifyNow();
    }
}

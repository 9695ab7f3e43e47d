package cn.norvavio.pdf.share.notify.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.norvavio.base.AppContext;

/**
 * The app's progress notifications (cloud uploads), one per id: a Builder is kept per id so a
 * shown notification can be changed and shown again.
 */
public final class NotificationHelper {
    private static final String CHANNEL_ID = "pdf_transfer";
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private final SparseArray<Builder> builders = new SparseArray<>();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    private NotificationHelper() {
    }

    public static final class Builder {
        private final int id;
        private String title;
        private String content;
        private int smallIcon;
        private boolean autoCancel;
        private boolean ongoing;
        private boolean showProgress;
        private int progress;
        private int max;

        private Builder(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            this.ongoing = ongoing;
            return this;
        }

        public Builder setProgress(boolean show, int progress, int max) {
            this.showProgress = show;
            this.progress = progress;
            this.max = max;
            return this;
        }

        NotificationCompat.Builder build(Context context) {
            NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(smallIcon)
                    .setAutoCancel(autoCancel)
                    .setOngoing(ongoing)
                    .setOnlyAlertOnce(true);
            if (showProgress) {
                b.setProgress(max, progress, false);
            }
            return b;
        }
    }

    /**
     * The builder of notification id, made on first use.
     */
    public synchronized Builder getBuilder(int id) {
        Builder b = builders.get(id);
        if (b == null) {
            b = new Builder(id);
            builders.put(id, b);
        }
        return b;
    }

    public boolean isShowing(int id) {
        NotificationManager manager = (NotificationManager) AppContext.getContext2()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        for (android.service.notification.StatusBarNotification n : manager.getActiveNotifications()) {
            if (n.getId() == id) {
                return true;
            }
        }
        return false;
    }

    public void show(Builder builder) {
        Context context = AppContext.getContext2();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Transfers",
                        NotificationManager.IMPORTANCE_LOW));
            }
        }
        try {
            NotificationManagerCompat.from(context).notify(builder.getId(), builder.build(context).build());
        } catch (SecurityException e) {
            // No permission to post notifications: the upload goes on without one.
        }
    }

    public void update(int id) {
        show(getBuilder(id));
    }
}

package com.ixveno.pdf.editor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.config2.JsonConfigParser;
import cn.norvavio.pdf.share.push.NotifyHelper;
import cn.norvavio.pdf.share.push.PageNotifyData;
import cn.norvavio.pdf.share.push.PushActivity;
import cn.norvavio.pdf.share.push.VipPageNotifyData;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class EditorPushServerTest {

    @Test
    public void pageMessageShowsANotificationThatOpensItsPage() {
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "campaign")
                .putExtra("gcm.notification.title", "New tools")
                .putExtra("gcm.notification.body", "Try them now")
                .putExtra("push", "{\"uri\":{\"link\":\"http://127.0.0.1/news\",\"local\":true}}");
        Robolectric.buildService(EditorPushServer.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New tools", shadowOf(notification).getContentTitle());
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news", target.getStringExtra("push_url"));
    }

    @Test
    public void notifyTargetsParseByTheirType() {
        JsonConfigParser page = NotifyHelper.parseNotifyTarget("page", "{\"page_name\":\"scan\"}");
        assertTrue(page instanceof PageNotifyData);
        assertEquals("scan", ((PageNotifyData) page).getPageName());
        assertTrue(NotifyHelper.parseNotifyTarget("billing", "{\"id\":\"7\"}") instanceof VipPageNotifyData);
        assertNull(NotifyHelper.parseNotifyTarget("page", "{}"));
        assertNull(NotifyHelper.parseNotifyTarget("unknown", "{\"page_name\":\"scan\"}"));
    }
}

package cn.norvavio.pdf.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.util.AccountPrivilege;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShareConfigTest {
    private static final long HOUR = 3600_000L;

    @Test
    public void membershipCountsOnlyWhileAheadOfDeviceAndServerTime() {
        ShareConfig config = ShareConfig.getInstance();
        long now = System.currentTimeMillis();
        assertFalse(config.isPremiumUser());
        assertFalse(AccountPrivilege.holder.get().hasPrivilege());

        config.setMemberExpireTime(now + HOUR);
        assertTrue(config.isPremiumUser());
        assertTrue(AccountPrivilege.holder.get().hasPrivilege());
        // A server clock past the end wins over a device clock set back.
        config.setServerTime(now + 2 * HOUR);
        assertFalse(config.isPremiumUser());
        config.setServerTime(now);
        config.setMemberExpireTime(now - 1);
        assertFalse(config.isPremiumUser());
    }

    @Test
    public void signOutClearsTheAccountButNotTheMembershipDates() {
        ShareConfig config = ShareConfig.getInstance();
        assertEquals(ShareConfig.USER_STATUS_LOGGED_OUT, config.getUserStatus());
        config.setUserId("u1");
        config.setAccessToken("t");
        config.setMemberExpireTime(System.currentTimeMillis() + HOUR);
        assertEquals(ShareConfig.USER_STATUS_PREMIUM, config.getUserStatus());
        assertEquals("u1", config.getAccountId());

        config.resetLoginState();
        assertEquals(ShareConfig.USER_STATUS_LOGGED_OUT, config.getUserStatus());
        assertEquals("", config.getToken());
        assertTrue(config.isPremiumUser());
    }

    @Test
    public void storagePermissionIsAskedOncePerPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager.getInstance().requestPermission(activity, 1001);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);

        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager.getInstance().requestPermission(again, 1001);
        assertNull(shadowOf(again).getLastRequestedPermission());
        PermissionManager.getInstance().requestPermission(again, 1002);
        assertEquals(1002, shadowOf(again).getLastRequestedPermission().requestCode);
    }
}

package cn.norvavio.pdf.share.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.wps.pdf.database.LabelFileItemDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PropertyStoreTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void propertiesRoundTripThroughTheProvider() {
        assertTrue(PropertyStore.init(context));
        assertFalse(PropertyStore.containsKey(context, "found_key"));
        assertEquals("fallback", PropertyStore.getStringOrDefault(context, "found_key", "fallback"));

        assertTrue(PropertyStore.putString(context, "found_key", "first"));
        assertTrue(PropertyStore.putString(context, "found_key", "second"));
        assertEquals("second", PropertyStore.getStringOrDefault(context, "found_key", "fallback"));

        assertTrue(PropertyStore.putLong(context, "found_time", 1234567890123L));
        assertEquals(1234567890123L, PropertyStore.getLong(context, "found_time", 0));
        assertTrue(PropertyStore.putBoolean(context, "found_flag", true));
        assertTrue(PropertyStore.getBoolean(context, "found_flag", false));
        // A value that is not a number reads as the default.
        PropertyStore.putString(context, "found_count", "many");
        assertEquals(7, PropertyStore.getInt(context, "found_count", 7));
    }

    @Test
    public void daoTasksRunOffTheMainThreadAndReportOnIt() throws Exception {
        PropertyStore.init(context);
        PropertyStore store = PropertyStore.getInstance();
        assertTrue(store.isReady());

        CountDownLatch ran = new CountDownLatch(1);
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<LabelFileItem> delivered = new AtomicReference<>();
        store.runTask(new AsyncDbTask<LabelFileItem>() {
            @Override
            public LabelFileItem runForResult(PropertyStore s) {
                worker.set(Thread.currentThread());
                LabelFileItem item = new LabelFileItem();
                item.setFullPath("/sdcard/a.pdf");
                item.setFavorite(true);
                item.setFavoriteTime(42L);
                s.getLabelFileItemDao().insert(item);
                ran.countDown();
                return s.getLabelFileItemDao().queryBuilder()
                        .where(LabelFileItemDao.Properties.FullPath.eq("/sdcard/a.pdf")).unique();
            }

            @Override
            public void forResult(PropertyStore s, LabelFileItem result) {
                delivered.set(result);
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertFalse(worker.get() == Looper.getMainLooper().getThread());
        long end = System.currentTimeMillis() + 5000;
        while (delivered.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        LabelFileItem found = delivered.get();
        assertNotNull(found);
        assertNotNull(found.getId());
        assertEquals(Boolean.TRUE, found.getFavorite());
        assertEquals(Long.valueOf(42L), found.getFavoriteTime());

        List<LabelFileItem> starred = store.getLabelFileItemDao().queryBuilder()
                .where(LabelFileItemDao.Properties.Favorite.eq(true)).list();
        assertEquals(1, starred.size());
    }

    @Test
    public void destroyClosesTheStoreAndInitOpensAnewOne() {
        PropertyStore.init(context);
        PropertyStore old = PropertyStore.getInstance();
        old.destroy();
        assertFalse(old.isReady());
        // The store is opened again on demand.
        PropertyStore fresh = PropertyStore.getInstance();
        assertTrue(fresh.isReady());
        assertNull(fresh == old ? "same store after destroy" : null);
    }
}

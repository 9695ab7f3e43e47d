package com.ixveno.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.share.database.PropertyStore;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own start (OfficeApp from the manifest): its routes and database. */
@RunWith(RobolectricTestRunner.class)
public class OfficeAppTest {

    @Test
    public void startRegistersRoutesAndOpensTheDatabase() {
        assertTrue(ApplicationProvider.getApplicationContext() instanceof OfficeApp);

        Postcard launch = ARouter.getInstance().build("/main/MainActivity");
        LogisticsCenter.completion(launch);
        assertEquals("com.ixveno.pdf.editor.ui.main.MainActivity", launch.getDestination().getName());

        assertNotNull(PropertyStore.getInstance().getLabelFileItemDao());
        assertNotNull(PropertyStore.getInstance().getLabelFileItemDao().queryBuilder().list());
    }
}

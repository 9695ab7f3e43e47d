package cn.norvavio.pdf.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.base.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseApplicationTest {
    public interface GreetingService extends IProvider {
        String greet(String name);
    }

    public interface LoudGreetingService extends GreetingService {
    }

    public static class Greeter implements LoudGreetingService {
        Context context;

        @Override
        public void init(Context context) {
            this.context = context;
        }

        @Override
        public String greet(String name) {
            return "hello " + name;
        }
    }

    public static class TestPage extends Activity {
    }

    public static class NotARoute {
    }

    private BaseApplication app() {
        return ApplicationProvider.getApplicationContext();
    }

    @Test
    public void startSetsUpContextRouterAndWorkManager() {
        assertSame(app(), AppContext.getContext2());
        // The router's own services are registered before it starts, so injection works.
        assertNotNull(ARouter.getInstance().navigation(AutowiredService.class));
        assertNotNull(WorkManager.getInstance(app()));
        // Every route of the build resolves to its class.
        for (int i = 0; i + 1 < com.alibaba.android.arouter.routes.RouteIndex.ROUTES.length; i += 2) {
            Postcard postcard = ARouter.getInstance().build(com.alibaba.android.arouter.routes.RouteIndex.ROUTES[i]);
            LogisticsCenter.completion(postcard);
            assertEquals(com.alibaba.android.arouter.routes.RouteIndex.ROUTES[i + 1], postcard.getDestination().getName());
        }
    }

    @Test
    public void routesRegisterByGroupAndProvidersByEachInterface() {
        app();
        BaseApplication.registerRoutes(new String[]{
                "/found/test/page", TestPage.class.getName(),
                "/found/test/greeter", Greeter.class.getName(),
                "/found/test/missing", "cn.norvavio.pdf.share.NoSuchClass",
                "/found/test/plain", NotARoute.class.getName(),
        }, BaseApplication.providersIndex());

        Postcard page = ARouter.getInstance().build("/found/test/page");
        LogisticsCenter.completion(page);
        assertEquals(RouteType.ACTIVITY, page.getType());
        assertSame(TestPage.class, page.getDestination());

        GreetingService byBase = ARouter.getInstance().navigation(GreetingService.class);
        LoudGreetingService byOwn = ARouter.getInstance().navigation(LoudGreetingService.class);
        assertEquals("hello you", byBase.greet("you"));
        assertSame(byBase, byOwn);
        assertSame(app(), ((Greeter) byBase).context);
        assertTrue(ARouter.getInstance().build("/found/test/greeter").navigation() instanceof Greeter);
    }

    @Test
    public void routeGroupIsTheFirstSegment() {
        assertEquals("pdfLogin", BaseApplication.groupOf("/pdfLogin/account/SingleLoginActivity"));
        assertNull(BaseApplication.groupOf("noSlash/x"));
        assertNull(BaseApplication.groupOf("//x"));
        assertEquals(RouteType.UNKNOWN, BaseApplication.routeType(NotARoute.class));
    }

    @Test
    public void pushAndNotificationStartsAreNotNormalLaunches() {
        BaseApplication app = app();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        assertTrue(app.isNormalLauncher(Robolectric.buildActivity(TestPage.class, launcher).get()));
        Intent open = new Intent(Intent.ACTION_VIEW).putExtra("source", "file");
        assertTrue(app.isNormalLauncher(Robolectric.buildActivity(TestPage.class, open).get()));
        Intent emptyPush = new Intent().putExtra("push", "");
        assertTrue(app.isNormalLauncher(Robolectric.buildActivity(TestPage.class, emptyPush).get()));
        Intent push = new Intent().putExtra("push", "{\"page\":\"main\"}");
        assertFalse(app.isNormalLauncher(Robolectric.buildActivity(TestPage.class, push).get()));
        Intent notification = new Intent().putExtra("type", 2);
        assertFalse(app.isNormalLauncher(Robolectric.buildActivity(TestPage.class, notification).get()));
    }

    @Test
    public void channelComesFromMetaDataThenInstaller() throws Exception {
        BaseApplication app = app();
        assertEquals("", app.getChannelFromPackage());
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        assertEquals("com.android.vending", app.getChannelFromPackage());
        Bundle metaData = new Bundle();
        metaData.putString("KMO_CHANNEL", " gp_ads ");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("gp_ads", app.getChannelFromPackage());
    }
}

package cn.norvavio.pdf.picture.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.camera.CameraDevice;
import cn.norvavio.pdf.share.BaseApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/** The camera in multi mode: two shots (the camera stand-in) go to the scan editor in the order taken. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class)
public class CameraFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void noSource() {
        System.clearProperty(CameraDevice.SOURCE_SETTING);
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void twoShotsGoToTheEditorInOrder() throws Exception {
        File dir = tmp.newFolder("shots");
        int[][] sizes = {{100, 200}, {300, 100}};
        for (int i = 0; i < sizes.length; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                Bitmap.createBitmap(sizes[i][0], sizes[i][1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.setProperty(CameraDevice.SOURCE_SETTING, dir.getPath());
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ChoosePictureActivity activity = Robolectric.buildActivity(ChoosePictureActivity.class,
                new Intent(app, ChoosePictureActivity.class).putExtra("scan_fragment", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CameraFragment camera = (CameraFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pdf_choose_picture_content);
        camera.getBinding().viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.getBinding().getListener().isMultiMode());

        for (int shot = 1; shot <= 2; shot++) {
            Thread.sleep(5);
            camera.getBinding().shootButton.performClick();
            int count = shot;
            idleUntil(() -> camera.getBinding().getListener().getPictureCount() == count);
        }
        camera.getBinding().tipText.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.norvavio.pdf.scanner.edit.EditActivity", editor.getComponent().getClassName());
        List<String> pages = editor.getStringArrayListExtra("SCAN_PATH");
        assertEquals(2, pages.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(-1L, Files.mismatch(new File(dir, i + ".png").toPath(), new File(pages.get(i)).toPath()));
        }
    }
}

package cn.norvavio.pdf.picture.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.picture.AllPictureActivity;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.camera.CameraDevice;
import cn.norvavio.pdf.picture.manager.PictureStore;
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

/** The camera in multi mode: shots (the camera stand-in), then album picks, go to the scan editor in that order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class)
public class CameraFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void noSource() {
        System.clearProperty(CameraDevice.SOURCE_SETTING);
        PictureStore.getInstance().clear();
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void picture(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The scan page in multi mode, the camera stand-in shooting the pictures in dir. */
    private static CameraFragment startCamera(File dir) {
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
        return camera;
    }

    @Test
    public void twoShotsGoToTheEditorInOrder() throws Exception {
        File dir = tmp.newFolder("shots");
        picture(new File(dir, "0.png"), 100, 200);
        picture(new File(dir, "1.png"), 300, 100);
        CameraFragment camera = startCamera(dir);
        for (int shot = 1; shot <= 2; shot++) {
            Thread.sleep(5);
            camera.getBinding().shootButton.performClick();
            int count = shot;
            idleUntil(() -> camera.getBinding().getListener().getPictureCount() == count);
        }
        camera.getBinding().tipText.performClick();
        Intent editor = shadowOf(camera.getActivity()).getNextStartedActivity();
        assertEquals("cn.norvavio.pdf.scanner.edit.EditActivity", editor.getComponent().getClassName());
        List<String> pages = editor.getStringArrayListExtra("SCAN_PATH");
        assertEquals(2, pages.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(-1L, Files.mismatch(new File(dir, i + ".png").toPath(), new File(pages.get(i)).toPath()));
        }
    }

    @Test
    public void albumPicksGoToTheEditorAfterTheShots() throws Exception {
        File dir = tmp.newFolder("shots");
        picture(new File(dir, "0.png"), 100, 200);
        File pick = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pick.png");
        picture(pick, 300, 100);
        CameraFragment camera = startCamera(dir);
        camera.getBinding().shootButton.performClick();
        idleUntil(() -> camera.getBinding().getListener().getPictureCount() == 1);
        camera.getBinding().albumButton.performClick();
        AllPictureActivity album = Robolectric.buildActivity(AllPictureActivity.class,
                shadowOf(camera.getActivity()).getNextStartedActivity()).setup().get();
        RecyclerView list = album.findViewById(R.id.all_picture_list);
        idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        album.findViewById(R.id.all_picture_done).performClick();
        List<String> pages = shadowOf(album).getNextStartedActivity().getStringArrayListExtra("SCAN_PATH");
        assertEquals(2, pages.size());
        assertEquals(-1L, Files.mismatch(new File(dir, "0.png").toPath(), new File(pages.get(0)).toPath()));
        assertEquals(pick.getPath(), pages.get(1));
    }
}

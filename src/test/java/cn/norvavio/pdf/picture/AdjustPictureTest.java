package cn.norvavio.pdf.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.picture.databinding.ZoomPagerBaseBinding;
import cn.norvavio.pdf.picture.fragment.AdjustFragment;
import cn.norvavio.pdf.scanner.edit.EditedImage;
import cn.norvavio.pdf.share.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Adjusting pictures: done with nothing changed gives no list; a move and a delete give the new order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdjustPictureTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AdjustPictureActivity open(ArrayList<EditedImage> images) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AdjustPictureActivity.class)
                .putExtra("edited_path", images);
        AdjustPictureActivity activity = Robolectric.buildActivity(AdjustPictureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ZoomPagerBaseBinding pages(AdjustPictureActivity activity) {
        return ((AdjustFragment) activity.getSupportFragmentManager().getFragments().get(0)).getBinding();
    }

    @Test
    public void reportsTheListOnlyWhenOrderOrCountChanged() throws Exception {
        ArrayList<EditedImage> images = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            images.add(new EditedImage(tmp.newFile(name + ".png").getPath(), new File(tmp.getRoot(), name + "_edit.png").getPath()));
        }
        AdjustPictureActivity same = open(images);
        pages(same).topBarDone.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(same).getResultCode());

        AdjustPictureActivity adjust = open(images);
        pages(adjust).topBarNum.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", pages(adjust).topBarNum.getText().toString());
        pages(adjust).bottomBarDelete.performClick();
        pages(adjust).topBarDone.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(adjust).getResultCode());
        assertEquals(Arrays.asList(images.get(1).getOriginPath(), images.get(2).getOriginPath()),
                shadowOf(adjust).getResultIntent().getStringArrayListExtra("_change_list"));
    }
}

package cn.norvavio.pdf.picture.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.picture.manager.PictureStore;
import cn.norvavio.pdf.share.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Picking from all pictures: in order, unpicking, and no more than the limit with the scan's pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AllPictureFragmentTest {

    @Test
    public void picksStayUnderTheLimitCountingTheScan() {
        PictureStore.getInstance().clear();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllPictureFragment fragment = new AllPictureFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < AllPictureFragment.MAX_PICK - 1; i++) {
            assertTrue(fragment.togglePick("/p/" + i + ".jpg"));
        }
        cn.norvavio.pdf.picture.data.PictureItem shot = new cn.norvavio.pdf.picture.data.PictureItem();
        shot.setPath("/scan/shot.jpg");
        PictureStore.getInstance().add(shot);
        assertFalse(fragment.togglePick("/p/last.jpg"));
        assertTrue(fragment.togglePick("/p/0.jpg"));
        assertTrue(fragment.togglePick("/p/last.jpg"));
        assertEquals(1, PictureStore.getInstance().getCount());
        PictureStore.getInstance().clear();
    }
}

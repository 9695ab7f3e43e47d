package com.ixveno.pdf.editor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.tooldocument.fragment.ToolDocumentFragment;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;
import cn.norvavio.pdf.share.config.model.FeedbackConfig;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.report.TempSettings;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixveno.pdf.editor.bootpage.splash.SplashFlowTest;
import com.ixveno.pdf.editor.ui.main.fragment.account.TabAccountActivity;
import com.ixveno.pdf.editor.ui.main.fragment.tab.EditorTabActivity;
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabIconManager;
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabItemTouchCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pdf.scanner.pro.R;

/** The home screen: its tabs, their management and the Recent/Starred lists. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int t = 0; t < 30; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }

    private static List<String> tabTitles(MainActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_textview_normal)).getText().toString());
        }
        return titles;
    }

    /** File names shown by the list of each page, in page order. */
    private static List<List<String>> listedNames(View root, List<List<String>> out) {
        if (root instanceof RecyclerView && root.getId() == R.id.recycler_view) {
            List<String> names = new ArrayList<>();
            collectNames(root, names);
            out.add(names);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) listedNames(((ViewGroup) root).getChildAt(i), out);
        }
        return out;
    }

    private static void collectNames(View v, List<String> names) {
        if (v.getId() == R.id.file_item_name) names.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectNames(((ViewGroup) v).getChildAt(i), names);
        }
    }

    @Test
    public void tabsFollowTheSavedSelectionWithAllFilesKeptSecond() {
        assertEquals(List.of("Recent", "All files", "Starred"), tabTitles(home()));

        TabIconManager.INSTANCE.saveSelection(List.of(TabIconManager.INSTANCE.createTabIcon(3), TabIconManager.INSTANCE.createTabIcon(1)));
        assertEquals(List.of("Starred", "All files", "Recent"), tabTitles(home()));
    }

    @Test
    public void allFilesTabAsksForStorageAccess_thenShowsTheTools() {
        MainActivity home = home();
        assertTrue(home.findViewById(R.id.permission_button).isShown());

        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        home.findViewById(R.id.permission_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(null, home.findViewById(R.id.permission_button));
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ToolDocumentFragment && f.isAdded()));
    }

    @Test
    public void tabManagementAddsMovesAndRemovesATab_homeAppliesItOnReturn() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.iv_more).performClick();
        Intent manage = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(EditorTabActivity.class.getName(), manage.getComponent().getClassName());
        EditorTabActivity tabs = Robolectric.buildActivity(EditorTabActivity.class, manage).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView grid = tabs.findViewById(R.id.recycler_select_content);
        // rows: title, Recent, All files, Starred, title, Google Drive
        grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.cl_root).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        home.pause().resume();
        assertEquals(List.of("Recent", "All files", "Starred", "Google Drive"), tabTitles(home.get()));

        // dragged onto All files: the order is kept, All files stays second
        new TabItemTouchCallback().onMove(grid, grid.findViewHolderForAdapterPosition(4), grid.findViewHolderForAdapterPosition(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        home.pause().resume();
        assertEquals(List.of("Recent", "All files", "Google Drive", "Starred"), tabTitles(home.get()));

        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        home.pause().resume();
        assertEquals(List.of("Recent", "All files", "Starred"), tabTitles(home.get()));

        // the toolbar's accounts button (its second right button) opens the cloud accounts page
        android.view.View accounts = ((android.view.ViewGroup) tabs.findViewById(R.id.toolbar)).getChildAt(2);
        assertTrue(accounts.isShown() && accounts.performClick());
        assertEquals(TabAccountActivity.class.getName(), shadowOf((Application) ApplicationProvider.getApplicationContext())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recentListsOpenedFilesNewestFirstWithoutGoneOnesDriveFilesToo_starredListsStarredOnes() throws Exception {
        File dir = ApplicationProvider.getApplicationContext().getFilesDir();
        File older = new File(dir, "older.pdf");
        File newer = new File(dir, "newer.pdf");
        assertTrue(older.createNewFile() && newer.createNewFile());
        RecentReadingManager.putReadingRecordsToHistory(1, older.getName(), older.getAbsolutePath());
        Thread.sleep(5);
        RecentReadingManager.putReadingRecordsToHistory(2, "gone.pdf", new File(dir, "gone.pdf").getAbsolutePath());
        Thread.sleep(5);
        RecentReadingManager.putReadingRecordsToHistory(3, newer.getName(), newer.getAbsolutePath());
        // the history is written in the background
        for (int i = 0; i < 1500 && RecentReadingManager.getReadingHistoryData().size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        PropertyStore.getInstance().getLabelFileItemDao().insert(
                new LabelFileItem(null, older.getAbsolutePath(), true, System.currentTimeMillis(), null, null, 0, null, 0));
        // newer.pdf is a Drive file's copy: its label, as a Drive upload records it, has no star set
        PropertyStore.getInstance().getLabelFileItemDao().insert(
                new LabelFileItem(null, newer.getAbsolutePath(), null, null, "d1", null, 0, null, 0));

        MainActivity home = home();
        List<List<String>> lists = listedNames(home.getWindow().getDecorView(), new ArrayList<>());
        // the lists load in the background: wait for them, not for a number of frames
        for (int i = 0; i < 500 && (lists.get(0).size() < 2 || lists.get(1).isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            lists = listedNames(home.getWindow().getDecorView(), new ArrayList<>());
        }
        assertEquals(List.of("newer.pdf", "older.pdf"), lists.get(0));
        assertFalse(lists.get(0).contains("gone.pdf"));
        assertEquals(List.of("older.pdf"), lists.get(1));
    }

    @Test
    public void recentStillLoadsWhenAnOpenedFileHasTwoLabelRows() throws Exception {
        File dir = ApplicationProvider.getApplicationContext().getFilesDir();
        File twice = new File(dir, "twice.pdf");
        File newer = new File(dir, "newer.pdf");
        assertTrue(twice.createNewFile() && newer.createNewFile());
        RecentReadingManager.putReadingRecordsToHistory(1, twice.getName(), twice.getAbsolutePath());
        Thread.sleep(5);
        RecentReadingManager.putReadingRecordsToHistory(2, newer.getName(), newer.getAbsolutePath());
        for (int i = 0; i < 1500 && RecentReadingManager.getReadingHistoryData().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // twice.pdf is starred and is also a Drive file's copy: two label rows for one path
        PropertyStore.getInstance().getLabelFileItemDao().insert(
                new LabelFileItem(null, twice.getAbsolutePath(), true, System.currentTimeMillis(), null, null, 0, null, 0));
        PropertyStore.getInstance().getLabelFileItemDao().insert(
                new LabelFileItem(null, twice.getAbsolutePath(), null, null, "d1", null, 0, null, 0));

        MainActivity home = home();
        List<List<String>> lists = listedNames(home.getWindow().getDecorView(), new ArrayList<>());
        for (int i = 0; i < 100 && lists.get(0).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            lists = listedNames(home.getWindow().getDecorView(), new ArrayList<>());
        }
        // twice.pdf's single-row label lookup fails; the list still loads, within a bounded wait
        assertTrue("Recent loads: " + lists, lists.get(0).contains("newer.pdf"));
    }

    @Test
    public void feedbackSlidesInAfterAFailure_aTapOpensTheFeedbackPage() throws Exception {
        FirebaseRemoteConfig.getInstance().setRemoteValue("fb_switch", "true");
        SplashFlowTest.fetch(FeedbackConfig.class.getName(), new FeedbackConfig());
        try {
            TempSettings.setMainFeedbackShow(ApplicationProvider.getApplicationContext(), "convert_failed");
            MainActivity home = home();
            View feedback = home.findViewById(R.id.feedback_enter);
            assertTrue(feedback.isShown());

            View content = ((ViewGroup) feedback).getChildAt(0);
            float x = content.getLeft() + content.getWidth() / 2f, y = content.getTop() + content.getHeight() / 2f;
            feedback.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            feedback.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            // the panel slides out as frames are drawn (the host draws none), then the page opens
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                feedback.computeScroll();
            }
            assertEquals(AboutFeedBackProblemActivity.class.getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertFalse(feedback.isShown());
        } finally {
            FirebaseRemoteConfig.getInstance().setRemoteValue("fb_switch", "false");
            SplashFlowTest.fetch(FeedbackConfig.class.getName(), new FeedbackConfig());
        }
    }
}

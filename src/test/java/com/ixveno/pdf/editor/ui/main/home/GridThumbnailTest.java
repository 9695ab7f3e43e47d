package com.ixveno.pdf.editor.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.editor.PDFEditorAct;
import cn.norvavio.pdf.editor.style.HomeStyleConfig;
import cn.norvavio.pdf.share.util.CachePathUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixveno.pdf.editor.bootpage.splash.SplashFlowTest;
import com.ixveno.pdf.editor.ui.main.MainActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import pdf.scanner.pro.R;

/** The grid style of the home lists shows the first page that the reader drew when it closed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridThumbnailTest {

    private static ImageView thumbnail(View v) {
        if (v.getId() == R.id.file_item_thumbnail) return (ImageView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView found = thumbnail(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The middle pixel of what the view shows, or 0 while it shows no bitmap. */
    private static int middle(ImageView view) {
        Drawable d = view == null ? null : view.getDrawable();
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void gridRowShowsThePageTheReaderDrew() throws Exception {
        FirebaseRemoteConfig.getInstance().setRemoteValue("home_list_preview", "s2");
        SplashFlowTest.fetch(HomeStyleConfig.class.getName(), new HomeStyleConfig());
        File pdf = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "black.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.addRect(0, 0, page.getMediaBox().getWidth(), page.getMediaBox().getHeight());
                content.fill();
            }
            doc.save(pdf);
        }
        try {
            PDFEditorAct reader = Robolectric.buildActivity(PDFEditorAct.class, new Intent().putExtra("FILEPATH", pdf.getPath())).setup().get();
            RecentReadingManager.putReadingRecordsToHistory(1, pdf.getName(), pdf.getAbsolutePath());
            idle(40);
            reader.finish(); // closing the reader draws the first page in the background
            File drawn = new File(CachePathUtils.getThumbnailPath(pdf.getPath()));
            for (int i = 0; i < 300 && !drawn.exists(); i++) idle(1);

            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (int i = 0; i < 300 && middle(thumbnail(home.getWindow().getDecorView())) != Color.BLACK; i++) {
                idle(1);
            }
            assertEquals(Color.BLACK, middle(thumbnail(home.getWindow().getDecorView())));
        } finally {
            FirebaseRemoteConfig.getInstance().setRemoteValue("home_list_preview", "s1");
            SplashFlowTest.fetch(HomeStyleConfig.class.getName(), new HomeStyleConfig());
        }
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}

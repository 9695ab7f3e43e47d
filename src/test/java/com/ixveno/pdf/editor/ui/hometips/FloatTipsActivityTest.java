package com.ixveno.pdf.editor.ui.hometips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.editor.PDFEditorAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import pdf.scanner.pro.R;

/** The float file tip: the file's name for 6 s; a tap opens it in the reader. */
@RunWith(RobolectricTestRunner.class)
public class FloatTipsActivityTest {

    @Test
    public void tipShowsTheFileOpensItOnTapAndGoesAfterSixSeconds() throws Exception {
        File pdf = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "found.pdf");
        assertTrue(pdf.createNewFile());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FloatTipsActivity.class)
                .putExtra("path", pdf.getAbsolutePath()).putExtra("type", "bottom");
        Activity tip = Robolectric.buildActivity(FloatTipsActivity.class, intent).setup().get();
        TextView name = tip.findViewById(R.id.radar_tips_file_name);
        assertEquals("found.pdf", name.getText().toString());

        tip.findViewById(R.id.public_file_radar_pop_view_content_view).performClick();
        Intent reader = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(PDFEditorAct.class.getName(), reader.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), reader.getStringExtra("FILEPATH"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertTrue("gone after 6 s", tip.isFinishing());
    }
}

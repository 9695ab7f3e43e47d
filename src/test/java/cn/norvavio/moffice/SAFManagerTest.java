package cn.norvavio.moffice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.document.helper.DocumentJumpHelper;
import cn.norvavio.pdf.share.util.Callback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** The system picker through SAFManager: the picked document comes back as a local copy; a cancel as null. */
@RunWith(RobolectricTestRunner.class)
public class SAFManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pickedDocumentIsCopiedAndCancelGivesNull() throws Exception {
        File picked = tmp.newFile("picked.pdf");
        Files.write(picked.toPath(), "%PDF-1.4 picked".getBytes());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] got = {"none"};
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResult(String path) {
                got[0] = path;
            }
        };
        DocumentJumpHelper.browseDocument(activity, "test", null, callback);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.intent.getAction());
        // the user picks the document in the system picker
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(got[0]).toPath()));

        DocumentJumpHelper.browseDocument(activity, "test", null, callback);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, got[0]);
    }
}

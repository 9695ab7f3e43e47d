package com.ixveno.pdf.editor.ui.main.dialog.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.share.chooser.ChooserDialog;

import com.ixveno.pdf.editor.ui.main.mine.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pdf.scanner.pro.R;

/** Feedback from the Me page: an empty email is refused; a full form goes to the picked mail app with the subject built. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormTest {

    @Test
    public void meFeedbackRefusesAnEmptyEmailAndMailsAFullForm() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail).nonLocalizedLabel = "Mail";
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // the stars' endless loop runs only as the clock runs

        Activity me = Robolectric.buildActivity(MineActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View feedback = find(me.getWindow().getDecorView(), app.getString(R.string.pdf_user_item_feedback));
        ((View) feedback.getParent()).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(NewCommentActivity.class, opened).setup().get();
        form.findViewById(R.id.iv_start_3).performClick();
        form.findViewById(R.id.v_continue).performClick();
        // the description field is the form's first
        ((EditText) ((ViewGroup) form.findViewById(R.id.ll_feedback)).getChildAt(0)).setText("The page turns slowly");

        form.findViewById(R.id.suggest_continue).performClick();
        assertNull("no email, no mail step", ShadowDialog.getLatestDialog());

        ((EditText) form.findViewById(R.id.email_input)).setText("ann@example.com");
        form.findViewById(R.id.suggest_continue).performClick();
        ChooserDialog apps = (ChooserDialog) ShadowDialog.getLatestDialog();
        find(apps.getWindow().getDecorView(), "Mail").performClick();
        Intent send = shadowOf(form).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mail, send.getComponent());
        String subject = send.getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.startsWith("Other(") && subject.matches(".*;M\\d\\)"));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

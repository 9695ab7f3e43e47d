package cn.norvavio.pdf.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.user.subscription.MySubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My subscription's free-vs-VIP table, and the PayTM page its pay method entry leads to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MySubscriptionTest {

    @Test
    public void privilegeTableHasARowPerPrivilege() {
        MySubscriptionActivity page = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
        RecyclerView table = page.findViewById(R.id.recycler_view);
        assertEquals(page.getResources().getStringArray(R.array.pdf_editor_member_privilege_title_arrays).length,
                table.getAdapter().getItemCount());
    }

    @Test
    public void payTmPageLoadsMoreOrdersAddressOrGivenHtml() {
        MySubscriptionActivity page = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
        String title = page.getString(R.string.pdf_pay_editor_pay_method_more_order);
        PayTmPayActivity payTm = Robolectric.buildActivity(PayTmPayActivity.class, new Intent()
                .putExtra("pay_tm_page_html", "https://www.pdfapp.example/subscription/")
                .putExtra("pay_tm_page_title", title)).setup().get();
        WebView web = payTm.findViewById(R.id.web_view);
        assertEquals("https://www.pdfapp.example/subscription/", shadowOf(web).getLastLoadedUrl());
        PayTmPayActivity html = Robolectric.buildActivity(PayTmPayActivity.class, new Intent()
                .putExtra("pay_tm_page_html", "<p>pay</p>").putExtra("pay_tm_page_title", "PayTM")).setup().get();
        assertTrue(shadowOf((WebView) html.findViewById(R.id.web_view)).getLastLoadData().data.contains("pay"));
    }
}

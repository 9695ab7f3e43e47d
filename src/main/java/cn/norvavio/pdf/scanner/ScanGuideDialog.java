package cn.norvavio.pdf.scanner;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.scanner.util.ScanTracker;

/**
 * How to scan, shown before the first scan: lay the page flat, fill the frame, shoot.
 */
public class ScanGuideDialog extends Dialog {

    private final String refer;

    public ScanGuideDialog(Activity activity, String refer) {
        super(activity);
        this.refer = refer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pdf_scan_guide_dialog_layout);
        Button button = findViewById(R.id.scan_guide_ok);
        button.setOnClickListener(v -> {
            ScanTracker.getInstance().trackEvent("scan_guide_ok_btn", refer, "");
            dismiss();
        });
        ScanTracker.getInstance().trackEvent("scan_guide_page", refer, "");
    }
}

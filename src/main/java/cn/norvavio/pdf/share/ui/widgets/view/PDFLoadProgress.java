package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A small spinning progress shown while something (a font, a file) loads. */
public class PDFLoadProgress extends ProgressBar {

    public PDFLoadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}

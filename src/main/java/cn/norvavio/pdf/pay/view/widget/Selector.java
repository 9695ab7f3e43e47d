/*
 * An abstract clickable frame. Each constructor adds the view returned by the subclass's
 * createContent so that it fills the frame, and registers the frame as its own click listener.
 * onClick does nothing unless a subclass overrides it.
 */
package cn.norvavio.pdf.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.pay.R;

public abstract class Selector extends FrameLayout implements View.OnClickListener {


    public Selector(Context context) {
        super(context);
        initSelector(context, null);
    }

    public Selector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelector(context, attrs);
    }

    public Selector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSelector(context, attrs);
    }

    /**
     * This is called from the superclass constructor, before the subclass's field initializers
     * run, so implementations cannot rely on their own fields.
     */
    protected abstract View createContent();

    private void initSelector(Context context, AttributeSet attrs) {
        addView(createContent(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.SelectorView);
        }
    }

    @Override
    public void onClick(View v) {
    }
}

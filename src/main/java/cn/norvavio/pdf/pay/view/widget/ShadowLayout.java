/*
 * A RelativeLayout that draws its own rounded background with a soft shadow. onMeasure enlarges
 * the size by the shadow radius on each side not flagged in excludePosition. onLayout computes
 * contentRect inset by that radius, and onDraw fills contentRect with the shadow paint and then
 * outlines it. All three read the same shadowRadius and excludePosition, so changing one of them
 * means re-measuring and re-laying out.
 */
package cn.norvavio.pdf.pay.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.util.DensityUtils;

public class ShadowLayout extends RelativeLayout {

    private static final String TAG = ShadowLayout.class.getSimpleName();
    public final int shadowPadding = 10;
    // 绘制背景颜色的画笔
    protected Paint shadowPaint;
    protected Paint strokePaint;
    // 画笔填充阴影范围用 相当于背景范围
    protected RectF contentRect;
    // 位标记：0x1 左, 0x10 上, 0x100 右, 0x1000 下
    protected int excludePosition;
    // 控件四个圆角大小
    private float layoutRadius;
    private float shadowRadius = 10f;//阴影范围
    // 阴影颜色
    private int shadowColor;
    private int backgroundColor;// 背景颜色

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        contentRect = new RectF();
        // XML can override this default bottom-only exclusion in initAttributes.
        excludePosition = 0x1000;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // A shadow layer on shapes needs software rendering on hardware-accelerated windows. A
        // ViewGroup skips onDraw unless setWillNotDraw(false) is called.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        shadowColor = ta.getColor(R.styleable.ShadowLayout_shadowColor, Color.parseColor("#1A000000"));
        excludePosition = ta.getInt(R.styleable.ShadowLayout_excludePosition, 0x1000);

        // The XML defaults are a 6dp shadow and a 5dp corner radius, which replace the 10f field
        // value.
        shadowRadius = ta.getDimension(R.styleable.ShadowLayout_shadowRadius, DensityUtils.dp2px(getContext(), 6));

        layoutRadius = ta.getDimension(R.styleable.ShadowLayout_layoutRadius, DensityUtils.dp2px(getContext(), 5));

        backgroundColor = ta.getColor(R.styleable.ShadowLayout_backgroundColor, Color.WHITE);
        ta.recycle();
        initPaints();
    }

    private void initPaints() {
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(backgroundColor);
        shadowPaint.setStrokeWidth(1);
        // With a zero offset, the shadow spreads evenly around every edge of the shape.
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        strokePaint.setColor(Color.parseColor("#26000000"));
        strokePaint.setStrokeWidth(1);
        strokePaint.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn here, and children are drawn afterwards in dispatchDraw, so they
        // stay on top of it.
        super.onDraw(canvas);

        if (layoutRadius > 0) {
            //设置画笔填充范围 有圆角填充范围为contentRect
            canvas.drawRoundRect(contentRect, layoutRadius, layoutRadius, shadowPaint);
            // The outline is drawn only for rounded corners; square corners get the fill alone.
            canvas.drawRoundRect(contentRect, layoutRadius, layoutRadius, strokePaint);
        } else {
            canvas.drawRect(contentRect, shadowPaint);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // For example, a 300x100 view with radius 6 and only the bottom excluded gives left 6, top
        // 6, right 294 and bottom 94+6+10=110. The rect then runs past the 100px height, so the
        // bottom edge and its shadow are clipped off. An excluded left or top side gets a negative
        // offset, which likewise pushes that edge out of view.
        float dx = 0, dy = 0;
        float dr = shadowRadius;
        float right2 = getWidth() - dr;
        float bottom2 = getHeight() - dr;
        if ((excludePosition & 0x1) == 0x1) {
            dx = -dr;
        } else {
            dx = dr;
        }

        if ((excludePosition & 0x10) == 0x10) {
            dy = -dr;
        } else {
            dy = dr;
        }

        if ((excludePosition & 0x100) == 0x100) {
            right2 += dr;
        }

        if ((excludePosition & 0x1000) == 0x1000) {
            bottom2 += dr ;
            // 底部额外 +10，调整画板大小
            bottom2 += 10;
        }

        contentRect.left = dx;
        contentRect.top = dy;
        contentRect.right = right2;
        contentRect.bottom = bottom2;
    }

    //边框阴影 4个方向 左上右下
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is kept in the same measure mode and grows by the radius once for each side
        // that is not excluded. For example, an exact width of 300 with neither left nor right
        // excluded and radius 6 becomes 312. Each int += float step truncates the fraction.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float dr = shadowRadius;
        // calculate width
        if ((excludePosition & 0x1) != 0x1) {
            width += dr;
        }
        if ((excludePosition & 0x100) != 0x100) {
            width += dr;
        }

        // calculate height
        if ((excludePosition & 0x10) != 0x10) {
            height += dr;
        }
        if ((excludePosition & 0x1000) != 0x1000) {
            height += dr;
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

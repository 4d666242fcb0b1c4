/*
 * WebView that clips its drawing to a rounded rectangle. The bottom two corners use the
 * web_view_round dimension as their radius and the top corners stay square.
 */
package com.zaltaro.nativesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.zaltaro.nativesdk.utils.ResourceUtil;

/**
 * 切圆角
 */
public class RoundWebView extends WebView {

    private int x, y, width, height;
    private Paint paint1, paint2;
    /**
     * Eight values, one x/y radius pair per corner in Path.addRoundRect order: top-left,
     * top-right, bottom-right, bottom-left.
     */
    private float[] radiusArr = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};


    public RoundWebView(Context context) {
        super(context);
        init();
    }

    public RoundWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint1 = new Paint();
        paint2 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setAntiAlias(true);
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint2.setXfermode(null);
        setRadius();
    }

    private void setRadius() {
        float radius = ResourceUtil.getDimensionPixelSize(getContext(), "web_view_round");
        // Starting at index 4 fills only the bottom-right and bottom-left pairs, so a 24px
        // dimension rounds just those two corners by 24px.
        for (int i = 4; i < radiusArr.length; i++) {
            radiusArr[i] = radius;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw, which builds the clip from the measured size.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is offset by the scroll position because the canvas uses content coordinates.
        // Scrolled 500px down, it spans y from 500 to height + 500 and so stays over the visible
        // area.
        x = getScrollX();
        y = getScrollY();
        Path path = new Path();
        path.addRoundRect(new RectF(x, y, width + x, height + y), radiusArr, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);

    }
}

/*
 * Draws a filled dark-red circle whose radius is half the view's measured width, set on the first
 * global layout. The circle is centred at (radius, radius), so it touches the left and top edges.
 * Until layout runs, the radius is 0 and no circle shows.
 */
package com.pelrotro.screenrecorder.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class RedPointView extends View {

    private final Paint paint = new Paint();
    private float radius;

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#990000"));
        paint.setAntiAlias(true);
        observeLayout();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void removeLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        // On API level 16 and below, the listener is not removed and stays registered.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    private void observeLayout() {
        // Radius is half the measured width once layout is done.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // On newer API levels the listener removes itself on its first call, so the radius
                // is computed once and later size changes do not update it.
                removeLayoutListener(this);
                // Integer division: a 25 px width gives a radius of 12.
                radius = getMeasuredWidth() / 2;
            }

        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(radius, radius, radius, paint);

    }
}

/*
 * Records the device's largest hardware-accelerated bitmap size in RenderLimits when the layout
 * draws. The constructors turn drawing on so that onDraw runs. onDraw reads the limits only from a
 * hardware-accelerated canvas on API 14 and above, then turns drawing back off so later frames
 * skip the check.
 */
package com.dratelor.hasrinijufri;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Uses the built-in functionality of Canvas to record the maximum bitmap size supported
 * by a hardware-accelerated canvas, for size-checking bitmaps, etc.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout
{
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attributes)
    {
        super (context, attributes);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attributes, int defStyle)
    {
        super (context, attributes, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw (canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && canvas.isHardwareAccelerated())
        {
            RenderLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
            RenderLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
        }
        setWillNotDraw(true);
    }
}

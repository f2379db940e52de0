/*
 * Stand-in for the ad network's banner, which is not rebuilt here: a solid placeholder with the
 * word Ad. It loads and shows no ad.
 */
package com.dratelor.hasrinijufri;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class PlaceholderBanner extends TextView
{
    public PlaceholderBanner(Context context)
    {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x1e, 0x6b, 0x3a));
        setMinHeight((int)(50 * context.getResources().getDisplayMetrics().density));
    }
}

/*
 * Both values stay 0 until the first hardware-accelerated draw fills them.
 */
package com.dratelor.hasrinijufri;

/**
 * The largest bitmap a hardware-accelerated canvas takes, as MaxTextureSizeLinearLayout records it.
 */
public class RenderLimits
{
    static int maxBitmapWidth;
    static int maxBitmapHeight;
}

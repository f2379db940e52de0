/*
 * Names where an ad is placed. CONTENT is the only position defined.
 */
package com.dratelor.hasrinijufri;

public class AdConfig
{
    public enum Position
    {
        CONTENT
    }
}

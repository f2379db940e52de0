/*
 * Helpers that classify a link by its scheme and format it for the dialer or for a short message.
 */
package com.dratelor.hasrinijufri;

import android.net.Uri;

public class UriInspector
{
    /**
     * Longest text shortenForDisplay leaves, so a toast stays short.
     */
    private static final int DISPLAY_LENGTH = 60;

    public static boolean isCommandUri(Uri uri)
    {
        // The scheme must match exactly. A URI with no scheme gives a null scheme, so the result
        // is false.
        return "andromo".equals(uri.getScheme());
    }

    public static boolean isWebUri(Uri uri)
    {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    /**
     * The tel: URI as the dialer takes it: the number decoded, then encoded again on its own.
     */
    public static Uri toDialUri(Uri uri)
    {
        return Uri.fromParts("tel", uri.getSchemeSpecificPart(), null);
    }

    public static String toDisplayString(Uri uri)
    {
        // Percent escapes are decoded for reading, so %20 becomes a space.
        return Uri.decode(uri.toString());
    }

    public static String shortenForDisplay(String text)
    {
        // Text longer than 60 keeps its first 59 characters plus an ellipsis, so the result is
        // exactly 60. A 100-character string becomes 59 characters followed by the ellipsis, while
        // a 60-character string is returned as is.
        return text.length() <= DISPLAY_LENGTH ? text : text.substring(0, DISPLAY_LENGTH - 1) + "\u2026";
    }
}

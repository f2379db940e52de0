/*
 * Both methods return their URI argument as it is, so a link passes through unchanged and null
 * stays null.
 */
package com.dratelor.hasrinijufri;

import android.net.Uri;

public class UriConverter
{
    /**
     * The URI the intent carries. The number is the caller's own and is not read here.
     */
    public static Uri convert(Uri uri, int key)
    {
        return uri;
    }

    /**
     * The URI handed to another app for a link of a scheme the screen does not route itself.
     */
    public static Uri toExternalUri(Uri uri)
    {
        return uri;
    }
}

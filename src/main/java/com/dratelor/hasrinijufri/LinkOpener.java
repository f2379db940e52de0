/*
 * Turns a link into an activity launch. sms links get a SENDTO intent, and command links are
 * matched against the activity_000_classes array and started by class name. Other URLs are viewed
 * through ACTION_VIEW. No method here catches a missing handler, so launch failures reach the
 * caller.
 */
package com.dratelor.hasrinijufri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands links to other apps, or to the app's own screens for andromo: command links.
 */
public class LinkOpener
{
    /**
     * The intent that hands an sms or smsto link to a messaging app.
     */
    public static Intent createIntent(Uri uri, String scheme)
    {
        // The URI becomes the intent data unchanged, so sms:555-0100 and smsto:555-0100 each keep
        // their own text.
        return new Intent(Intent.ACTION_SENDTO, uri);
    }

    /**
     * Starts the screen that the command link names, an entry of activity_000_classes such as
     * andromo:Html84622. Returns false if the link names no screen.
     */
    public static boolean openCommandUri(Activity activity, Uri uri)
    {
        // Takes the text after the scheme's colon, so andromo:Html84622 gives Html84622. The
        // comparison below is exact.
        String command = uri.getSchemeSpecificPart();

        for (String name : activity.getResources().getStringArray(R.array.activity_000_classes))
        {
            if (name.equals(command))
            {
                // The first matching entry wins. The class is the package name plus the entry, so
                // entries must be simple class names in this package. If no such activity is
                // declared, startActivity throws.
                activity.startActivity(new Intent().setClassName(activity, activity.getPackageName() + "." + name));
                return true;
            }
        }

        return false;
    }

    /**
     * Views the URL in another app. ActivityNotFoundException reaches the caller.
     */
    public static void openUrl(Context context, String url)
    {
        // Uri.parse does not validate its input, so a malformed URL only fails when no app takes
        // the intent.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

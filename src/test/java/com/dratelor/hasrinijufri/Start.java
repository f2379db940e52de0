/*
 * Runs as a JUnit test but serves as the entry point. It builds Html84622 through Robolectric's
 * full create-to-visible setup and prints the toolbar title, the WebView's last requested URL and
 * each child of contentAdLayout. It then draws the decor view into a bitmap and writes that as a
 * PNG.
 */
package com.dratelor.hasrinijufri;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: does the host's part, creating Html84622 as Android would, then prints what
 * the screen shows and saves it as target/screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws Exception
    {
        Html84622 activity = Robolectric.buildActivity(Html84622.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView1);
        ViewGroup ads = activity.findViewById(R.id.contentAdLayout);

        // The title comes from the support action bar, so onCreate must already have installed the
        // toolbar.
        System.out.println("Toolbar title: " + activity.getSupportActionBar().getTitle());
        System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
        for (int i = 0; i < ads.getChildCount(); i++)
        {
            System.out.println("contentAdLayout holds: " + ads.getChildAt(i));
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view gets its size from Robolectric's layout pass during setup. A width or
        // height of 0 would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw produce real pixels instead of the legacy canvas
        // that draws nothing.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream does not create the
        // target folder, so a missing folder throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png"))
        {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}

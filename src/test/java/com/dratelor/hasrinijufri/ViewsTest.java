/*
 * Checks the screen's custom views. One part is NestedScrollWebView's nested-scroll dispatch and
 * the offset it puts on touch events. The other is MaxTextureSizeLinearLayout's recording of
 * canvas limits into RenderLimits. nestIn moves the activity's WebView under a ScrollingParent
 * inside the same window, so nested-scroll calls reach a parent that accepts them.
 */
package com.dratelor.hasrinijufri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest
{
    /**
     * A fresh activity for every test, because JUnit creates a new instance for each test method.
     */
    private final Html84622 activity = Robolectric.buildActivity(Html84622.class).setup().get();

    /**
     * The host's part: a parent that takes vertical nested scrolling and records what is offered.
     */
    private static class ScrollingParent extends FrameLayout
    {
        /**
         * Totals over the whole gesture. A drag toward the bottom of the screen gives negative dy.
         */
        int dyConsumed, dyUnconsumed;

        ScrollingParent(android.content.Context context)
        {
            super(context);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes)
        {
            // Accepts only vertical scrolling, so a horizontal drag would find no parent.
            return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed)
        {
            this.dyConsumed += dyConsumed;
            this.dyUnconsumed += dyUnconsumed;
        }
    }

    /** Moves the activity's WebView into the given parent, in the same window. */
    private NestedScrollWebView nestIn(ScrollingParent parent)
    {
        // The new parent joins the WebView's grandparent before the WebView leaves its old parent,
        // so both stay in the window. addView throws while a child still has a parent, hence the
        // removal first.
        NestedScrollWebView webView = activity.findViewById(R.id.webView1);
        ((FrameLayout)webView.getParent().getParent()).addView(parent);
        ((android.view.ViewGroup)webView.getParent()).removeView(webView);
        parent.addView(webView);
        return webView;
    }

    @Test
    public void dragAtTheTopOffersTheWholeScrollToTheParent()
    {
        ScrollingParent parent = new ScrollingParent(activity);
        NestedScrollWebView webView = nestIn(parent);

        // A DOWN at y 470 starts a vertical nested scroll, which ScrollingParent accepts.
        webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 470, 0));
        assertTrue(webView.hasNestedScrollingParent());
        // Moving from 470 to 500 is a 30 px drag down, dy = 470 − 500 = −30. The WebView, at its
        // top, takes none of it, so all −30 is passed on as unconsumed.
        webView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500, 0));
        webView.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 500, 0));

        assertEquals(0, parent.dyConsumed);
        assertEquals(-30, parent.dyUnconsumed);
        // UP ends the nested scroll and lets go of the parent.
        assertFalse(webView.hasNestedScrollingParent());
    }

    @Test
    public void aDragAfterTheParentScrolledReachesTheWebViewShiftedByThatScroll() throws Exception
    {
        ScrollingParent parent = new ScrollingParent(activity)
        {
            @Override
            public void onNestedPreScroll(View target, int dx, int dy, int[] consumed)
            {
                // Scrolls itself, and so moves the WebView in the window, for the first 30 px only.
                consumed[1] = Math.min(dy, 30 - getScrollY());
                // Scrolls by the amount just claimed. With dy 30 at scrollY 0 that is min(30, 30)
                // = 30, and afterwards 30 − 30 leaves 0 for the parent.
                scrollBy(0, consumed[1]);
            }
        };
        NestedScrollWebView webView = nestIn(parent);
        // Records the y of each event that reaches the WebView's own handling.
        final java.util.List<Integer> seenY = new java.util.ArrayList<>();
        // The WebView's internal provider, kept so the proxy below can forward every other call to
        // it.
        final Object provider = ReflectionHelpers.getField(webView, "mProvider");
        Class<?> providerType = Class.forName("android.webkit.WebViewProvider");
        Class<?> delegateType = Class.forName("android.webkit.WebViewProvider$ViewDelegate");
        // The delegate proxy records the y of each event the WebView's own handling receives and
        // reports it as not handled. Void and object methods get null.
        final Object delegate = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {delegateType}, (proxy, method, args) ->
        {
            if (method.getName().equals("onTouchEvent")) seenY.add((int)((MotionEvent)args[0]).getY());
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
        // Swaps the provider so getViewDelegate yields the recording delegate, while every other
        // method reaches the saved provider.
        ReflectionHelpers.setField(webView, "mProvider", java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {providerType},
            (proxy, method, args) -> method.getName().equals("getViewDelegate") ? delegate : method.invoke(provider, args)));

        // The finger goes up from 500 to 470 and then 460 on the screen. The parent takes the first
        // 30 px and moves the WebView up by as much, so the second move arrives at 490 in the view.
        webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        webView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 470, 0));
        // Every event after the parent's scroll reaches the WebView with y lowered by the 30 px
        // total offset. The move at 470 is seen as 440, and the move and UP at 490 as 460, while
        // DOWN stays at 500.
        webView.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 490, 0));
        webView.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 490, 0));

        // The parent kept exactly the 30 px its cap allows.
        assertEquals(30, parent.getScrollY());
        assertEquals(java.util.Arrays.asList(500, 440, 460, 460), seenY);
    }

    @Test
    public void firstHardwareDrawRecordsTheMaximumBitmapSize()
    {
        MaxTextureSizeLinearLayout layout = (MaxTextureSizeLinearLayout)activity.findViewById(R.id.webView1).getParent();
        // Zeroed first, because these statics outlive any one draw or test.
        RenderLimits.maxBitmapWidth = RenderLimits.maxBitmapHeight = 0;

        // A canvas backed by a bitmap is not hardware accelerated, so nothing is recorded.
        layout.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(0, RenderLimits.maxBitmapWidth);
        assertTrue(layout.willNotDraw());

        // A hardware canvas records its children rather than drawing them, so only onDraw is run.
        layout.onDraw(new Canvas()
        {
            // Reports acceleration with distinct limits, 4096 wide and 2048 high, so a width and
            // height swapped on recording would fail the checks below.
            @Override
            public boolean isHardwareAccelerated()
            {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth()
            {
                return 4096;
            }

            @Override
            public int getMaximumBitmapHeight()
            {
                return 2048;
            }
        });
        // onDraw copied the canvas's reported maximums into RenderLimits.
        assertEquals(4096, RenderLimits.maxBitmapWidth);
        assertEquals(2048, RenderLimits.maxBitmapHeight);
    }
}

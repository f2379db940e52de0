/*
 * A WebView that acts as a nested-scrolling child, so a scrolling parent can take vertical drag
 * before and after the page scrolls itself. Each NestedScrollingChild method passes through to a
 * NestedScrollingChildHelper using touch type 0. onTouchEvent offers each move to the parent
 * first, works out how much the page can take, and passes on the rest. A copied event is shifted
 * by the accumulated window offset so the WebView sees coordinates that match the view's movement.
 */
package com.dratelor.hasrinijufri;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView
	implements NestedScrollingChild
{
	public static final String TAG = NestedScrollWebView.class.getSimpleName();

	/**
	 * lastTouchY is the previous finger position corrected for parent shifts; nestedOffsetY is the
	 * total vertical shift since ACTION_DOWN.
	 */
	private int lastTouchY = 0;
	private int nestedOffsetY = 0;
	/**
	 * Reused on every move to avoid allocation; index 1 holds the vertical value.
	 */
	private final int[] scrollOffset = new int[2];
	private final int[] scrollConsumed = new int[2];
	private NestedScrollingChildHelper childHelper;

	public NestedScrollWebView (Context context)
	{
		super (context);
		initChildHelper();
	}

	public NestedScrollWebView (Context context, AttributeSet attributes)
	{
		super (context, attributes);
		initChildHelper();
	}

	public NestedScrollWebView (Context context, AttributeSet attributes, int defStyle)
	{
		super (context, attributes, defStyle);
		initChildHelper();
	}

	private void initChildHelper()
	{
		// The helper must exist before setNestedScrollingEnabled runs, because that override
		// passes straight through to it.
		childHelper = new NestedScrollingChildHelper (this);

		setNestedScrollingEnabled (true);
	}

	@Override
	public boolean dispatchNestedFling (float velocityX, float velocityY, boolean consumed)
	{
		return childHelper.dispatchNestedFling (velocityX, velocityY, consumed);
	}

	@Override
	public boolean dispatchNestedPreFling (float velocityX, float velocityY)
	{
		return childHelper.dispatchNestedPreFling (velocityX, velocityY);
	}

	@Override
	public boolean dispatchNestedPreScroll (int deltaX, int deltaY, int[] consumed, int[] offsetInWindow)
	{
		return childHelper.dispatchNestedPreScroll (deltaX, deltaY, consumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedScroll (int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow)
	{
		return childHelper.dispatchNestedScroll (dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	@Override
	public boolean hasNestedScrollingParent()
	{
		return childHelper.hasNestedScrollingParent (0);
	}

	@Override
	public boolean isNestedScrollingEnabled()
	{
		return childHelper.isNestedScrollingEnabled();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Following is for touch event handling behaviors.
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onTouchEvent (MotionEvent e)
	{
		// The copy receives the offsets, so e keeps its original position.
		MotionEvent vtev = MotionEvent.obtain(e);

		final int action = e.getActionMasked();
		final int y = (int) e.getY();
		// Each new gesture starts from zero offset.
		if (action == MotionEvent.ACTION_DOWN) nestedOffsetY = 0;
		vtev.offsetLocation(0, nestedOffsetY);

		boolean result;

		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				lastTouchY = y;
				startNestedScroll (View.SCROLL_AXIS_VERTICAL);
				result = super.onTouchEvent (e);
				break;

			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moves up; for example, a last y of 500 and a new y of
				// 480 gives 20.
				int deltaY = lastTouchY - y;

				// NestedPreScroll
				if (dispatchNestedPreScroll (0, deltaY, scrollConsumed, scrollOffset))
				{
					// For example, if the parent consumes 8 of 20, the page is offered 12.
					deltaY -= scrollConsumed[1];
					vtev.offsetLocation (0, scrollOffset[1]);
					nestedOffsetY += scrollOffset[1];
				}

				int oldY = getScrollY();
				lastTouchY = y - scrollOffset[1];
				// Clamped only at the top. For example, with scrollY 5 and deltaY -12, the page
				// takes -5 and the remaining -7 goes to the parent as unconsumed.
				int newScrollY = Math.max (0, oldY + deltaY);
				// dyConsumed if internal scroller scroll view.
				int dyConsumed = newScrollY - oldY;
				// out of window.
				int dyUnconsumed = deltaY - dyConsumed;

				// NestedScroll
				if (dispatchNestedScroll (0, dyConsumed, 0, dyUnconsumed, scrollOffset))
				{
					lastTouchY -= scrollOffset[1];
					vtev.offsetLocation (0, scrollOffset[1]);
					nestedOffsetY += scrollOffset[1];
				}

				result = super.onTouchEvent (vtev);
				vtev.recycle();
				break;

			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_CANCEL:
				// Pointer changes end the nested scroll as well as lift and cancel.
				stopNestedScroll();
				result = super.onTouchEvent (vtev);
				break;

			default:
				// Other actions are not passed to the WebView and report the event as not handled.
				result = false;
		}

		return result;
	}

	@Override
	public void setNestedScrollingEnabled (boolean enabled)
	{
		childHelper.setNestedScrollingEnabled (enabled);
	}

	@Override
	public boolean startNestedScroll (int axes)
	{
		return childHelper.startNestedScroll (axes, 0);
	}

	@Override
	public void stopNestedScroll()
	{
		childHelper.stopNestedScroll (0);
	}
}

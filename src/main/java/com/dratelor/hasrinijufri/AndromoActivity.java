/*
 * Shared base for the app's screens. Subclasses answer the abstract questions, and onCreate uses
 * three of them in a fixed order: first the layout, then the toolbar lookup, then the Up flag.
 * onOptionsItemSelected turns the Up press into finishing the screen. StyleHelper compares a style
 * name with the app_style resource.
 */
package com.dratelor.hasrinijufri;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate sets the subclass's layout and, where the toolbar is
 * enabled, makes the layout's toolbar the action bar, with Up where the parent is reachable.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
    protected abstract String getActivityTitleForAnalytics();
    protected abstract String getActivityTypeForAnalytics();
    protected abstract boolean getHandleCustomWindowColor();
    protected abstract boolean isDetailActivity();
    public abstract String[] getParentClassNamesArray();
    protected abstract boolean isToolbarEnabled();
    protected abstract boolean isParentReachable();
    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before the toolbar lookup below, because findViewById only searches the layout
        // that has already been set.
        setContentView();

        if (isToolbarEnabled())
        {
            setSupportActionBar(findViewById(R.id.toolbar));
            // The action bar is read only after setSupportActionBar, so it wraps the layout's
            // toolbar. This line only shows the Up arrow, and the press itself is handled in
            // onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId)
    {
        // Sets the activity title, which AppCompat passes on to the support action bar once a
        // toolbar has been installed.
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up returns to the parent screen, which lies below this one.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static class StyleHelper
    {
        /**
         * Whether the app's style, the app_style string, is the one named.
         */
        public boolean usesStyle(Context context, String style)
        {
            // equals is called on style, so a null style throws instead of giving false. The match
            // is exact and case-sensitive.
            return style.equals(context.getString(R.string.app_style));
        }
    }
}

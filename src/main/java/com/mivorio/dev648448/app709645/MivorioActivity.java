/*
 * Shared lifecycle for the app's screens: onCreate applies getThemeId, then initContentView builds
 * the layout. Later, initActivity or applyTheme dresses the action bar from the abstract title and
 * back-navigation answers, and Up finishes the screen.
 */
package com.mivorio.dev648448.app709645;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate sets the screen's theme and content view, so a subclass can
 * look up its views right after super.onCreate.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean hasBackNavigation();

    public abstract String[] getMenuClasses();

    protected abstract String getNavigationTitle();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowAds();

    protected abstract void initContentView();

    /**
     * The theme the screen runs under: the one its manifest entry names.
     */
    protected int getThemeId() {
        // Subclasses may override this; the viewer maps an unpinned style to its pinned one, as
        // GalleryContentTest checks.
        return OptionsMenuHandler.resolveThemeId(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before the window and its views are made.
        setTheme(getThemeId());
        super.onCreate(savedInstanceState);
        // Abstract, so each screen supplies its own layout; it runs once for every creation,
        // including after recreation.
        initContentView();
    }

    /**
     * Shows the screen's title in the action bar, and Up where the screen has back navigation.
     */
    protected void initActivity() {
        ActionBar actionBar = getSupportActionBar();
        // Null when the theme has no action bar, and then both title and Up are skipped.
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(hasBackNavigation());
        }
    }

    /**
     * The theme itself is set in onCreate, before the layout; this dresses the action bar under it.
     */
    protected void applyTheme() {
        initActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up leaves this screen for the grid that opened it.
        if (item.getItemId() == android.R.id.home && hasBackNavigation()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ActivityHelper {
        /**
         * Ads show only where the screen names an ad network; "none" names none.
         */
        public boolean shouldShowAds(Activity activity, String adNetwork) {
            // For example, null, "none" or a finishing activity give false, and any other name on
            // a live activity gives true.
            return adNetwork != null && !"none".equals(adNetwork) && !activity.isFinishing();
        }
    }
}

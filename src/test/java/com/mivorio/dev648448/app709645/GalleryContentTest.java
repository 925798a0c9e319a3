/*
 * Robolectric tests of the photo viewer Gallery115665_Content. They cover page contents, caption
 * toggling across pages and recreation, Up navigation, the theme the viewer picks from its
 * manifest style, and the bound on decoded photo size. Each viewer starts with an optional
 * index_position extra and is reached through its adapter's fragments.
 */
package com.mivorio.dev648448.app709645;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryContentTest {

    /**
     * A null index leaves the extra out, and the second test shows that this opens the first
     * photo.
     */
    private static ActivityController<Gallery115665_Content> viewer(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery115665_Content.class);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(Gallery115665_Content.class, intent).setup();
    }

    private static View page(Gallery115665_Content activity, int position) {
        // Reads the fragment the adapter holds for that position, so the pager must already have
        // created that position.
        return activity.adapter.fragments.get(position).get().getView();
    }

    private static boolean captionsShown(Gallery115665_Content activity, int position) {
        return page(activity, position).findViewById(R.id.captions).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pageShowsPhotoTitleAndCaptionAndCaptionsSwitchOffForGood() throws Exception {
        ActivityController<Gallery115665_Content> controller = viewer(2);
        Gallery115665_Content activity = controller.get();
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue placeholder photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // The photo loads asynchronously; the condition handed to TestSupport.idleUntil is that
        // the drawable has arrived.
        TestSupport.idleUntil(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        assertTrue(captionsShown(activity, 2));

        // One menu click hides captions on the current page and on both neighbours, which are the
        // pages ViewPager keeps alive at its default offscreen limit of one.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        assertFalse(captionsShown(activity, 2));
        assertFalse(captionsShown(activity, 1));
        assertFalse(captionsShown(activity, 3));

        // Swiping to a page made later: it follows the current state.
        activity.pager.setCurrentItem(0, false);
        assertFalse(captionsShown(activity, 0));

        // Recreation must keep both the current page and the hidden-caption state.
        controller.recreate();
        Gallery115665_Content recreated = controller.get();
        assertEquals(0, recreated.pager.getCurrentItem());
        assertFalse(captionsShown(recreated, 0));

        // Up is shown and leaves for the grid below.
        ActionBar actionBar = recreated.getSupportActionBar();
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(recreated).clickMenuItem(android.R.id.home));
        // Up finishes the screen rather than starting the grid again.
        assertTrue(recreated.isFinishing());
    }

    @Test
    public void withoutAnIndexThePagerOpensAtTheFirstPhoto() {
        Gallery115665_Content activity = viewer(null).get();
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals("Red", ((TextView) page(activity, 0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void viewerRunsUnderThePinnedStyleForItsUnpinnedOne() throws Exception {
        Gallery115665_Content activity = viewer(null).get();
        // With the manifest's default entry the viewer runs under PinnedNoImage, whose
        // windowActionBarOverlay is false, so the bar does not overlay the content.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeId());
        TypedArray overlay = activity.getTheme().obtainStyledAttributes(new int[]{R.attr.windowActionBarOverlay});
        assertFalse(overlay.getBoolean(0, true));

        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        // Rewriting the shadow package manager's entry changes what the next viewer resolves,
        // since getThemeId reads the manifest each time.
        info.theme = R.style.DetailOverrides_UnpinnedWithBackgroundImage;
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);
        // An unpinned style resolves to its pinned counterpart.
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, viewer(null).get().getThemeId());

        info.theme = R.style.DetailOverrides_PinnedNoImage;
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);
        // A style that is already pinned is kept.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer(null).get().getThemeId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFullPhotoDecodesWithinTheTextureSize() throws Exception {
        // Clearing the singleton stops a full-size bitmap cached by an earlier test from being
        // returned.
        ReflectionHelpers.setStaticField(BitmapCache.class, "instance", null);
        // The bound must be lowered before the viewer is built, because ImageLoadTask reads it
        // when the load starts.
        TextureSize.maxWidth = 300;
        TextureSize.maxHeight = 300;
        try {
            ImageView photo = page(viewer(3).get(), 3).findViewById(R.id.photo);
            TestSupport.idleUntil(() -> photo.getDrawable() != null);
            Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            assertTrue(bitmap.getWidth() <= 300 && bitmap.getHeight() <= 300);
        } finally {
            // Restored in finally, because these statics outlive the test.
            TextureSize.maxWidth = 2048;
            TextureSize.maxHeight = 2048;
        }
    }
}

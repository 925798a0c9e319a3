/*
 * A ViewPager subclass that adds one public field for the viewer's use.
 */
package com.mivorio.dev648448.app709645;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * Held for the page last touched; the viewer clears it when another page is selected.
     */
    public Object e;

    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * The attribute constructor lets the pager be inflated from a layout.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

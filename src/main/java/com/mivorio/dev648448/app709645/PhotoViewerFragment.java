/*
 * Each page keeps its photo path, title, caption and caption state in its arguments, so the
 * fragment manager can rebuild it. newInstance hands in the shared BitmapCache, or onCreate
 * fetches it again, and the viewer switches captions through setCaptionsVisible.
 */
package com.mivorio.dev648448.app709645;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private BitmapCache cache;
    private boolean captionsVisible;
    private View captions;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, BitmapCache cache) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The cache is not in the bundle, so recreation loses it; onCreate covers that case.
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true when the argument is absent.
        captionsVisible = getArguments().getBoolean(ARG_CAPTIONS_VISIBLE, true);
        if (cache == null) {
            // A page the fragment manager made again after a restart has no cache handed in.
            cache = BitmapCache.getInstance(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        // A long press on the page opens the viewer's context menu.
        getActivity().registerForContextMenu(page);
        Bundle args = getArguments();
        ((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) page.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captions = page.findViewById(R.id.captions);
        // Applies the stored state without a fade, so a page built after a toggle already matches
        // it.
        setCaptionsVisible(captionsVisible, false);

        String path = args.getString(ARG_ASSET_PATH);
        ImageView photo = page.findViewById(R.id.photo);
        // The tag is set before the lookup because a load that ends later checks it before showing
        // its image.
        photo.setTag(path);
        BitmapDrawable drawable = cache.getDrawable(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit needs no load, so the tag is cleared at once.
            photo.setTag(null);
        }
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, setCaptionsVisible only records the state, and the next
        // onCreateView applies it.
        captions = null;
    }

    /**
     * Shows or hides the title and caption; with animate, they fade.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        // captions is set only between onCreateView and onDestroyView, so getResources below runs
        // while the fragment is attached.
        if (captions != null) {
            if (animate) {
                Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                captions.startAnimation(fade);
            }
            // Visibility is set in every case; the fade only eases the change.
            captions.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

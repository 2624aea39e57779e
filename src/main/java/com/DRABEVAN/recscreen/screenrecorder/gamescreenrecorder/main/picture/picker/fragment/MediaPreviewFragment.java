/*
 * Pages through a list of picture paths, one ImageView per page, each loaded by Glide. The path
 * list comes from the arguments and is edited in place by removeCurrentItem, so getPaths gives the
 * caller the list after removals. Both getCurrentItem and removeCurrentItem need the pager, so
 * they work only once onCreateView has run.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.MediaPreviewActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures side by side in a pager, opened at the given one. A tap on a picture goes to the
 * tap listener; the preview screen's title follows the page shown.
 */
public class MediaPreviewFragment extends Fragment {
    private static final String ARG_PATHS = "paths";
    private static final String ARG_CURRENT = "current";

    /**
     * The live page list; removeCurrentItem, getPaths and the pager adapter all use this one
     * instance.
     */
    private ArrayList<String> paths;
    private ViewPager pager;
    /**
     * Must be set before the pages are built: each page reads it once in instantiateItem.
     */
    private View.OnClickListener onTapListener;

    public static MediaPreviewFragment newInstance(ArrayList<String> paths, int currentItem) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PATHS, paths);
        args.putInt(ARG_CURRENT, currentItem);
        MediaPreviewFragment fragment = new MediaPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getArguments().getStringArrayList(ARG_PATHS);
        // Missing arguments give an empty pager instead of a failure.
        if (paths == null) {
            paths = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new ViewPager(getContext());
        pager.setAdapter(new PreviewAdapter());
        // Jumps without animation, before the page listener is added, so this jump fires no
        // onPageSelected; the direct updateTitle call below covers the first page.
        pager.setCurrentItem(getArguments().getInt(ARG_CURRENT), false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        updateTitle();
        return pager;
    }

    public void setOnTapListener(View.OnClickListener listener) {
        onTapListener = listener;
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public List<String> getPaths() {
        return paths;
    }

    /** Leaves the preview, then runs endAction (the picker pops its back stack there). */
    public void exit(Runnable endAction) {
        endAction.run();
    }

    /** Drops the picture shown; the pager moves on to its neighbour. */
    public void removeCurrentItem() {
        // Example: with paths a, b, c and b shown, b is removed, leaving a, c, and position 1 is
        // rebuilt to show c.
        paths.remove(getCurrentItem());
        pager.getAdapter().notifyDataSetChanged();
    }

    private void updateTitle() {
        // Any other host activity gets no title updates.
        if (getActivity() instanceof MediaPreviewActivity) {
            ((MediaPreviewActivity) getActivity()).updateTitle();
        }
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Follows the live list, so a removal shortens the pager.
            return paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setOnClickListener(onTapListener);
            // Tied to this fragment, so loads follow its lifecycle.
            Glide.with(MediaPreviewFragment.this).load(paths.get(position)).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as instantiateItem returns it.
            return view == object;
        }

        /** Every page is rebuilt after a removal, so each shows the path now at its position. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}

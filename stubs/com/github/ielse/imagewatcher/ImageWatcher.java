/* Stand-in for ImageWatcher (com.github.ielse.imagewatcher): a full-screen pager over the activity
 * that shows the given image URIs through the app's Loader, from the clicked position. */
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {
    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDING = 4;

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }

    public interface OnStateChangedListener {
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag);
    }

    private final ViewPager pager;
    private final TextView index;
    private Loader loader;
    private OnPictureLongPressListener longPressListener;
    private OnStateChangedListener stateListener;
    private List<Uri> uris = new ArrayList<>();
    private ImageView clicked;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        index = new TextView(context);
        index.setTextColor(Color.WHITE);
        index.setTextSize(16);
        index.setPadding(0, 48, 0, 0);
        addView(index, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        setVisibility(GONE);
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    public void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        this.longPressListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.stateListener = listener;
    }

    /** Shows the URIs from the position at which imageGroupList holds the clicked view. */
    public boolean show(ImageView clicked, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        if (clicked == null || urlList == null || urlList.isEmpty()) return false;
        int position = 0;
        if (imageGroupList != null) {
            int clickedIndex = imageGroupList.indexOfValue(clicked);
            if (clickedIndex >= 0) position = imageGroupList.keyAt(clickedIndex);
        }
        position = Math.min(position, urlList.size() - 1);
        this.clicked = clicked;
        this.uris = new ArrayList<>(urlList);
        pager.setAdapter(new Adapter());
        pager.setCurrentItem(position, false);
        showIndex(position);
        setVisibility(VISIBLE);
        bringToFront();
        notifyState(STATE_ENTER_DISPLAYING, 1f);
        return true;
    }

    /** Closes the viewer; false when it was not showing. */
    public boolean handleBackPressed() {
        if (getVisibility() != VISIBLE) return false;
        setVisibility(GONE);
        notifyState(STATE_EXIT_HIDING, 0f);
        return true;
    }

    public int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    private void showIndex(int position) {
        index.setText(uris.size() > 1 ? (position + 1) + "/" + uris.size() : "");
    }

    /**
     * The state listener is called once per show or close, with a final value of 1 or 0 and no
     * animation, whereas ImageWatcher calls onStateChangeUpdate on each frame of its enter and
     * exit animation from the clicked view.
     */
    private void notifyState(int actionTag, float value) {
        int position = pager.getCurrentItem();
        Uri uri = position < uris.size() ? uris.get(position) : null;
        if (stateListener != null) {
            stateListener.onStateChangeUpdate(this, clicked, position, uri, value, actionTag);
            stateListener.onStateChanged(this, position, uri, actionTag);
        }
    }

    private final class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages are plain FIT_CENTER ImageViews with no pinch-zoom or drag-to-close, both of
            // which ImageWatcher provides.
            final ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBackPressed();
                }
            });
            iv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longPressListener != null) longPressListener.onPictureLongPress(iv, uris.get(position), position);
                    return longPressListener != null;
                }
            });
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (loader != null) {
                loader.load(getContext(), uris.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        iv.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (placeholder != null) iv.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (errorDrawable != null) iv.setImageDrawable(errorDrawable);
                    }
                });
            }
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

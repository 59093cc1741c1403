/* Stand-in for ImageWatcherHelper: puts an ImageWatcher over the activity's content on first show. */
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public final class ImageWatcherHelper {
    public interface Provider {
        ImageWatcherHelper iwHelper();
    }

    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private ImageWatcher.OnPictureLongPressListener longPressListener;
    private ImageWatcher.OnStateChangedListener stateListener;
    private ImageWatcher watcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        longPressListener = listener;
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        stateListener = listener;
        return this;
    }

    public void show(ImageView clicked, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        if (watcher == null) {
            watcher = new ImageWatcher(activity);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        watcher.setLoader(loader);
        watcher.setOnPictureLongPressListener(longPressListener);
        watcher.setOnStateChangedListener(stateListener);
        watcher.show(clicked, imageGroupList, urlList);
    }

    public boolean handleBackPressed() {
        return watcher != null && watcher.handleBackPressed();
    }
}

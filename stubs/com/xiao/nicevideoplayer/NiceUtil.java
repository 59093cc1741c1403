/* Stand-in for NiceVideoPlayer's NiceUtil: remembers where playback of a URL stopped. */
package com.xiao.nicevideoplayer;

import android.content.Context;

public final class NiceUtil {
    private static final String PREFS = "nice_video_player_play_position";

    private NiceUtil() {
    }

    public static void savePlayPosition(Context context, String url, long position) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(url, position).apply();
    }

    public static long getSavedPlayPosition(Context context, String url) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(url, 0);
    }
}

package com.talmelia.xinjiangzhaocai;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talmelia.xinjiangzhaocai.activity.MainActivity;
import com.talmelia.xinjiangzhaocai.fragment.MessageFragment;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;

/** Helpers of the Message tab's tests: Main on tab 0, rows, menus, pulls and a second IM user. */
public abstract class MessageTabTestBase extends AppTestBase {

    protected MainActivity main;


    /** Opens Main as the app does after login and returns its Message tab. */
    protected MessageFragment messageTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageFragment) {
                return (MessageFragment) fragment;
            }
        }
        throw new AssertionError("no Message tab");
    }

    /** Forgets the activities started so far (update checks and the like). */
    protected void clearStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** The row view at this adapter position (laid out first). */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The shown text view with exactly this text in the activity, or null. */
    protected static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The shown text view with exactly this text under the view, or null. */
    protected static TextView text(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A user's pull up past the footer of a refresh layout (load more). */
    protected static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        float[] ys = {y, y - 40, 0, 0};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    /** Sends text messages as another IM user (password 123456) through the IM service's endpoints. */
    protected static void imSend(String fromImId, String toImId, String... texts) throws IOException {
        OkHttpClient http = new OkHttpClient();
        MediaType json = MediaType.parse("application/json");
        JsonObject login = new JsonObject();
        login.addProperty("username", fromImId);
        login.addProperty("password", "123456");
        String token;
        try (okhttp3.Response r = http.newCall(new Request.Builder().url(server.address() + "/im/login")
                .post(RequestBody.create(json, login.toString())).build()).execute()) {
            token = new JsonParser().parse(r.body().string()).getAsJsonObject().get("token").getAsString();
        }
        long time = System.currentTimeMillis();
        for (String text : texts) {
            JsonObject msg = new JsonObject();
            msg.addProperty("id", "t" + (++time));
            msg.addProperty("to", toImId);
            msg.addProperty("type", "TXT");
            msg.addProperty("chat", "Chat");
            msg.addProperty("time", time);
            JsonObject body = new JsonObject();
            body.addProperty("msg", text);
            msg.add("body", body);
            http.newCall(new Request.Builder().url(server.address() + "/im/send").header("X-IM-Token", token)
                    .post(RequestBody.create(json, msg.toString())).build()).execute().close();
        }
    }
}

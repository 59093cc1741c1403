package com.talmelia.xinjiangzhaocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.bean.CreateGroupJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Helpers of the chat details, group and IM tests: a signed-in user, the other user as a plain client, views by text. */
public abstract class ImPeerTestBase extends AppTestBase {


    /** Logs in, then waits for the contacts and groups the login fetches and for the IM backlog to be handed on. */
    protected UserInfoDao signIn(String account) {
        UserInfoDao user = loginAs(account);
        waitFor("contacts and groups of " + account, () -> !DaoUtlis.getPersonAll(app(), user.getDbUserId()).isEmpty()
                && !DaoUtlis.getGroupAll(app(), user.getDbUserId()).isEmpty() && EMClient.getInstance().isConnected());
        pause(500);
        return user;
    }

    /** An activity of the app to start screens from, as the screens that start them do. */
    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A new group of the user, created as the app creates one (members by user id, comma-separated). */
    protected GroupDao createGroup(UserInfoDao owner, String memberIds) {
        final AtomicReference<String> imId = new AtomicReference<>();
        ApiUtlis.createGroup(app(), owner.getDbUserId(), owner.getUserId(), memberIds,
                new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CreateGroupJsonBean> response) {
                        imId.set(response.body().getData().getGroupImId());
                    }
                });
        waitFor("new group", () -> imId.get() != null);
        return DaoUtlis.getGroupByImId(app(), owner.getDbUserId(), imId.get());
    }

    /** The activity that this one started for a result, checked and created. */
    protected static <T extends Activity> T nextForResult(Activity from, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    protected static void returnResult(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    protected static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The row view at this adapter position, the list laid out first. */
    protected static View row(RecyclerView list, int position) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Taps the dialog's confirm button. */
    protected static void confirm(Activity activity) {
        click(text(activity, activity.getString(R.string.text_confirm)));
    }

    /** The other user: a second plain client of the replacement server (its own session) and of the IM relay. */
    protected static final class Peer {
        private final List<Cookie> cookies = new ArrayList<>();
        private final OkHttpClient http = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                cookies.addAll(list);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return cookies;
            }
        }).build();
        private final String imId;
        private String imToken;

        public Peer(String account, String imId) throws IOException {
            this.imId = imId;
            post("/app/login!login.mdo", "account", account, "password", "123456");
        }

        /** A form POST to the server; the answer must be a success. */
        public JsonObject post(String path, String... params) throws IOException {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < params.length; i += 2) {
                form.add(params[i], params[i + 1]);
            }
            JsonObject r = json(new Request.Builder().url(server.address() + path).post(form.build()));
            assertEquals(path + " " + r, "success", r.get("res").getAsString());
            return r;
        }

        /** Sends a text through the IM relay; chat is "Chat" or "GroupChat". */
        public void send(String to, String chat, String text) throws IOException {
            MediaType type = MediaType.parse("application/json");
            imLogin(type);
            long time = System.currentTimeMillis();
            JsonObject msg = new JsonObject();
            msg.addProperty("id", imId + "-" + System.nanoTime());
            msg.addProperty("to", to);
            msg.addProperty("type", "TXT");
            msg.addProperty("chat", chat);
            msg.addProperty("time", time);
            JsonObject body = new JsonObject();
            body.addProperty("msg", text);
            msg.add("body", body);
            json(new Request.Builder().url(server.address() + "/im/send").header("X-IM-Token", imToken)
                    .post(RequestBody.create(type, msg.toString())));
        }

        /** Takes what the IM relay holds for this user, so that a later login of the app does not get it. */
        public void drain() throws IOException {
            imLogin(MediaType.parse("application/json"));
            json(new Request.Builder().url(server.address() + "/im/poll?wait=0").header("X-IM-Token", imToken));
        }

        private void imLogin(MediaType type) throws IOException {
            if (imToken == null) {
                JsonObject login = new JsonObject();
                login.addProperty("username", imId);
                login.addProperty("password", "123456");
                imToken = json(new Request.Builder().url(server.address() + "/im/login")
                        .post(RequestBody.create(type, login.toString()))).get("token").getAsString();
            }
        }

        private JsonObject json(Request.Builder request) throws IOException {
            try (Response r = http.newCall(request.build()).execute()) {
                assertEquals(200, r.code());
                return new JsonParser().parse(r.body().string()).getAsJsonObject();
            }
        }
    }
}

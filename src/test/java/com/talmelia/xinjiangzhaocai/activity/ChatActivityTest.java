/*
 * Exercises the chat screen against the replacement server and its IM relay. Before each test it
 * grants the device permissions, logs in the fixture user and waits until both contact loads have
 * called back. The other user is played over plain HTTP: call sends a request with the relay
 * token, peer logs in, and inbox drains what the peer has received. The screen is opened as the
 * app starts it, then driven by typing, by tapping extend-menu items and by answering the screens
 * it starts for a result with prepared files. sentAll waits until the outgoing messages have
 * succeeded, and only then is the peer's inbox compared.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.MapActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.talmelia.xinjiangzhaocai.AppTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.fragment.ChatFragment;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.MessageImageLoader;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.file.select.activity.FileSelectActivity;
import com.talmelia.xinjiangzhaocai.utlis.view.VideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import server.ImRelay;

/** Chat, one-to-one and in a group; the other user is a second plain client of the IM relay. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends AppTestBase {
    /**
     * One client for every call to the relay; the requests share nothing else.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Set before each test; its ids key the contact loads and the person lookup in the group test.
     */
    private UserInfoDao me;

    @Before
    public void logInAndLoadContacts() {
        // Granted before the screen opens, so no permission request stands between a menu tap and
        // the screen it starts.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        // the device's image decoder takes no text file for a picture
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        me = loginAs("zhangsan");
        // the persons and groups, as the contact tabs load them
        AtomicInteger loaded = new AtomicInteger();
        // Each callback raises the counter once; the wait below needs both of them, in either
        // order.
        ApiUtlis.getContactData(app(), me.getDbUserId(), data -> loaded.incrementAndGet());
        ApiUtlis.getContactGroupData(app(), me.getUserId(), me.getDbUserId(), data -> loaded.incrementAndGet());
        waitFor("contacts", () -> loaded.get() == 2);
    }

    // ---- the other user

    private static JsonObject call(String path, String token, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(server.address() + path);
        // Left null only for the peer's login, which is what hands out the token.
        if (token != null) {
            request.header("X-IM-Token", token);
        }
        // With no body the builder keeps its default GET, as the poll needs.
        if (json != null) {
            request.post(RequestBody.create(MediaType.parse("application/json"), json));
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            // The path is the message, so a failing status names the endpoint.
            assertEquals(path, 200, response.code());
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    private static String peer(String imId) throws IOException {
        // Every peer logs in with the same password; the token it gets goes into X-IM-Token on
        // later calls.
        return call("/im/login", null, "{\"username\":\"" + imId + "\",\"password\":\"123456\"}").get("token").getAsString();
    }

    /** The messages (typing states left out) the peer has received since its last look. */
    private static List<JsonObject> inbox(String token) throws IOException {
        List<JsonObject> messages = new ArrayList<>();
        // One poll gives what has queued since the last one. Events without a msg object are
        // skipped.
        for (JsonElement e : call("/im/poll?wait=0", token, null).getAsJsonArray("events")) {
            JsonObject msg = e.getAsJsonObject().getAsJsonObject("msg");
            if (msg != null && !"CMD".equals(msg.get("type").getAsString())) {
                messages.add(msg);
            }
        }
        return messages;
    }

    // ---- the chat screen

    private ActivityController<ChatActivity> open(String id, int chatType) {
        // as the message list, a person's page or the group list start it
        ChatActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), id, chatType);
        // The start is given a throwaway activity; the intent it queued is built here, so the
        // extras are the ones the app itself sets.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        // Runs posted work, so the message list is filled before a test reads it.
        idle();
        return controller;
    }

    private static ChatFragment fragment(ChatActivity chat) {
        // The cast fails if any fragment other than the chat's sits in the container.
        return (ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(com.hyphenate.easeui.R.id.ease_edit_text)).setText(text);
        chat.findViewById(com.hyphenate.easeui.R.id.ease_btn_send).performClick();
        idle();
    }

    /** Taps the extend menu item with this name. */
    private static void menu(ChatActivity chat, int name) {
        GridView grid = chat.findViewById(com.hyphenate.easeui.R.id.ease_extend_menu);
        // getView with a null convertView inflates a new item for each index, apart from the
        // grid's own rows. performClick on it fires only a listener set on that item view.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            // Compares against the resource string, so the match holds in whatever locale the test
            // runs.
            if (chat.getString(name).equals(((TextView) item.findViewById(com.hyphenate.easeui.R.id.ease_item_name)).getText().toString())) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + chat.getString(name));
    }

    /** Answers the screen that the chat started for a result. */
    private static void answer(ChatActivity chat, Class<? extends Activity> screen, Intent data) {
        // Takes the oldest start-for-result queued by the chat, checks that it went to the
        // expected screen, then delivers RESULT_OK with the data as if the user had picked it.
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), started);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle();
    }

    private static ListView list(ChatActivity chat) {
        // The message list view wraps the ListView as its first child.
        return (ListView) ((ViewGroup) chat.findViewById(com.hyphenate.easeui.R.id.ease_message_list)).getChildAt(0);
    }

    private static View row(ChatActivity chat, int position) {
        // A fresh row from the adapter with no recycling, so position is an adapter position
        // whatever the scroll.
        return list(chat).getAdapter().getView(position, null, list(chat));
    }

    private static List<EMMessage> sentAll(ChatFragment chat, int count) {
        // True once there are at least count messages and every outgoing one has the status
        // SUCCESS; incoming messages count toward the total but are not checked.
        waitFor(count + " messages sent", () -> {
            List<EMMessage> all = chat.conversation.getAllMessages();
            if (all.size() < count) {
                return false;
            }
            for (EMMessage m : all) {
                if (m.direct() == EMMessage.Direct.SEND && m.status() != EMMessage.Status.SUCCESS) {
                    return false;
                }
            }
            return true;
        });
        return chat.conversation.getAllMessages();
    }

    private File file(String name, boolean picture) throws IOException {
        // Written under the app's external files directory: a 40 x 30 PNG for a picture, else the
        // UTF-8 text "content of " plus the name.
        File file = new File(app().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (picture) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(("content of " + name).getBytes("UTF-8"));
            }
        }
        return file;
    }

    /** A 4 s video clip: the media decoder of the device reports its length and a frame. */
    private File video(String name) throws IOException {
        // The file itself holds only text; the media details come from the shadow metadata
        // registered for its path.
        File file = file(name, false);
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        // The frame time is in microseconds: 2 s, midway through the 4000 ms clip.
        ShadowMediaMetadataRetriever.addFrame(path, 2000000L, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        return file;
    }

    /** The peer's messages of one type, in any order: attachments upload side by side. */
    private static List<JsonObject> of(List<JsonObject> messages, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : messages) {
            if (type.equals(m.get("type").getAsString())) {
                // Only the body of each matching message is collected.
                found.add(m.getAsJsonObject("body"));
            }
        }
        return found;
    }

    @Test
    public void oneToOneSendsTextPicturesVideoPhotoLocationAndFilesKeepsTheDraftAndOpensMessages() throws Exception {
        String lisi = peer("im1002");
        // Discards whatever the peer already had, so each count below covers only this test.
        inbox(lisi);
        ActivityController<ChatActivity> controller = open("im1002", 1);
        ChatActivity chat = controller.get();
        ChatFragment fragment = fragment(chat);
        // The title shows the peer's display name, taken from the contacts loaded before the test.
        assertEquals("李四", ((TextView) chat.findViewById(com.hyphenate.easeui.R.id.ease_title)).getText().toString());

        send(chat, "你好，李四");
        sentAll(fragment, 1);
        List<JsonObject> got = inbox(lisi);
        assertEquals(1, got.size());
        // im1001 is what the relay reports as the sender of the logged-in user's message.
        assertEquals("im1001", got.get(0).get("from").getAsString());
        assertEquals("你好，李四", got.get(0).getAsJsonObject("body").get("msg").getAsString());
        // and the answer shows in the open chat
        call("/im/send", lisi, "{\"id\":\"r1\",\"to\":\"im1001\",\"type\":\"TXT\",\"chat\":\"Chat\",\"time\":"
                + System.currentTimeMillis() + ",\"body\":{\"msg\":\"收到\"}}");
        // Two rows: the sent text at 0 and the reply at 1.
        waitFor("the answer", () -> list(chat).getAdapter().getCount() == 2);
        assertEquals("收到", ((TextView) row(chat, 1).findViewById(com.hyphenate.easeui.R.id.ease_tv_content)).getText().toString());

        // the album: a picture and a video
        menu(chat, com.hyphenate.easeui.R.string.ease_album);
        File picture = file("photo.png", true);
        File clip = video("clip.mp4");
        ArrayList<LocalMedia> picked = new ArrayList<>(Arrays.asList(new LocalMedia(picture.getAbsolutePath(), 0, "image/png"),
                new LocalMedia(clip.getAbsolutePath(), 4000, "video/mp4")));
        answer(chat, PictureSelectorActivity.class, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));

        // the camera: a photo
        menu(chat, com.hyphenate.easeui.R.string.ease_take_picture);
        // Type 1 with path_image is the photo result that the camera screen's own test checks.
        answer(chat, CameraActivity.class, new Intent().putExtra("type", 1).putExtra("path_image", file("shot.png", true).getAbsolutePath()));

        // a place without a name is not sent; one with a name is
        menu(chat, R.string.attach_location);
        answer(chat, MapActivity.class, new Intent().putExtra("latitude", 43.8).putExtra("longitude", 87.6).putExtra("address", "某路1号").putExtra("poiName", ""));
        // An empty poiName is refused with this toast, and nothing is sent.
        assertEquals(chat.getString(R.string.unable_to_get_loaction), toast());
        menu(chat, R.string.attach_location);
        answer(chat, MapActivity.class, new Intent().putExtra("latitude", 43.8).putExtra("longitude", 87.6).putExtra("address", "某路1号").putExtra("poiName", "人民广场"));

        // files: a picture goes as a picture, anything else as a file
        menu(chat, R.string.attach_file);
        // The file screen returns the chosen paths under the data extra.
        answer(chat, FileSelectActivity.class, new Intent().putStringArrayListExtra("data",
                new ArrayList<>(Arrays.asList(file("scan.png", true).getAbsolutePath(), file("report.txt", false).getAbsolutePath()))));

        // 8 messages: text, reply, album picture, album video, camera photo, named place, scan.png
        // and report.txt.
        List<EMMessage> all = sentAll(fragment, 8);
        got = inbox(lisi);
        // 6 new for the peer: the first text was drained earlier and the reply is its own. The 3
        // images are the album picture, the photo and scan.png.
        assertEquals(6, got.size());
        assertEquals(3, of(got, "IMAGE").size());
        // The length arrives in seconds: 4000 ms of metadata becomes 4.
        assertEquals(4, of(got, "VIDEO").get(0).get("length").getAsInt());
        assertEquals("人民广场", of(got, "LOCATION").get(0).get("building").getAsString());
        assertEquals("report.txt", of(got, "FILE").get(0).get("name").getAsString());

        // tapping the camera's photo opens the viewer on it, the second of the chat's three pictures
        row(chat, 4).findViewById(com.hyphenate.easeui.R.id.ease_bubble).performClick();
        idle();
        ViewGroup content = chat.findViewById(android.R.id.content);
        // The viewer is added as the last child of the content view.
        ImageWatcher viewer = (ImageWatcher) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        assertEquals(1, viewer.getCurrentPosition());
        // back closes the viewer only
        chat.onBackPressed();
        assertEquals(View.GONE, viewer.getVisibility());
        assertFalse(chat.isFinishing());
        // tapping the video plays it
        row(chat, 3).findViewById(com.hyphenate.easeui.R.id.ease_bubble).performClick();
        // Playing the video is a new screen carrying the clip's own path.
        Intent play = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("path"));

        // long press on a text: copy, then delete
        row(chat, 0).findViewById(com.hyphenate.easeui.R.id.ease_bubble).performLongClick();
        // The long press shows its menu as the app's latest popup.
        longPressItem("复制");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好，李四", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(chat, 0).findViewById(com.hyphenate.easeui.R.id.ease_bubble).performLongClick();
        longPressItem("删除");
        // One message fewer, and the reply moves up to row 0.
        assertEquals(all.size() - 1, fragment.conversation.getAllMessages().size());
        assertEquals("收到", ((TextView) row(chat, 0).findViewById(com.hyphenate.easeui.R.id.ease_tv_content)).getText().toString());

        // the draft stays with the conversation and comes back
        ((EditText) chat.findViewById(com.hyphenate.easeui.R.id.ease_edit_text)).setText("还没写完");
        // Destroys the screen so that the draft must come back from the conversation, not from the
        // old view.
        controller.pause().stop().destroy();
        ChatActivity again = open("im1002", 1).get();
        assertEquals("还没写完", ((EditText) again.findViewById(com.hyphenate.easeui.R.id.ease_edit_text)).getText().toString());
    }

    /** Sends a picture from the album and taps it: the viewer shows it. */
    private void sendAndViewPicture(ChatActivity chat, int sent) throws IOException {
        // sent is the message count expected after this send; as only this helper sends here, the
        // new picture is row sent - 1.
        menu(chat, com.hyphenate.easeui.R.string.ease_album);
        answer(chat, PictureSelectorActivity.class, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Collections.singletonList(new LocalMedia(file("photo.png", true).getAbsolutePath(), 0, "image/png")))));
        sentAll(fragment(chat), sent);
        row(chat, sent - 1).findViewById(com.hyphenate.easeui.R.id.ease_bubble).performClick();
        idle();
        ViewGroup content = chat.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, content.getChildAt(content.getChildCount() - 1).getVisibility());
        // Back closes the viewer, so the next call starts from the chat itself.
        chat.onBackPressed();
    }

    @Test
    public void aSecondStartReachesTheOpenChatAndAChatThatReplacesItShowsItsPictures() throws Exception {
        // one chat screen at a time: a later start is handed to the open one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager()
                .getActivityInfo(new ComponentName(app(), ChatActivity.class), 0).launchMode);
        // One picture in this conversation after the helper.
        ActivityController<ChatActivity> first = open("im1002", 1);
        sendAndViewPicture(first.get(), 1);
        // a search hit of the same chat: the screen stays
        String hit = fragment(first.get()).conversation.getAllMessages().get(0).getMsgId();
        // Same user, now with a message to jump to: the screen must stay and take the intent.
        first.newIntent(new Intent(app(), ChatActivity.class).putExtra("chatType", 1).putExtra("userId", "im1002").putExtra("toMsgId", hit));
        assertFalse(first.get().isFinishing());
        // The same chat now holds 2 pictures.
        sendAndViewPicture(first.get(), 2);
        // a notification of another chat: the open one closes after the new one is created
        first.newIntent(new Intent(app(), ChatActivity.class).putExtra("chatType", 1).putExtra("userId", "im1003"));
        // A different user finishes this screen and queues a start for that chat.
        assertTrue(first.get().isFinishing());
        // The new screen is built before the old one is destroyed.
        ActivityController<ChatActivity> second = Robolectric.buildActivity(ChatActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        first.pause().stop().destroy();
        idle();
        // The im1003 conversation is new, so its first picture is message 1.
        sendAndViewPicture(second.get(), 1);
        // a search hit of another chat: the open one closes for a new one of that chat
        second.newIntent(new Intent(app(), ChatActivity.class).putExtra("chatType", 1).putExtra("userId", "im1002").putExtra("toMsgId", hit));
        assertTrue(second.get().isFinishing());
        // hit is a message of the im1002 chat, and the new start carries both its user and its
        // message id.
        Intent third = shadowOf(app()).getNextStartedActivity();
        assertEquals("im1002", third.getStringExtra("userId"));
        assertEquals(hit, third.getStringExtra("toMsgId"));
    }

    @Test
    public void aPictureOlderThanTheFiftyNewestOpensTheViewerOnItself() throws Exception {
        String path = file("photo.png", true).getAbsolutePath();
        List<EMMessage> pictures = new ArrayList<>();
        // 51 pictures saved locally without sending, one second apart; index 0 is the oldest.
        for (int i = 0; i < 51; i++) {
            EMMessage picture = EMMessage.createImageSendMessage(path, false, "im1002");
            picture.setMsgTime(1700000000000L + i * 1000);
            EMClient.getInstance().chatManager().saveMessage(picture);
            pictures.add(picture);
        }
        ChatActivity chat = open("im1002", 1).get();
        // The oldest picture goes straight to the click handler, with row 0's bubble as the tapped
        // view.
        fragment(chat).onMessageBubbleClick(pictures.get(0), row(chat, 0).findViewById(com.hyphenate.easeui.R.id.ease_bubble));
        idle();
        // the tapped picture first, then the 50 newest
        text(chat, "1/51");
    }

    @Test
    public void aPictureThatFailsToDownloadIsReportedOnTheMainThread() throws Exception {
        File gone = file("gone.png", true);
        EMMessage picture = EMMessage.createImageSendMessage(gone.getPath(), false, "im1002");
        // The message keeps a path that no longer exists, so the load must fail.
        assertTrue(gone.delete());
        Uri uri = Uri.parse("gone.png");
        MessageImageLoader loader = new MessageImageLoader();
        // One uri with one message, given to the loader as matching one-element lists.
        loader.setMessageImageLoaderData(Collections.singletonList(uri), Collections.singletonList(picture));
        AtomicReference<Thread> failedOn = new AtomicReference<>();
        loader.load(app(), uri, new ImageWatcher.LoadCallback() {
            @Override
            public void onResourceReady(Drawable resource) {
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Records the thread that reports the failure, for the check below.
                failedOn.set(Thread.currentThread());
            }
        });
        waitFor("the failed download", () -> failedOn.get() != null);
        // The failure must come on the main looper's thread, whatever thread did the download.
        assertEquals(Looper.getMainLooper().getThread(), failedOn.get());
    }

    private void longPressItem(String text) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        // The popup's direct children are the TextView items, matched by their label.
        ViewGroup items = (ViewGroup) popup.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static int renamed(ChatFragment chat) {
        List<EMMessage> all = chat.conversation.getAllMessages();
        for (int i = 0; i < all.size(); i++) {
            // A missing attribute gives null, so such messages are skipped; the first match's
            // index is returned, or -1 if none.
            if ("updateGroupName".equals(all.get(i).getStringAttribute("notify_action", null))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void groupChatReachesTheMembersAndANoticeLinkOpensThePerson() throws Exception {
        String lisi = peer("im1002");
        inbox(lisi);
        // Group 100001, opened with chat type 2.
        ChatActivity chat = open("100001", 2).get();
        ChatFragment fragment = fragment(chat);
        // the owner and two members
        assertEquals("开发组讨论(3)", ((TextView) chat.findViewById(com.hyphenate.easeui.R.id.ease_title)).getText().toString());
        send(chat, "大家好");
        sentAll(fragment, 1);
        List<JsonObject> got = inbox(lisi);
        assertEquals(1, got.size());
        // The group message is addressed to the group id as a GroupChat.
        assertEquals("100001", got.get(0).get("to").getAsString());
        assertEquals("GroupChat", got.get(0).get("chat").getAsString());

        // a group notice names lisi with a link
        ImRelay.groupRenamed("100001", "im1002", "开发组讨论");
        // Waits until the notice is in the conversation and its index falls inside the adapter's
        // rows.
        waitFor("the notice", () -> renamed(fragment) >= 0 && list(chat).getAdapter().getCount() > renamed(fragment));
        TextView notice = row(chat, renamed(fragment)).findViewById(R.id.tv_chatcontent);
        Spanned text = (Spanned) notice.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(notice);
        Intent person = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), person.getComponent().getClassName());
        // The person screen gets the dbId stored for im1002 under the logged-in user.
        assertEquals(DaoUtlis.getPersonByImId(app(), me.getDbUserId(), "im1002").getDbId(), person.getStringExtra("dbId"));
        // the other members take the notice, so that no later login gets it
        inbox(lisi);
        // Also drains im1003, logged in only for this.
        inbox(peer("im1003"));
    }
}

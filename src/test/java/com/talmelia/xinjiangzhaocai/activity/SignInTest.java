/*
 * Exercises the sign-in screen opened from the Me tab, and the two place screens behind its adjust
 * button. openSignIn taps the sign row, takes the started SignInActivity and idles the main
 * looper, and signInScreen puts login and permissions in front of that. Tests press the buttons,
 * poll the status label, and check the server's sign-in count, the sound player, the location
 * label and the results the adjust and search screens pass back. Global settings that a test
 * changes, such as the location system property or AppConstant.HOST, are restored in finally
 * blocks.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sun.net.httpserver.HttpServer;
import com.talmelia.xinjiangzhaocai.MeTabTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.fragment.MeFragment;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Sign-in with location, and adjusting the place. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends MeTabTestBase {

    private SignInActivity openSignIn(MeFragment me) {
        click(me.getView().findViewById(R.id.rl_sign));
        SignInActivity signIn = nextScreen(SignInActivity.class);
        // Idling lets the work the screen queued on start run before the caller reads the location
        // label.
        idle();
        return signIn;
    }

    private SignInActivity signInScreen(String account) {
        loginAs(account);
        grantAll();
        return openSignIn(meTab());
    }

    @Test
    public void signInPlaysSoundDisablesButtonAndIsRefusedTheSecondTimeThatDay() {
        // Registers a 1000 ms duration with no prepare delay for the sign_success resource URI, so
        // the shadow player can prepare and start that source; the listener collects every player
        // shadow created during the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.sign_success),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        SignInActivity signIn = signInScreen("wangwu");
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区解放南路 人民广场", text(signIn, R.id.tv_loaction));
        press(signIn.findViewById(R.id.rl_sign));
        waitFor("sign-in answer", () -> "签到成功".equals(text(signIn, R.id.tv_sign)));
        // After success the sign button stays disabled.
        assertFalse(signIn.findViewById(R.id.rl_sign).isEnabled());
        // Some player created during sign-in must hold the success sound and be in the started
        // state.
        assertTrue(players.stream().anyMatch(p -> p.getSourceResId() == R.raw.sign_success
                && p.getState() == ShadowMediaPlayer.State.STARTED));
        // The server recorded exactly one sign-in for this account.
        assertEquals(1, server.signInCount("wangwu"));

        MeFragment me = meTab();
        // The second attempt comes from a freshly opened screen, so the disabled button of the
        // first one plays no part.
        SignInActivity again = openSignIn(me);
        press(again.findViewById(R.id.rl_sign));
        waitFor("refusal", () -> "签到失败".equals(text(again, R.id.tv_sign)));
        assertEquals("今天已签到，请勿重复签到", toast());
        // The count is still 1, so the refusal recorded no second sign-in.
        assertEquals(1, server.signInCount("wangwu"));
        // idleFor moves the paused main looper's clock 2100 ms ahead and runs what was posted in
        // that time; after that the button is enabled and shows its plain label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(again.findViewById(R.id.rl_sign).isEnabled());
        assertEquals("签到", text(again, R.id.tv_sign));
    }

    @Test
    public void withoutLocationSigningAndAdjustingShowTheirAlerts() {
        // Sets the location system property for this test only, and the finally block clears it;
        // with it set the screen shows the retry text instead of an address.
        System.setProperty(LocationClient.SETTING, "0.5,0.5");
        try {
            SignInActivity signIn = signInScreen("zhouba");
            assertEquals(signIn.getString(R.string.text_sign_error_retry), text(signIn, R.id.tv_loaction));
            press(signIn.findViewById(R.id.rl_sign));
            // While there is no location, both the sign button and the adjust button refuse with
            // an alert, and neither starts a screen nor records a sign-in.
            assertShown(signIn, signIn.getString(R.string.text_sign_error_no_location));
            click(signIn.findViewById(R.id.rl_set_loaction));
            assertShown(signIn, signIn.getString(R.string.text_location_error_no_adjust));
            assertNull(shadowOf(app()).getNextStartedActivity());
            assertEquals(0, server.signInCount("zhouba"));
        } finally {
            System.clearProperty(LocationClient.SETTING);
        }
    }

    /** An empty answer to the sign-in call ends in the failure state. */
    @Test
    public void emptyAnswerShowsTheFailureState() throws Exception {
        SignInActivity signIn = signInScreen("sunqi");
        // Binds a local server on a free port (port 0); the JDK server's length of -1 means
        // headers only, so every call gets status 200 with an empty body.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // The host is saved before it is pointed at this server, and restored in finally together
        // with stopping the server.
        String host = AppConstant.HOST;
        AppConstant.HOST = "http://127.0.0.1:" + empty.getAddress().getPort();
        try {
            press(signIn.findViewById(R.id.rl_sign));
            waitFor("failure state", () -> "签到失败".equals(text(signIn, R.id.tv_sign)));
            // As with a refusal, the failure state clears once the clock moves on 2100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            assertTrue(signIn.findViewById(R.id.rl_sign).isEnabled());
        } finally {
            AppConstant.HOST = host;
            empty.stop(0);
        }
    }

    /**
     * Returns the first direct child whose subtree shows the text, or null; only rows currently
     * laid out as children are searched, so items off screen are not found.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void adjustWithARefusedPermissionSearchesNothing() {
        loginAs("zhengshi");
        // The fix travels in the bdLocation extra, so the adjust screen is built directly, without
        // the sign-in screen.
        BDLocation fix = new BDLocation();
        fix.setLatitude(43.826);
        fix.setLongitude(87.624);
        LoactionAdjustActivity adjust = Robolectric.buildActivity(LoactionAdjustActivity.class,
                new Intent(app(), LoactionAdjustActivity.class).putExtra("bdLocation", fix)).setup().get();
        // The first started activity is taken as the permission request the screen makes on
        // creation; it is consumed and never answered.
        assertNotNull(shadowOf(adjust).getNextStartedActivity()); // the permission request, left unanswered
        click(adjust.findViewById(R.id.tv_ttf_serach));
        // With the permission still refused, tapping search starts nothing.
        assertNull(shadowOf(adjust).getNextStartedActivity());
    }

    @Test
    public void adjustAndSearchReturnTheChosenPlaceToSignIn() {
        SignInActivity signIn = signInScreen("zhengshi");
        click(signIn.findViewById(R.id.rl_set_loaction));
        LoactionAdjustActivity adjust = nextScreen(LoactionAdjustActivity.class);
        RecyclerView places = adjust.findViewById(R.id.recyclerView);
        // The test waits for more than three nearby rows before it looks one up by text.
        waitFor("nearby places", () -> places.getChildCount() > 3);
        assertTrue(row(places, "人民广场").isShown());

        click(adjust.findViewById(R.id.tv_ttf_serach));
        LoactionAdiustSearchActivity search = nextScreen(LoactionAdiustSearchActivity.class);
        RecyclerView hits = search.findViewById(R.id.recyclerView);
        EditText keyword = search.findViewById(R.id.edit_search);
        // An empty keyword sent with the right-hand button searches nothing: after 300 ms of
        // looper time the adapter data is still empty.
        keyword.setText("");
        click(search.findViewById(R.id.tv_right));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(search.mAdapter.getData().isEmpty());
        keyword.setText("医院");
        click(search.findViewById(R.id.tv_right));
        // Hits arrive later, so the test polls for one row and then checks a second from the same
        // answer.
        waitFor("search hits", () -> row(hits, "中心医院") != null);
        assertTrue(row(hits, "天山区人民医院") != null);
        // Choosing a hit finishes the search with RESULT_OK; returnResult hands that result to the
        // adjust screen, which moves the chosen place to the first row.
        click(row(hits, "中心医院"));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        returnResult(search, adjust);
        waitFor("chosen place first", () -> row(places, "中心医院") == places.getChildAt(0));

        // Confirming passes the chosen place back to sign-in, whose label then shows its address
        // followed by its name.
        click(adjust.findViewById(R.id.tv_ok));
        returnResult(adjust, signIn);
        assertEquals("健康路6号 中心医院", text(signIn, R.id.tv_loaction));
        press(signIn.findViewById(R.id.rl_sign));
        waitFor("sign-in answer", () -> "签到成功".equals(text(signIn, R.id.tv_sign)));
        // Once sign-in has succeeded, the adjust button shows an alert instead of opening the
        // adjust screen.
        click(signIn.findViewById(R.id.rl_set_loaction));
        assertShown(signIn, "签到成功，不可微调");
    }
}

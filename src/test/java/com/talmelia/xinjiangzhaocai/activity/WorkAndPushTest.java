/*
 * Checks the Work tab and push handling against the test server. The first test finds the
 * WorkFragment's WebView and checks its URL, its user-agent marker and its cookie. It then fetches
 * the page itself with that cookie and follows a to-do link through the WebViewClient. The push
 * tests deliver a notification-opened broadcast through JPushInterface.deliver and follow where it
 * leads. With Main running, the page opens for the logged-in user and not for another user. With
 * no screen, SplashActivity starts as a new task and Main then opens the page.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.blankj.utilcode.util.CacheUtils;
import com.talmelia.xinjiangzhaocai.fragment.WorkFragment;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Work tab's home page, and opening a push. */
@RunWith(RobolectricTestRunner.class)
public class WorkAndPushTest extends UiTestBase {

    /**
     * Idles so the tabs finish loading, then clears the started activities, so next() and
     * started() see only what the test triggers afterwards.
     */
    private MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(app()).clearNextStartedActivities();
        return main;
    }

    @Test
    public void workTabShowsTheHomePageOfTheSessionAndItsLinksOpenInAWebWindow() {
        UserInfoDao user = loginAs("zhangsan");
        MainActivity main = openMain();
        WebView web = null;
        // web stays null if no WorkFragment is attached, and the shadowOf call below then fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkFragment) {
                web = webView(f.getView());
            }
        }
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.address() + "/ext/resources!apppeizhi.mdo", url);
        assertTrue(web.getSettings().getUserAgentString().contains(" Talmelia/HaoSi/App/"));
        // the page as the WebView fetches it, with the cookie the app handed it
        String cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(user.getCookieStr().contains(cookie));
        // The page is fetched again with that cookie, and the regex takes the first relative to-do
        // link, which is then joined to the server address.
        String page = http(url, cookie, null);
        assertTrue(page.contains("张三，您好"));
        Matcher todo = Pattern.compile("href=\"(/ext/page!todo.mdo\\?processId=[^\"]+)\"").matcher(page);
        assertTrue(todo.find());

        String link = server.address() + todo.group(1);
        // A true return means the WebView does not load the link itself; a new WebViewActivity
        // opens on it instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        WebViewActivity window = next(WebViewActivity.class);
        assertEquals(link, loadedUrl(window));
    }

    /**
     * The JSON is built by plain concatenation with no escaping, so arguments must not contain
     * quotes or backslashes.
     */
    private static String push(String type, String userName, String url) {
        return "{\"type\":\"" + type + "\",\"userName\":\"" + userName + "\",\"url\":\"" + url + "\"}";
    }

    @Test
    public void pushForTheCurrentUserOpensItsPageAndOneForAnotherUserDoesNot() {
        loginAs("zhangsan");
        openMain();
        String url = server.address() + "/ext/page!notice.mdo?messageId=n1";
        assertTrue(JPushInterface.deliver(app(), JPushInterface.ACTION_NOTIFICATION_OPENED,
                push("push_new_system_message", "zhangsan", url)));
        idle();
        assertEquals(url, loadedUrl(next(WebViewActivity.class)));
        // the running Main opened it: the app is not started again
        assertNull(started());
        // After handling, nothing is left in the push_extra_json cache for a later start to
        // replay.
        assertNull(CacheUtils.getInstance().getString("push_extra_json"));

        assertTrue(JPushInterface.deliver(app(), JPushInterface.ACTION_NOTIFICATION_OPENED,
                push("push_newtodo", "lisi", server.address() + "/ext/page!todo.mdo?processId=p3")));
        idle();
        assertNull(started());
        assertNull(CacheUtils.getInstance().getString("push_extra_json"));
    }

    @Test
    public void pushTappedWithNoScreenStartsTheAppWhoseMainOpensItsPage() {
        loginAs("zhangsan");
        String url = server.address() + "/ext/page!todo.mdo?processId=p1";
        assertTrue(JPushInterface.deliver(app(), JPushInterface.ACTION_NOTIFICATION_OPENED, push("push_newtodo", "zhangsan", url)));
        idle();
        Intent launch = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The launch comes from the application context, not from an activity, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The splash screen moves on asynchronously. Only once Main has started does it open the
        // pushed page.
        waitFor("main page", () -> started() != null);
        next(MainActivity.class);
        idle();
        assertEquals(url, loadedUrl(next(WebViewActivity.class)));
    }
}

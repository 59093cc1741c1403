package com.talmelia.xinjiangzhaocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.UserInfoBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.im.DemoHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ImRelay;
import server.ReplacementServer;

/** Runs the replacement server on 127.0.0.1 and drives the app's main looper while it answers. */
public abstract class AppTestBase {
    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ReplacementServer.start(0);
        }
    }

    /**
     * Statics outlive a test in this JVM: screens of earlier tests stay registered on the default
     * EventBus, and the double-click guard keeps the last click time of an earlier test's clock.
     * The placeholder host is never called: it points at the replacement server.
     */
    @Before
    public void resetStatics() throws Exception {
        AppConstant.HOST = server.address();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field lastClick = MyUtlis.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    /**
     * Nothing of a test reaches the next one: its server calls are ended (their answers would run on
     * the next test's looper); the IM client outlives the app, and each app start adds its own
     * connection and message listeners, so this app's ones go; the logout is waited for, so that it
     * cannot end the next test's login; and what the IM relay still holds for any user is dropped.
     */
    @After
    public void stopIm() throws Exception {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        calls.cancelAll();
        for (long end = System.currentTimeMillis() + 15000; calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        clearList(EMClient.getInstance(), "connectionListeners");
        clearList(EMClient.getInstance().chatManager(), "listeners");
        CountDownLatch out = new CountDownLatch(1);
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                out.countDown();
            }

            @Override
            public void onError(int code, String error) {
                out.countDown();
            }
        });
        assertTrue("IM logout", out.await(15, TimeUnit.SECONDS));
        Field inboxes = ImRelay.class.getDeclaredField("inboxes");
        inboxes.setAccessible(true);
        for (Object box : ((Map<?, ?>) inboxes.get(null)).values()) {
            synchronized (box) {
                ((List<?>) box).clear();
            }
        }
    }

    private static void clearList(Object owner, String field) throws Exception {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        ((List<?>) f.get(owner)).clear();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and its clock) until the condition holds, for up to 15 s of real time. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as the app does after the login screen: the server login, then the IM login. */
    protected UserInfoDao loginAs(String account) {
        final AtomicBoolean done = new AtomicBoolean();
        ApiUtlis.login(app(), server.address(), account, "123456", new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(Response<UserInfoBean> response) {
                assertNotNull("login of " + account, response);
                done.set(true);
            }
        });
        waitFor("login of " + account, done::get);
        UserInfoDao user = DaoUtlis.getCurrentLoginUser(app());
        DemoHelper.getInstance().setCurrentUserInfoDao(user);
        final AtomicBoolean im = new AtomicBoolean();
        EMClient.getInstance().getOptions().setRestServer(user.getAddress());
        EMClient.getInstance().login(user.getImId(), user.getPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                im.set(true);
            }

            @Override
            public void onError(int code, String error) {
                fail("IM login: " + error);
            }
        });
        waitFor("IM login of " + account, im::get);
        return user;
    }

    /** The activity the app started last, created and resumed. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last TextView showing exactly the text in the activity (dialogs and overlays are added last). */
    protected static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    protected static TextView text(View root, String text) {
        TextView view = lastText(root, text);
        assertNotNull("no text " + text, view);
        return view;
    }

    /** The last TextView under the view showing exactly the text, or null. */
    protected static TextView lastText(View view, String text) {
        TextView found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? (TextView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView inner = lastText(((ViewGroup) view).getChildAt(i), text);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    /** Taps a view past the app's double-click guard. */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        idle();
    }
}

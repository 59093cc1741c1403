/*
 * Drives the JavaScript bridge of WebViewActivity from plain Java. Each test opens the form page
 * through openForm, calls bridge methods directly and, because Robolectric does not route activity
 * results, hands the result of each started screen back to the page with receiveResult. What
 * reached the page is read as the last script the shadowed WebView evaluated, so every pageScript
 * check sees only the most recent call. openForm sets the shared page and controller fields, so it
 * runs first in each test that uses the helpers.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.Response;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.bean.UploadFileBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The web pages' native bridge "talmelia": its methods are called as the page's script calls
 * them (Robolectric runs no JavaScript), and the test checks what the app then does: the script it
 * runs in the page, the screen it opens, the clipboard, the saved file.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest extends UiTestBase {
    /**
     * Kept so the orientation test can put this same activity through a configuration change.
     */
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity page;

    /** The form page of the Work tab, opened as its link opens it; returns its bridge object. */
    private WebViewActivity openForm() {
        // The user is logged in before the activity is set up, so the page loads inside a session.
        loginAs("zhangsan");
        // Granted up front, so the location, phone and storage paths of the bridge run without a
        // permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(WebViewActivity.class, new Intent(app(), WebViewActivity.class)
                .putExtra("html_url", server.address() + "/ext/page!form.mdo")).setup();
        page = controller.get();
        assertEquals(server.address() + "/ext/page!form.mdo", loadedUrl(page));
        // The interface is looked up under the name the page's script uses. assertSame shows the
        // activity itself is registered, so calling methods on the returned object stands for the
        // page calling them.
        Object bridge = shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("talmelia");
        assertSame(page, bridge);
        return (WebViewActivity) bridge;
    }

    private String pageScript() {
        return script(page);
    }

    /**
     * Idles first so posted work runs, then takes one started-for-result entry. The request code
     * is checked so that a later receiveResult goes to the matching branch of the page's result
     * handling.
     */
    private ShadowActivity.IntentForResult opened(int requestCode) {
        idle();
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(next);
        assertEquals(requestCode, next.requestCode);
        return next;
    }

    @Test
    public void pickerWindowScanAndLocationResultsReachThePage() {
        WebViewActivity talmelia = openForm();

        // The options are label|value pairs separated by commas. Picking 平件 sends the whole pair
        // "平件|2" back to the page under the field name "choice".
        talmelia.openSelectPage("指定", 0, "急件|1,平件|2", "choice", "");
        ShadowActivity.IntentForResult pick = opened(AppConstant.RequestCode.CONTACT_SELECT);
        ContactSelectActivity picker = Robolectric.buildActivity(ContactSelectActivity.class, pick.intent).setup().get();
        idle();
        clickText(picker, "平件");
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are passed into the page, as the framework would
        // do.
        shadowOf(page).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("nativeSelectorCallback('choice','平件|2')", pageScript());

        talmelia.openNewWindow(server.address() + "/ext/page!pick.mdo");
        ShadowActivity.IntentForResult window = opened(AppConstant.RequestCode.OPEN_NEW_WINDOW);
        WebViewActivity child = Robolectric.buildActivity(WebViewActivity.class, window.intent).setup().get();
        assertEquals(server.address() + "/ext/page!pick.mdo", loadedUrl(child));
        // The child closes itself with a field name and a value, and the page relays them through
        // nativeSelectorCallback2, which is a different callback from the picker's.
        child.appNativeCloseWindowAndSetResult("child", "方案二");
        idle();
        assertTrue(child.isFinishing());
        shadowOf(page).receiveResult(window.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        assertEquals("nativeSelectorCallback2('child','方案二')", pageScript());

        talmelia.openQRCode("qr");
        ShadowActivity.IntentForResult scan = opened(AppConstant.RequestCode.QRCODE);
        // With a field name, the scanned text is written into that field through resetFormField.
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "NO.2024-001"));
        assertEquals("resetFormField('qr','NO.2024-001')", pageScript());
        // with no field, a page of the server opens in a window, another site's in the browser
        talmelia.openQRCode("");
        scan = opened(AppConstant.RequestCode.QRCODE);
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", server.address() + "/ext/page!pick.mdo"));
        // A scanned address on the test server starts another WebViewActivity for a result, with
        // that address as html_url.
        assertEquals(server.address() + "/ext/page!pick.mdo", opened(AppConstant.RequestCode.OPEN_NEW_WINDOW).intent.getStringExtra("html_url"));
        // The same scan request is answered again with an address off the server, and this time an
        // ACTION_VIEW intent is started instead of a window.
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://example.com/menu"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/menu", browser.getDataString());

        talmelia.getLocation("loc");
        // The fix arrives asynchronously, so the last script is polled. Only the tail is checked:
        // the coordinates 87.624 and 43.826 after a bar, not the text before it.
        waitFor("location", () -> pageScript().startsWith("resetFormField('loc','"));
        assertTrue(pageScript(), pageScript().endsWith("|87.624,43.826')"));
        // a fix with no address gives the page nothing
        System.setProperty(LocationClient.SETTING, "0.5,0.5");
        try {
            talmelia.getLocation("far");
            idle();
            // This only checks that the last script is not a resetFormField for "far".
            assertFalse(pageScript().startsWith("resetFormField('far'"));
        } finally {
            System.clearProperty(LocationClient.SETTING);
        }
    }

    /**
     * Opens a second WebViewActivity on the given address, so a broadcast can be seen arriving, or
     * not arriving, in another window.
     */
    private WebViewActivity window(String url) {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent(app(), WebViewActivity.class).putExtra("html_url", url)).setup().get();
    }

    /**
     * Static so it can read the last evaluated script of any window, not just the shared page.
     */
    private static String script(Activity window) {
        return shadowOf(webView(window.getWindow().getDecorView())).getLastEvaluatedJavascript();
    }

    @Test
    public void broadcastRunsOnlyBetweenPagesOfTheServer() {
        WebViewActivity talmelia = openForm();
        WebViewActivity other = window(server.address() + "/ext/page!pick.mdo");
        WebViewActivity foreign = window("https://example.com/page");
        // The broadcast from a server page reaches the other server page but not the foreign one.
        // Then the foreign page's own broadcast changes neither server page.
        talmelia.broadcast("refreshList()");
        idle();
        assertEquals("refreshList()", script(other));
        assertNotEquals("refreshList()", script(foreign));
        foreign.broadcast("steal()");
        idle();
        assertEquals("refreshList()", script(other));
        // The sender's last script is also refreshList(), so the broadcast ran in the sending page
        // too, and steal() did not replace it.
        assertEquals("refreshList()", pageScript());
    }

    @Test
    public void confirmAcceptedOnceThenClosedWithoutAButtonIsCancelled() {
        openForm();
        WebView view = webView(page.getWindow().getDecorView());
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        List<JsResult> confirmed = new ArrayList<>();
        // The list collects the results handed to the receiver. The test expects only the accepted
        // one there, and the closed one marked as cancelled by the shadow.
        JsResult accepted = new JsResult(confirmed::add);
        JsResult closed = new JsResult(confirmed::add);
        chrome.onJsConfirm(view, view.getUrl(), "提交审批？", accepted);
        // Taps the dialog's confirm button, which should accept the first prompt.
        clickText(page, "确定");
        chrome.onJsConfirm(view, view.getUrl(), "撤回审批？", closed);
        // The second dialog is closed with no button, through the activity's confirmView field.
        page.confirmView.dismiss();
        assertEquals(Collections.singletonList(accepted), confirmed);
        assertTrue(shadowOf(closed).wasCancelled());
    }

    @Test
    public void landscapeKeepsThePageWithoutItsBarAndPortraitBringsTheBarBack() {
        WebViewActivity talmelia = openForm();
        View bar = page.findViewById(R.id.action_bar_rootview);
        // 1 requests landscape and hides the action bar; 0 later requests portrait and shows it
        // again.
        talmelia.setScreenInfo(1);
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertEquals(View.GONE, bar.getVisibility());
        // the device turns: the same window and page stay, still without the bar
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(page, controller.get());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(server.address() + "/ext/page!form.mdo", loadedUrl(page));
        talmelia.setScreenInfo(0);
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void staticValueClipboardAndActionMenu() {
        WebViewActivity talmelia = openForm();
        // The value stored by the setter is what the getter sends back, through
        // setWebStaticValueResult.
        talmelia.talmeliaSetWebStaticValue("草稿-7");
        talmelia.talmeliaGetWebStaticValue();
        idle();
        assertEquals("setWebStaticValueResult('草稿-7')", pageScript());

        talmelia.setClipboardText("合同编号 HT-88");
        idle();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("合同编号 HT-88", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // After copying, the toast shows the app's copy message string.
        assertEquals(page.getString(R.string.text_copy_clipboard), toast());

        // The second entry has empty text and is left out, so the menu gets one child. Tapping it
        // runs the entry's javaScript name with "()" appended.
        talmelia.showActionMenu("{\"menus\":[{\"type\":2,\"text\":\"提交\",\"javaScript\":\"submitForm\"},"
                + "{\"type\":2,\"text\":\"\",\"javaScript\":\"skipped\"}]}");
        idle();
        LinearLayout menu = page.findViewById(R.id.ll_menu);
        assertEquals(1, menu.getChildCount());
        assertEquals("提交", ((TextView) menu.getChildAt(0)).getText().toString());
        click(menu.getChildAt(0));
        assertEquals("submitForm()", pageScript());
    }

    @Test
    public void downloadSavesTheFile() throws Exception {
        WebViewActivity talmelia = openForm();
        // The file is written into the app's files directory and uploaded with the app's own
        // upload call to the test server. The URL it returns is then downloaded.
        File file = new File(app().getFilesDir(), "报价单.txt");
        Files.write(file.toPath(), "报价 100 元".getBytes(StandardCharsets.UTF_8));
        AtomicReference<String> url = new AtomicReference<>();
        ApiUtlis.uploadFile(app(), Collections.singletonList(file), new JsonCallBack<UploadFileBean>(UploadFileBean.class) {
            @Override
            public void onSuccess(Response<UploadFileBean> response) {
                url.set(response.body().getData().get(0).getUrl());
            }
        });
        waitFor("upload", () -> url.get() != null);

        talmelia.downloadFile(url.get(), false);
        // The download finishes asynchronously, and the toast is the only signal. The part after
        // the fixed prefix is the path of the saved file.
        waitFor("download", () -> toast() != null && toast().startsWith("文件已保存："));
        File saved = new File(toast().substring("文件已保存：".length()));
        // The saved file keeps the uploaded name and the same UTF-8 content.
        assertEquals("报价单.txt", saved.getName());
        assertEquals("报价 100 元", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void imageViewerStartsOnTheTappedImageWhenTheListHasGaps() {
        WebViewActivity talmelia = openForm();
        String path = server.address() + "/ext/files/";
        // The list has an empty entry. A raw split on "|" gives a.png, "", b.png, c.png, with
        // b.png at index 2. The viewer gets 3 images, and the position must index b.png in that
        // shorter list, which is 1.
        talmelia.openImageViewer(path, "b.png", "a.png||b.png|c.png");
        idle();
        Intent preview = shadowOf(page).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<LocalMedia> images = (List<LocalMedia>) preview.getSerializableExtra(PictureConfig.EXTRA_SELECT_LIST);
        // The default of -1 makes a missing extra fail at images.get.
        int position = preview.getIntExtra(PictureConfig.EXTRA_POSITION, -1);
        assertEquals(3, images.size());
        assertEquals(path + "b.png", images.get(position).getPath());
    }
}

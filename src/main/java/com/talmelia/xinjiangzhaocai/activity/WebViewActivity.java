/*
 * Hosts one web page in an AgentWeb WebView and exposes this activity to the page's JavaScript as
 * a native bridge. The WebView calls @JavascriptInterface methods on its own background thread, so
 * most of them post their work through mHandler and answer by calling named page functions such as
 * resetFormField or nativeSelectorCallback. Work that leaves the page, such as QR scanning, child
 * windows, contact selection and file picking, returns through onActivityResult by request code
 * and is pushed into the page the same way. Each window registers with EventBus, so a server page
 * can broadcast a script that every window showing a server page then runs. After each page load
 * the body HTML comes back through showSource, and a detected expired session triggers a login
 * with the stored credentials.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.WebListenerManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.BaseApp;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MiddlewareWebViewClient;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.MenuJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.UserInfoBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.event.MessageEvent;
import com.talmelia.xinjiangzhaocai.utlis.file.select.activity.FileSelectActivity;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends MyBaseSwipeBackActivity {
    AgentWeb mAgentWeb;
    @BindView(R.id.ll_webview)
    LinearLayout ll_webview;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_close)
    TextView tv_close;
    @BindView(R.id.ll_menu)
    LinearLayout ll_menu;
    @BindView(R.id.action_bar_rootview)
    LinearLayout action_bar_rootview;
    /**
     * 应用的窗体状态
     */
    String windowStatus;
    boolean isBack = true;
    /**
     * Bound to the main looper in initUI. Bridge methods post through it because views and the
     * WebView may only be touched from the main thread.
     */
    Handler mHandler;

    /**
     * Created by the first granted location request and reused after that through restart. It is
     * stopped after each result and again in onDestroy.
     */
    LocationClient mLocClient;
    /**
     * Shared by location requests and downloads. It is created on first need and reused, so both
     * kinds of work show their text in the same dialog.
     */
    LoadingDialog mLoading;

    /**
     * The latest JS alert and confirm dialogs. They are kept so a new dialog can replace one that
     * is still showing, and so onDestroy can dismiss them.
     */
    AlertView alertView, confirmView;

    /**
     * Passes the URL and title as the html_url and title extras that initData reads. An empty
     * title leaves tv_title unchanged until the page reports its own.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("html_url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Opens with an empty title, so the title bar shows the title the loaded page reports.
     */
    public static void start(Context context, String url) {
        start(context, url, "");
    }


    /**
     * Opens a child window with request code OPEN_NEW_WINDOW. When the child finishes through
     * appNativeCloseWindowAndSetResult, the opener's onActivityResult forwards the child's
     * fieldName and fieldValue to its page.
     */
    public static void startForResult(Activity context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("html_url", url);
        intent.putExtra("title", title);
        context.startActivityForResult(intent, AppConstant.RequestCode.OPEN_NEW_WINDOW);
    }

    public static void startForResult(Activity context, String url) {
        startForResult(context, url, "");
    }

    @Override
    public void initUI() {
        // The bound views styled below come from this layout, so it is set first.
        setContentView(R.layout.activity_web);
        super.initUI();
        // Paired with the unregister at the end of onDestroy. While registered, onMessageEvent
        // receives the broadcasts posted by every window.
        EventBus.getDefault().register(this);
        // Both buttons use the icon font from MyUtlis.getTTF, the same font that icon-type menu
        // items use.
        tv_back.setTypeface(MyUtlis.getTTF());
        tv_close.setTypeface(MyUtlis.getTTF());
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void initData() {
        // Reads the extras put by start or startForResult.
        String url = getIntent().getStringExtra("html_url");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        url = MyUtlis.fromatWebUrl(url);
        LogUtils.e("webview url=" + url);
        // Builds the WebView inside ll_webview with several parts: custom settings, the chrome and
        // client middleware below, and an error view whose click reloads the page. This activity
        // is injected as the JS object, so every @JavascriptInterface method can be called from
        // page scripts. Links to other apps ask the user first, and unknown schemes are
        // intercepted. Only then is the URL loaded.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(ll_webview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator(ContextCompat.getColor(this, R.color.color_logo))
                .setAgentWebWebSettings(getSettings())//设置 IAgentWebSettings。
                .useMiddlewareWebChrome(new MiddlewareChromeClient())
                .useMiddlewareWebClient(getClient())
                .setMainFrameErrorView(MyUtlis.getWebErrorView(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reload();
                    }
                }))
                .addJavascriptInterface("talmelia", this)//注入 JS 交互对象。
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl()//拦截找不到相关页面的Scheme。
                .createAgentWeb()//创建AgentWeb。
                .ready()//设置 WebSettings.
                .go(url);
    }

    /**
     * Returns settings that take effect once AgentWeb binds them: the horizontal scrollbar is
     * disabled, a version tag is appended to the user agent, and all downloads are routed to
     * downloadFile.
     */
    private IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                agentWeb.getWebCreator().getWebView().setHorizontalScrollBarEnabled(false);
                // The existing user agent is read first, so the suffix with
                // AppUtils.getAppVersionName is appended to it rather than replacing it.
                String ua = agentWeb.getWebCreator().getWebView().getSettings().getUserAgentString();
                agentWeb.getWebCreator().getWebView().getSettings().setUserAgentString(ua + " talmeliaHaoSiApp/" + AppUtils.getAppVersionName());
            }

            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {

                // The listener AgentWeb passes in is dropped. Every download link instead goes to
                // downloadFile with isOpen true, so the file is fetched with OkGo and opened once
                // it arrives.
                return super.setDownloader(webView, new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        downloadFile(url, true);
                    }
                });
            }
        };
    }

    /**
     * Reloads the current page. Both the error view and a successful re-login in showSource use
     * it. The null check covers calls made before initData has built the WebView.
     */
    private void reload() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getWebView().reload();
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back follows the same path as the back button in the title bar.
        tv_back();
    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        // AgentWeb.back returns false when the WebView has no earlier page. Only then is the
        // window closed, so back walks the page history first.
        if (!mAgentWeb.back()) {
            tv_close();
        }
    }

    @OnClick(R.id.tv_close)
    public void tv_close() {
        // Closes through the base class back, skipping the WebView history.
        super.back();
    }

    @Override
    protected void onPause() {
        // The status is stored before the call because getAppWindowStatus only posts a task, and
        // that task reads windowStatus when it runs. The page then receives
        // onAppWindowsStatusChange with pause or resume.
        windowStatus = "pause";
        getAppWindowStatus();
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        windowStatus = "resume";
        getAppWindowStatus();
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Teardown runs in this order: the WebView lifecycle, then the location client if it is
        // running, then any JS dialog still showing. Neither dialogs nor location updates outlive
        // the window. EventBus is left last, after super.onDestroy.
        mAgentWeb.getWebLifeCycle().onDestroy();
        if (mLocClient != null && mLocClient.isStarted())
            mLocClient.stop();
        if (alertView != null && alertView.isShowing()) {
            alertView.dismissImmediately();
        }
        if (confirmView != null && confirmView.isShowing()) {
            confirmView.dismissImmediately();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only EVENT_TYPE_WEBVIEW_BROADCAST is handled; other event types pass by. This runs in
        // every registered window, the sending window included.
        if (event != null) {
            switch (event.eventType) {
                case EventUtlis.EVENT_TYPE_WEBVIEW_BROADCAST:
                    // A broadcast script runs only in windows that show a page of the server.
                    if (!TextUtils.isEmpty(event.stringValue)
                            && MyUtlis.isServerUrl(mAgentWeb.getWebCreator().getWebView().getUrl())) {
                        // The event string is run as a script unchanged: it is the same code that
                        // broadcast received from the sending page.
                        mAgentWeb.getJsAccessEntrace().callJs(event.stringValue);
                    }
                    break;
            }
        }
    }

    /**
     * js方法:获取应用窗体状态
     */
    @JavascriptInterface
    public void getAppWindowStatus() {
        // Posted to the main thread because the JS call touches the WebView. Before the first
        // onResume or onPause, windowStatus is empty and no callback is made.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(windowStatus)) {
                    mAgentWeb.getJsAccessEntrace()
                            .quickCallJs("onAppWindowsStatusChange", windowStatus);
                }
            }
        });
    }

    /**
     * js方法：显示标题栏按钮
     */
    @JavascriptInterface
    public void showActionMenu(final String jsonStr) {
        // Rebuilds ll_menu from the JSON on each call. An empty string only clears the menu.
        // Otherwise the old items are removed first and each menu that has both text and
        // javaScript becomes one view; items missing either are skipped.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(jsonStr)) {
                    ll_menu.removeAllViews();
                    try {
                        MenuJsonBean menuJsonBean = new Gson().fromJson(jsonStr, MenuJsonBean.class);
                        for (int i = 0; i < menuJsonBean.menus.size(); i++) {
                            final MenuJsonBean.MenuBean menu = menuJsonBean.menus.get(i);
                            if (menu == null
                                    || TextUtils.isEmpty(menu.text)
                                    || TextUtils.isEmpty(menu.javaScript))
                                continue;
                            View menuItemView = View.inflate(WebViewActivity.this, R.layout.view_menu, null);
                            TextView tv_menu = (TextView) menuItemView.findViewById(R.id.tv_menu);
                            // Icon menus convert their text to an icon-font code through
                            // MyUtlis.getIconFontUniCode and draw it at 22sp in the icon font.
                            // Plain menus show their text at 14sp.
                            if (menu.type == AppConstant.ACTION_MENU_TYPE_ICON) {
                                String iconFontUnCode = MyUtlis.getIconFontUniCode(menu.text);
                                tv_menu.setText(iconFontUnCode);
                                tv_menu.setTextSize(22);
                                tv_menu.setTypeface(MyUtlis.getTTF());
                            } else {
                                tv_menu.setText(menu.text);
                                tv_menu.setTextSize(14);
                            }
                            tv_menu.setTextColor(ContextCompat.getColor(WebViewActivity.this, R.color.select_text_blank2_color));
                            tv_menu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A click runs that menu's own script in the page.
                                    mAgentWeb.getJsAccessEntrace().quickCallJs(menu.javaScript);
                                }
                            });
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                    , ViewGroup.LayoutParams.MATCH_PARENT);
                            tv_menu.setLayoutParams(params);
                            ll_menu.addView(tv_menu);
                        }

                    } catch (Exception e) {
                        // Malformed JSON or a missing menus list ends here. The menu bar is then
                        // left empty, or holding only the items added before the exception.
                        e.printStackTrace();
                    }
                } else {
                    ll_menu.removeAllViews();
                }
            }
        });
    }

    /**
     * js方法：显示log日志
     *
     * @param text
     */
    @JavascriptInterface
    public void showLog(String text) {
        LogUtils.e(text);
    }

    /**
     * js方法：接收页面源码，检查登录是否过期
     *
     * @param html
     */
    @JavascriptInterface
    public void showSource(final String html) {
        // The HTML scan runs on a cached pool thread, and onSuccess acts on its result. Example: a
        // body containing haosi_login_page yields the sentinel string; any other page yields the
        // empty string and nothing follows.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                String result = "";
                if (html.contains("haosi_login_page")) {
                    result = "_%EXPIRED%_";
                }
                return result;
            }

            @Override
            public void onSuccess(String result) {
                // On the sentinel, this logs in again with the address, user name and password of
                // the current stored user. A non-null response reloads the page under the new
                // session; a null response shows the re-login alert.
                if (result.equals("_%EXPIRED%_")) { //session过期
                    UserInfoDao userInfoDao = DaoUtlis.getCurrentLoginUser(WebViewActivity.this);
                    ApiUtlis.login(WebViewActivity.this, userInfoDao.getAddress(), userInfoDao.getUserName(), userInfoDao.getPassword(),
                            new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
                                @Override
                                public void onSuccess(Response<UserInfoBean> response) {
                                    if (response != null) { //成功
                                        reload(); //重新加载页面
                                    } else {
                                        showReLoginAlert(getString(R.string.text_login_session_error));
                                    }
                                }
                            });


                }
            }
        });

    }

    /**
     * js方法：设置侧滑返回有效性
     *
     * @param state
     */
    @JavascriptInterface
    public void setLateralSpreadsBack(final int state) {
        // Runs on the main thread. A state of 1 turns swipe-back on; any other value turns it off.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setSwipeBackEnable(state == 1);
            }
        });
    }

    /**
     * js方法：刷新消息页面
     */
    @JavascriptInterface
    public void refreshMessagePage() {
        // Only posts an event type. This window's onMessageEvent does not act on it.
        EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_SERVICE);
    }

    /**
     * js方法：刷新待办页面
     */
    @JavascriptInterface
    public void refreshWorkHomePage() {
        EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_WORK_HOME_WEBVIEW);
    }

    /**
     * js方法：广播要执行的js代码（只有服务器的页面可以广播）
     */
    @JavascriptInterface
    public void broadcast(final String javaScriptCode) {
        // The sending page's URL is checked on the main thread, where the WebView may be read.
        // Each receiving window then checks its own URL in onMessageEvent before it runs the code.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (MyUtlis.isServerUrl(mAgentWeb.getWebCreator().getWebView().getUrl()))
                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_WEBVIEW_BROADCAST, javaScriptCode);
            }
        });
    }

    /**
     * Shows a non-cancelable notice with a single confirm button. Choosing the button closes the
     * window through the base back.
     */
    private void showBackAlert(String tipText) {
        new AlertView(getString(R.string.text_tip), tipText,
                null, new String[]{getString(R.string.text_confirm)}, null, this,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                WebViewActivity.super.back();
            }
        })
                .setCancelable(false)
                .show();
    }

    /**
     * Works like showBackAlert, except that confirming calls MyUtlis.relogin instead of closing,
     * and isBack is cleared first.
     */
    private void showReLoginAlert(String tipText) {
        isBack = false;
        new AlertView(getString(R.string.text_tip), tipText,
                null, new String[]{getString(R.string.text_confirm)}, null, this,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                MyUtlis.relogin(WebViewActivity.this, false);
            }
        })
                .setCancelable(false)
                .show();
    }

    /**
     * js方法：打开选择页面
     *
     * @param selectType  选择页面类型
     * @param isMulti     是否多选（1多选）
     * @param opts
     * @param resultField 目标字段
     * @param resultValue 选中的值
     */
    @JavascriptInterface
    public void openSelectPage(final String selectType, final int isMulti, final String opts, final String resultField
            , final String resultValue) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // An isMulti of 1 selects multiple items; any other value selects one. The opts,
                // target field and current value go to ContactSelectActivity unchanged.
                ContactSelectActivity.start(WebViewActivity.this, selectType, opts, resultField, resultValue, isMulti == 1);
            }
        });

    }

    /**
     * js方法：打开窗口
     *
     * @param url
     */
    @JavascriptInterface
    public void openNewWindow(final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each call opens a separate child window for result, so nested windows stack and
                // each one returns to its own opener.
                WebViewActivity.startForResult(WebViewActivity.this, url);
            }
        });

    }

    /**
     * js方法：复制文本到剪切板
     *
     * @param text
     */
    @JavascriptInterface
    public void setClipboardText(final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The toast appears only when MyUtlis.copyText reports success.
                boolean b = MyUtlis.copyText(WebViewActivity.this, text);
                if (b)
                    MyUtlis.showToast(WebViewActivity.this, getString(R.string.text_copy_clipboard));
            }
        });

    }

    /**
     * js方法：设置全局静态变量
     *
     * @param str
     */
    @JavascriptInterface
    public void talmeliaSetWebStaticValue(String str) {
        // Runs without posting, since it only writes a static string in BaseApp. The value is
        // shared by every WebView window in the process.
        BaseApp.webStaticValue = str;
    }

    /**
     * js方法：获取全局静态变量
     */
    @JavascriptInterface
    public void talmeliaGetWebStaticValue() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The method returns nothing, so the page receives the value as a later call to
                // setWebStaticValueResult.
                mAgentWeb.getJsAccessEntrace().quickCallJs("setWebStaticValueResult", BaseApp.webStaticValue);
            }
        });

    }

    /**
     * js方法：设置返回结果并关闭窗口
     *
     * @param fieldName
     * @param fieldValue
     */
    @JavascriptInterface
    public void appNativeCloseWindowAndSetResult(final String fieldName, final String fieldValue) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("设置结果" + fieldName + " - " + fieldValue);
                Intent intent = new Intent();
                intent.putExtra("fieldName", fieldName);
                intent.putExtra("fieldValue", fieldValue);
                // The opener's onActivityResult reads RESULT_OK with both extras under
                // OPEN_NEW_WINDOW. Calling finish right after setResult delivers the result as the
                // window closes.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * js方法：下载后打开文件
     *
     * @param url
     * @param isOpen 是否打开，否则提示保存路径
     */
    @JavascriptInterface
    public void downloadFile(final String url, final boolean isOpen) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the permission request and the download start from the main thread.
                // isOpen decides between opening the file and showing its saved path.
                downloadOpenFile(url, isOpen);
            }
        });
    }

    /**
     * js方法：获取IP
     */
    @JavascriptInterface
    public void getIp() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The true argument asks NetworkUtils for an IPv4 address. The answer goes to
                // resetFormField under the key getIp.
                String ip = NetworkUtils.getIPAddress(true);
                mAgentWeb.getJsAccessEntrace().quickCallJs("resetFormField", "getIp", ip);
            }
        });


    }

    /**
     * js方法：是否是Wifi
     */
    @JavascriptInterface
    public void isWifi() {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
                // The page receives the string true or false under the key isWifi. Any network
                // type other than NETWORK_WIFI, including no network, gives false.
                mAgentWeb.getJsAccessEntrace().quickCallJs("resetFormField", "isWifi",
                        String.valueOf(networkType == NetworkUtils.NetworkType.NETWORK_WIFI));
            }
        });

    }

    /**
     * js方法：手机横竖屏设置
     *
     * @param direction
     */
    @JavascriptInterface
    public void setScreenInfo(final int direction) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A direction of 0 forces portrait and shows the action bar; 1 forces landscape
                // and hides it. Nothing changes when the screen is already in the requested
                // orientation, and other values are ignored.
                if (direction == 0) {
                    if (!ScreenUtils.isPortrait()) {
                        action_bar_rootview.setVisibility(View.VISIBLE);
                        ScreenUtils.setPortrait(WebViewActivity.this);
                    }
                } else if (direction == 1) {
                    if (!ScreenUtils.isLandscape()) {
                        action_bar_rootview.setVisibility(View.GONE);
                        ScreenUtils.setLandscape(WebViewActivity.this);
                    }
                }
            }
        });
    }

    /**
     * js方法：获取wifi名称
     */
    @JavascriptInterface
    public void getWifiName() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // name stays empty off Wi-Fi or when no connection info is available. The answer
                // is sent under the key getWinfiName, spelled exactly as written here.
                String name = "";
                NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
                if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                    WifiManager wifiMgr = (WifiManager) getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifiMgr.getConnectionInfo();
                    if (info != null) {
                        name = info.getSSID();
                    } else {
                        name = "";
                    }
                }
                mAgentWeb.getJsAccessEntrace().quickCallJs("resetFormField", "getWinfiName", name);
            }
        });
    }

    /**
     * js方法：多个图片复合浏览查看
     *
     * @param path
     * @param currentFile
     * @param allfilelist
     */
    @JavascriptInterface
    public void openImageViewer(final String path, final String currentFile, final String allfilelist) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Empty entries are skipped. position is taken as selectList.size() before the
                    // match is added, so it indexes the built list, not the raw one. Example:
                    // entries empty, a.jpg, b.jpg with currentFile b.jpg give position 1. Each
                    // path is the path argument followed by the file name.
                    List<String> allFileList = MyUtlis.splitStringByChar("|", allfilelist);
                    int position = 0;
                    List<LocalMedia> selectList = new ArrayList<LocalMedia>();
                    for (int i = 0; i < allFileList.size(); i++) {
                        String fileName = allFileList.get(i);
                        if (TextUtils.isEmpty(fileName)) continue;

                        if (fileName.equals(currentFile))
                            position = selectList.size();

                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(path + fileName);
                        selectList.add(localMedia);
                    }
                    // Opens the preview at the computed position. When no entry matches
                    // currentFile, the preview starts at 0.
                    PictureSelector.create(WebViewActivity.this)
                            .themeStyle(R.style.picture_wf_style)
                            .openExternalPreview(position, selectList);
                } catch (Exception e) {
                    // Any exception is shown to the user as a toast carrying its message.
                    e.printStackTrace();
                    MyUtlis.showToast(WebViewActivity.this, e.getMessage());
                }
            }
        });

    }

    /**
     * The form field that receives the next QR scan or location result. openQRCode and getLocation
     * both overwrite it, so the latest request decides where a result goes.
     */
    String fieldName;

    /**
     * js方法：打开扫描二维码
     */
    @JavascriptInterface
    public void openQRCode(final String fieldName) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Set before the scanner opens. Under QRCODE, onActivityResult reads it to choose
                // between filling a field and handling the scanned text itself.
                WebViewActivity.this.fieldName = fieldName;
                MyUtlis.openQRcodeActivity(WebViewActivity.this);
            }
        });

    }

    /**
     * js方法：定位获取结果
     */
    @JavascriptInterface
    public void getLocation(final String fieldName) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                WebViewActivity.this.fieldName = fieldName;
                startLocation();
            }
        });

    }

    /**
     * js方法：通知待办处理成功，刷新列表
     */
    @JavascriptInterface
    public void todoSucceed(String processId) {
        // Passes processId along with the event without touching the UI, so no main-thread post is
        // needed.
        EventUtlis.postEvent(EventUtlis.EVENT_TYPE_TODO_SUCCEED, processId);
    }

    /**
     * js方法：关闭窗口
     */
    @JavascriptInterface
    public void closeWindow() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Closes through the base back rather than tv_back, so the WebView history is not
                // walked first.
                WebViewActivity.super.back();
            }
        });

    }


    /**
     * Ends the request on each callback: the loading dialog is dismissed and the client stopped
     * before the result is examined. The periodic scan set in startLocation therefore stops after
     * its first result.
     */
    private class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            mLoading.dismiss();
            mLocClient.stop();
            if (location == null || TextUtils.isEmpty(location.getAddrStr())) {
                // A missing address counts as failure. Only a log entry is written, and the page
                // gets no callback.
                LogUtils.e("webview定位失败");
            } else {
                // Pipes are removed from the address because a pipe separates the address from the
                // coordinates. Example: address A|B at longitude 87.6 and latitude 43.8 becomes
                // AB|87.6,43.8, with longitude first, in the requested bd09ll coordinates.
                String addr = location.getAddrStr().replace("|", "");
                String value = addr + "|"
                        + location.getLongitude()
                        + "," + location.getLatitude();
                LogUtils.e("webview定位结果=" + value);

                mAgentWeb.getJsAccessEntrace().quickCallJs("resetFormField", fieldName, value);
            }
        }
    }

    private void startLocation() {
        // Requests the location, phone and storage permission groups. A rationale dialog may come
        // first, and a permanent denial opens the app-settings dialog instead of locating.
        PermissionUtils.permission("android.permission-group.LOCATION", "android.permission-group.PHONE",
                "android.permission-group.STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        MyUtlis.showRationaleDialog(shouldRequest);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {

                        if (mLoading == null) {
                            mLoading = new LoadingDialog(WebViewActivity.this, true);
                        }
                        mLoading.setText(getString(R.string.text_location_ing));
                        if (!mLoading.isShowing())
                            mLoading.show();

                        //定位
                        if (mLocClient != null) {
                            // An existing client already has its listener and options, so it is
                            // only restarted.
                            mLocClient.restart();
                        } else {
                            mLocClient = new LocationClient(WebViewActivity.this);
                            mLocClient.registerLocationListener(new MyLocationListener());
                            //设置定位参数
                            LocationClientOption option = new LocationClientOption();
                            // The options ask for an address and a POI list in bd09ll coordinates,
                            // in battery-saving mode, with a 2000 ms scan span.
                            option.setIsNeedAddress(true);
                            option.setCoorType("bd09ll");
                            option.setScanSpan(2000);
                            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                            option.setIsNeedLocationPoiList(true);
                            mLocClient.setLocOption(option);
                            mLocClient.start();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {
                        if (!permissionsDeniedForever.isEmpty()) {
                            MyUtlis.showOpenAppSettingDialog();
                        }
                    }
                })
                .request();

    }

    /**
     * 下载打开文件
     *
     * @param url
     */
    private void downloadOpenFile(final String url, final boolean isOpen) {
        // Only the storage group is requested for the download. If it is denied, nothing is
        // downloaded.
        PermissionUtils.permission("android.permission-group.STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        MyUtlis.showRationaleDialog(shouldRequest);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // onStart creates and shows the dialog before any progress arrives.
                        // onFinish dismisses it after success, and onError also dismisses it and
                        // shows an error toast.
                        OkGo.<File>get(url)
                                .tag(this)
                                .execute(new FileCallback() {

                                    @Override
                                    public void onSuccess(Response<File> response) {
                                        if (response != null && response.body() != null) {
                                            // With isOpen true the file goes to MyUtlis.openFile.
                                            // With false the user is only told the absolute path
                                            // where it was saved.
                                            if (isOpen) {
                                                MyUtlis.openFile(WebViewActivity.this, response.body());
                                            } else {
                                                ToastUtils.showLong("文件已保存：" + response.body().getAbsolutePath());
                                            }
                                        }
                                    }

                                    @Override
                                    public void downloadProgress(Progress progress) {
                                        // Example: a fraction of 0.375 is multiplied to 37.5 and
                                        // cast to 37, dropping the decimals.
                                        super.downloadProgress(progress);
                                        // fraction is 0..1, shown as a percentage
                                        mLoading.setText(getString(R.string.text_download_file_ing, (int) (progress.fraction * 100)));
                                    }

                                    @Override
                                    public void onStart(Request<File, ? extends Request> request) {
                                        super.onStart(request);
                                        if (mLoading == null) {
                                            mLoading = new LoadingDialog(WebViewActivity.this, true);
                                        }
                                        mLoading.setText(getString(R.string.text_download_file_ing, 0));
                                        mLoading.show();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        mLoading.dismiss();
                                    }

                                    @Override
                                    public void onError(Response<File> response) {
                                        super.onError(response);
                                        mLoading.dismiss();
                                        MyUtlis.showToast(WebViewActivity.this, getString(R.string.text_download_file_error));
                                    }
                                });
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {
                        if (!permissionsDeniedForever.isEmpty()) {
                            MyUtlis.showOpenAppSettingDialog();
                        }
                    }
                })
                .request();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A canceled file selection still has to answer the WebView's pending chooser callback,
        // which cleanInputUpload does with null. All other cases are acted on only with RESULT_OK.
        if (requestCode == AppConstant.RequestCode.REQUEST_CODE_SELECT_FILE && resultCode == Activity.RESULT_CANCELED) {
            cleanInputUpload();
        } else {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case AppConstant.RequestCode.QRCODE:
                        String result = data.getStringExtra("SCAN_RESULT");
                        if (!TextUtils.isEmpty(result)) {

                            // A pending fieldName takes precedence, and the scan is written into
                            // that form field. Without a field, a server URL opens in a new bridge
                            // window, and text that is not a URL goes to ScanQRCodeResultActivity.
                            if (!TextUtils.isEmpty(fieldName)) {
                                mAgentWeb.getJsAccessEntrace().quickCallJs("resetFormField", fieldName, result);
                            } else if (MyUtlis.isServerUrl(result)) {
                                openNewWindow(result);
                            } else if (MyUtlis.isURL(result)) {
                                // a page of another site opens in the browser, without the native bridge
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
                            } else {
                                ScanQRCodeResultActivity.start(this, result);
                            }
                        } else {
                            MyUtlis.showToast(this, getString(R.string.text_no_get_qrcode_info));
                        }
                        break;
                    case AppConstant.RequestCode.OPEN_NEW_WINDOW:
                        // This local fieldName shadows the field of the same name. It holds the
                        // child window's extras, set by that child's
                        // appNativeCloseWindowAndSetResult.
                        String fieldName = data.getStringExtra("fieldName");
                        String fieldValue = data.getStringExtra("fieldValue");
                        mAgentWeb.getJsAccessEntrace().quickCallJs("nativeSelectorCallback2", fieldName, fieldValue);
                        break;
                    case AppConstant.RequestCode.CONTACT_SELECT:
                        String selectResult = data.getStringExtra("result");
                        String resultField = data.getStringExtra("resultField");
                        LogUtils.e("联系人选择返回结果" + selectResult);
                        // Selector results go to nativeSelectorCallback with their target field,
                        // while child windows answer through nativeSelectorCallback2.
                        mAgentWeb.getJsAccessEntrace().quickCallJs("nativeSelectorCallback", resultField, selectResult);
                        break;
                    case AppConstant.RequestCode.REQUEST_CODE_SELECT_FILE:
                        if (data != null && mValueCallback != null) {
                            // Each returned path becomes a file URI, so two paths give a
                            // two-element array. The array is handed to the chooser callback once,
                            // and the callback is then cleared so a later chooser starts fresh.
                            List<String> paths = data.getStringArrayListExtra("data");
                            Uri[] uris = new Uri[paths.size()];
                            for (int i = 0; i < paths.size(); i++) {
                                uris[i] = Uri.fromFile(new File(paths.get(i)));
                            }
                            if (mValueCallback != null && uris != null) {
                                mValueCallback.onReceiveValue(uris);
                                mValueCallback = null;
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns a client whose URL-loading overrides defer to MiddlewareWebViewClient. What it adds
     * is the source check after each page load.
     */
    private MiddlewareWebClientBase getClient() {
        return new MiddlewareWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e("onPageFinished=" + url);
                // Makes the page pass its body HTML to showSource through the injected object, so
                // the expired-session check runs after every finished load.
                view.loadUrl(
                        "javascript:window.talmelia.showSource(document.body.innerHTML);");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.e("onPageStarted=" + url);

            }
        };
    }


    /**
     * Connects the page's title, alert, confirm and file input to native UI. Prompt and progress
     * keep the default behavior.
     */
    class MiddlewareChromeClient extends MiddlewareWebChromeBase {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        //设置标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title replaces any title given in the start extras.
            tv_title.setText(title);
        }


        //alert弹框回调
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // An empty message is confirmed at once, with no dialog. Otherwise any alert still
            // showing is replaced by the new one. Returning true tells the WebView that the alert
            // is handled here.
            if (TextUtils.isEmpty(message)) {
                result.confirm();
            } else {
                if (alertView != null && alertView.isShowing()) {
                    alertView.dismissImmediately();
                }
                // The single button is passed as the cancel text, and its click does nothing
                // itself. result.confirm runs from the dismiss listener, so the page script stays
                // blocked until the dialog closes.
                alertView = new AlertView(getString(R.string.text_tip), message,
                        null, null, new String[]{"确定"}, WebViewActivity.this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {

                    }
                })
                        .setCancelable(false)
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(Object o) {
                                result.confirm();
                            }
                        });
                alertView.show();
            }
            return true;
        }

        /**
         * The choice made in the current confirm dialog. It is reset to false for each new dialog
         * and read when that dialog is dismissed.
         */
        public boolean isConfirm;

        //confirm弹框回调
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            if (!TextUtils.isEmpty(message)) {
                isConfirm = false;
                if (confirmView != null && confirmView.isShowing()) {
                    confirmView.dismissImmediately();
                }
                confirmView = new AlertView(getString(R.string.text_tip), message,
                        null, new String[]{"确定"}, new String[]{"取消"}, WebViewActivity.this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only a click reported at position 0 confirms. Any other click leaves
                        // isConfirm false, so the dismissal that follows cancels.
                        isConfirm = position == 0;
                    }
                });
                confirmView.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        if (isConfirm) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
                confirmView.show();
            } else {
                // An empty message cancels at once, so the page's confirm call returns false
                // without showing a dialog.
                result.cancel();
            }
            return true;
        }

        //prompt弹框回调
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        //文件上传回调
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Only the first accept type is used, and only for the log in showFileChooser.
            // Multiple selection is requested in every case.
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            String acceptType = "";
            if (acceptTypes != null && acceptTypes.length > 0) {
                acceptType = acceptTypes[0];
            }
            // The callback is held until onActivityResult delivers URIs or cleanInputUpload
            // delivers null. Returning true tells the WebView that the chooser is handled here.
            mValueCallback = filePathCallback;
            showFileChooser(acceptType, true);
            return true;
        }

    }

    /**
     * The pending file-chooser callback. onShowFileChooser sets it, and it is cleared once an
     * answer is delivered.
     */
    ValueCallback<Uri[]> mValueCallback;

    /**
     * 调用文件上传
     *
     * @param type
     */
    private void showFileChooser(final String type, boolean isMuit) {
        LogUtils.e("acceptType=" + type);
        // The count argument is 9 for multiple selection and 1 otherwise. The result comes back
        // under REQUEST_CODE_SELECT_FILE.
        FileSelectActivity.start(WebViewActivity.this, isMuit ? 9 : 1, true, AppConstant.RequestCode.REQUEST_CODE_SELECT_FILE);
    }

    /**
     * 清除上传文件，否则点击无效
     */
    private void cleanInputUpload() {
        if (mValueCallback != null) {
            // Reached when the select activity returns canceled. Passing null tells the WebView
            // that no file was chosen.
            mValueCallback.onReceiveValue(null);
            mValueCallback = null;
            LogUtils.e("input 取消选择");
        }
    }
}

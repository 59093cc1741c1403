/*
 * Shows one web page, whose address comes from the fragment arguments, in an AgentWeb WebView
 * under a pull-to-refresh layout. Every link the page follows is sent to WebViewActivity, so this
 * fragment stays on that page. initUI sets up the toolbar, registers with EventBus and wires
 * pull-to-refresh, and initData builds the WebView and loads the address. Pull-to-refresh, a tap
 * on the error view and an update event all end in reload(). After each page finishes, a
 * JavaScript URL passes the body HTML to showSource, which signs in again with the stored account
 * and reloads when it finds the login page.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.WebChromeClient;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.WebViewActivity;
import com.talmelia.xinjiangzhaocai.base.MyBaseFragment;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MiddlewareWebViewClient;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.UserInfoBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkFragment extends MyBaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.ll_webview)
    LinearLayout ll_webview;
    /**
     * Null until initData builds it, which is why the lifecycle callbacks and reload() check it
     * first.
     */
    AgentWeb mAgentWeb;

    String mUrl;

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * The tag argument is stored under ExtraKey.HTML_URL, the same key initData reads the page
     * address from, so the fragment must be created here or given that argument some other way.
     */
    public static WorkFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString(AppConstant.ExtraKey.HTML_URL, tag);
        WorkFragment fragment = new WorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_home;
    }

    @Override
    public void initUI() {
        super.initUI();
        MyUtlis.setStatusBar(getContext(), findView(R.id.statusBarView));
        // Paired with the unregister call in onDestroy; EventBus throws if the same subscriber
        // registers twice, so this must run once per registration.
        EventBus.getDefault().register(this);
        mToolBar.setNavigationIcon(null);
        mToolBar.setTitle(getString(R.string.title_home));


        // The spinner started by pulling is stopped in onPageFinished, once the reloaded page is
        // done.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reload();
            }
        });
    }

    @Override
    public void onPause() {
        // Pause and resume are passed on to the WebView so the page follows the fragment's state;
        // before initData there is nothing to pass them to.
        if(mAgentWeb!=null){
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if(mAgentWeb!=null){
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The WebView is torn down with the fragment's view, not in onDestroy, because it lives in
        // the view hierarchy under ll_webview.
        if(mAgentWeb!=null){
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    private MiddlewareWebClientBase getClient() {
        MiddlewareWebClientBase mMiddleWareWebClient = new MiddlewareWebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops this WebView from loading the link, so every URL the page
                // navigates to opens in WebViewActivity instead.
                WebViewActivity.start(getContext(),request.getUrl().toString());
                return true;
            }

            // Older Android versions call this String overload, so it must act the same as the
            // request-based one above.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewActivity.start(getContext(),url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e("onPageFinished=" + url);
                // finishRefresh ends the pull-to-refresh spinner and runs on every page finish,
                // including the first load.
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
                // Hand the page body to showSource() to detect an expired session
                view.loadUrl(AppConstant.Web.WEB_JS_SHOW_SOURCE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.e("onPageStarted=" + url);
            }
        };
        
       return mMiddleWareWebClient;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because reload() touches the WebView, which must be used from
     * the UI thread; a null event or any other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            switch (event.eventType) {
                case EventUtlis.EVENT_TYPE_UPDATE_WORK_HOME_WEBVIEW:
                    reload();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initData() {
        // getArguments() holds a value only when the fragment was given arguments, as newInstance
        // does.
        mUrl = getArguments().getString(AppConstant.ExtraKey.HTML_URL);
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(ll_webview, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .useDefaultIndicator(ContextCompat.getColor(getContext(), R.color.color_logo))// 使用默认进度条
                .setAgentWebWebSettings(new AbsAgentWebSettings() {
                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {
                        agentWeb.getWebCreator().getWebView().setHorizontalScrollBarEnabled(false);
                        // The default user agent is kept and the app marker is added after it,
                        // giving "<default UA> Talmelia/HaoSi/App/<version name>".
                        String ua = agentWeb.getWebCreator().getWebView().getSettings().getUserAgentString();
                        agentWeb.getWebCreator().getWebView().getSettings().setUserAgentString(ua+" Talmelia/HaoSi/App/"+ AppUtils.getAppVersionName());
                    }
                })//设置 WebSettings
                .useMiddlewareWebClient(getClient())
                .setMainFrameErrorView(MyUtlis.getWebErrorView(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reload();
                    }
                }))
                .addJavascriptInterface(AppConstant.Web.WEB_INTERFACE_NAME, this)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()//创建AgentWeb
                .ready()//设置 WebSettings
                .go(mUrl);
    }

    /**
     * Reloads whatever page the WebView shows, normally mUrl because links open elsewhere; before
     * initData it does nothing.
     */
    private void reload() {
        if(mAgentWeb !=null){
            LogUtils.e("reload webview");
            mAgentWeb.getWebCreator().getWebView().reload();
        }
    }

    @Override
    public void addListeners() {

    }

    /**
     * Script calls this on a WebView background thread, not the UI thread, so the search runs on a
     * cached pool and onSuccess acts on the main thread. The result is either
     * ApiResponseCode.EXPIRED or an empty string.
     */
    @JavascriptInterface
    public void showSource(final String html) {
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<String>(){
            @Override
            public String doInBackground() {
                // A body containing this marker is taken as the login page, served in place of the
                // requested one once the session has lapsed.
                if(html.contains("haosi_login_page")){
                    return AppConstant.ApiResponseCode.EXPIRED;
                }
                return "";
            }

            @Override
            public void onSuccess(String result) {
                if(result.equals(AppConstant.ApiResponseCode.EXPIRED)){
                    // Replays the stored address, user name and password of the current login user
                    // to sign in again without asking the user.
                    UserInfoDao userInfoDao = DaoUtlis.getCurrentLoginUser(getContext());
                    ApiUtlis.login(getContext(), userInfoDao.getAddress(), userInfoDao.getUserName(), userInfoDao.getPassword(), new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
                        @Override
                        public void onSuccess(Response<UserInfoBean> response) {
                            // A non-null response means the login went through, so the page is
                            // reloaded under the new session; otherwise the user is sent back to
                            // log in with the session error message.
                            if(response!=null){
                                reload();
                            }else{
                                MyUtlis.relogin(getContext(),false,getContext().getString(R.string.text_login_session_error));
                            }
                        }
                    });

                }
            }
        });


    }


}

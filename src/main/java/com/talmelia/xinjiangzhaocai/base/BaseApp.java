/*
 * Starts the app-wide libraries once when the process starts, and keeps one greenDAO session and a
 * static handle to the Application for the rest of the code. onCreate stores the instance before
 * any library set-up, so getInstance is non-null while those calls run. The static block runs when
 * the class loads, before any refresh layout exists, so every layout gets the custom header and
 * footer.
 */
package com.talmelia.xinjiangzhaocai.base;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.github.tamir7.contacts.Contacts;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.DaoMaster;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.DaoSession;
import com.talmelia.xinjiangzhaocai.utlis.im.DemoHelper;
import com.talmelia.xinjiangzhaocai.utlis.view.MyClassicsFooter;
import com.talmelia.xinjiangzhaocai.utlis.view.MyClassicsHeader;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: holds the greenDAO session and starts what nothing else starts.
 */
public class BaseApp extends Application {

    /**
     * Set in onCreate; null until then.
     */
    private static BaseApp instance;

    /** When the app last went to the background (ms). */
    public static long onBackgroundTime;

    /** A value the web pages keep across pages (talmeliaSetWebStaticValue). */
    public static String webStaticValue;

    /**
     * Opened once on the named database file and shared by every caller of getDaoSession.
     */
    private DaoSession daoSession;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the library calls below, so getInstance already returns this object while
        // they run.
        instance = this;
        Utils.init(this);
        OkGo.getInstance().init(this);
        // The helper opens the named SQLite file or creates it; getWritableDb opens it for writing
        // during start-up.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "xinjiangzhaocai.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        JPushInterface.init(this);
        SDKInitializer.initialize(this);
        Contacts.initialize(this);
        DemoHelper.getInstance().init(this);
    }

    static {
        // every pull-to-refresh list uses the app's own header and footer
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Called once per refresh layout, so each layout gets its own header instance.
                return new MyClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new MyClassicsFooter(context);
            }
        });
    }

    /**
     * Returns null only when called before onCreate has run.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }
}

/*
 * Abstract activity base that fixes the order of screen setup: initUI sets the subclass layout,
 * runs the parent setup, registers with EventBus when the subclass asks for it, attaches the
 * status bar view, and then hands control to initViewAndEvent. EventCenter events posted on the
 * bus reach onEventMainThread and are passed on to onEventComming. onDestroy unregisters under the
 * same flag.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.base;

import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc   : Activity基类
 */

public abstract class BaseFileSelectActivity extends MyBaseSwipeBackActivity{

    @Override
    public void initUI() {
        // The content view must be set before findViewById below, or the status bar view lookup
        // finds nothing.
        setContentView(getLayoutId());
        super.initUI();
        if(isBindEventBusHere()){
            EventBus.getDefault().register(this);
        }
        mImmersionBar.statusBarView(findViewById(R.id.statusView)).init();   //状态栏
        initViewAndEvent();
    }

    /**
     * 绑定布局文件
     */
    public abstract int getLayoutId();


    /**
     * 初始化View和各种事件
     */
    public abstract void initViewAndEvent();


    /**
     * 是否绑定EventCenter
     */
    public abstract boolean isBindEventBusHere();

    /**
     * 信息通讯
     * @param eventCenter
     */
    public abstract void onEventComming(EventCenter eventCenter);


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isBindEventBusHere must return the same value here as in initUI so that registering and
        // unregistering stay paired.
        if(isBindEventBusHere()){
            EventBus.getDefault().unregister(this);//解绑
        }
    }

    /**
     * 通过EventBus来接收广播,并处理
     * @param eventCenter
     */
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter){
        // Null events are dropped, so onEventComming never receives null.
        if (eventCenter!=null){
            onEventComming(eventCenter);
        }
    }

}

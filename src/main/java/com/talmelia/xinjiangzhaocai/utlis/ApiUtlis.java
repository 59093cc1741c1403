/*
 * Wraps each server endpoint of the app in one static method that builds an OkGo request, tags it
 * with the caller's context, and routes the parsed JSON bean back through a caller-supplied
 * JsonCallBack or OnDataListener. Most methods share one flow: isSuccess picks the success branch;
 * otherwise isSessionError checks for an expired session, logs in again with the stored
 * credentials, and replays the same method with the same arguments once that login succeeds; any
 * other outcome reaches the caller as onSuccess(null) or onData(null). login also persists the
 * session, copies cookies into the WebView, and starts contact and group refreshes. Group calls
 * write results into the local database and post EventUtlis events.
 */
package com.talmelia.xinjiangzhaocai.utlis;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.bean.BalanceJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.BaseResponseBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactGroupJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.CreateGroupJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.GroupJobBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.MessageJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.OrderInfoJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.SearchAllResultJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.SearchMenuJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.SearchSingleResultJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.TodoBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.UpdateAppBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.UpdateAvatarBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.UploadFileBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.UserInfoBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.InstitutionsDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.im.DemoHelper;
import com.talmelia.xinjiangzhaocai.utlis.interfaces.OnDataListener;
import com.talmelia.xinjiangzhaocai.utlis.interfaces.OnLoginListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

/**
 * Api工具类
 * <p>
 * Api工具类，主要用于保存所有的API代码
 * </p>
 */
public class ApiUtlis {

    /**
     * 根据服务器返回值，判断是否成功
     *
     * @param bean 数据实体
     */
    public static boolean isSuccess(BaseResponseBean bean) {
        // A response counts as successful only when both markers agree: res must be the text
        // "success" and code must equal CODE_SUCCESS. A body that has the right code but a
        // different res, or the reverse, goes to the failure or session-error branch in every
        // caller. A null bean gives false without reading either field.
        return bean != null && bean.getRes().equals("success") && bean.getCode() == AppConstant.ApiResponseCode.CODE_SUCCESS;
    }


    /**
     * 登陆过期检测，并重新登录
     *
     * @param context 上下文
     * @return true=已处理登陆过期的请求，false=未处理登陆过期问题
     */
    private static boolean isSessionError(final Context context, BaseResponseBean bean, final OnLoginListener listener) {
        // Only the session-error code is handled here. Any other failure code returns false, so
        // the caller goes on to its own failure path, which is a toast, a log entry or a null
        // result.
        if (bean != null && bean.getCode() == AppConstant.ApiResponseCode.CODE_SESSION_ERROR) {
            //session\cookie已过期，重新登录
            UserInfoDao dao = DaoUtlis.getCurrentLoginUser(context);
            // The new login uses the address, user name and password stored for the current login
            // user, so it needs a saved login record. login is asynchronous, so this method has
            // already returned true by the time the new session exists. The caller must stop its
            // own handling and leave the retry to the listener.
            login(
                    context,
                    dao.getAddress(),
                    dao.getUserName(),
                    dao.getPassword(),
                    new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
                        @Override
                        public void onSuccess(Response<UserInfoBean> response) {
                            // login passes a non-null response only after the server accepted the
                            // credentials and DaoUtlis saved the new user record, so non-null here
                            // means a usable session. The listener then replays the original
                            // request. A null response means the automatic login failed, and the
                            // user is sent to the login screen with the session-expired message.
                            if (response != null)
                                listener.success(true);
                            else
                                MyUtlis.relogin(context, false, context.getString(R.string.text_login_session_error));
                        }
                    });
            // true tells the caller that the expired session is handled: a login and replay are
            // under way. The caller must return without reporting a result, or the UI would see
            // both a failure now and the replayed result later.
            return true;
        }
        // Returning false sends the caller to its normal failure handling.
        return false;
    }

    /**
     * 登录服务器
     *
     * @param context  上下文
     * @param address  服务器的地址
     * @param account  用户帐号
     * @param password 用户密码
     * @param callback 请求完成后的回调
     */
    public static void login(final Context context, final String address, final String account, final String password, final JsonCallBack<UserInfoBean> callback) {
        // The endpoint is built from the address argument and not from AppConstant.HOST, so this
        // login can target whichever server the user entered. The JPush registration ID goes along
        // as deviceToken, which ties this device's push registration to the account on every
        // login, automatic relogin included.
        OkGo.<UserInfoBean>post(address + "/app/login!login.mdo")
                .tag(context)
                .params("account", account)
                .params("password", password)
                .params("deviceToken", JPushInterface.getRegistrationID(context))
                .execute(new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
                    @Override
                    public void onSuccess(Response<UserInfoBean> response) {
                        // The caller's callback receives the response only when the full sequence
                        // below completes. A null response, a null body, a non-success body, or a
                        // failed database save all fall through to onSuccess(null) at the end of
                        // this method.
                        if (response != null && response.body() != null) {
                            if (isSuccess(response.body())) {
                                //根据WebView的更新时间清理缓存
                                MyUtlis.clearCacheByAppWebViewUpdateTime(context, address + response.body().getData().getUserId(), response.body().getData().getAppWebViewUpdateTime());
                                //处理Cookie
                                CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
                                // The cookies are read from OkGo's global cookie jar right after
                                // the login response arrives, so they include the session cookie
                                // the server just set. The same list goes to the WebView sync and
                                // into the saved user record, which keeps web pages and native
                                // requests on one session.
                                List<Cookie> cookies = cookieStore.getAllCookie();
                                //同步Web缓存
                                MyUtlis.syncWebCookie(address, cookies);
                                // The local key for this user is not built here. Below, the
                                // contact and group refreshes use address plus userId as dbUserId,
                                // so the same account on two servers gets separate records. For
                                // example, address A and userId 42 give the key A42.
                                boolean isSuccess = DaoUtlis.saveLoginUserInfo(context, address, account, password, response.body(), cookies);
                                // When the save fails, control skips the callback and the
                                // refreshes and ends at onSuccess(null). A login whose record was
                                // not stored therefore counts as failed, which is also what
                                // isSessionError sees during an automatic relogin.
                                if (isSuccess) {
                                    // The callback is told about success before the contact and
                                    // group downloads start. Those downloads finish later and
                                    // report through EventUtlis events, not through this callback,
                                    // so screens that need contacts must listen for the
                                    // load-complete events.
                                    callback.onSuccess(response);
                                    //更新通讯录数据
                                    getContactData(context, address + response.body().getData().getUserId(), new OnDataListener<List<InstitutionsDao>>() {
                                        @Override
                                        public void onData(List<InstitutionsDao> daos) {
                                            EventUtlis.postEvent(EventUtlis.EVENT_TYPE_CONTACT_LOAD_COMPLETE, daos);
                                        }
                                    });
                                    //更新群组数据
                                    getContactGroupData(context, response.body().getData().getUserId(), address + response.body().getData().getUserId(), new OnDataListener<List<GroupDao>>() {
                                        @Override
                                        public void onData(List<GroupDao> getGroupDaos) {
                                            EventUtlis.postEvent(EventUtlis.EVENT_TYPE_CONTACT_GROUP_LOAD_COMPLETE, getGroupDaos);
                                        }
                                    });
                                    // This return keeps the success path from reaching the
                                    // onSuccess(null) at the end of the method.
                                    return;
                                }
                            } else {
                                LogUtils.e("登录错误");
                            }
                        }
                        // This is the single failure exit for every case that reaches onSuccess
                        // without a complete, saved login. The null result is what makes
                        // isSessionError fall back to the relogin screen.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish is relayed so the caller can close any progress UI it opened in
                        // its onStart. The caller's onFinish runs after the base class's onFinish.
                        callback.onFinish();
                    }

                    @Override
                    public void onStart(Request<UserInfoBean, ? extends Request> request) {
                        super.onStart(request);
                        callback.onStart(request);
                    }

                    @Override
                    public void onError(Response<UserInfoBean> response) {
                        // Errors go straight to the caller's onError. The base class's onError is
                        // not called here, so any reporting on error is left to the supplied
                        // callback.
                        callback.onError(response);
                    }
                });
    }

    /**
     * 修改个人信息
     *
     * @param context  上下文
     * @param type     修改的类型 0=手机，1=电话，2=邮箱
     * @param newValue 新的值
     * @param callBack 请求完成后的回调
     */
    public static void updateUserInfo(Context context, int type, String newValue, JsonCallBack<UserInfoBean> callBack) {
        // The userId comes from the in-memory login info in MyUtlis, so a user must be logged in
        // before this is called. The callback is handed to OkGo unchanged, so an expired session
        // is not detected or retried here; the caller sees the raw bean.
        PostRequest<UserInfoBean> request = OkGo.<UserInfoBean>post(AppConstant.HOST + "/m!mupdateuserinfo.mdo")
                .tag(context)
                .params("userId", MyUtlis.getUserInfo().getData().getUserId());
        // The type selects which single form field carries newValue. For example, type
        // MOBILE_PHONE with a value v sends userId plus mobilePhone=v. A type that matches none of
        // the three constants sends only userId.
        switch (type) {
            case AppConstant.UpdateInfo.MOBILE_PHONE:
                request.params("mobilePhone", newValue);
                break;
            case AppConstant.UpdateInfo.PHONE:
                request.params("phone", newValue);
                break;
            case AppConstant.UpdateInfo.EMAIL:
                request.params("email", newValue);
                break;
        }
        // The caller's callback is passed directly, so its onStart, onSuccess, onError and
        // onFinish receive OkGo's events with no filtering.
        request.execute(callBack);
    }

    /**
     * 修改密码
     *
     * @param context  上下文
     * @param account  用户帐号
     * @param oldPwd   原密码
     * @param newPwd   新的密码
     * @param callback 请求执行后的回调
     */
    public static void changePassword(final Context context, final String account, final String oldPwd, final String newPwd, final JsonCallBack<BaseResponseBean> callback) {
        // The current password is sent as password and the new one as newPassword. Both stay in
        // this call's closure so the retry after a relogin can resend the same request.
        OkGo.<BaseResponseBean>post(AppConstant.HOST + "/app/changepwd!changepwd.mdo")
                .tag(context)
                .params("account", account)
                .params("password", oldPwd)
                .params("newPassword", newPwd)
                .execute(new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
                    @Override
                    public void onSuccess(Response<BaseResponseBean> response) {
                        if (response != null && response.body() != null) {
                            // Success goes straight through. The failure branch below separates an
                            // expired session from every other server rejection.
                            if (isSuccess(response.body())) {
                                callback.onSuccess(response);
                                return;
                            } else {
                                // On an expired session, a relogin runs first and then
                                // changePassword is called again with the original account, both
                                // passwords and the same callback. The caller's onStart and
                                // onFinish therefore fire once more for the replayed request.
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.changePassword(context, account, oldPwd, newPwd, callback);
                                    }
                                }))
                                    return;
                            }
                        }
                        // This is reached for a null response, a null body, or a rejection that is
                        // not a session error, such as a wrong old password. The caller gets null
                        // and cannot tell these cases apart here.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                        super.onStart(request);
                        callback.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callback.onFinish();
                    }
                });
    }


    /**
     * 获取通讯录数据，并保存数据
     *
     * @param context 上下文
     * @param dbUserId  用户ID
     * @param listener  单线程处理之后的回调
     */
    public static void getContactData(final Context context, final String dbUserId, final OnDataListener<List<InstitutionsDao>> listener) {
        // The contact list is always fetched from AppConstant.HOST, while dbUserId, which the
        // caller supplies, decides which local records receive the data. No request parameters are
        // sent, so the server identifies the user from the session cookie.
        OkGo.<ContactJsonBean>get(AppConstant.HOST + "/app/organization!contacts.mdo")
                .tag(context)
                .execute(new JsonCallBack<ContactJsonBean>(ContactJsonBean.class) {
                    @Override
                    public void onSuccess(final Response<ContactJsonBean> response) {
                        if (response != null && response.body() != null) {
                            // Both a success flag and a non-null data section are required before
                            // saving. A success response with no data goes to the failure branch
                            // and ends as an empty list.
                            if (isSuccess(response.body()) && response.body().getData() != null) {
                                // Saving runs on ThreadUtils' single-thread executor, so the
                                // database work stays off the calling thread. Overlapping
                                // refreshes run one after another instead of at the same time.
                                ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<List<InstitutionsDao>>() {
                                    @Override
                                    public List<InstitutionsDao> doInBackground() {
                                        // saveContactData returns the institution records it
                                        // stored, and that list becomes the task result passed to
                                        // onSuccess below.
                                        return MyUtlis.saveContactData(context, dbUserId, AppConstant.HOST, response.body().getData());
                                    }

                                    @Override
                                    public void onSuccess(List<InstitutionsDao> result) {
                                        // The listener is optional. Without one, the data is still
                                        // saved and only the notification is skipped.
                                        if (listener != null) {
                                            listener.onData(result);
                                        }
                                    }
                                });
                                return;
                            } else {
                                // After a relogin the whole download repeats with the same
                                // dbUserId and listener, so the listener is still called exactly
                                // once, with the replayed result.
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.getContactData(context, dbUserId, listener);
                                    }
                                }))
                                    return;
                            }
                        }
                        // Every failure path delivers an empty list, never null, so listeners can
                        // iterate the result without a null check. An empty list here can mean
                        // either "no contacts" or "request failed".
                        if (listener != null) {
                            listener.onData(new ArrayList<InstitutionsDao>());
                        }
                    }

                    @Override
                    public void onError(Response<ContactJsonBean> response) {
                        super.onError(response);
                        // Network and parse errors run the base class's error handling first and
                        // then give the listener the same empty list as a server rejection.
                        if (listener != null) {
                            listener.onData(new ArrayList<InstitutionsDao>());
                        }
                    }
                });
    }

    /**
     * 获取通讯录（群组）数据，会自动保存全部数据到数据库中
     *
     * @param context 用户上下文
     * @param userId  用户ID
     * @param dbUserId  数据库中保存的用户ID
     * @param listener  更新完成后的回调，如为空，则不执行
     */
    public static void getContactGroupData(final Context context, final String userId, final String dbUserId, final OnDataListener<List<GroupDao>> listener) {
        // userId is sent to the server to select the group list, while dbUserId only keys the
        // local storage. At login these are the raw userId and address plus userId.
        OkGo.<ContactGroupJsonBean>get(AppConstant.HOST + "/ext/chatgroup!findGroupList.mdo")
                .tag(context)
                .params("userId", userId)
                .execute(new JsonCallBack<ContactGroupJsonBean>(ContactGroupJsonBean.class) {
                    @Override
                    public void onSuccess(final Response<ContactGroupJsonBean> response) {
                        if (response != null && response.body() != null) {
                            // As with contacts, both a success flag and a non-null data section
                            // are needed before anything is written.
                            if (isSuccess(response.body()) && response.body().getData() != null) {
                                ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<List<GroupDao>>() {
                                    @Override
                                    public List<GroupDao> doInBackground() {
                                        // saveContactGroupData runs on the single-thread executor
                                        // and stores the groups under dbUserId. Its return value
                                        // is the list the listener receives.
                                        return MyUtlis.saveContactGroupData(context, dbUserId, response.body().getData());
                                    }

                                    @Override
                                    public void onSuccess(List<GroupDao> result) {
                                        if (listener != null) {
                                            listener.onData(result);
                                        }
                                    }
                                });
                                return;
                            } else {
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        // The replay after a relogin keeps both IDs and the
                                        // listener, so the caller gets one final result.
                                        ApiUtlis.getContactGroupData(context, userId, dbUserId, listener);
                                    }
                                }))
                                    return;
                            }
                        }
                        // Failure paths give an empty list, never null. This is the same
                        // convention as getContactData, so event subscribers receive a list in
                        // every case.
                        if (listener != null) {
                            listener.onData(new ArrayList<GroupDao>());
                        }
                    }

                    @Override
                    public void onError(Response<ContactGroupJsonBean> response) {
                        // On a transport error the base class's onError runs first, then the
                        // listener gets an empty list, so the event chain still completes.
                        super.onError(response);
                        if (listener != null) {
                            listener.onData(new ArrayList<GroupDao>());
                        }
                    }
                });
    }

    /**
     * 获取代办的数据
     *
     * @param context          上下文
     * @param currentLoginUser 用户信息
     * @param todoType         代办类型项内容
     * @param page             页码
     * @param isShowError      是否显示错误 true=显示，false表示不显示
     * @param callback         请求完成后的回调
     * @param listener         数据回调，如果发生错误，则返回为null
     */
    public static void getTodo(final Context context, final UserInfoDao currentLoginUser, final int todoType, final int page, final boolean isShowError, final JsonCallBack<TodoBean> callback, final OnDataListener<TodoBean> listener) {
        OkGo.<TodoBean>get(currentLoginUser.getAddress() + "/app/getnewtodolist!todolist.mdo")
                .tag(context)
                .params("page", page)
                .params("todoType", todoType)
                .execute(new JsonCallBack<TodoBean>(TodoBean.class) {
                    @Override
                    public void onSuccess(Response<TodoBean> response) {
                        if (response != null && response.body() != null) {
                            if (isSuccess(response.body()) && response.body().getData() != null) {
                                listener.onData(response.body());
                                return;
                            } else {
                                // A session error triggers a relogin and then a full replay of
                                // getTodo with the same page and type. The listener is called only
                                // by the replayed request.
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        getTodo(context, currentLoginUser, todoType, page, isShowError, callback, listener);
                                    }
                                }))
                                    return;
                            }
                        }
                        // null tells the listener that no usable to-do data arrived, whether from
                        // a missing body, a non-success body or an empty data section.
                        listener.onData(null);
                    }

                    @Override
                    public void onError(Response<TodoBean> response) {
                        // isShowError decides whether the base class's error handling runs. The
                        // listener gets null on a transport error either way, so background
                        // refreshes can fail quietly and still finish their data flow.
                        if (isShowError)
                            super.onError(response);
                        listener.onData(null);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The callback is optional here. Only onStart and onFinish reach it;
                        // results go through the listener.
                        if (callback != null)
                            callback.onFinish();
                    }

                    @Override
                    public void onStart(Request<TodoBean, ? extends Request> request) {
                        super.onStart(request);
                        if (callback != null)
                            callback.onStart(request);
                    }
                });
    }

    /**
     * 签到
     *
     * @param context   上下文
     * @param longitude 经度
     * @param latitude  纬度
     * @param address   定位的详细地址
     * @param callback  请求完成后的回调
     */
    public static void signIn(final Context context, final String longitude, final String latitude, final String address, final JsonCallBack<BaseResponseBean> callback) {
        // Sign-in is a GET with longitude, latitude and the address text as query parameters, all
        // sent exactly as the caller formatted them.
        OkGo.<BaseResponseBean>get(AppConstant.HOST + "/app/sign!sign.mdo")
                .tag(context)
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("address", address)
                .execute(new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
                    @Override
                    public void onSuccess(final Response<BaseResponseBean> response) {
                        if (response != null && response.body() != null) {
                            // isSuccess is not checked here. The only special case is an expired
                            // session, which triggers a relogin and a replay of signIn with the
                            // same coordinates.
                            if (isSessionError(context, response.body(), new OnLoginListener() {
                                @Override
                                public void success(boolean isSuccess) {
                                    ApiUtlis.signIn(context, longitude, latitude, address, callback);
                                }
                            }))
                                return;

                            // Any other parsed body reaches the caller as is, including server
                            // rejections, so the caller must check res and code itself, for
                            // example with isSuccess. Only a null response or body becomes
                            // onSuccess(null).
                            callback.onSuccess(response);
                        } else
                            callback.onSuccess(null);
                    }

                    @Override
                    public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                        super.onStart(request);
                        callback.onStart(request);
                    }

                    @Override
                    public void onError(Response<BaseResponseBean> response) {
                        super.onError(response);
                        callback.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callback.onFinish();
                    }
                });
    }

    /**
     * 检查APP升级
     *
     * @param context  上下文
     * @param address  连接地址
     * @param callBack 回调
     */
    public static void checkUpdate(final Context context, final String address, final JsonCallBack<UpdateAppBean> callBack) {
        // osType is sent as the fixed value 2, and the version check uses the address argument
        // instead of AppConstant.HOST.
        OkGo.<UpdateAppBean>get(address + "/app/updateVersion!checkversion.mdo")
                .tag(context)
                .params("osType", 2)
                .execute(new JsonCallBack<UpdateAppBean>(UpdateAppBean.class) {
                    @Override
                    public void onSuccess(Response<UpdateAppBean> response) {
                        if (response != null && response.body() != null) {
                            // On success the callback gets the UpdateAppBean to compare versions
                            // with.
                            if (isSuccess(response.body())) {
                                callBack.onSuccess(response);
                            } else {
                                // An expired session starts a relogin and a replay of checkUpdate
                                // with the same address and callback.
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.checkUpdate(context, address, callBack);
                                    }
                                })) {
                                    // The server message is logged while the replay is pending,
                                    // and the callback is not called until the replayed request
                                    // answers.
                                    LogUtils.e("请求更新接口错误" + response.body().getMessage());
                                } else {
                                    // A non-success answer that is not a session error reaches the
                                    // caller as null, which means no usable version information.
                                    callBack.onSuccess(null);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 根据上传头像时的fileId，确认上传头像
     *
     * @param context  上下文
     * @param fileId   头像的fileId
     * @param callBack 请求完成后的回调
     */
    public static void updateAvatar(final Context context, final String fileId, final JsonCallBack<UpdateAvatarBean> callBack) {
        // fileId identifies an image already uploaded through uploadFile. This request only
        // confirms it as the avatar, and the response data holds the resulting avatar value.
        OkGo.<UpdateAvatarBean>get(AppConstant.HOST + "/app/updateuicon!updateAvatar.mdo")
                .tag(context)
                .params("fileId", fileId)
                .execute(new JsonCallBack<UpdateAvatarBean>(UpdateAvatarBean.class) {
                    @Override
                    public void onSuccess(Response<UpdateAvatarBean> response) {
                        if (response != null && response.body() != null) {
                            // On success the new avatar is written to three places, in order: the
                            // stored login record, the matching person record in the contacts
                            // table, and the chat helper's current-user info. Every place the app
                            // shows the user's own avatar then sees the same value.
                            if (isSuccess(response.body())) {
                                //更新用户信息中的头像
                                UserInfoDao userInfoDao = DaoUtlis.getCurrentLoginUser(context);
                                // The avatar value comes from the response data, not from the
                                // request, so the locally stored avatar is the one the server
                                // returned.
                                userInfoDao.setAvatar(response.body().getData());
                                // The login record is saved first. The person record below then
                                // copies its avatar from this updated userInfoDao, so both hold
                                // the same value.
                                DaoUtlis.saveUserInfo(context, userInfoDao);
                                //更新数据库中的头像
                                PersonDao personDao = DaoUtlis.getPersonById(context, userInfoDao.getDbUserId(), userInfoDao.getDbUserId());
                                //更新个人信息中的头像
                                personDao.setAvatar(userInfoDao.getAvatar());
                                //保存到数据库
                                ArrayList<PersonDao> personDaos = new ArrayList<>();
                                // The current user is looked up among person records with dbUserId
                                // for both arguments and saved back as a list of one, since
                                // savePerson takes a list.
                                personDaos.add(personDao);
                                DaoUtlis.savePerson(context, personDaos);
                                //更新聊天账户信息里头像
                                DemoHelper.getInstance().setCurrentUserInfoDao(userInfoDao);
                                // The callback runs only after all three local updates, so the
                                // caller can refresh its UI from local data.
                                callBack.onSuccess(response);
                                return;
                            } else {
                                // On a session error a relogin runs and updateAvatar is replayed
                                // with the same fileId, which confirms the upload again on the new
                                // session.
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.updateAvatar(context, fileId, callBack);
                                    }
                                })) {
                                    // The log entry marks that the confirmation is waiting on a
                                    // relogin. The early return keeps the callback from also
                                    // getting null now.
                                    LogUtils.e("上传头像确认请求错误" + response.body().getMessage());
                                    return;
                                }
                            }
                        }
                        // Reached for a null response or body, or a rejection that is not a
                        // session error. The caller gets null and none of the local avatar copies
                        // change.
                        callBack.onSuccess(null);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }


    /**
     * 文件上传
     *
     * @param context  上下文
     * @param fileList 文件列表
     * @param callBack 请求完成后的回调
     */
    public static void uploadFile(final Context context, final List<File> fileList, final JsonCallBack<UploadFileBean> callBack) {
        // This is a multipart POST to AppConstant.HOST, and the caller's callback is passed to
        // OkGo unchanged, so this call has no session-error retry.
        PostRequest<UploadFileBean> request = OkGo.<UploadFileBean>post(AppConstant.HOST + "/ajaxuploadfile.do")
                .tag(context)
                .isMultipart(true);

        // A null list is accepted and sends a multipart request with no files. An empty list does
        // the same.
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                // Each file is added under the same field name, uploadfile, so the server gets
                // them as repeated parts of one field. The order of parts follows the list order.
                request.params("uploadfile", fileList.get(i));
            }
        }
        // The UploadFileBean reaching the callback holds whatever the server returns for the
        // files. updateAvatar expects a fileId from this step.
        request.execute(callBack);
    }

    /**
     * 退出登录
     *
     * @param context  上下文
     * @param callBack 请求完成后的回调
     */
    public static void logout(final Context context, final JsonCallBack<BaseResponseBean> callBack) {
        // The logout request needs no parameters, since the session cookie identifies the user.
        OkGo.<BaseResponseBean>get(AppConstant.HOST + "/app/logout!logout.mdo")
                .tag(context)
                .execute(new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
                    // The body is ignored, so the caller learns only that the request finished,
                    // through onFinish, and not whether the server accepted the logout.
                    @Override
                    public void onSuccess(Response<BaseResponseBean> response) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The callback may be null here, in which case logout is sent without any
                        // notification.
                        if (callBack != null) {
                            callBack.onFinish();
                        }
                    }
                });
    }

    /**
     * 与服务器进行扫码登录、确定登录
     *
     * @param context          上下文
     * @param webId            登录时的WebId
     * @param currentLoginUser 登录用户信息
     * @param callBack         请求完成后的回调
     */
    public static void loginWeb(final Context context, final String webId, final UserInfoDao currentLoginUser, final JsonCallBack<BaseResponseBean> callBack) {
        // This confirms a QR-code login for a web client identified by webId. The account and
        // password stored for the current login user are sent, so it needs a saved login record.
        OkGo.<BaseResponseBean>post(AppConstant.HOST + "/pc/codelogin!checklogin.mdo")
                .tag(context)
                .params("webId", webId)
                .params("account", currentLoginUser.getUserName())
                .params("password", currentLoginUser.getPassword())
                .execute(new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
                    @Override
                    public void onSuccess(Response<BaseResponseBean> response) {
                        if (response != null && response.body() != null) {
                            // The callback is optional in the result path and receives the
                            // confirmed response on success.
                            if (isSuccess(response.body())) {
                                if (callBack != null)
                                    callBack.onSuccess(response);
                                return;
                            } else {
                                //登陆过期检测
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.loginWeb(context, webId, currentLoginUser, callBack);
                                    }
                                })) {
                                    // On an expired session the app logs in again and then replays
                                    // loginWeb with the same webId. The log entry marks the
                                    // pending retry, and the return keeps the callback from also
                                    // getting null.
                                    LogUtils.e("登录web 错误");
                                    return;
                                }

                                // Any other rejection shows the server's message as a toast before
                                // the callback gets null, so the user sees why the web login was
                                // refused.
                                MyUtlis.showToast(context, response.body().getMessage());
                            }
                        }
                        // A null result here covers a missing response or body and a rejected
                        // login, after any toast has already been shown.
                        if (callBack != null)
                            callBack.onSuccess(null);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }

                    @Override
                    public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }
                });
    }

    /**
     * 获取短信验证码
     *
     * @param context     上下文
     * @param phoneNumber 手机号
     * @param callBack    请求完成后的回调
     */
    public static void getSMSCode(final Context context, final String phoneNumber, final JsonCallBack<BaseResponseBean> callBack) {
        // The endpoint path comes from AppConstant.API.SEND_SMS_CODE. The phone number is sent as
        // given, with no format check on this side.
        OkGo.<BaseResponseBean>get(AppConstant.HOST + AppConstant.API.SEND_SMS_CODE)
                .tag(context)
                .params("phone", phoneNumber)
                .execute(new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
                    @Override
                    public void onSuccess(Response<BaseResponseBean> response) {
                        if (response != null && response.body() != null) {
                            // On success the callback gets the response, which means the server
                            // accepted the request to send a code.
                            if (isSuccess(response.body())) {
                                if (callBack != null) {
                                    callBack.onSuccess(response);
                                }
                                return;
                            } else {
                                // A session error leads to a relogin and a new SMS request for the
                                // same number, so a code is sent only once the new session exists.
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.getSMSCode(context, phoneNumber, callBack);
                                    }
                                }))
                                    return;
                                // A rejection that is not a session error, such as a refused
                                // number, shows the server message as a toast before the null
                                // result.
                                MyUtlis.showToast(context, response.body().getMessage());
                            }
                        }
                        // The callback may be null for the result. Only onStart and onFinish call
                        // it without a check.
                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }
                    }

                    @Override
                    public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }

    /**
     * 重置密码
     *
     * @param context     上下文
     * @param phoneNumber 手机号
     * @param code        验证码
     * @param newPwd      新密码
     * @param callBack    请求完成后的回调
     */
    public static void resetPwd(final Context context, final String phoneNumber, final String code, final String newPwd, final JsonCallBack<BaseResponseBean> callBack) {
        // The path comes from AppConstant.API.RESET_PWD. Phone, SMS code and new password go in
        // one POST, so the server checks the code and changes the password in a single step.
        OkGo.<BaseResponseBean>post(AppConstant.HOST + AppConstant.API.RESET_PWD)
                .tag(code)
                .params("phone", phoneNumber)
                .params("code", code)
                .params("newPassword", newPwd)
                .execute(new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
                    @Override
                    public void onSuccess(Response<BaseResponseBean> response) {
                        if (response != null && response.body() != null) {
                            if (isSuccess(response.body())) {
                                if (callBack != null) {
                                    callBack.onSuccess(response);
                                }
                                return;
                            } else {
                                // After a relogin the reset is replayed with the same phone, code
                                // and password.
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.resetPwd(context, phoneNumber, code, newPwd, callBack);
                                    }
                                }))
                                    return;
                                // Server rejections, such as a wrong or expired code, reach the
                                // user as a toast with the server's message, followed by a null
                                // result.
                                MyUtlis.showToast(context, response.body().getMessage());
                            }
                        }
                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }
                    }

                    @Override
                    public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }

    /**
     * 获取当前登录者所在用人单位的群组信息
     *
     * @param context   上下文
     * @param queryType 获取用人单位的类型
     * @param callBack  请求完成后的回调
     */
    public static void getGroupJobData(final Context context, final String queryType, final JsonCallBack<GroupJobBean> callBack) {
        // queryType is sent unchanged to select which set of employer organizations the server
        // returns for the current user.
        OkGo.<GroupJobBean>get(AppConstant.HOST + "/app/org!orglist.mdo")
                .tag(context)
                .params("queryType", queryType)
                .execute(new JsonCallBack<GroupJobBean>(GroupJobBean.class) {
                    @Override
                    public void onSuccess(Response<GroupJobBean> response) {
                        if (response != null && response.body() != null) {
                            // Only a success body reaches the caller as a response. A relogin
                            // replays the request, and any other failure becomes onSuccess(null).
                            if (isSuccess(response.body())) {
                                callBack.onSuccess(response);
                                return;
                            } else {
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.getGroupJobData(context, queryType, callBack);
                                    }
                                }))
                                    return;
                            }
                        }
                        // Unlike most methods here, no toast is shown for a rejection. The caller
                        // only receives null.
                        callBack.onSuccess(null);
                    }

                    @Override
                    public void onError(Response<GroupJobBean> response) {
                        // On a transport error the base class's onError runs first, then the
                        // caller's onError, so the caller can tell a network failure from the null
                        // result of a rejected request.
                        super.onError(response);
                        callBack.onError(response);
                    }
                });
    }

    /**
     * 效验验证码
     *
     * @param context     上下文
     * @param phoneNumber 手机号
     * @param code        验证码
     * @param callBack    请求完成后的回调
     */
    public static void checkCode(final Context context, final String phoneNumber, final String code, final JsonCallBack<BaseResponseBean> callBack) {
        // This checks an SMS code against the phone number without changing anything. The same
        // pair is later sent to resetPwd.
        OkGo.<BaseResponseBean>get(AppConstant.HOST + "/app/changepwd!checkcode.mdo")
                .tag(context)
                .params("phone", phoneNumber)
                .params("code", code)
                .execute(new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
                    @Override
                    public void onSuccess(Response<BaseResponseBean> response) {
                        if (response != null && response.body() != null) {
                            if (isSuccess(response.body())) {
                                if (callBack != null) {
                                    callBack.onSuccess(response);
                                }
                                return;
                            } else {
                                // A session error starts a relogin and then the same check again.
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.checkCode(context, phoneNumber, code, callBack);
                                    }
                                }))
                                    return;
                                // A rejection such as a wrong code is shown as a toast with the
                                // server message, and the caller then gets null.
                                MyUtlis.showToast(context, response.body().getMessage());
                            }

                        }
                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }
                    }

                    @Override
                    public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }

    /**
     * 获取消息的条目信息
     *
     * @param context  上下文
     * @param callback 请求完成的回调
     * @param listener 返回结果回调
     */
    public static void getMessage(final Context context, final JsonCallBack<MessageJsonBean> callback, final OnDataListener<MessageJsonBean> listener) {
        // The message list comes from the GET_MESSAGE path in AppConstant.API, with the msg
        // parameter sent in every request.
        OkGo.<MessageJsonBean>get(AppConstant.HOST + AppConstant.API.GET_MESSAGE)
                .tag(context)
                .params("msg", "")
                .execute(new JsonCallBack<MessageJsonBean>(MessageJsonBean.class) {
                    @Override
                    public void onSuccess(Response<MessageJsonBean> response) {
                        if (response != null && response.body() != null) {
                            // The listener receives the whole MessageJsonBean only when the
                            // success flag is set and data is present. The listener is called
                            // without a null check, so it is required; callback only relays start
                            // and finish.
                            if (isSuccess(response.body()) && response.body().getData() != null) {
                                listener.onData(response.body());
                                return;
                            } else {
                                // On an expired session, getMessage is called again after the
                                // relogin with the same callback and listener.
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        getMessage(context, callback, listener);
                                    }
                                }))
                                    return;
                            }
                        }
                        // A null result means no message data could be used, from a missing body,
                        // a rejection or an empty data section.
                        listener.onData(null);
                    }

                    @Override
                    public void onError(Response<MessageJsonBean> response) {
                        // A transport error gives the listener null without calling the base
                        // class's onError, so message refreshes fail without the base class's
                        // error handling.
                        listener.onData(null);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (callback != null)
                            callback.onFinish();
                    }

                    @Override
                    public void onStart(Request<MessageJsonBean, ? extends Request> request) {
                        super.onStart(request);
                        if (callback != null)
                            callback.onStart(request);
                    }
                });
    }

    /**
     * 获取菜单数据
     *
     * @param context  上下文
     * @param callBack 请求完成后的回调
     */
    public static void getSearchMenuData(final Context context, final JsonCallBack<SearchMenuJsonBean> callBack) {
        // This fetches the categories that the single-type search uses. No parameters are sent, so
        // the session decides the result.
        OkGo.<SearchMenuJsonBean>get(AppConstant.HOST + "/app/getnewtodolist!getTypelist.mdo")
                .tag(context)
                .execute(new JsonCallBack<SearchMenuJsonBean>(SearchMenuJsonBean.class) {
                    @Override
                    public void onSuccess(Response<SearchMenuJsonBean> response) {
                        if (response != null && response.body() != null) {
                            // A success body reaches the caller. The failure branch tells an
                            // expired session apart from other rejections.
                            if (isSuccess(response.body())) {
                                callBack.onSuccess(response);
                                return;
                            } else {
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.getSearchMenuData(context, callBack);
                                    }
                                }))
                                    return;
                            }
                        }
                        // Rejections that are not session errors become null without a toast.
                        callBack.onSuccess(null);
                    }

                    @Override
                    public void onError(Response<SearchMenuJsonBean> response) {
                        // Transport errors also become onSuccess(null), and the caller's onError
                        // is never called, so search screens handle every failure in one null
                        // check.
                        callBack.onSuccess(null);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }

                    @Override
                    public void onStart(Request<SearchMenuJsonBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }
                });
    }

    /**
     * 全局搜索数据
     *
     * @param context  上下文
     * @param keyword  关键字
     * @param callBack 请求完成后的回调
     */
    public static void getSearchAllResultData(final Context context, final String keyword, final JsonCallBack<SearchAllResultJsonBean> callBack) {
        // keyword goes to the global search endpoint unchanged, and the result covers all
        // categories at once.
        OkGo.<SearchAllResultJsonBean>get(AppConstant.HOST + "/app/getnewtodolist!getMsgGlobal.mdo")
                .tag(context)
                .params("keyword", keyword)
                .execute(new JsonCallBack<SearchAllResultJsonBean>(SearchAllResultJsonBean.class) {
                    @Override
                    public void onSuccess(Response<SearchAllResultJsonBean> response) {
                        if (response != null && response.body() != null) {
                            // On success the full result reaches the caller. An expired session
                            // leads to a relogin and the same search again.
                            if (isSuccess(response.body())) {
                                callBack.onSuccess(response);
                                return;
                            } else {
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.getSearchAllResultData(context, keyword, callBack);
                                    }
                                }))
                                    return;
                            }
                        }
                        callBack.onSuccess(null);
                    }

                    @Override
                    public void onError(Response<SearchAllResultJsonBean> response) {
                        // As with the menu request, a network or parse error reaches the caller as
                        // onSuccess(null) and not through onError.
                        callBack.onSuccess(null);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }

                    @Override
                    public void onStart(Request<SearchAllResultJsonBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }
                });
    }

    /**
     * 获取单一搜索的内容
     *
     * @param context  上下文
     * @param type     搜索的类型
     * @param keyword  关键字
     * @param page     页数
     * @param callBack 请求完成后的回调
     */
    public static void getSearchSingleResultData(final Context context, final String type, final String keyword, final int page, final JsonCallBack<SearchSingleResultJsonBean> callBack) {
        // searchType is expected to be one of the categories from getSearchMenuData. page picks
        // the page of results, and all three values are sent unchanged.
        OkGo.<SearchSingleResultJsonBean>get(AppConstant.HOST + "/app/getnewtodolist!getSysMsgList.mdo")
                .tag(context)
                .params("searchType", type)
                .params("keyword", keyword)
                .params("page", page)
                .execute(new JsonCallBack<SearchSingleResultJsonBean>(SearchSingleResultJsonBean.class) {
                    @Override
                    public void onSuccess(Response<SearchSingleResultJsonBean> response) {
                        if (response != null && response.body() != null) {
                            // A success body reaches the caller as is.
                            if (isSuccess(response.body())) {
                                callBack.onSuccess(response);
                                return;
                            } else {
                                // On an expired session the same type, keyword and page are
                                // requested again after the relogin, so the caller does not jump
                                // pages.
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.getSearchSingleResultData(context, type, keyword, page, callBack);
                                    }
                                }))
                                    return;
                            }
                        }
                        callBack.onSuccess(null);
                    }

                    @Override
                    public void onError(Response<SearchSingleResultJsonBean> response) {
                        // Transport failures become onSuccess(null), which matches the other two
                        // search methods.
                        callBack.onSuccess(null);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }

                    @Override
                    public void onStart(Request<SearchSingleResultJsonBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }
                });
    }

    /**
     * 创建群组
     *
     * @param context   上下文
     * @param dbUserId 用户ID
     * @param ownerId   所有者ID
     * @param memberIds 成员ID
     * @param callBack  请求完成后的回调
     */
    public static void createGroup(final Context context, final String dbUserId, final String ownerId, final String memberIds, final JsonCallBack<CreateGroupJsonBean> callBack) {
        // The path comes from AppConstant.API.CREATE_GROUP. ownerId and memberIds are sent as
        // given, and groupName and desc are sent empty.
        OkGo.<CreateGroupJsonBean>post(AppConstant.HOST + AppConstant.API.CREATE_GROUP)
                .tag(context)
                .params("ownerId", ownerId)
                .params("memberIds", memberIds)
                .params("groupName", "")
                .params("desc", "")
                .execute(new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {
                    @Override
                    public void onSuccess(Response<CreateGroupJsonBean> response) {
                        if (response != null && response.body() != null) {
                            // On success the created group is converted with getGroupDao(dbUserId)
                            // and saved locally before the caller hears of it. Both steps sit
                            // inside the callBack null check, so without a callback nothing is
                            // saved.
                            if (isSuccess(response.body())) {
                                if (callBack != null) {
                                    // dbUserId is applied during conversion, so the saved group
                                    // belongs to the current account and server.
                                    DaoUtlis.saveGroup(context, response.body().getData().getGroupDao(dbUserId));
                                    callBack.onSuccess(response);
                                }
                                return;
                            } else {
                                // An expired session leads to a relogin and another create request
                                // with the same owner and members.
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.createGroup(context, dbUserId, ownerId, memberIds, callBack);
                                    }
                                }))
                                    return;
                                // A rejection shows the server message as a toast, then the caller
                                // gets null.
                                MyUtlis.showToast(context, response.body().getMessage());
                            }
                        }
                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }
                    }

                    @Override
                    public void onStart(Request<CreateGroupJsonBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }

    /**
     * 邀请好友进群
     *
     * @param context  上下文
     * @param dbUserId 用户ID
     * @param inviteId 邀请人员ID
     * @param groupId  群组ID
     * @param userIds  新成员ID
     * @param callBack 请求完成后的回调
     */
    public static void addMembers(final Context context, final String dbUserId, final String inviteId, final String groupId, final String userIds, final JsonCallBack<CreateGroupJsonBean> callBack) {
        // The path comes from AppConstant.API.ADD_MEMBERS. The group, the new member IDs and the
        // inviting user are sent unchanged.
        OkGo.<CreateGroupJsonBean>post(AppConstant.HOST + AppConstant.API.ADD_MEMBERS)
                .tag(context)
                .params("groupId", groupId)
                .params("userIds", userIds)
                .params("inviteId", inviteId)
                .execute(new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {
                    @Override
                    public void onSuccess(Response<CreateGroupJsonBean> response) {
                        if (response != null && response.body() != null) {
                            if (isSuccess(response.body())) {
                                if (callBack != null) {
                                    // The group returned by the server, with its new member list,
                                    // replaces the local copy, keyed by dbUserId.
                                    DaoUtlis.saveGroup(context, response.body().getData().getGroupDao(dbUserId));
                                    // The group's entry in the chat helper's contact list is
                                    // removed by its IM id, so the next lookup cannot return the
                                    // member list from before the invite.
                                    DemoHelper.getInstance().getContactList().remove(response.body().getData().getGroupImId());
                                    // The callback is told first, then the refresh event lets
                                    // other screens that show the group list reload.
                                    callBack.onSuccess(response);
                                    //更新我的群组数据
                                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_REFRESH_CONTACT_GROUP_LIST, true);
                                }
                                return;
                            } else {
                                // On a session error the invite is sent again after the relogin,
                                // with the same IDs.
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.addMembers(context, dbUserId, inviteId, groupId, userIds, callBack);
                                    }
                                }))
                                    return;
                                MyUtlis.showToast(context, response.body().getMessage());
                            }
                        }
                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }
                    }

                    @Override
                    public void onStart(Request<CreateGroupJsonBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }

    /**
     * 删除群组成员
     *
     * @param context    上下文
     * @param dbUserId  用户ID
     * @param deleteType 删除成员的类型 1=删除群成员，2=群主解散群
     * @param groupId    群组ID
     * @param userImIds  成员ID
     * @param callBack   请求完成后的回调
     */
    public static void deleteMembers(final Context context, final String dbUserId, final int deleteType, final String groupId, final String userImIds, final JsonCallBack<CreateGroupJsonBean> callBack) {
        // The path comes from AppConstant.API.DELETE_MEMBERS. deleteType decides the local
        // follow-up below, and userImIds holds chat IDs, not unified user IDs.
        OkGo.<CreateGroupJsonBean>post(AppConstant.HOST + AppConstant.API.DELETE_MEMBERS)
                .tag(context)
                .params("groupId", groupId)
                .params("userImIds", userImIds)
                .params("deleteType", deleteType)
                .execute(new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {
                    @Override
                    public void onSuccess(Response<CreateGroupJsonBean> response) {
                        if (response != null && response.body() != null) {
                            if (isSuccess(response.body())) {
                                if (callBack != null) {
                                    // The constant DELETE_TYPE_MEMBERS_DELETE removes members: the
                                    // updated group from the response replaces the local copy, and
                                    // the stale chat contact entry is removed. This happens only
                                    // when the response carries data.
                                    if (deleteType == AppConstant.DELETE_TYPE_MEMBERS_DELETE && response.body().getData() != null) {
                                        DaoUtlis.saveGroup(context, response.body().getData().getGroupDao(dbUserId));
                                        // The stale contact entry is removed by the group's IM id
                                        // from the response.
                                        DemoHelper.getInstance().getContactList().remove(response.body().getData().getGroupImId());
                                    } else if (deleteType == AppConstant.DELETE_TYPE_MEMBERS_EXIT) {
                                        //群主解散群
                                        DaoUtlis.deleteGroupById(context, dbUserId, groupId);
                                    }
                                    // This runs for every deleteType. A value that matches neither
                                    // constant changes nothing locally, yet the callback and the
                                    // refresh event still fire.
                                    callBack.onSuccess(response);
                                    //更新我的群组数据
                                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_REFRESH_CONTACT_GROUP_LIST, true);
                                }
                                // The refresh event is posted before this return, so group lists
                                // reload after either kind of deletion.
                                return;
                            } else {
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.deleteMembers(context, dbUserId, deleteType, groupId, userImIds, callBack);
                                    }
                                }))
                                    return;
                                MyUtlis.showToast(context, response.body().getMessage());
                            }

                        }
                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }

                    }

                    @Override
                    public void onStart(Request<CreateGroupJsonBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }

    /**
     * 修改群名
     *
     * @param context      上下文
     * @param dbUserId    用户ID
     * @param userId       用户统一ID
     * @param groupImId   群聊ID
     * @param groupId      群组ID
     * @param newGroupName 新的名称
     * @param callBack     请求完成后的回调
     */
    public static void updateGroupName(final Context context, final String dbUserId, final String userId, final String groupImId, final String groupId, final String newGroupName, final JsonCallBack<BaseResponseBean> callBack) {
        // Only groupId, the new name and userId go to the server. dbUserId and groupImId are kept
        // for the local update after success.
        OkGo.<BaseResponseBean>post(AppConstant.HOST + AppConstant.API.UPDATE_GROUP_NAME)
                .tag(context)
                .params("groupId", groupId)
                .params("groupName", newGroupName)
                .params("userId", userId)
                .execute(new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
                    @Override
                    public void onSuccess(Response<BaseResponseBean> response) {
                        if (response != null && response.body() != null) {
                            if (isSuccess(response.body())) {
                                if (callBack != null) {
                                    // The local rename finds the group by groupImId under dbUserId
                                    // and returns the updated record, or null when no local copy
                                    // was changed.
                                    GroupDao groupDao = DaoUtlis.updateGroupName(context, dbUserId, groupImId, newGroupName);
                                    // Only when the local rename worked is the contact cache entry
                                    // dropped and EVENT_TYPE_UPDATE_GROUP_NAME posted with the new
                                    // record. Otherwise the caller gets null even though the
                                    // server accepted the change.
                                    if (groupDao != null) {
                                        //更新联系人的群组数据
                                        DemoHelper.getInstance().getContactList().remove(groupImId);
                                        //更新我的群组数据
                                        EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_GROUP_NAME, groupDao);
                                        // The callback comes after the event, so screens listening
                                        // for the rename have been told first.
                                        callBack.onSuccess(response);
                                    } else
                                        callBack.onSuccess(null);
                                }
                                return;
                            } else {
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.updateGroupName(context, dbUserId, userId, groupImId, groupId, newGroupName, callBack);
                                    }
                                }))
                                    return;
                                MyUtlis.showToast(context, response.body().getMessage());
                            }

                        }
                        if (callBack != null)
                            callBack.onSuccess(null);
                    }

                    @Override
                    public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }

    /**
     * 转让群主
     *
     * @param context        上下文
     * @param dbUserId        用户ID
     * @param groupImId       群聊ID
     * @param groupId         群组ID
     * @param newOwenrUserId 新群主的统一ID
     * @param newOwenrImId   新群主的聊天ID
     * @param callBack       请求完成后的回调
     */
    public static void updateGroupOwenr(final Context context, final String dbUserId, final String groupImId, final String groupId, final String newOwenrUserId, final String newOwenrImId, final JsonCallBack<CreateGroupJsonBean> callBack) {
        // The path comes from AppConstant.API.UPDATE_GROUP_OWNER. Only groupId and the new owner's
        // unified userId are sent.
        OkGo.<CreateGroupJsonBean>post(AppConstant.HOST + AppConstant.API.UPDATE_GROUP_OWNER)
                .tag(context)
                .params("groupId", groupId)
                .params("userId", newOwenrUserId)
                .execute(new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {
                    @Override
                    public void onSuccess(Response<CreateGroupJsonBean> response) {
                        if (response != null && response.body() != null) {
                            if (isSuccess(response.body())) {
                                if (callBack != null) {
                                    // The server returns the group with its new owner. The boolean
                                    // from saveGroup decides whether the change is announced
                                    // locally.
                                    boolean is = DaoUtlis.saveGroup(context, response.body().getData().getGroupDao(dbUserId));
                                    // A successful save drops the group's stale entry from the
                                    // contact cache and posts EVENT_TYPE_UPDATE_GROUP_OWNER with a
                                    // group record converted from the response. A failed save
                                    // makes the caller get null.
                                    if (is) {
                                        //更新联系人的群组数据
                                        DemoHelper.getInstance().getContactList().remove(response.body().getData().getGroupImId());
                                        //更新我的群组数据
                                        EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_GROUP_OWNER, response.body().getData().getGroupDao(dbUserId));
                                        // The callback runs after the cache and event updates, so
                                        // the local state already shows the new owner.
                                        callBack.onSuccess(response);
                                    } else
                                        callBack.onSuccess(null);
                                }
                                return;
                            } else {
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.updateGroupOwenr(context, dbUserId, groupImId, groupId, newOwenrUserId, newOwenrImId, callBack);
                                    }
                                }))
                                    return;
                                MyUtlis.showToast(context, response.body().getMessage());
                            }

                        }
                        if (callBack != null)
                            callBack.onSuccess(null);
                    }

                    @Override
                    public void onStart(Request<CreateGroupJsonBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }

    /**
     * 获取群组详细 （单个）
     *
     * @param context   上下文
     * @param dbUserId 用户ID
     * @param groupImId 群聊ID
     * @param callBack  请求完成后的回调
     * @param listener  获取到数据后的回调，如果为空，则不返回数据
     */
    public static void getGroupInfo(final Context context, final String dbUserId, final String groupImId, final JsonCallBack<CreateGroupJsonBean> callBack, final OnDataListener<GroupDao> listener) {
        // The group is looked up by its chat id, groupImId, and the answer refreshes the local
        // copy under dbUserId.
        OkGo.<CreateGroupJsonBean>post(AppConstant.HOST + AppConstant.API.GET_GROUP_INFO)
                .tag(context)
                .params("groupImId", groupImId)
                .execute(new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {
                    @Override
                    public void onSuccess(Response<CreateGroupJsonBean> response) {
                        if (response != null && response.body() != null) {
                            if (isSuccess(response.body())) {
                                if (callBack != null) {
                                    // Saving needs a non-null callBack, because the whole success
                                    // branch sits inside that check. The listener is told only if
                                    // the save returned true.
                                    boolean is = DaoUtlis.saveGroup(context, response.body().getData().getGroupDao(dbUserId));
                                    // The listener gets a second conversion of the same response
                                    // data, and it runs before callBack.onSuccess.
                                    if (listener != null && is)
                                        listener.onData(response.body().getData().getGroupDao(dbUserId));
                                    // callBack gets the response whether or not the save worked.
                                    // Only the listener depends on the save result.
                                    callBack.onSuccess(response);
                                }
                                return;
                            } else {
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.getGroupInfo(context, dbUserId, groupImId, callBack, listener);
                                    }
                                }))
                                    return;
                                MyUtlis.showToast(context, response.body().getMessage());
                            }

                        }
                        if (callBack != null)
                            callBack.onSuccess(null);
                    }

                    @Override
                    public void onStart(Request<CreateGroupJsonBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }

                    @Override
                    public void onError(Response<CreateGroupJsonBean> response) {
                        // Transport errors go to the caller's onError without the base class's
                        // error handling. The overload below relies on this to fall back to a full
                        // group reload.
                        callBack.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }

    /**
     * 获取群组详细 （单个）
     *
     * @param context   上下文
     * @param groupImId 群聊ID
     * @param userId    用户ID
     * @param dbUserId 数据库中的用户ID
     * @param listener  获取到数据后的回调，如果为空，则不返回数据
     */
    public static void getGroupInfo(final Context context, final String userId, final String dbUserId, final String groupImId, final OnDataListener<GroupDao> listener) {
        // This overload adds a callback that only logs and handles errors, so callers that need
        // just the GroupDao can pass a listener. userId is used only by the fallback below.
        ApiUtlis.getGroupInfo(context, dbUserId, groupImId, new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {
            @Override
            public void onSuccess(Response<CreateGroupJsonBean> response) {
                // A non-null response means the single group was saved. A null one means the
                // server rejected the lookup, and only a log entry records it.
                if (response != null) {
                    LogUtils.e("群组：单个数据更新成功");
                } else {
                    LogUtils.e("群组：单个数据更新失败");
                }
            }


            @Override
            public void onError(Response<CreateGroupJsonBean> response) {
                // A transport error in the single lookup falls back to downloading every group for
                // this user, which is the only error path here that starts another request.
                LogUtils.e("群组 单个数据更新错误，准备更新全部群组数据");
                //单个群组如果更新错误，则直接更新全部群组
                ApiUtlis.getContactGroupData(context, userId, dbUserId, new OnDataListener<List<GroupDao>>() {
                    @Override
                    public void onData(List<GroupDao> groupDaos) {
                        LogUtils.e("群组 单个数据更新错误，全部群组数据更新成功");
                        // The fallback's result is posted as
                        // EVENT_TYPE_CONTACT_GROUP_LOAD_COMPLETE, the same event the login-time
                        // group load posts, so subscribers handle it the same way. The listener of
                        // the single lookup is not called in this case.
                        EventUtlis.postEvent(EventUtlis.EVENT_TYPE_CONTACT_GROUP_LOAD_COMPLETE, groupDaos);
                    }
                });
            }
        }, listener);
    }

    /**
     * 群主退出群聊
     *
     * @param context      上下文
     * @param dbUserId    用户ID
     * @param groupId       群组ID
     * @param callBack     请求完成后的回调
     */
    public static void ownerExitGroup(final Context context, final String dbUserId, final String groupId, final JsonCallBack<BaseResponseBean> callBack) {
        // The path comes from AppConstant.API.DELETE_GROUP, with groupId as the only parameter, so
        // the server dissolves the group for its owner.
        OkGo.<BaseResponseBean>post(AppConstant.HOST + AppConstant.API.DELETE_GROUP)
                .tag(context)
                .params("groupId", groupId)
                .execute(new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
                    @Override
                    public void onSuccess(Response<BaseResponseBean> response) {
                        if (response != null && response.body() != null) {
                            if (isSuccess(response.body())) {
                                if (callBack != null) {
                                    //群主退出群聊，直接删除群聊
                                    DaoUtlis.deleteGroupById(context, dbUserId, groupId);
                                    // The local group record was removed just before this call,
                                    // and only when a callback was supplied, so the caller sees a
                                    // state where the group is gone.
                                    callBack.onSuccess(response);
                                }
                                return;
                            } else {
                                // On an expired session the exit is sent again after the relogin.
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.ownerExitGroup(context, dbUserId, groupId, callBack);
                                    }
                                }))
                                    return;
                                // If the server refuses, the group stays in the local database,
                                // the message is shown as a toast, and the caller gets null.
                                MyUtlis.showToast(context, response.body().getMessage());
                            }

                        }
                        if (callBack != null)
                            callBack.onSuccess(null);
                    }

                    @Override
                    public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }


    /**
     * 获取支付账户金额
     *
     * @param context  上下文
     * @param userId   用户ID
     * @param callBack 请求完成后的回调
     */
    public static void getBalance(final Context context, final String userId, final JsonCallBack<BalanceJsonBean> callBack) {
        // The balance is requested by unified userId via AppConstant.API.GET_BALANCE and returned
        // in a BalanceJsonBean.
        OkGo.<BalanceJsonBean>post(AppConstant.HOST + AppConstant.API.GET_BALANCE)
                .tag(context)
                .params("userId", userId)
                .execute(new JsonCallBack<BalanceJsonBean>(BalanceJsonBean.class) {
                    @Override
                    public void onSuccess(Response<BalanceJsonBean> response) {
                        if (response != null && response.body() != null) {
                            // On success the response passes through unchanged. Nothing is stored
                            // locally.
                            if (isSuccess(response.body())) {
                                if (callBack != null) {
                                    callBack.onSuccess(response);
                                }
                                return;
                            } else {
                                // An expired session leads to a relogin and the same balance
                                // request again.
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.getBalance(context, userId, callBack);
                                    }
                                }))
                                    return;
                                // Rejections show the server message as a toast, then the caller
                                // gets null.
                                MyUtlis.showToast(context, response.body().getMessage());
                            }

                        }
                        if (callBack != null)
                            callBack.onSuccess(null);
                    }

                    @Override
                    public void onStart(Request<BalanceJsonBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }

    /**
     * 创建订单
     *
     * @param context  上下文
     * @param userId   用户ID
     * @param money    金额
     * @param callBack 请求完成后的回调
     */
    public static void createOrder(final Context context, final String userId, final int money, final JsonCallBack<OrderInfoJsonBean> callBack) {
        // money is sent as an int, exactly as the caller passes it. The returned OrderInfoJsonBean
        // describes the order the server created.
        OkGo.<OrderInfoJsonBean>post(AppConstant.HOST + AppConstant.API.CREATE_ORDER)
                .tag(context)
                .params("userId", userId)
                .params("money", money)
                .execute(new JsonCallBack<OrderInfoJsonBean>(OrderInfoJsonBean.class) {
                    @Override
                    public void onSuccess(Response<OrderInfoJsonBean> response) {
                        if (response != null && response.body() != null) {
                            // On success the order info reaches the caller. On an expired session,
                            // createOrder is replayed after the relogin with the same amount.
                            if (isSuccess(response.body())) {
                                if (callBack != null) {
                                    callBack.onSuccess(response);
                                }
                                return;
                            } else {
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        ApiUtlis.createOrder(context, userId, money, callBack);
                                    }
                                }))
                                    return;
                                // A rejected order shows the server message as a toast and gives
                                // the caller null.
                                MyUtlis.showToast(context, response.body().getMessage());
                            }

                        }
                        if (callBack != null)
                            callBack.onSuccess(null);
                    }

                    @Override
                    public void onStart(Request<OrderInfoJsonBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }

    /**
     * 获取订单信息
     *
     * @param context  上下文
     * @param orderNo  订单号
     * @param callBack 请求完成后的回调
     */
    public static void getOrderInfo(final Context context, final String orderNo, final JsonCallBack<OrderInfoJsonBean> callBack) {
        // The order is looked up by orderNo, which a caller can take from the createOrder result
        // to check its state.
        OkGo.<OrderInfoJsonBean>post(AppConstant.HOST + AppConstant.API.GET_ORDER_INFO)
                .tag(context)
                .params("orderNo", orderNo)
                .execute(new JsonCallBack<OrderInfoJsonBean>(OrderInfoJsonBean.class) {
                    @Override
                    public void onSuccess(Response<OrderInfoJsonBean> response) {
                        if (response != null && response.body() != null) {
                            if (isSuccess(response.body())) {
                                if (callBack != null) {
                                    callBack.onSuccess(response);
                                }
                                return;
                            } else {
                                if (isSessionError(context, response.body(), new OnLoginListener() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        // After a relogin the same order number is queried again,
                                        // so the caller gets one final result.
                                        ApiUtlis.getOrderInfo(context, orderNo, callBack);
                                    }
                                }))
                                    return;
                                MyUtlis.showToast(context, response.body().getMessage());
                            }

                        }
                        if (callBack != null)
                            callBack.onSuccess(null);
                    }

                    @Override
                    public void onStart(Request<OrderInfoJsonBean, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }
}

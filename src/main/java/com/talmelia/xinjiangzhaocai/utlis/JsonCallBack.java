package com.talmelia.xinjiangzhaocai.utlis;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import okhttp3.ResponseBody;

/**
 * OkGo callback that turns the JSON body into the given bean with Gson. A body Gson cannot map to
 * the bean ends in onError. onError shows the error as a toast; callers that want no toast
 * override it without calling super.
 */
public abstract class JsonCallBack<T> extends AbsCallback<T> {

    private final Class<T> clazz;

    public JsonCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        return new Gson().fromJson(body.charStream(), clazz);
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        Throwable e = response == null ? null : response.getException();
        String reason = e == null ? "" : (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
        ToastUtils.showShort("请求失败：" + reason);
    }
}

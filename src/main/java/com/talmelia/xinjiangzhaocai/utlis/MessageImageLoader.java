/*
 * Feeds images from chat image messages to an ImageWatcher viewer. load finds the message whose
 * position in uriList matches the requested Uri, so setMessageImageLoaderData must run first with
 * both lists aligned by index. A message whose local file exists is shown at once through Glide.
 * Otherwise its attachment is downloaded, a temp_ file beside the local path is renamed onto that
 * path, and the image is then shown, with every outcome forwarded to the viewer's LoadCallback.
 */
package com.talmelia.xinjiangzhaocai.utlis;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.util.List;

public class MessageImageLoader implements ImageWatcher.Loader {
    private List<EMMessage> messagesList;   // 传入的数据
    private List<Uri> uriList;


    /**
     * A null messagesList keeps the earlier list, while uriList is replaced even when null.
     */
    public void setMessageImageLoaderData(List<Uri> uriList,List<EMMessage> messagesList){
        if(messagesList!=null){
            this.messagesList=messagesList;
        }
        this.uriList=uriList;
    }

    @Override
    public void load(final Context context, Uri uri, final ImageWatcher.LoadCallback loadCallback) {
        EMMessage showMessage=null;
        // Uris are compared by string form and the first match wins; with no match showMessage
        // stays null and the getBody call below throws a NullPointerException.
        for(int i=0;i<uriList.size();i++){
            if(uri.toString().equals(uriList.get(i).toString())){
                showMessage=messagesList.get(i);
                break;
            }
        }
        final EMImageMessageBody imgMsgBody = (EMImageMessageBody)showMessage.getBody();
        if(FileUtils.isFileExists(imgMsgBody.getLocalUrl())){
            showImage(context, imgMsgBody.getLocalUrl(), loadCallback);
        }else{
            File temp = new File(imgMsgBody.getLocalUrl());
            // For a local path of /a/b/img.jpg this gives /a/b/temp_img.jpg.
            final String tempPath = temp.getParent() + "/temp_" + temp.getName();
            showMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtils.e("下载成功=" + imgMsgBody.getLocalUrl());
                    // The background step does no work; it only moves the rename and display into
                    // the task's onSuccess, which ThreadUtils runs on the main thread.
                    ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
                        @Override
                        public Boolean doInBackground() {
                            return true;
                        }

                        @Override
                        public void onSuccess(Boolean result) {
                            // The result of renameTo is not checked, so display is tried from the
                            // local path either way.
                            new File(tempPath).renameTo(new File(imgMsgBody.getLocalUrl()));
                            showImage(context, imgMsgBody.getLocalUrl(), loadCallback);
                        }
                    });
                }

                @Override
                public void onError(int code, String error) {
                    // On a download error, no error drawable is passed on. The SDK calls back on
                    // its own thread, and the viewer is told on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadCallback.onLoadFailed(null);
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

            });
            // The status callback is set before this call so the download's completion reaches it.
            EMClient.getInstance().chatManager().downloadAttachment(showMessage);

        }

    }

    private void showImage(final Context context, String localUrl, final ImageWatcher.LoadCallback loadCallback) {
        LogUtils.e(localUrl);
        // Loading start, ready and failure are all passed straight to the viewer's callback.
        Glide.with(context).load(localUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                loadCallback.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                loadCallback.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                loadCallback.onLoadStarted(placeholder);
            }
        });
    }
}

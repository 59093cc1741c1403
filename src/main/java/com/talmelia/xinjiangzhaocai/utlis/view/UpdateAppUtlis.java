/*
 * Checks the server for a newer app build and, when one exists, runs the version-check library's
 * download flow with custom dialogs. checkAppUpdate requests update data and compares the server's
 * version code with the installed one. When the server's code is higher and its URL is a valid
 * URL, it builds a download task with custom update and progress dialogs, then reports true to the
 * listener; otherwise it reports false. A coerced update hides the cancel button and exits the app
 * on cancel. The static factories create the dialog listeners the builder uses.
 */
package com.talmelia.xinjiangzhaocai.utlis.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.model.Response;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.UpdateAppBean;
import com.talmelia.xinjiangzhaocai.utlis.interfaces.OnDataListener;

public class UpdateAppUtlis {

    /**
     * listener may be null; it learns only whether the update flow was started, and hears nothing
     * when the request fails or the response is null.
     */
    public static void checkAppUpdate(Activity activity,String address,OnDataListener<Boolean> listener) {
        ApiUtlis.checkUpdate(activity,address,new  JsonCallBack<UpdateAppBean>(UpdateAppBean.class) {
            @Override
            public void onError(Response<UpdateAppBean> response) {
                if (listener!=null){
                    super.onError(response);
                }
            }

            @Override
            public void onSuccess(Response<UpdateAppBean> response) {
                if (response!=null){
                    final UpdateAppBean.DataBean data=response.body().getData();
                    // Worked case: installed code 12 and server code 13 with a valid URL starts
                    // the flow; equal codes, a lower server code, or an empty or malformed URL
                    // take the no-update branch.
                    int oldVersion= AppUtils.getAppVersionCode();
                    int newVersion=data.getVersionCode();
                    if (oldVersion<newVersion&&!TextUtils.isEmpty(data.getUrl())&&RegexUtils.isURL(data.getUrl())){
                        DownloadBuilder downloadBuilder = AllenVersionChecker
                                .getInstance()
                                .downloadOnly(
                                        UIData.create()
                                                .setDownloadUrl(data.getUrl())
                                                .setTitle("新版本："+data.getVersionName())
                                                .setContent(data.getContent())
                                );
                        // Only a coerced update registers a ForceUpdateListener; its callback just
                        // logs.
                        if (data.getCoerceUpdate())
                            downloadBuilder.setForceUpdateListener(new ForceUpdateListener() {
                                @Override
                                public void onShouldForceUpdate() {
                                    LogUtils.e("强制更新 ，取消了");
                                }
                            });
                        // The APK path is the app's file directory with a trailing slash, and
                        // setForceRedownload(true) is set on every run.
                        downloadBuilder.setDownloadAPKPath(MyUtlis.getAppFileDirPath()+"/");
                        downloadBuilder.setForceRedownload(true);
                        // The coerce flag goes into the dialog factory so the dialog knows whether
                        // to offer a cancel button.
                        downloadBuilder.setCustomVersionDialogListener(createCustomDialogTwo(data.getCoerceUpdate()));
                        downloadBuilder.setCustomDownloadingDialogListener(createCustomDownloadingDialog());
                        // Cancelling a coerced update exits the app; cancelling an optional one is
                        // only logged.
                        downloadBuilder.setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {

                                if (data.getCoerceUpdate()){
                                    AppUtils.exitApp();
                                }else{
                                    LogUtils.e("取消更新");
                                }
                            }
                        });
                        // The listener is told true right after the task starts, before any
                        // download has finished.
                        downloadBuilder.executeMission(activity);
                        if (listener!=null){
                            listener.onData(true);
                        }
                    }else{
                        LogUtils.e("APP版本不需要更新");
                        if (listener!=null){
                            listener.onData(false);
                        }
                    }
                }
            }
        });

    }

    /**
     * Returns a listener that builds a failure dialog from its layout alone, taking nothing from
     * versionBundle.
     */
    public static CustomDownloadFailedListener createCustomDownloadFailedDialog() {
        return new CustomDownloadFailedListener() {
            @Override
            public Dialog getCustomDownloadFailed(Context context, UIData versionBundle) {
                BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_download_failed_dialog);
                return baseDialog;
            }
        };
    }
    /**
     * need_update true hides the cancel view and its divider line; false shows both and makes
     * cancel dismiss the dialog. Touch-outside and back-key dismissal are turned off in both
     * cases.
     */
    public static CustomVersionDialogListener createCustomDialogTwo(boolean need_update) {
        return new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_update_layout);
                TextView textView = (TextView) baseDialog.findViewById(R.id.tv_msg);
                // Title and content are joined with no separator into the message view, while the
                // title view gets fixed text.
                textView.setText(versionBundle.getTitle()+versionBundle.getContent());
                TextView tv_title = (TextView) baseDialog.findViewById(R.id.tv_title);
                View view_line = baseDialog.findViewById(R.id.view_line);
                tv_title.setText("检测到有新版本更新");
                baseDialog.setCanceledOnTouchOutside(false);
                baseDialog.setCancelable(false);
                View btn_cancel=baseDialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
                if (need_update){
                    btn_cancel.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                }else{
                    btn_cancel.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseDialog.dismiss();
                        }
                    });
                }
                return baseDialog;
            }
        };
    }
    /**
     * Returns a listener whose dialog shows the update content and cannot be cancelled or
     * dismissed by an outside touch; updateUI refreshes the same dialog as progress changes.
     */
    public static CustomDownloadingDialogListener createCustomDownloadingDialog() {
        return new CustomDownloadingDialogListener() {

            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
                baseDialog.setCancelable(false);
                TextView tv_content = (TextView) baseDialog.findViewById(R.id.tv_content);
                tv_content.setText(versionBundle.getContent());
                baseDialog.setCanceledOnTouchOutside(false);
                return baseDialog;
            }

            @Override
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                TextView tvProgress = (TextView) dialog.findViewById(R.id.tv_progress);
                ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.pb);
                progressBar.setProgress(progress);
                tvProgress.setText(Utils.getApp().getString(R.string.versionchecklib_progress, progress));
            }
        };
    }

}

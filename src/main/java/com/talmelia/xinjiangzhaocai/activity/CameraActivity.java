/*
 * Full-screen camera screen that takes a photo or records a video and hands the file paths back to
 * the caller. start first requests camera, microphone and storage permissions, then launches the
 * activity for a result from a fragment, passing the mode as "cameraType". initData reads that
 * mode and addListeners applies it to the JCameraView, so cameraType must be set before
 * addListeners runs, or it stays 0. The capture and record callbacks save a bitmap and all end in
 * exitCamera. exitCamera sets RESULT_OK only when the needed paths are present and finishes in
 * every case. Resume and pause are passed on to the camera view.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;

import java.util.List;

public class CameraActivity extends MyBaseActivity {
    @BindView(R.id.jcameraview)
    JCameraView jCameraView;
    /**
     * Mode flag from the launching intent. It defaults to JCameraView.BUTTON_STATE_BOTH when the
     * extra is absent.
     */
    private int cameraType;
    @BindView(R.id.rl_loading)
    RelativeLayout rl_loading;

    @Override
    public void initUI() {
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        super.initUI();
    }

    @Override
    public void initData() {
        // 259: capture and record
        cameraType = getIntent().getIntExtra("cameraType", JCameraView.BUTTON_STATE_BOTH);
        // The loading overlay is hidden after a fixed one-second delay, not when the camera
        // reports it is ready.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               rl_loading.setVisibility(View.GONE);
            }
        },1000);
    }

    /**
     * The activity is started only from onGranted, and its result goes to the fragment under
     * OPEN_CAMERA. If any permission is denied forever, the app-settings dialog is offered; a
     * plain denial does nothing.
     */
    public static void start(final Fragment fragment, final int cameraType) {
        PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.MICROPHONE",
                "android.permission-group.STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        MyUtlis.showRationaleDialog(shouldRequest);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        Intent intent = new Intent(fragment.getContext(), CameraActivity.class);
                        intent.putExtra("cameraType", cameraType);
                        fragment.startActivityForResult(intent, AppConstant.RequestCode.OPEN_CAMERA);
                        // Pairs with the transition in exitCamera: this slides the camera in from
                        // the bottom, and exitCamera slides it back out.
                        fragment.getActivity().overridePendingTransition(R.anim.cp_push_bottom_in, R.anim.anim_activity_silent);
                    }
                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                       if(!permissionsDeniedForever.isEmpty()){
                           MyUtlis.showOpenAppSettingDialog();
                       }
                    }
                })
                .request();
    }

    // type: 1 = image, 2 = video, 4 = cancelled or error
    private void exitCamera(int type,String videoPath ,String imagePath) {
        LogUtils.e("图片 url = " + imagePath+" 视频 url = "+videoPath);
       Intent intent = null;
        // Type 1 needs only an image path. Type 2 needs both the video path and its first-frame
        // image path. With any other type or a missing path, intent stays null and setResult is
        // never called, so the caller gets Android's default RESULT_CANCELED.
        if(type == 1 && !TextUtils.isEmpty(imagePath)){
            intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("path_image",imagePath);
        }
        if(type == 2 && !TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(imagePath)){
            intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("path_image",imagePath);
            intent.putExtra("path_video",videoPath);
        }
        if (intent != null) {
            setResult(Activity.RESULT_OK, intent);
        }
        // Finishing happens in every case, including errors, cancel and back presses.
        finish();
        overridePendingTransition(R.anim.anim_activity_silent, R.anim.cp_push_bottom_out);
    }

    @Override
    public void addListeners() {
        super.addListeners();
        // Recorded videos are saved to the app's video directory. Photos and first frames are
        // saved into the image directory by FileUtil.saveBitmap in the listener below.
        jCameraView.setSaveVideoPath(MyUtlis.getAppVideoDirPath());
        jCameraView.setFeatures(cameraType);
        // The tip follows the mode: tap to capture only, long-press to record only, or both.
        jCameraView.setTip(cameraType == JCameraView.BUTTON_STATE_ONLY_CAPTURE ? "轻触拍照" :
                cameraType == JCameraView.BUTTON_STATE_ONLY_RECORDER ? "长按摄像" :
                        "轻触拍照，长按摄像");
        //设置视频质量
        jCameraView.setMediaQuality(1600000);
        //JCameraView监听
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                LogUtils.e("相机发生错误");
                //错误监听
                exitCamera(4, "", "");
            }

            @Override
            public void AudioPermissionError() {
                // An audio permission error only shows a toast and keeps the camera open, unlike
                // onError, which exits.
                MyUtlis.showToast(CameraActivity.this, getString(R.string.text_audio_error));
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                String image_url = FileUtil.saveBitmap(MyUtlis.getAppImageDirName(), bitmap);
                exitCamera(1, "", image_url);
            }
            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // The first video frame is saved as an image so the result carries a thumbnail
                // path. If that save gives an empty path, exitCamera returns no result for the
                // video.
                String image_url = FileUtil.saveBitmap(MyUtlis.getAppImageDirName(), firstFrame);

                exitCamera(2, url, image_url);
            }
        });

        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                exitCamera(4, "", "");
            }
        });
        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                MyUtlis.showToast(CameraActivity.this, "right");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On KITKAT and later, immersive sticky mode hides both the status bar and the navigation
        // bar, and they come back only briefly on a swipe. Earlier versions hide only the status
        // bar. Doing this in onStart reapplies it each time the activity becomes visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //底部导航栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts like cancel: the activity finishes without a result and plays the slide-out
        // animation.
        exitCamera(4, "", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view is resumed and paused together with the activity so it follows the
        // activity lifecycle.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }
}

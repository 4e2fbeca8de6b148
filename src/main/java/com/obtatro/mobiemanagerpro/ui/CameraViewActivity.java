/*
 * Asks for camera permission, then opens the system video recorder. The recording is uploaded with
 * the taskId, nodeId and nodeType extras of the Intent that started this screen. If permission is
 * denied or the path cannot be read, a toast is shown and the screen closes. A cancelled recording
 * closes it at once with no toast. The screen sets up no views of its own and uses the splash
 * layout.
 */
package com.obtatro.mobiemanagerpro.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.provider.MediaStore;

import com.lzy.okgo.request.base.Request;
import com.obtatro.mobiemanagerpro.Interface.OkGoUtilsInterFace;
import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.base.FactoryActivity;
import com.obtatro.mobiemanagerpro.utils.ImageUtils;
import com.obtatro.mobiemanagerpro.utils.OkgoUtils;
import com.obtatro.mobiemanagerpro.utils.ToastUtils;
import com.obtatro.mobiemanagerpro.utils.rxpermissions.Permission;
import com.obtatro.mobiemanagerpro.utils.rxpermissions.RxPermissions;

import java.io.File;

import io.reactivex.functions.Consumer;

/**
 * 小视频：系统相机录制，上传（taskId、nodeId、nodeType）后提示并关闭；取消录制直接关闭
 */
public class CameraViewActivity extends FactoryActivity {
    /**
     * Request code for the capture; onActivityResult treats any OK result as the captured clip.
     */
    private static final int TYPE_VIDEO = 1;

    @Override
    public int getLayoutUrl() {
        return R.layout.splash_activity;
    }

    @SuppressLint("CheckResult")
    @Override
    public void registerById() {
        new RxPermissions(this).requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // ACTION_VIDEO_CAPTURE without an output extra lets the recorder
                            // choose where to save. The returned Intent's data Uri then points at
                            // the clip.
                            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), TYPE_VIDEO);
                        } else {
                            ToastUtils.showShortToast(getString(R.string.nocamera));
                            finishActivity();
                        }
                    }
                });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording ends here with no upload.
        if (resultCode != RESULT_OK) {
            finishActivity();
            return;
        }
        // The content Uri is turned into a file path because the upload takes a File.
        String path = ImageUtils.getRealPathFromUri(this, data.getData());
        if (path.isEmpty()) {
            ToastUtils.showShortToast("获取视频信息失败！");
            finishActivity();
            return;
        }
        // Extras come from the screen that started this one; getStringExtra gives null for any
        // that are missing.
        Intent intent = getIntent();
        // The fifth argument, null here, is the slot where SendVFlvVideo passes its MD5 hash, so
        // this clip is sent without one.
        OkgoUtils.UploadFile(this, intent.getStringExtra("taskId"), intent.getStringExtra("nodeId"), intent.getStringExtra("nodeType"), null, new File(path), new OkGoUtilsInterFace() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
            }

            @Override
            public void onSuccess(String data, int code) {
                ToastUtils.showShortToast("上传视频成功！");
            }

            @Override
            public void Error(String response) {
                ToastUtils.showShortToast("上传视频失败！");
            }

            @Override
            public void onNetWorkError() {
                ToastUtils.showShortToast("上传视频失败！");
            }

            // The screen is closed here, not in the success or error callbacks, so those only show
            // a toast.
            @Override
            public void onFinsh() {
                finishActivity();
            }
        });
    }
}

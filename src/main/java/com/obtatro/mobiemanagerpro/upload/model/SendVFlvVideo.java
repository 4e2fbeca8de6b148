/*
 * Uploads one saved recording. The file is found by the entity's name in the video folder under
 * the base folder and sent with the entity's task id and MD5 hash. On success a toast is shown and
 * the entity is posted on RxBus to WebViewActivity with what 2. On failure only a toast is shown.
 */
package com.obtatro.mobiemanagerpro.upload.model;

import android.content.Context;

import com.lzy.okgo.request.base.Request;
import com.obtatro.mobiemanagerpro.Interface.OkGoUtilsInterFace;
import com.obtatro.mobiemanagerpro.entity.VideoTaskEntity;
import com.obtatro.mobiemanagerpro.eventbusdata.EventBusData;
import com.obtatro.mobiemanagerpro.utils.FileUtils;
import com.obtatro.mobiemanagerpro.utils.OkgoUtils;
import com.obtatro.mobiemanagerpro.utils.ToastUtils;
import com.obtatro.rxbus.RxBus;

import java.io.File;

/**
 * 一段本地录像的上传：文件在 video 目录下，按任务 id 和 MD5 上传
 */
public class SendVFlvVideo {
    private VideoTaskEntity videoENtity;

    public VideoTaskEntity getVideoENtity() {
        return videoENtity;
    }

    public void setVideoENtity(VideoTaskEntity videoENtity) {
        this.videoENtity = videoENtity;
    }

    public void send(Context context) {
        // The entity's name must be the bare file name that LocationSender saved, because the
        // folder path is added here.
        File file = new File(new File(FileUtils.getBaseDir(), "video"), videoENtity.getName());
        // A final local copy means the callbacks report the record this call sent, even if
        // setVideoENtity is called again before they run.
        final VideoTaskEntity entity = videoENtity;
        OkgoUtils.UploadFile(context, entity.getTaskId(), null, null, entity.getMD5Hash(), file, new OkGoUtilsInterFace() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
            }

            @Override
            public void onSuccess(String data, int code) {
                ToastUtils.showShortToast("录像上传成功！");
                RxBus.get().post(new EventBusData("WebViewActivity", 2, entity));
            }

            @Override
            public void Error(String response) {
                ToastUtils.showShortToast("录像上传失败！");
            }

            @Override
            public void onNetWorkError() {
                ToastUtils.showShortToast("录像上传失败！");
            }

            @Override
            public void onFinsh() {
            }
        });
    }
}

/*
 * Uploads one file together with its task fields as a multipart POST to the server address from
 * Constant. OkGo's callbacks are passed on to an OkGoUtilsInterFace. The listener hears onStart,
 * then either onSuccess or one of two error calls, and finally onFinsh.
 */
package com.obtatro.mobiemanagerpro.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.obtatro.mobiemanagerpro.Constant;
import com.obtatro.mobiemanagerpro.Interface.OkGoUtilsInterFace;

import java.io.File;

public class OkgoUtils {

    /**
     * 上传文件：taskId、nodeId、nodeType、md5（为 null 的不传）和 file 一次 multipart 提交
     */
    public static void UploadFile(Context context, String taskId, String nodeId, String nodeType, String md5, File file, final OkGoUtilsInterFace listener) {
        // The URL is built on each call, so a server address changed while the app runs applies to
        // the next upload.
        OkGo.<String>post(Constant.getIP() + "/api/services/app/FileWebApi/UploadFile")
                .params("taskId", taskId)
                .params("nodeId", nodeId)
                .params("nodeType", nodeType)
                .params("md5", md5)
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        listener.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The listener gets the raw body string and the HTTP status code and
                        // parses them itself.
                        listener.onSuccess(response.body(), response.code());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // 无应答（code 为 -1）是网络异常，其余是 HTTP 错误
                        if (response.code() == -1) {
                            listener.onNetWorkError();
                        } else {
                            // For any code other than -1, the listener gets only the message of
                            // the request's exception.
                            listener.Error(response.getException().getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        listener.onFinsh();
                    }
                });
    }
}

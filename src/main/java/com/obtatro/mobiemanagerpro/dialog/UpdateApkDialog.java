/*
 * Shows a new version's name and notes with cancel and update buttons, and follows download
 * progress while visible. show registers the dialog's Handler in MessagesProxy for the progress
 * and close ids, and dismiss unregisters it. As a result, those messages only reach the dialog
 * while it is on screen. A close message dismisses the dialog and hands the received File to
 * VersionManager.install.
 */
package com.obtatro.mobiemanagerpro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.base.MessagesProxy;
import com.obtatro.mobiemanagerpro.common.VersionManager;
import com.obtatro.mobiemanagerpro.entity.VersionInfo;

import java.io.File;

/**
 * 版本更新对话框：显示时跟随下载进度，下载结束后关闭并安装
 */
public class UpdateApkDialog extends Dialog {
    /**
     * Kept so install still has a Context after the dialog has been dismissed.
     */
    private Context mContext;
    private TextView tvProgress;
    private TextView tvCancel;
    private TextView tvUpdate;

    /**
     * Built with the Looper of the thread that creates the dialog, so messages from MessagesProxy
     * are handled on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case VersionManager.UPDATE_DOWNLOAD_FILE_SIZE:
                    // obj is shown as given, so a value of 37 reads 已下载37%.
                    tvProgress.setText("已下载" + msg.obj + "%");
                    break;
                case VersionManager.UPDATE_CLOSE_DIALOG:
                    dismiss();
                    // obj must be the downloaded File, or the cast throws.
                    VersionManager.install(mContext, (File) msg.obj);
                    break;
            }
            return true;
        }
    });

    public UpdateApkDialog(Context context, VersionInfo versionInfo) {
        super(context, R.style.dialog);
        mContext = context;
        setContentView(R.layout.dialog_update_apk);
        ((TextView) findViewById(R.id.tv_update_version)).setText("新版本：" + versionInfo.getName());
        ((TextView) findViewById(R.id.tv_update_remark)).setText(versionInfo.getDescript());
        tvProgress = findViewById(R.id.tv_update_progress);
        tvCancel = findViewById(R.id.tv_update_cancel);
        tvUpdate = findViewById(R.id.tv_update_sure);
    }

    /**
     * 强制更新时隐藏取消
     */
    public void setIsForce(boolean isForce) {
        // GONE, not INVISIBLE, so the hidden cancel button also takes no space in the layout.
        tvCancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        tvUpdate.setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // Registration follows super.show, so progress and close messages are handled only once
        // the dialog is up.
        MessagesProxy.register(VersionManager.UPDATE_DOWNLOAD_FILE_SIZE, mHandler);
        MessagesProxy.register(VersionManager.UPDATE_CLOSE_DIALOG, mHandler);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        MessagesProxy.unregister(VersionManager.UPDATE_DOWNLOAD_FILE_SIZE, mHandler);
        MessagesProxy.unregister(VersionManager.UPDATE_CLOSE_DIALOG, mHandler);
    }
}

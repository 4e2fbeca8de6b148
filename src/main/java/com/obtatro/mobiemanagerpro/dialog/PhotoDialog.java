/*
 * Choice dialog with photo, album and cancel entries. Each click calls the matching method of the
 * listener set through setClickListenerInterface.
 */
package com.obtatro.mobiemanagerpro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obtatro.mobiemanagerpro.R;

/**
 * 拍照 / 相册 / 取消 选择对话框：点击后关闭并回调所选项
 */
public class PhotoDialog extends Dialog implements View.OnClickListener {
    /**
     * Set this before the dialog is shown, because onClick calls it directly.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void dophoto();

        void doalbrm();

        void onCancel();
    }

    public PhotoDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_photo);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the callback, so every choice, cancel included, runs with
        // the dialog already off screen.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_photo:
                clickListenerInterface.dophoto();
                break;
            case R.id.tv_album:
                clickListenerInterface.doalbrm();
                break;
            case R.id.tv_cancel:
                clickListenerInterface.onCancel();
                break;
        }
    }
}

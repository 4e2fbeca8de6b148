/*
 * Overlay controller for a video player. It forwards button clicks to two listeners. While tvPtz
 * is selected, it turns a swipe over the video into a direction code. The mic and volume views
 * only display state set from outside through setMicBK and setVolumeBK; a mic click asks for the
 * opposite state and does not change the view itself.
 */
package com.obtatro.mobiemanagerpro.view.videoview.controller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.view.videoview.Impl.StandardVideoControllerInterface;
import com.obtatro.mobiemanagerpro.view.videoview.screen.OneScreenView;

/**
 * 视频控制器：标题，截图、关闭、云台、对讲、声音按钮；云台开启时在视频上滑动控制方向
 */
public class YunVideoController extends BaseVideoController implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvPtz;
    private TextView tvMic;
    private TextView tvVolume;
    private StandardVideoControllerInterface standradListener;
    private YunControllerListener yunListener;
    /**
     * Stays -1 until setSelectPosition is called, and is passed unchanged to OpenOrCloseMic.
     */
    private int selectPosition = -1;
    private float downX, downY;

    public YunVideoController(Context context) {
        super(context);
        tvTitle = findViewById(R.id.tv_title);
        tvPtz = findViewById(R.id.tv_ptz);
        tvMic = findViewById(R.id.tv_mic);
        tvVolume = findViewById(R.id.tv_volume);
        findViewById(R.id.tv_screenshot).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        tvPtz.setOnClickListener(this);
        tvMic.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_yun_controller;
    }

    @Override
    public void onClick(View v) {
        // Neither listener is checked for null, so both setters have to be called before the
        // buttons can be clicked.
        switch (v.getId()) {
            case R.id.tv_screenshot:
                yunListener.onClickCatScreen();
                break;
            case R.id.tv_delete:
                yunListener.onClickDelete();
                break;
            case R.id.tv_ptz:
                yunListener.onClickYunController(v);
                break;
            case R.id.tv_mic:
                // Asks for the opposite of the current selected state; the view changes only when
                // setMicBK is called.
                standradListener.OpenOrCloseMic(!tvMic.isSelected(), selectPosition);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When tvPtz is not selected, touches get the base controller's normal handling.
        if (!tvPtz.isSelected())
            return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // If the movement on both axes is shorter than the system touch slop, the touch
                // counts as a tap and nothing is sent.
                if (Math.max(Math.abs(dx), Math.abs(dy)) < ViewConfiguration.get(getContext()).getScaledTouchSlop())
                    break;
                // The larger axis decides the direction, and screen y grows downward. For example,
                // dx=30, dy=-120 gives up (1), and dx=-90, dy=40 gives left (3).
                if (Math.abs(dy) > Math.abs(dx)) {
                    yunListener.slideToDirection(dy < 0 ? 1 : 2);
                } else {
                    yunListener.slideToDirection(dx < 0 ? 3 : 4);
                }
                break;
        }
        // Every event is consumed while tvPtz is selected, so the matching ACTION_UP arrives after
        // each ACTION_DOWN.
        return true;
    }

    public void setStandradListener(StandardVideoControllerInterface listener) {
        this.standradListener = listener;
    }

    public void setYunControllerListener(YunControllerListener listener) {
        this.yunListener = listener;
    }

    public void setSelectPosition(int position, OneScreenView screenView) {
        this.selectPosition = position;
    }

    public void showTitle() {
        tvTitle.setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMicBK(boolean isOpen) {
        tvMic.setSelected(isOpen);
    }

    public void setVolumeBK(boolean isOn) {
        tvVolume.setSelected(isOn);
    }
}

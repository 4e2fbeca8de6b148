/*
 * Callbacks for the video controller's buttons and swipes; a swipe direction arrives as an integer
 * code.
 */
package com.obtatro.mobiemanagerpro.view.videoview.controller;

import android.view.View;

/**
 * 视频控制器按钮回调：截图、关闭、云台控制及云台滑动方向（1上 2下 3左 4右）
 */
public interface YunControllerListener {

    void onClickCatScreen();

    void onClickDelete();

    void onClickYunController(View view);

    void slideToDirection(int direction);
}

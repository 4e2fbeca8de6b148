/*
 * Callback for the mic button: the requested on/off state and the selected position.
 */
package com.obtatro.mobiemanagerpro.view.videoview.Impl;

/**
 * 视频控制器的对讲按钮回调
 */
public interface StandardVideoControllerInterface {

    void OpenOrCloseMic(Boolean On, int selectposition);
}

package com.laifeng.sopcastsdk.camera;

/**
 * Stand-in for the SopCast SDK's camera listener: how the live view reports its camera.
 */
public interface CameraListener {
    void onOpenSuccess();

    void onOpenFail(int error);

    void onCameraChange();
}

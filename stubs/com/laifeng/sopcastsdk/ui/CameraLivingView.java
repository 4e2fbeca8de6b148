package com.laifeng.sopcastsdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.laifeng.sopcastsdk.camera.CameraListener;
import com.laifeng.sopcastsdk.configuration.VideoConfiguration;
import com.laifeng.sopcastsdk.stream.packer.Packer;
import com.laifeng.sopcastsdk.stream.sender.Sender;

/**
 * Stand-in for the SopCast SDK's camera live view (a device, so no camera): it reports the camera
 * opened; start() starts the sender and passes it what the packer makes, stop() stops the sender;
 * torch and mute keep their state.
 */
public class CameraLivingView extends FrameLayout {
    private VideoConfiguration configuration;
    private Packer packer;
    private Sender sender;
    private boolean torch;
    private boolean mute;

    public CameraLivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
    }

    public void switchCamera() {
    }

    public void setCameraOpenListener(CameraListener listener) {
        listener.onOpenSuccess();
    }

    public void setVideoConfiguration(VideoConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setPacker(Packer packer) {
        this.packer = packer;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public void start() {
        sender.start();
        packer.setPacketListener(new Packer.OnPacketListener() {
            @Override
            public void onPacket(byte[] data, int packetType) {
                sender.onData(data, packetType);
            }
        });
        packer.start();
    }

    public void stop() {
        sender.stop();
    }

    public void switchTorch() {
        torch = !torch;
    }

    public void mute(boolean mute) {
        this.mute = mute;
    }
}

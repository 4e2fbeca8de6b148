package com.laifeng.sopcastsdk.stream.packer.flv;

import com.laifeng.sopcastsdk.stream.packer.Packer;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Stand-in for the SopCast SDK's FLV packer: on start it hands out the FLV file header followed by
 * an onMetaData tag with its audio and video parameters (there is no encoder to pack frames from).
 */
public class FlvPacker implements Packer {
    public static final int HEADER = 0;

    private OnPacketListener listener;
    private int sampleRate, sampleSize, width, height, fps;
    private boolean stereo;

    public void initAudioParams(int sampleRate, int sampleSize, boolean stereo) {
        this.sampleRate = sampleRate;
        this.sampleSize = sampleSize;
        this.stereo = stereo;
    }

    public void initVideoParams(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    @Override
    public void setPacketListener(OnPacketListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        ByteBuffer meta = ByteBuffer.allocate(256);
        meta.put((byte) 2);
        name(meta, "onMetaData");
        meta.put((byte) 8).putInt(6);
        number(meta, "width", width);
        number(meta, "height", height);
        number(meta, "framerate", fps);
        number(meta, "audiosamplerate", sampleRate);
        number(meta, "audiosamplesize", sampleSize);
        name(meta, "stereo");
        meta.put((byte) 1).put((byte) (stereo ? 1 : 0));
        meta.put(new byte[]{0, 0, 9});
        int size = meta.position();
        ByteBuffer flv = ByteBuffer.allocate(13 + 11 + size + 4);
        flv.put(new byte[]{'F', 'L', 'V', 1, 5, 0, 0, 0, 9}).putInt(0);
        flv.put((byte) 18).put((byte) (size >> 16)).putShort((short) size).putInt(0).put(new byte[3]);
        flv.put(meta.array(), 0, size).putInt(11 + size);
        listener.onPacket(flv.array(), HEADER);
    }

    private static void name(ByteBuffer buffer, String name) {
        byte[] bytes = name.getBytes(Charset.forName("US-ASCII"));
        buffer.putShort((short) bytes.length).put(bytes);
    }

    private static void number(ByteBuffer buffer, String name, double value) {
        name(buffer, name);
        buffer.put((byte) 0).putDouble(value);
    }
}

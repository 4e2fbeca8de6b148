package com.laifeng.sopcastsdk.stream.packer;

/**
 * Stand-in for the SopCast SDK's Packer: packs the stream and hands each packet to its listener.
 */
public interface Packer {
    interface OnPacketListener {
        void onPacket(byte[] data, int packetType);
    }

    void setPacketListener(OnPacketListener listener);

    void start();
}

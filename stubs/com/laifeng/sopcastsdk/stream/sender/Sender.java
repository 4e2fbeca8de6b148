package com.laifeng.sopcastsdk.stream.sender;

/**
 * Stand-in for the SopCast SDK's Sender: where the live view sends the packed stream.
 */
public interface Sender {
    void start();

    void onData(byte[] data, int type);

    void stop();
}

package com.laifeng.sopcastsdk.utils;

/**
 * Stand-in for the SopCast SDK's log switch.
 */
public class SopCastLog {
    private static boolean open = false;

    public static void isOpen(boolean isOpen) {
        open = isOpen;
    }
}

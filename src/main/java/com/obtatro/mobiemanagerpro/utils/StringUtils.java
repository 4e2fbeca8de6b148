/*
 * Checks strings for null or empty, and checks IPv4 addresses and ports against regexes.
 */
package com.obtatro.mobiemanagerpro.utils;

/**
 * 字符串校验
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    //IPv4：四段，每段 0-255
    public static boolean ipCheck(String ip) {
        return ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }

    //端口：1-65535
    public static boolean portCheck(String port) {
        // The 1–5 digit regex runs first, so parseInt never sees a non-digit. For example, "0" and
        // "70000" pass the regex but fail the range check.
        return port.matches("\\d{1,5}") && Integer.parseInt(port) >= 1 && Integer.parseInt(port) <= 65535;
    }
}

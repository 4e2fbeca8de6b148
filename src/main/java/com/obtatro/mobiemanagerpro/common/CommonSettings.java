/*
 * Stores the newest version code reported by the server in preferences, as a string under the key
 * LastVersionCode; 7 is saved as "7".
 */
package com.obtatro.mobiemanagerpro.common;

import com.obtatro.mobiemanagerpro.utils.SpUtil;

public class CommonSettings {
    public static final String LastVersionCode = "LastVersionCode";

    /**
     * 记录服务器上最新的版本号
     */
    public static void setLastVersionCode(int versionCode) {
        SpUtil.getInstance().put(LastVersionCode, String.valueOf(versionCode));
    }
}

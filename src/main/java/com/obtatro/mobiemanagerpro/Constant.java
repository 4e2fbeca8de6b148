/*
 * Holds the default server address, preference key names and URL builders used across the app.
 * getIP reads the saved server address through SpUtil under the ServerAddress key and uses the
 * built-in test address when nothing is saved. The login and update URLs add fixed paths to that
 * base, so changing the saved address changes both.
 */
package com.obtatro.mobiemanagerpro;

import android.os.Environment;
import android.text.TextUtils;

import com.obtatro.mobiemanagerpro.utils.SpUtil;

public class Constant {
    public static final String TEST_IP = "203.0.113.10:9002";
    public static final String OFFICIAL_IP = "203.0.113.10:9002";
    public static final String SDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String PageUrl = "http://192.168.100.26";
    public static final String ServerAddress = "ServerAddress";
    public static final String PlaformAddress = "PlaformAddress";

    public static final String isFirstIn = "isFirstIn";
    public static final String isFirstUserApp = "isFirstUserApp";
    public static final String OpenMic = "OpenMic";
    public static final String GetCache = "GetCache";
    public static final String UserNameAndPassword = "UserNameAndPassword";
    public static final String isAgreeYingsi = "isAgreeYingsi";
    public static final String IP_Address = "IP_Address"; //存放IP地址的名称
    public static final String IP_Port = "IP_Port";
    public static final String IP_AddressArr = "IP_AddressArr";
    public static final String IP_PortArr = "IP_PortArr";
    public static final int SERVER_IP_RELEASE = 0x01;
    public static final int SERVER_IP_TEST = 0x02;

    public static String getIP() {
        return "http://" + (!TextUtils.isEmpty(SpUtil.getInstance().get(Constant.ServerAddress)) ? SpUtil.getInstance().get(Constant.ServerAddress) : Constant.TEST_IP);
    }

    public static String getLoginUrl() {
        //登录地址
        return getIP() + "/Account/AutoSignIn";
    }

    /**
     * 获取版本更新的url地址
     *
     * @return
     */
    public static String getUpdateApkUrl() {
        return getIP() + "/api/services/app/ApkWebApi/GetApkInfo";  //获取更新的apk
    }

}

/*
 * Carries messages both ways between native code and the page in a WebView. SendMessageToWeb
 * pushes a string into a page function by loading a javascript: URL. MyJSInterfaceOver17 exposes
 * annotated methods the page can call, each handing its argument to a GetMessageFromWebListener,
 * which must be set before the page calls in. WebChromeClientLower17 swallows page alerts. Both
 * inner classes are non-static, so creating them needs a DataTransfer instance.
 */
package com.obtatro.mobiemanagerpro.web;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obtatro.mobiemanagerpro.utils.LogUtli;

public class DataTransfer {

    public static void SendMessageToWeb(WebView mWebView, String funName, String msg) {
        if (mWebView == null) return;
        // Posting runs loadUrl on the WebView's own thread, which WebView requires; calls from the
        // page arrive on a different thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Only "GetCache" and "OpenMic" reach the page; any other name is silently
                // dropped.
                switch (funName) {
                    case "GetCache":
                        mWebView.loadUrl("javascript:page.setCacheInfo('" + msg + "')");
                        LogUtli.d("javascript:getCacheInfo('" + msg + "')");
                        break;
                    case "OpenMic":
                        mWebView.loadUrl("javascript:page.openMic('" + msg + "')");
                        break;
                }
            }
        });
    }

    /**
     * Chrome client that handles page alerts without showing them.
     */
    public class WebChromeClientLower17 extends WebChromeClient {

        public GetMessageFromWebListener GetMessageFromWeb;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Cancelling completes the alert so the page script continues, and returning true
            // stops WebView from showing its own dialog.
            result.cancel();
            return true;
        }

    }

    public class MyJSInterfaceOver17 {

        private GetMessageFromWebListener mGetMessageFromWebListener;
        private Context mContext;

        public MyJSInterfaceOver17(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void play(String msg) {
            mGetMessageFromWebListener.play(msg);
            LogUtli.d("javascriptAskWebView:" + msg);
        }

        @JavascriptInterface
        public void Serversetting() {
            mGetMessageFromWebListener.Serversetting();
            LogUtli.d("javascriptAskWebView:" + "Serversetting");
        }

        @JavascriptInterface
        public void LoginSuccess(String Success) {
            mGetMessageFromWebListener.LoginSuccess(Success);
            LogUtli.d("javascriptAskWebView:" + "LoginSuccess" + Success);
        }

        @JavascriptInterface
        public void showInfo(String msg) {
            mGetMessageFromWebListener.showInfo(msg);
            LogUtli.d("javascriptAskWebView:" + "showInfo");
        }

        @JavascriptInterface
        public void Refresh() {
            mGetMessageFromWebListener.Refresh();
            LogUtli.d("javascriptAskWebView:" + "Refresh");
        }
        @JavascriptInterface
        public void MicReceive(String msg) {
            mGetMessageFromWebListener.MicReceive(msg);
            LogUtli.d("javascriptAskWebView:" + "MicReceive"+msg);
        }
        @JavascriptInterface
        public void GetMessage(String msg) {
            mGetMessageFromWebListener.GetMessageFromWeb(msg);
            // This message may carry the user name and password command that JSTypeFactory parses,
            // so the log gets the stripped form.
            LogUtli.d("javascriptAskWebView:" + JSTypeFactory.hideCredentials(msg));
        }

        @JavascriptInterface
        public void Camera(String msg) {
            mGetMessageFromWebListener.PhotoOrAlbrm(msg);
            LogUtli.d("javascriptAskWebView:" + msg);
        }

        @JavascriptInterface
        public void Video(String msg) {
            mGetMessageFromWebListener.LittleVideoRecord(msg);
            LogUtli.d("javascriptAskWebView:" + msg);
        }

        @JavascriptInterface
        public void uploadVideo(String msg) {
            mGetMessageFromWebListener.uploadVideo(msg);
            LogUtli.d("javascriptAskWebView:" + msg);
        }

        @JavascriptInterface
        public void open(int type) {
            // Type 1 means close (false); any other value means open (true).
            mGetMessageFromWebListener.OpenOrClose(type != 1);
        }

        @JavascriptInterface
        public void LocalFileList() {
            mGetMessageFromWebListener.LocalFileList();
        }

        /**
         * Must be set before the page calls any bridge method.
         */
        public void setGetMessageFromWebLisneter(GetMessageFromWebListener getMessage) {
            this.mGetMessageFromWebListener = getMessage;
        }
    }
}

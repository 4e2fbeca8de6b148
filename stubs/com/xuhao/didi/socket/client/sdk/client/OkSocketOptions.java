package com.xuhao.didi.socket.client.sdk.client;

/**
 * Stand-in for OkSocket's OkSocketOptions (not served): only WebViewActivity's unused field names it.
 */
public class OkSocketOptions {
}

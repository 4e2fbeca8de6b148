package com.xuhao.didi.socket.client.sdk.client.connection;

/**
 * Stand-in for OkSocket's IConnectionManager (not served): only WebViewActivity's unused field names it.
 */
public interface IConnectionManager {
}

/*
 * Callbacks through which the page's bridge calls reach native code, one per page entry point,
 * most passing the page's string unchanged.
 */
package com.obtatro.mobiemanagerpro.web;

public interface GetMessageFromWebListener {
    void GetMessageFromWeb(String MessageFromWeb);

    void PhotoOrAlbrm(String msg);

    void LittleVideoRecord(String msg);

    void uploadVideo(String msg);

    void Serversetting();

    void play(String msg);

    void showInfo(String msg);

    void Refresh();
    void MicReceive(String msg);
    void OpenOrClose(Boolean isNeedOpen);

    void LoginSuccess(String IsSuccess);


    void LocalFileList();
}

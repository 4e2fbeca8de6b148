package com.obtatro.mobiemanagerpro.web;

public interface GetMessageFromWebListener {
    void GetMessageFromWeb(String MessageFromWeb);

    void PhotoOrAlbrm(String isNeedPhotoOrAlbrm);

    void LittleVideoRecord(String isNeedVideoRecord);

    void uploadVideo(String upLoadBytesPosition);

    void Serversetting();

    void play(String rtsp);

    void showInfo(String msg);

    void Refresh();
    void MicReceive(String code);
    void OpenOrClose(Boolean isNeedOpen);

    void LoginSuccess(String IsSuccess);


    void LocalFileList();
}

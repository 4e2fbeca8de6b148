/*
 * Callbacks a screen implements to react to events from a web page: showing details, playing a
 * task, refresh, server settings, raw messages, load failure, mic state, login success and mic
 * data.
 */
package com.obtatro.mobiemanagerpro.Interface;

import com.obtatro.mobiemanagerpro.entity.MicReceiveModel;
import com.obtatro.mobiemanagerpro.entity.VideoDetailModel;
import com.obtatro.mobiemanagerpro.entity.VideoTaskModel;

public interface WebViewInterFace {

    public void showInfo(VideoDetailModel videoDetailModel);

    public void play(VideoTaskModel videoTaskModel);

    public void Refresh();

    public void Serversetting();

    public void GetMessageFromWeb(String mGetMessage);

    public void loadFailure();

    public void OpenOrClose(Boolean OpenOrClose);

    public void LoginSuccess();

    public void MicReceive(MicReceiveModel micReceiveModel);
}

/*
 * Callback reporting a microphone opened or closed at an index.
 */
package com.obtatro.mobiemanagerpro.Interface;

public interface WebViewForOneScreenInterface {
    public void OpenOrCloseMicBK(boolean OpenOrClose, int Index);

}

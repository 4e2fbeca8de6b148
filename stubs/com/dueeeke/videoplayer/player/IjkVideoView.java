package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * Stand-in for the dueeeke video player's IjkVideoView (a renderer): keeps the URL, the playing
 * state and the volume, lays the controller over itself and shoots a bitmap of its own view.
 */
public class IjkVideoView extends FrameLayout {
    private String url;
    private boolean playing;
    private boolean volumeOn;
    private PlayerConfig playerConfig;
    private int screenScale;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Playback here is only a flag, true after a non-empty URL was set; no stream is opened or
     * decoded, unlike the real player.
     */
    public void start() {
        playing = url != null && !url.isEmpty();
    }

    public void retry() {
        start();
    }

    public void release() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setVolume(boolean on) {
        volumeOn = on;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
    }

    public void setVideoController(BaseVideoController controller) {
        removeAllViews();
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Bitmap doScreenShot() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}

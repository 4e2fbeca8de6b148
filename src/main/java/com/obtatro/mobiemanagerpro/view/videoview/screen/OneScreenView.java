/*
 * Hosts a single video player with its controller and tracks whether a stream is loaded, which URL
 * it plays and which slot owns sound and mic. Only the two-argument constructor inflates the
 * layout and builds the player and controller. setOpenMicListener must run before any call that
 * reaches the activity. Loading, deleting and releasing a stream keep the URL, the status flag,
 * the player volume and the controller's icons in step, and each tells the activity when the mic
 * closes.
 */
package com.obtatro.mobiemanagerpro.view.videoview.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.obtatro.mobiemanagerpro.Interface.WebViewForOneScreenInterface;
import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.entity.VideoTaskModel;
import com.obtatro.mobiemanagerpro.ui.WebViewActivity;
import com.obtatro.mobiemanagerpro.utils.StringUtils;
import com.obtatro.mobiemanagerpro.utils.ToastUtils;
import com.obtatro.mobiemanagerpro.view.videoview.Impl.StandardVideoControllerInterface;
import com.obtatro.mobiemanagerpro.view.videoview.controller.YunControllerListener;
import com.obtatro.mobiemanagerpro.view.videoview.controller.YunVideoController;

public class OneScreenView extends RelativeLayout implements View.OnClickListener, StandardVideoControllerInterface, WebViewForOneScreenInterface {
    private Context context;
    private IjkVideoView view;
    private OneScreenView screenView;
    /**
     * Selected slot index, or -1 when none is selected; initView sets it to 0, unselectAll sets it
     * back to -1, and deleteVideo treats -1 as nothing chosen.
     */
    private int selectposition = -1;
    private YunVideoController controller;
    private WebViewActivity activity;
    private boolean isOne = false;
    /**
     * True only between setVideoUrl and a delete or release; OpenOrCloseMic also needs a non-empty
     * videoUrl before it treats the stream as open.
     */
    private Boolean videoStatus = false;
    private String videoUrl = "";
    private Boolean isOpen = false;
    /**
     * Slot whose sound is on, or -1 after SetVolumeOnOrOff turns sound off.
     */
    public int selectVOlume = -1;
    private int selectMic = -1;

    /**
     * Unlike the two-argument constructor, this one does not inflate the layout or create the
     * player controller.
     */
    public OneScreenView(Context context) {
        super(context);
    }

    public OneScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OneScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Registers this view with the activity as its one-screen listener; setVideo, deleteVideo,
     * OpenOrCloseMic and ColseOneMic all call into this activity, so this must come first.
     */
    public void setOpenMicListener(WebViewActivity activity) {
        this.activity = activity;
        activity.setOneScreenListener(this);
    }

    private void initView(Context context) {
        this.context = context;
        screenView = this;
        // Attaching to this layout makes the inflated children ours, so findViewById can find the
        // player.
        LayoutInflater.from(context).inflate(R.layout.view_oneview, this, true);
        view = findViewById(R.id.view);
        view.setOnClickListener(this);
        init(view);
        // Selects slot 0, so setVideo and deleteVideo() pass 0 and not -1.
        selectposition = 0;
        selectVOlume = selectposition;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void OpenOrCloseMicBK(boolean isOpen, int position) {
        // Only the controller's mic icon changes; the position is not used.
        controller.setMicBK(isOpen);
    }

    @Override
    public void OpenOrCloseMic(Boolean On, int selectposition) {
        // After deleteVideo both values are reset; after onRelease only the flag is, so either way
        // the request gets the toast.
        if (videoStatus && !videoUrl.equals("")) {
            // A loaded but paused stream is refused here, before the activity is told anything.
            if (!view.isPlaying()) {
                ToastUtils.showShortToast("当前选择视频已暂停！");
                return;
            }
            selectMic = selectposition;
            selectVOlume = selectMic;
            // Opening the mic also unmutes the player; closing it leaves the volume as it is.
            if (On) {
                SetVolumeOnOrOff(selectVOlume, On);
            }
            activity.openOrcloseMic(On, videoUrl, selectposition);
        } else {
            ToastUtils.showShortToast("当前选择项未打开视频！");
        }
    }

    private void unselectAll() {
        selectposition = -1;
    }

    /**
     * Player audio and the controller's volume icon are always set together; the slot is
     * remembered only when sound goes on.
     */
    public void SetVolumeOnOrOff(int selectPosition, Boolean isOn) {
        if (isOn) {
            selectVOlume = selectPosition;
        } else {
            selectVOlume = -1;
        }
        view.setVolume(isOn);
        controller.setVolumeBK(isOn);
    }

    /**
     * Same as SetVolumeOnOrOff but leaves selectVOlume alone, and does nothing for slot -1.
     */
    public void SetOneVolumeOnOfOff(int selectPosition, Boolean isOn) {
        if (selectPosition == -1) {
            return;
        }
        view.setVolume(isOn);
        controller.setVolumeBK(isOn);
    }

    public void deleteVideo() {
        deleteVideo(selectposition);
    }

    /**
     * The given slot is stored even when it is -1.
     */
    public void deleteVideo(int selectPosition) {
        selectposition = selectPosition;
        if (selectPosition == -1) {
            ToastUtils.showShortToast("请选择删除的直播流！");
        } else {
            // The activity is told to close the mic while videoUrl still holds the old URL, which
            // the next line clears.
            activity.openOrcloseMic(false, videoUrl, selectPosition);
            videoUrl = "";
            videoStatus = false;
            view.setUrl("");
            view.release();
            view.setVolume(false);
            controller.setVolumeBK(false);
        }
    }

    private void init(IjkVideoView view) {
        // The controller is created once and reused if init runs again.
        if (controller == null) {
            controller = new YunVideoController(context);
            controller.setStandradListener(this);
        }
        controller.setSelectPosition(0, this);
        controller.showTitle();
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .closeMediaCodec()//禁用硬解码
                .build();
        view.setPlayerConfig(playerConfig);
        view.setVideoController(controller);
    }


    /**
     * An empty URL only shows a toast; otherwise the stream loads into the current slot.
     */
    public void setVideo(VideoTaskModel model) {
        if (StringUtils.isEmpty(model.getUrl())) {
            ToastUtils.showShortToast("视频地址为空！");
        } else {
            setVideoUrl(model, selectposition);
        }
    }

    private void setVideoUrl(VideoTaskModel model, int selectP) {

        view.setUrl(model.getUrl());
        videoUrl = model.getUrl();
        controller.setTitle("");
        // A player already running restarts with the new URL through retry; an idle one is
        // started.
        if (view.isPlaying()) {
            view.retry();
        } else {
            view.start();
        }
        videoStatus = true;
        // Every new stream starts muted, and the activity is told its mic is closed.
        view.setVolume(false);
        controller.setVolumeBK(false);
        activity.openOrcloseMic(false, videoUrl, selectP);
    }


    /**
     * Clearing the selection makes a later deleteVideo() show the choose-a-stream toast; videoUrl
     * is kept.
     */
    public void onRelease() {
        unselectAll();
        view.release();
        videoStatus = false;
    }

    /**
     * Releases the player and clears the status flag; the selection and URL stay.
     */
    public void ReleaseOne(int selectposition) {
        view.release();
        videoStatus = false;
    }

    public void ColseOneMic(int selectposition) {
        activity.openOrcloseMic(false, videoUrl, selectposition);
    }

    /**
     * Does nothing when the controller was never created.
     */
    public void setYunControllerListener(YunControllerListener listener) {
        if (controller != null) {
            controller.setYunControllerListener(listener);
        }
    }

    public IjkVideoView getIjkVideoView() {
        return view;
    }
}

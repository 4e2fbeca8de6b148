/*
 * Runs a camera recording screen for one task. Once permissions are granted, the live view is set
 * up with an FLV packer and a LocationSender tied to the task id. The start button toggles
 * recording. While recording is on, a Timer posts message 0 every ten minutes to (re)start the
 * stream and message 1 every second to blink the status dot and update the elapsed time. A Handler
 * applies both messages on the activity's thread. Stopping, the return button and onDestroy all
 * cancel the timer and its tasks.
 */
package com.obtatro.mobiemanagerpro.ui;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.laifeng.sopcastsdk.camera.CameraListener;
import com.laifeng.sopcastsdk.configuration.VideoConfiguration;
import com.laifeng.sopcastsdk.stream.packer.flv.FlvPacker;
import com.laifeng.sopcastsdk.ui.CameraLivingView;
import com.laifeng.sopcastsdk.utils.SopCastLog;
import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.base.FactoryActivity;
import com.obtatro.mobiemanagerpro.upload.sender.LocationSender;
import com.obtatro.mobiemanagerpro.utils.DateAndTimeUtil;
import com.obtatro.mobiemanagerpro.utils.ToastUtils;
import com.obtatro.mobiemanagerpro.utils.rxpermissions.Permission;
import com.obtatro.mobiemanagerpro.utils.rxpermissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 推流界面
 */

public class VideoRecordActivity extends FactoryActivity {
    @InjectView(R.id.iv_light)
    ImageView ivLight;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.iv_start)
    ImageView ivStart;
    @InjectView(R.id.iv_return)
    ImageView ivReturn;
    @InjectView(R.id.tv_status)
    TextView tvStatus;


    private Boolean isLightOpen = false;
    /**
     * True while recording. It decides mute, the button and status display, and whether onDestroy
     * stops the view.
     */
    private Boolean startVideo = false;
    private LocationSender localSender;
    /**
     * Wall-clock milliseconds when the current recording started; the clock shows the current time
     * minus this value.
     */
    private long currentMinus = 0;
    private String taskId = "";
    private VideoConfiguration mVideoConfiguration;
    /**
     * Set by the first granted permission, so initLiveView runs at most once however many grants
     * arrive.
     */
    private Boolean isOpen = false;
    @InjectView(R.id.liveView)
    CameraLivingView mLFLiveView;
    /**
     * Flipped on each clock tick to choose the status dot drawable.
     */
    private boolean statuson = false;
    /**
     * 1000 * 60 * 10 = 600,000 ms, the period between stream restarts.
     */
    private long delaytime = 1000 * 60 * 10;
    private Timer timer = new Timer();
    TimerTask restartTask;
    TimerTask clockTask;

    @Override
    public void registerById() {
        ButterKnife.inject(this);
        // The starting intent must carry extras; if getExtras() returns null, this line throws.
        taskId= getIntent().getExtras().getString("taskId");
        final  RxPermissions rxpermission=new RxPermissions(this);
        // accept handles each Permission emitted for these four names. Any grant sets up the live
        // view, while a refused storage or camera permission closes the screen with a toast.
        rxpermission.requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (!isOpen) {
                                initLiveView();
                            }
                            isOpen = true;
                        } else {
                            // A refused RECORD_AUDIO matches no case, so it neither shows a toast
                            // nor closes the screen.
                            switch (permission.name) {
                                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                case Manifest.permission.READ_EXTERNAL_STORAGE:
                                    ToastUtils.showShortToast(getString(R.string.nowriteorread));
                                    finishActivity();
                                    break;
                                case Manifest.permission.CAMERA:
                                    ToastUtils.showShortToast(getString(R.string.nocamera));
                                    finishActivity();
                                    break;
                            }
                        }
                    }
                });
    }

    private void initLiveView() {
        SopCastLog.isOpen(true);
        mLFLiveView.init();
        mLFLiveView.switchCamera();
        mLFLiveView.setCameraOpenListener(new CameraListener() {
            @Override
            public void onOpenSuccess() {
            }

            @Override
            public void onOpenFail(int error) {
                ToastUtils.showShortToast(getString(R.string.opencameraerror));
                finishActivity();
            }

            @Override
            public void onCameraChange() {

            }
        });
        FlvPacker flvPacker = new FlvPacker();
        flvPacker.initAudioParams(44100, 16, false);
        VideoConfiguration.Builder builder = new VideoConfiguration.Builder();
        // The packer's 960x540 frame size matches the configuration given to the live view on the
        // next lines.
        flvPacker.initVideoParams(960,540,24);
        builder.setSize(960,540);
        mVideoConfiguration = builder.build();
        mLFLiveView.setVideoConfiguration(mVideoConfiguration);
        mLFLiveView.setPacker(flvPacker);
        // Kept in a field because the stop button and message 0 read and reset its start flag.
        localSender = new LocationSender(this,taskId);
        mLFLiveView.setSender(localSender);
    }


    @Override
    public int getLayoutUrl() {
        return R.layout.activity_videorecord;
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.iv_return, R.id.iv_light, R.id.iv_start})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                // Stops the stream and the timers before closing, so the timers post no further
                // messages.
                mLFLiveView.stop();
                cancelTimer();
                finishActivity();
                break;
            case R.id.iv_light:
                isLightOpen = !isLightOpen;
                ivLight.setBackgroundResource(isLightOpen ? R.drawable.ic_light_open : R.drawable.ic_light_close);
                mLFLiveView.switchTorch();
                break;
            case R.id.iv_start:
                // One button toggles recording: the first tap starts it and shows the finish icon,
                // and the next tap stops it and shows the start icon.
                startVideo = !startVideo;
                ivStart.setBackgroundResource(startVideo ? R.drawable.ic_video_finish : R.drawable.ic_video_start);
                // Sound is on while recording.
                mLFLiveView.mute(!startVideo);
                if (startVideo) {
                    tvStatus.setText("正在录像");
                    // Recorded before initTimer, because the first clock tick fires with no delay
                    // and measures from this moment.
                    currentMinus = System.currentTimeMillis();
                    initTimer();
                } else {
                    // Resets the dot and the clock text, then stops the stream, the timers and the
                    // sender's start flag, so the next start begins fresh.
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.circle_shape_start), null, null, null);
                    tvTime.setText("00:00");
                    tvStatus.setText("结束录像");
                    mLFLiveView.stop();
                    cancelTimer();
                    localSender.setStart(false);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Back during a recording ends it as the return button does, so its segment is saved.
        if (startVideo) {
            mLFLiveView.stop();
        }
        // Runs whether or not a recording is active, dropping any scheduled timer tasks.
        cancelTimer();
        super.onDestroy();
    }

    /**
     * Created during activity construction, so it handles messages on that thread's Looper; this
     * lets the Timer thread's posts update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // If the sender is already started, the running stream is stopped and its flag
                    // cleared before start, so a fresh stream begins every ten minutes; if the
                    // flag is false, start runs on its own.
                    if (localSender.isStart()) {
                        mLFLiveView.stop();
                        localSender.setStart(false);
                    }
                    mLFLiveView.start();
                    break;
                case 1:
                    // The drawable is chosen from statuson before it flips: false shows
                    // circle_shape_start and true shows circle_shape_stop, so the dot alternates
                    // each second.
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(statuson ? getResources().getDrawable(R.drawable.circle_shape_stop) : getResources().getDrawable(R.drawable.circle_shape_start), null, null, null);
                    statuson = !statuson;
                    String time = DateAndTimeUtil.converTimeMilsToFormatStr(System.currentTimeMillis() - currentMinus, "mm:ss");
                    tvTime.setText(time);
                    break;
            }
        }
    };

    private void initTimer() {
        // cancelTimer sets the timer to null and a cancelled Timer cannot schedule again, so a new
        // one is made here.
        if (timer == null) {
            timer = new Timer();
        }
        // Tasks are built only when their fields are null. cancelTimer nulls both, so each start
        // gets new tasks, as a cancelled TimerTask cannot be scheduled again.
        if (restartTask == null) {
            restartTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }

            };
        }
        if (clockTask == null) {
            clockTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
        }
        // Both tasks start with no delay: the restart task fires at 0 and then every 600,000 ms,
        // and the clock task fires at 0 and then every 1000 ms.
        timer.schedule(restartTask, 0, delaytime);
        timer.schedule(clockTask, 0, 1000);
    }

    private void cancelTimer() {
        if (timer != null) {
            // Timer.cancel discards all of this timer's scheduled tasks.
            timer.cancel();
            timer = null;
        }
        if (restartTask != null) {
            restartTask.cancel();
            clockTask.cancel();
        }
        // Both task fields are cleared so that the next initTimer creates new tasks.
        if (clockTask != null) {
            clockTask = null;
            restartTask = null;
        }

    }
}

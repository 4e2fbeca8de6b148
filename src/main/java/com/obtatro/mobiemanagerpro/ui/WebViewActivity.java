/*
 * Hosts the app's web page in a WebView with a video area above it, and carries calls both ways
 * between them. The page reaches native code through WebViewInterFace callbacks and JSON messages
 * routed by dealwith. Native code answers by running page.* JavaScript or by sending OpenMic
 * messages. registerById wires views, listeners, the bus and permissions and loads the login URL,
 * so it must run before initData, which starts the upload manager it creates. isshowVideo records
 * whether the video area is shown and is flipped through showOrCloseVideo, so the top bar stays in
 * step with it.
 */
package com.obtatro.mobiemanagerpro.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.obtatro.mobiemanagerpro.Constant;
import com.obtatro.mobiemanagerpro.Interface.WebViewForOneScreenInterface;
import com.obtatro.mobiemanagerpro.Interface.WebViewInterFace;
import com.obtatro.mobiemanagerpro.Interface.dialogInterface;
import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.base.BaseApplication;
import com.obtatro.mobiemanagerpro.base.FactoryActivity;
import com.obtatro.mobiemanagerpro.dialog.VideoDetailsDialog;
import com.obtatro.mobiemanagerpro.entity.MicReceiveModel;
import com.obtatro.mobiemanagerpro.entity.OpenMicModel;
import com.obtatro.mobiemanagerpro.entity.VideoDetailModel;
import com.obtatro.mobiemanagerpro.entity.VideoTaskEntity;
import com.obtatro.mobiemanagerpro.entity.VideoTaskModel;
import com.obtatro.mobiemanagerpro.eventbusdata.EventBusData;
import com.obtatro.mobiemanagerpro.upload.ThreadManager.IOThreadManager;
import com.obtatro.mobiemanagerpro.upload.model.SendVFlvVideo;
import com.obtatro.mobiemanagerpro.utils.DialogUtils;
import com.obtatro.mobiemanagerpro.utils.FileUtils;
import com.obtatro.mobiemanagerpro.utils.Convert;
import com.obtatro.mobiemanagerpro.utils.LogUtli;
import com.obtatro.mobiemanagerpro.utils.SoftKeyBoardListener;
import com.obtatro.mobiemanagerpro.utils.SpUtil;
import com.obtatro.mobiemanagerpro.utils.StringUtils;
import com.obtatro.mobiemanagerpro.utils.ToastUtils;
import com.obtatro.mobiemanagerpro.utils.rxpermissions.Permission;
import com.obtatro.mobiemanagerpro.utils.rxpermissions.RxPermissions;
import com.obtatro.mobiemanagerpro.view.ProgressSimpleWebView;
import com.obtatro.mobiemanagerpro.view.videoview.controller.YunControllerListener;
import com.obtatro.mobiemanagerpro.view.videoview.screen.OneScreenView;
import com.obtatro.mobiemanagerpro.web.DataTransfer;
import com.obtatro.mobiemanagerpro.web.JSTypeFactory;
import com.obtatro.rxbus.RxBus;
import com.obtatro.rxbus.annotation.Subscribe;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as WebViewInterFace for the page and as YunControllerListener and mic listener for the
 * video view, so callbacks from both sides read and change the same MicOpen, isshowVideo and
 * isOpenYunController fields.
 */
public class WebViewActivity extends FactoryActivity implements WebViewInterFace, YunControllerListener {
    @InjectView(R.id.webview)
    public ProgressSimpleWebView mWebview;
    @InjectView(R.id.OneorFourScreenView)
    public OneScreenView oneorFourScreenView;//单路或者四路视频
    @InjectView(R.id.ll_top)
    public RelativeLayout lltop;


    private VideoDetailsDialog videodialog;//视频详情
    /**
     * Back-press state for exitOnSecondBack: first is the time in milliseconds of the press that
     * armed the exit, and second is the time of the latest press.
     */
    private boolean isPressedBackOnce = false;
    private long first = 0;
    private long second = 0;
    private boolean isshowVideo = false;//视频是否在播放

    private int MicSelect = -1;
    /**
     * Target of the last OpenMic "open" message, and the id that the matching "close" is sent for;
     * while it is empty, openOrcloseMic returns at once.
     */
    private String id = "";
    private boolean MicOpen = false;
    /**
     * Copies of the last openOrcloseMic arguments that passed the empty-id check.
     */
    private Boolean tempOpenMic = false;
    private String tempID = "";
    private int tempSelectMic = -1;

    /**
     * Created in registerById and started in initData; onEvent queues uploads on it, and onDestroy
     * stops it.
     */
    private IOThreadManager manager;
    /**
     * A single instance reused for every upload; each event overwrites its entity before it is
     * sent.
     */
    private SendVFlvVideo sendVFlvVideo;

    /**
     * Holds the frame between onClickCatScreen and the permission result, so it can still be saved
     * once access is granted.
     */
    private Bitmap mCatScreenBitmap;


    private ConnectionInfo mInfo;
    private IConnectionManager mManager;
    private OkSocketOptions mOkOptions;

    /**
     * Returned by the WebView touch listener: true consumes touches so the page never sees them,
     * and false (the default) lets them through.
     */
    public boolean cantouch = false;
    private WebViewForOneScreenInterface listener;
    /**
     * Mirrors whether the page's PTZ panel is open; onClickYunController flips it and the page's
     * ptzClosed message resets it.
     */
    private Boolean isOpenYunController = false;//默认为关闭状态
    /**
     * Codes passed to registerMessages so that handleMessage receives them; only 10006 is acted on
     * there.
     */
    private int[] MSG = new int[]{10006, 10007};
    public static final String TAG = "WebViewActivity";

    public void setOneScreenListener(WebViewForOneScreenInterface listener) {
        this.listener = listener;
    }

    /**
     * The order matters here. ButterKnife.inject must come first because every later line uses the
     * injected views. showView then loads the login page with this activity as listener. RxBus
     * registration lets onEvent receive posts until onDestroy unregisters.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void registerById() {
        ButterKnife.inject(this);
        // Puts this activity on the application's list, which exitOnSecondBack clears to close the
        // app.
        BaseApplication.getInstance().addActivity(this);
        oneorFourScreenView.setOpenMicListener(this);
        oneorFourScreenView.setYunControllerListener(this);
        videodialog = new VideoDetailsDialog(this);
        showView();
        RxBus.get().register(this);


        initAudioRecord();
        manager = new IOThreadManager(this);
        sendVFlvVideo = new SendVFlvVideo();
        mWebview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return cantouch;
            }
        });
        // While video is shown, the top bar and video area are hidden when the soft keyboard opens
        // and restored when it closes, leaving the page room; with no video they are left as they
        // are.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (isshowVideo) {
                    lltop.setVisibility(View.GONE);
                    oneorFourScreenView.setVisibility(View.GONE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (isshowVideo) {
                    lltop.setVisibility(View.VISIBLE);
                    oneorFourScreenView.setVisibility(View.VISIBLE);
                }
            }
        });
        //获取文件读取权限
        getPermissions();

        registerMessages(MSG);
    }
    /**
     * Requests microphone and storage access together. requestEach emits one Permission per name,
     * and a refusal shows a toast only for the two storage permissions, so a refused microphone
     * passes without notice.
     */
    @SuppressLint("CheckResult")
    private void getPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (!permission.granted) {
                            switch (permission.name) {
                                case Manifest.permission.READ_EXTERNAL_STORAGE:
                                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                    ToastUtils.showShortToast(getString(R.string.nowriteorread));
                                    break;
                            }
                        }
                    }
                });

    }

    /**
     * For code 10006, msg.obj is a URL string. Unless it contains the auto sign-in or home index
     * path, the video area is hidden and video 0 is removed. For example, ".../Home/Index" keeps
     * the video. Every message, handled or not, then goes on to the base class.
     */
    @Override
    protected boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10006:
                String url = (String) msg.obj;
                if (url.contains("/Account/AutoSignIn") || url.contains("/Home/Index"))
                    break;
                showOrCloseVideo(false);
                oneorFourScreenView.deleteVideo(0);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * manager is created in registerById, so this must run after it.
     */
    @Override
    public void initData() {
        manager.startEngine();
    }


    public void Onclick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * State changes only when the request differs from isshowVideo, so repeated calls do nothing.
     * startAnimation runs before the flip and reads the old value: showing from false sets the top
     * bar VISIBLE, and hiding from true sets it GONE.
     */
    private void showOrCloseVideo(boolean show) {
        if (show) {
            if (!isshowVideo) {
                startAnimation();
                isshowVideo = !isshowVideo;
            }
        } else {
            if (isshowVideo) {
                startAnimation();
                isshowVideo = !isshowVideo;
            }

        }
    }

    /**
     * Must be called while isshowVideo still holds the value from before the change, which is why
     * false maps to VISIBLE.
     */
    private void startAnimation() {

        lltop.setVisibility(isshowVideo ? View.GONE : View.VISIBLE);
    }


    @Override
    public int getLayoutUrl() {
        return R.layout.webview_activity_layout;
    }

    /**
     * Acts only on posts whose filter equals TAG. what 0 logs a search result. what 1 casts the
     * post's object to VideoTaskEntity and queues an upload through the shared sendVFlvVideo. what
     * 2 reloads the page. Any other what value is ignored.
     */
    @Subscribe
    public void onEvent(EventBusData refreshData) {
        if (TextUtils.equals(TAG, refreshData.getFilter())) {
            switch (refreshData.getWhat()) {
                case 0:
                    LogUtli.log2File(TAG, "搜索结果回调=====" + refreshData.getMsg(), true);
                    break;
                case 1:
                    //上传结果
                    sendVFlvVideo.setVideoENtity((VideoTaskEntity) refreshData.getObject());
                    manager.send(sendVFlvVideo);
                    break;
                case 2:
                    //重新加载网页
                    mWebview.reload();
                    break;
            }

        }
    }

    /**
     * Starts with the video hidden and the page visible, then shows the server-setting prompt,
     * whose button leads to Serversetting. The listener is set before initlogin, so callbacks from
     * the first page load already reach this activity.
     */
    private void showView() {
        isshowVideo = false;
        lltop.setVisibility(View.GONE);
        mWebview.setVisibility(View.VISIBLE);
        DialogUtils.showPromptDialog(this, "服务器设置");
        DialogUtils.setDialogListener(new dialogInterface() {
            @Override
            public void gotoServerSetting() {
                Serversetting();
            }
        });
        // Colour 0 is fully transparent, so whatever lies behind the WebView shows through.
        mWebview.setBackgroundColor(0);
        mWebview.setListener(this);
        initlogin();
    }

    /**
     * Returns camera and gallery picks to the WebView: camera passes true with no Uri, and gallery
     * passes false with the chosen Uri. A cancelled result returns early, a gallery result without
     * data does nothing, and other request codes are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtli.log2File("JSTypeFactory", "网页返回值requestCode=" + requestCode + "网页返回值resultCode=" + resultCode, true);
        if (resultCode == Activity.RESULT_CANCELED)
            return;//取消添加图片
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ProgressSimpleWebView.TYPE_CAMERA) {//相机
                LogUtli.log2File(TAG, "相机相机相机=" + "这一步", true);
                mWebview.onActivityCallBack(true, null);
            } else if (requestCode == ProgressSimpleWebView.TYPE_GALLERY) {//相册
                if (data != null) {
                    Uri u = data.getData();
                    Log.d(TAG, "uri=" + u);
                    if (null != u) {
                        mWebview.onActivityCallBack(false, u);
                    } else {
                        ToastUtils.showShortToast("获取数据为空!");
                    }
                    return;
                }
            }
        }
    }

    /**
     * The stored value is split on '/', and the two parts become u and p, each URL-encoded. For
     * example, "user/pass" gives loginUrl?u=user&p=pass&r=false. With nothing stored, the bare
     * login URL is loaded.
     */
    private void initlogin() {

        String userpassword = SpUtil.getInstance().get(Constant.UserNameAndPassword);

        if (!StringUtils.isEmpty(userpassword)) {
            String[] ups = userpassword.split("/");
            String url = Constant.getLoginUrl() + "?u=" + Uri.encode(ups[0]) + "&p=" + Uri.encode(ups[1]) + "&r=false";
            Log.d(TAG, Constant.getLoginUrl());
            mWebview.loadUrl(url);
        } else {
            mWebview.loadUrl(Constant.getLoginUrl());
        }
        LogUtli.log2File(TAG, "url=" + Constant.getLoginUrl(), true);
    }


    /**
     * Back first tries to go back inside the page; only when onKeyBack declines does the press
     * count toward the two-press exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (onKeyBack())
                    return true;
                exitOnSecondBack();
                break;
        }
        return false;
    }

    /**
     * Paths of the page's top-level screens; on a URL that ends at one of these, back leaves the
     * page instead of navigating within it.
     */
    private String[] homeindex = new String[]{"/Home/Complete", "/Home/Evaluate", "/Home/Index/Task/Monitor", "/Home/My", "/Account/Login"};

    public boolean onKeyBack() {
        if (mWebview != null && mWebview.canGoBack()) {
            if (mWebview.getUrl().equals("http://" + SpUtil.getInstance().get(Constant.ServerAddress) + "/"))
                return false;
            for (String index : homeindex) {
                if (mWebview.getUrl().contains(index)) {
                    if (mWebview.getUrl().split(index).length > 1) {
                        mWebview.goBack();
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            mWebview.goBack();
            LogUtli.e(TAG, "点击返回键-url=" + mWebview.getUrl());
            return true;
        }
        return false;
    }

    /**
     * A second press within 2000 ms of the press that armed the exit closes all activities and
     * resets the state; a later press only re-arms with a new toast. Example: presses at 0 and
     * 1500 ms exit, but at 0 and 2500 ms the second just shows the toast again.
     */
    public void exitOnSecondBack() {
        if (isPressedBackOnce) {
            second = System.currentTimeMillis();
            if (second - first > 2000) {
                ToastUtils.showShortToast("再按一次退出");
                isPressedBackOnce = true;
                first = System.currentTimeMillis();
            } else {
                BaseApplication.getInstance().clearActvity();
                isPressedBackOnce = false;
                first = 0;
                second = 0;
            }
        } else {
            ToastUtils.showShortToast("再按一次退出");
            isPressedBackOnce = true;
            first = System.currentTimeMillis();
        }

    }


    /**
     * Cookies are cleared and both clients detached before destroy. mWebview is then nulled so
     * null checks such as the one in onKeyBack see it gone. After that the dialog, video view,
     * upload engine and bus registration are released.
     */
    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
            mWebview.setWebViewClient(null);
            mWebview.setWebChromeClient(null);
            mWebview.clearHistory();
            mWebview.destroy();
            mWebview.cancelTimeTask();
            mWebview = null;
        }
        DialogUtils.dismissPromptDialog();
        oneorFourScreenView.onRelease();
        manager.stopEngine();
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * Restores the selected channel's volume. Because openmic is false, an intercom left open is
     * closed here; with an empty id nothing is sent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        oneorFourScreenView.SetOneVolumeOnOfOff(oneorFourScreenView.selectVOlume, true);
        openOrcloseMic(false, id, MicSelect);
    }

    /**
     * Mutes the selected channel while in the background; onResume turns it back on.
     */
    @Override
    protected void onPause() {
        super.onPause();
        oneorFourScreenView.SetOneVolumeOnOfOff(oneorFourScreenView.selectVOlume, false);
    }


    private long ssrc = 0;

    private void initAudioRecord() {

    }

    /**
     * While an intercom is open, any call sends "close" for this.id, whatever openmic says. Only
     * when none is open and openmic is true does it send "open" and remember the id. Example:
     * after opening A, a call with (true, B) closes A without opening B, and a further call opens
     * B. The mic button state is updated either way.
     */
    public void openOrcloseMic(Boolean openmic, String id, int MicSelect) {
        if (StringUtils.isEmpty(id))
            return;
        tempOpenMic = openmic;
        tempID = id;
        tempSelectMic = MicSelect;
        if (MicOpen) {//是否开启了对讲
            // Close goes to this.id, the camera that was opened, not to the id passed in.
            String result = Convert.toJson(new OpenMicModel(this.id, "close", "0"));
            DataTransfer.SendMessageToWeb(mWebview, "OpenMic", result);
            MicOpen = false;
        } else if (tempOpenMic) {//开启对讲
            String result = Convert.toJson(new OpenMicModel(tempID, "open", "0"));
            DataTransfer.SendMessageToWeb(mWebview, "OpenMic", result);
            MicOpen = true;
            this.id = tempID;
        }
        oneorFourScreenView.OpenOrCloseMicBK(MicOpen, MicSelect);
    }

    @Override
    public void play(VideoTaskModel url) {
        Log.d(TAG, "play start");
        showOrCloseVideo(true);
        oneorFourScreenView.setVideo(url);
    }

    @Override
    public void OpenOrClose(Boolean Orclose) {
        Log.d(TAG, "OpenOrClose start");
        showOrCloseVideo(Orclose);
    }

    /**
     * Posted to the UI thread so the dialog is shown and filled there, whatever thread calls this.
     */
    @Override
    public void showInfo(final VideoDetailModel model) {
        Log.d(TAG, "showInfo start");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videodialog.show();
                videodialog.addData(model);
            }
        });
    }

    /**
     * Opens server settings and finishes this activity, so onDestroy tears down the page.
     */
    @Override
    public void Serversetting() {
        Log.d(TAG, "Serversetting start");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismissPromptDialog();
                gotoActivity(ServerSettingActivity.class);
                finishActivity();
            }
        });
    }

    @Override
    public void loadFailure() {
        Log.d(TAG, "loadFailure start");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Reloads the login URL, with the stored credentials if any, on the UI thread.
     */
    @Override
    public void Refresh() {
        Log.d(TAG, "Refresh start");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initlogin();
            }
        });
    }

    @Override
    public void GetMessageFromWeb(String msg) {
        // Only the log line goes through JSTypeFactory.hideCredentials; the raw msg is what
        // dealwith parses.
        Log.d(TAG, "GetMessageFromWeb name:" + JSTypeFactory.hideCredentials(msg));
        dealwith(msg);
    }

    @Override
    public void LoginSuccess() {
        Log.d(TAG, "LoginSuccess start");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void MicReceive(MicReceiveModel model) {
        Log.d(TAG, "MicReceive start");
    }

    /**
     * The frame is taken now but saved only once write access is confirmed; if access has to be
     * requested, onRequestPermissionsResult finishes the save.
     */
    @Override
    public void onClickCatScreen() {
        mCatScreenBitmap = oneorFourScreenView.getIjkVideoView().doScreenShot();
        getCatScreenPermissions();
    }

    /**
     * Hides and clears the video locally, then calls page.videoClose() so the page's own state
     * matches.
     */
    @Override
    public void onClickDelete() {
        showOrCloseVideo(false);
        oneorFourScreenView.deleteVideo(0);
        mWebview.evaluateJavascript("javascript:page.videoClose()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {//视频关闭
            }
        });
    }

    /**
     * Switches the page's PTZ panel with showPtz or closePtz and marks the button to match; a
     * ptzClosed message from the page resets only the flag, not the button.
     */
    @Override
    public void onClickYunController(View view) {
        Log.d(TAG, "onClickYunController：点击云台控制功能");
        if (!isOpenYunController) {
            mWebview.evaluateJavascript("javascript:page.showPtz()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {//开启云台控制
                }
            });
            isOpenYunController = !isOpenYunController;
            view.setSelected(true);
        } else {
            mWebview.evaluateJavascript("javascript:page.closePtz()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {//关闭云台控制
                }
            });
            isOpenYunController = !isOpenYunController;
            view.setSelected(false);
        }
    }

    @Override
    public void slideToDirection(final int direction) {
        Log.d(TAG, "滑动方向：direction=" + direction);
        // direction is inserted as a number, so 3 gives page.ptzCtl(3); the page's own timer then
        // calls ptzCtl(0) 500 ms later.
        mWebview.evaluateJavascript("javascript:page.ptzCtl(" + direction + ");setTimeout(function(){page.ptzCtl(0);},500)",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {//滑动方向
                    }
                });
    }

    /**
     * Expects JSON with a string name and, for some names, a message object. A parse error or
     * missing field is caught and printed, so the message is dropped. Unknown names are ignored.
     * Changes to the video view are posted to the UI thread.
     */
    private void dealwith(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String name = jsonObject.getString("name");
            JSONObject obj;
            switch (name) {
                case "initPage":   //初始化页面，按屏幕宽度设置视频区域大小
                    obj = jsonObject.getJSONObject("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams videoParams = oneorFourScreenView.getLayoutParams();
                            WindowManager wm = (WindowManager) WebViewActivity.this.getSystemService(WINDOW_SERVICE);
                            // The area takes the full screen width at 16:9 with integer division:
                            // 1080 px wide gives 1080*9/16 = 607 px high.
                            int width = wm.getDefaultDisplay().getWidth();
                            int height = width * 9 / 16;
                            videoParams.width = width;
                            videoParams.height = height;
                            oneorFourScreenView.setLayoutParams(videoParams);
                            //IjkVideoView 方法设置缩放比例
                            oneorFourScreenView.getIjkVideoView().setScreenScale(1);
                        }
                    });
                    break;
                case "preview": //视频直接播放
                    obj = jsonObject.getJSONObject("message");
                    final String rtmpUrl = obj.getString("rtmpUrl");
                    Log.d(TAG, "name=" + name + ",url=" + rtmpUrl);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            oneorFourScreenView.deleteVideo();

                            showOrCloseVideo(true);
                            VideoTaskModel model = new VideoTaskModel();
                            model.setUrl(rtmpUrl);
                            oneorFourScreenView.setVideo(model);
                            //IjkVideoView 方法设置缩放比例
                            oneorFourScreenView.getIjkVideoView().setScreenScale(1);
                        }
                    });
                    break;
                // Same handling as preview: the rtmpUrl from message is played in the video area.
                case "mapPreview": //视频直接播放
                    obj = jsonObject.getJSONObject("message");
                    final String url = obj.getString("rtmpUrl");
                    Log.d(TAG, "name=" + name + ",url=" + url);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            oneorFourScreenView.deleteVideo();

                            showOrCloseVideo(true);
                            VideoTaskModel model = new VideoTaskModel();
                            model.setUrl(url);
                            oneorFourScreenView.setVideo(model);
                            //IjkVideoView 方法设置缩放比例
                            oneorFourScreenView.getIjkVideoView().setScreenScale(1);
                        }
                    });
                    break;
                // Resets only the flag, so the next onClickYunController opens the panel again.
                case "ptzClosed": //云台控制按钮关闭
                    isOpenYunController = false;
                    break;
                case "logout": //退出登录
                    finishActivity();
                    gotoActivity(LoginActivity.class);
                    break;
                case "clearCache":  //清除缓存
                    mWebview.getJSTypeFactory().CleanCache(this, mWebview);
                    break;
                case "getCacheInfo":  //获取缓存
                    mWebview.getJSTypeFactory().GetCacheSize(mWebview);
                    break;
                case "openHardwear"://开启硬件解码
                    mWebview.OpenOrCloseHardware(true);
                    break;
                case "closeHardwear": //关闭硬件解码
                    mWebview.OpenOrCloseHardware(false);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Request code 50001 ties this request to the check in onRequestPermissionsResult.
     */
    private void getCatScreenPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 50001);
        } else {
            FileUtils.saveScreenShot(mCatScreenBitmap);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For 50001 the bitmap is saved only if access was granted and a frame exists; any other
        // code goes straight to the base class.
        if (requestCode == 50001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //允许权限，保存截图
                if (mCatScreenBitmap != null)
                    FileUtils.saveScreenShot(mCatScreenBitmap);
            } else {
                ToastUtils.showShortToast("权限申请失败");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}

/*
 * Shows web pages in a WebView with a thin progress bar, passes calls from page JavaScript on to
 * the host screen, and uploads a photo taken or picked for the current task. Page calls arrive
 * through the GetMessageFromWebListener methods, are parsed from JSON with Gson, and are either
 * forwarded to the WebViewInterFace listener on the UI thread or turned into activity launches.
 * PhotoOrAlbrm stores a record in the model field and opens the photo dialog. The activity must
 * then pass the camera or gallery result to onActivityCallBack, which reads that same model, so
 * PhotoOrAlbrm has to come first. The inner web client keeps a stack of page URLs and a 60-second
 * load timer, and switches the view to software rendering for one map-data host; the chrome client
 * drives the progress bar.
 */
package com.obtatro.mobiemanagerpro.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.cjt2325.cameralibrary.util.FileUtil;
import com.google.gson.Gson;
import com.lzy.okgo.request.base.Request;
import com.obtatro.mobiemanagerpro.Constant;
import com.obtatro.mobiemanagerpro.Interface.OkGoUtilsInterFace;
import com.obtatro.mobiemanagerpro.Interface.WebViewInterFace;
import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.base.BaseApplication;
import com.obtatro.mobiemanagerpro.base.MessagesProxy;
import com.obtatro.mobiemanagerpro.dialog.PhotoDialog;
import com.obtatro.mobiemanagerpro.entity.MicReceiveModel;
import com.obtatro.mobiemanagerpro.entity.RecordInformation;
import com.obtatro.mobiemanagerpro.entity.VideoDetailModel;
import com.obtatro.mobiemanagerpro.entity.VideoTaskModel;
import com.obtatro.mobiemanagerpro.ui.CameraViewActivity;
import com.obtatro.mobiemanagerpro.ui.LocalFileListActivity;
import com.obtatro.mobiemanagerpro.ui.VideoRecordActivity;
import com.obtatro.mobiemanagerpro.ui.WebViewActivity;
import com.obtatro.mobiemanagerpro.utils.DialogUtils;
import com.obtatro.mobiemanagerpro.utils.BitmapUtils;
import com.obtatro.mobiemanagerpro.utils.FileUtils;
import com.obtatro.mobiemanagerpro.utils.ImageUtils;
import com.obtatro.mobiemanagerpro.utils.LogUtli;
import com.obtatro.mobiemanagerpro.utils.OkgoUtils;
import com.obtatro.mobiemanagerpro.utils.ToastUtils;
import com.obtatro.mobiemanagerpro.web.DataTransfer;
import com.obtatro.mobiemanagerpro.web.GetMessageFromWebListener;
import com.obtatro.mobiemanagerpro.web.JSTypeFactory;

import java.io.File;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressSimpleWebView extends WebView implements GetMessageFromWebListener {

    /**
     * Tag used both for logcat and for LogUtli.log2File entries.
     */
    private static final String TAG = "ProgressWebView";
    private ProgressBar progressBar;
    /**
     * At most one pending timeout: startTimer replaces it and stopTimer cancels it and sets it to
     * null.
     */
    private Timer timer;
    /**
     * Created as a field initialiser, so it already exists when init registers it.
     */
    private MyWebClient client = new MyWebClient();
    private Context context;
    private Activity activity;
    /**
     * Must be set through setListener before the page calls back, because every forwarding method
     * dereferences it without a null check.
     */
    private WebViewInterFace listener;
    /**
     * Handles each named message in GetMessageFromWeb before the listener sees it; also exposed
     * through getJSTypeFactory.
     */
    private JSTypeFactory mJSTypeFactory = new JSTypeFactory();
    /**
     * URL of the most recent page start; onLoadResource compares each resource URL with it to
     * start or stop the timer.
     */
    private String startUrl;
    /**
     * Records which layer type was last applied, so each switch happens only when the wanted type
     * differs; starts as hardware.
     */
    private boolean isHardware=true;
    /**
     * Self-reference that the anonymous callbacks use to reach this view.
     */
    private WebView mwebview;

    public void setListener(WebViewInterFace listener) {
        this.listener = listener;
    }

    public ProgressSimpleWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressSimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressSimpleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private ValueCallback<Uri> mUploadMessage;


    /**
     * Set by toCamera and read by onActivityCallBack when the result comes from the camera; it is
     * null if toCamera never ran.
     */
    private Uri fileUri;
    private PhotoDialog dialog;


    public final static int SELECT_PIC_BY_TACK_PHOTO = 100;

    /**
     * Request codes given to startActivityForResult and requestPermissions; the hosting activity
     * must send results with these codes back to this view.
     */
    public final static int TYPE_CAMERA = 1;
    public final static int TYPE_GALLERY = 2;
    public final static int TYPE_REQUEST_PERMISSION = 3;


    /**
     * Shared by all three constructors; the context must be an Activity, or the cast below throws
     * ClassCastException.
     */
    private void init(final Context context) {
        this.context = context;
        activity = (Activity) context;
        mwebview = this;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout subclass, so the bar is placed at x=0, y=0 across the full
        // width and 3 pixels tall.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0);
        progressBar.setLayoutParams(params);
        // A horizontal ClipDrawable anchored left shows only the progress fraction of the green
        // fill, e.g. progress 40 of the default max 100 reveals the left 40%.
        ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(getResources().getColor(R.color.background_green)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(clipDrawable);


        setWebViewClient(client);
        addView(progressBar);
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        myWebChromeClient.setGetMessageFromWebLisneter(this);
        setWebChromeClient(myWebChromeClient);
        // The bridge object is registered as "xiaozhi" only on API 17 and above; on older versions
        // no interface is added here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DataTransfer.MyJSInterfaceOver17 myJSInterfaceOver17 = new DataTransfer().new MyJSInterfaceOver17(context);
            myJSInterfaceOver17.setGetMessageFromWebLisneter(this);
            addJavascriptInterface(myJSInterfaceOver17, "xiaozhi");
        }

        WebSettings webSettings = getSettings();
        webSettings.setAllowFileAccess(true); // 允许访问文件

        webSettings.setDomStorageEnabled(true);
        // File URLs may not read other files or make cross-origin requests, even though file
        // access itself is allowed.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // The database and application caches share one directory under Constant.SDCardPath.
        String storage = Constant.SDCardPath + "/zhijieweb/Cache/Cache/";
        webSettings.setDatabasePath(storage);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCachePath(storage);//设置 Application Caches 缓存目录
        // 1024 * 1024 * 20 = 20,971,520 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 20);//缓存容量设置，参数的单位是byte。
        webSettings.setAppCacheEnabled(true);//设置Application caches 是否开启
        dialog = new PhotoDialog(context);

        dialog.setClickListenerInterface(new PhotoDialog.ClickListenerInterface() {
            @Override
            public void dophoto() {
                // Without camera permission this branch only requests CAMERA and GET_ACCOUNTS with
                // code TYPE_REQUEST_PERMISSION and does not open the camera.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.GET_ACCOUNTS}, TYPE_REQUEST_PERMISSION);
                } else {// 启动相机程序

                    // Clears the cached image folder before each new capture.
                    FileUtils.delete(Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhijieweb/Cache/Image/");
                    toCamera();
                }
            }


            @Override
            public void doalbrm() {

                // The picked image's URI comes back in the TYPE_GALLERY result and is what
                // onActivityCallBack receives as uri.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, TYPE_GALLERY);

            }


            @Override
            public void onCancel() {

            }
        });


    }


    /**
     * The output Uri is kept in fileUri before launch, because the camera writes the photo to
     * EXTRA_OUTPUT and the result intent is not used to locate it.
     */
    public void toCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //使用SD卡保存照片
        fileUri = getOutputMediaFileUri();
        LogUtli.log2File("imagefile", "fileUri=" + fileUri, true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        activity.startActivityForResult(intent, TYPE_CAMERA);
    }

    // 指定照片保存的Uri
    private static Uri getOutputMediaFileUri() {
        File file = BitmapUtils.newImageFullName(BaseApplication.getContext().getApplicationContext());
        return Uri.fromFile(file);
    }


    private ValueCallback<Uri[]> mUploadCallbackAboveL;


    /**
     * Chooses fileUri for a camera result and the passed uri otherwise, then uploads under the
     * task, activity GUID and control id of the stored model; context must be a WebViewActivity
     * because cantouch is set on it.
     */
    public void onActivityCallBack(boolean iscamrea, Uri uri) {
        ((WebViewActivity) context).cantouch = true;
        String pathimage;
        if (iscamrea) {
            pathimage = ImageUtils.getRealPathFromUri(context, fileUri);
        } else {
            pathimage = ImageUtils.getRealPathFromUri(context, uri);
        }
        // An empty path shows a failure toast and uploads nothing.
        if (!pathimage.isEmpty()) {
            File file = new File(pathimage);
            OkgoUtils.UploadFile(context, model.getTaskId(), model.getActivityGuID(), model.getCtlId(), null, file, new OkGoUtilsInterFace() {
                @Override
                public void onStart(Request<String, ? extends Request> request) {

                }

                @Override
                public void onSuccess(String data, int code) {
                    ToastUtils.showShortToast("上传图片成功！");
                    // After a successful upload, the local file is deleted and the page is
                    // reloaded.
                    FileUtil.deleteFile(pathimage);
                    mwebview.reload();
                }

                @Override
                public void Error(String str) {
                    ToastUtils.showShortToast("上传图片失败！");
                }

                @Override
                public void onNetWorkError() {

                }

                @Override
                public void onFinsh() {
                }
            });
        } else {
            ToastUtils.showShortToast("获取图片信息失败！");
        }
        ((WebViewActivity) context).cantouch = false;
    }

    @Override
    public void play(String obj) {

        // Parsing runs on the calling thread; only the listener call is posted to the UI thread,
        // as in the other forwarding methods.
        Gson gson = new Gson();
        VideoTaskModel devicemodel = gson.fromJson(obj, VideoTaskModel.class);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.play(devicemodel);
            }
        });
    }


    @Override
    public void LoginSuccess(String str) {
        // The payload is only logged; the listener is notified with no arguments.
        Log.d(TAG, "LoginSuccess data:" + str);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.LoginSuccess();
            }
        });
    }

    @Override
    public void showInfo(String info) {
        Log.d(TAG, "showInfo data:" + info);
        VideoDetailModel model = new Gson().fromJson(info, VideoDetailModel.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.showInfo(model);
            }
        });
    }

    @Override
    public void Refresh() {
        Log.d(TAG, "Refresh :");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.Refresh();
            }
        });
    }

    @Override
    public void Serversetting() {
        Log.d(TAG, "Serversetting click method:");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.Serversetting();
            }
        });
    }

    @Override
    public void MicReceive(String waveStr) {
        Log.d(TAG, "MicReceive data:" + waveStr);
        MicReceiveModel model = new Gson().fromJson(waveStr, MicReceiveModel.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.MicReceive(model);
            }
        });
    }

    @Override
    public void GetMessageFromWeb(String name) {
        // The factory acts on the message first, then the listener gets the same name; the log
        // goes through hideCredentials rather than printing the raw name.
        mJSTypeFactory.Factory(activity, name, mwebview, context);


        Log.d(TAG, "GetMessageFromWeb name:" + JSTypeFactory.hideCredentials(name));
        listener.GetMessageFromWeb(name);
    }

    @Override
    public void uploadVideo(String obj) {
        LogUtli.log2File(TAG, "VideoRecord视频实时录制上传=" + obj, true);

        try {
            // Expects a shape like {"taskObj":{"id":"42"}}, which launches VideoRecordActivity
            // with taskId "42"; a missing key throws JSONException, which is printed and nothing
            // is launched.
            JSONObject jsonObject = new JSONObject(obj);
            JSONObject taskarr = jsonObject.getJSONObject("taskObj");
            String taskId = taskarr.getString("id");
            Intent intent = new Intent(context, VideoRecordActivity.class);

            intent.putExtra("taskId", taskId);
            context.startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last record parsed by PhotoOrAlbrm or LittleVideoRecord; onActivityCallBack uploads under
     * whichever one was stored most recently.
     */
    private RecordInformation model;

    @Override
    public void PhotoOrAlbrm(String obj) {

        Gson gson = new Gson();
        model = gson.fromJson(obj, RecordInformation.class);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is shown on the UI thread; its dophoto and doalbrm callbacks start
                // the camera or gallery flow.
                dialog.show();
            }
        });
    }

    @Override
    public void LittleVideoRecord(String obj) {
        Gson gson = new Gson();
        model = gson.fromJson(obj, RecordInformation.class);
        Intent intent = new Intent(context, CameraViewActivity.class);
        // The record's activity GUID and control id are passed as nodeId and nodeType.
        intent.putExtra("taskId", model.getTaskId());
        intent.putExtra("nodeId", model.getActivityGuID());
        intent.putExtra("nodeType", model.getCtlId());
        context.startActivity(intent);
    }

    @Override
    public void OpenOrClose(final Boolean aBoolean) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.OpenOrClose(aBoolean);
            }
        });
    }

    @Override
    public void LocalFileList() {
        Intent intent = new Intent(context, LocalFileListActivity.class);
        context.startActivity(intent);
    }

    private class MyWebClient extends WebViewClient {

        /**
         * Stack of page URLs with the current page on top.
         */
        private final Stack<String> mUrls = new Stack<String>();
        /**
         * URL popped from the stack when a new page starts during a flagged load; recordUrl pushes
         * it back if the new URL adds nothing.
         */
        private String mUrlBeforeRedirect;
        /**
         * Becomes true at the first page start; nothing in this class sets it back to false.
         */
        private boolean mIsLoading;

        /**
         * 加载高德地图数据时切换为软件渲染（本方法在后台线程运行，切换交给 UI 线程）
         */
        @Nullable
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // isHardware is read and written inside the posted runnable, so the check and the
            // switch both happen on the UI thread, and many map requests cause at most one switch;
            // returning super leaves the request to normal loading.
            if (request.getUrl().toString().contains("https://vdata.amap.com")) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if(isHardware){
                            setLayerType(LAYER_TYPE_SOFTWARE,null);
                            isHardware=false;
                        }
                    }
                });
            }

            return super.shouldInterceptRequest(view, request);
        }

        /**
         * 证书校验失败时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
            view.getSettings().setJavaScriptEnabled(true);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Below API 26, a non-empty URL with no hit-test result is loaded in this view and
            // consumed; every other case returns false and lets the WebView load it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    webView.loadUrl(url);
                    return true;
                }
            }
            return false;
        }

        /**
         * 针对API 23及以上版本，捕获资源加载错误
         */
        @TargetApi(Build.VERSION_CODES.N_MR1)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i(TAG, "请求网络错误=" + error.getErrorCode());

            LogUtli.log2File(TAG, "请求网络错误=" + error.getErrorCode(), true);
            // 重定向过多时不作处理
            if (error.getErrorCode() == WebViewClient.ERROR_REDIRECT_LOOP) {
                return;
            }
            loaderror(view);
        }

        /**
         * 网络请求错误，返回404
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            super.onReceivedHttpError(view, request, response);
            int code = response.getStatusCode();//网络请求 错误码
            // Only a 404 status, for any request including subresources, counts as a load error
            // here; other statuses only reach super.
            if (404 == code) {
                LogUtli.log2File(TAG, "请求网络返回错误onReceivedHttpError=" + response.toString(), true);
                loaderror(view);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            MessagesProxy.sendMessage(10006, url);
            startUrl = url;
            // With stack [A], starting B pops A into mUrlBeforeRedirect and then recordUrl pushes
            // B.
            if ((mIsLoading) && (this.mUrls.size() > 0)) {
                mUrlBeforeRedirect = this.mUrls.pop();
            }
            recordUrl(url);
            mIsLoading = true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            MessagesProxy.sendMessage(10007, url);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.getCookie(url);
            // Lower-cased so the match ignores case, e.g. ".../Task/Monitor?id=1" sends true to
            // OpenOrClose.
            String urltemp = url.toLowerCase();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (urltemp.contains("/task/monitor")) {
                        listener.OpenOrClose(true);
                    } else {
                        listener.OpenOrClose(false);
                    }
                }
            });

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // A resource whose URL differs from the page URL stops the timer; one equal to it
            // starts or restarts the 60-second timeout.
            if (startUrl != null) {
                if (!startUrl.equals(url)) {
                    stopTimer();
                }
            }

            if (startUrl != null) {
                if (startUrl.equals(url)) {
                    startTimer();
                }
            }
            super.onLoadResource(view, url);
        }


        /**
         * Pushes the URL when it is non-empty and differs, ignoring case, from the top; otherwise
         * restores the saved pre-redirect URL if there is one.
         */
        private void recordUrl(String url) {
            if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase(getLastPageUrl())) {
                this.mUrls.push(url);
            } else if (!TextUtils.isEmpty(mUrlBeforeRedirect)) {
                this.mUrls.push(mUrlBeforeRedirect);
                mUrlBeforeRedirect = null;
            }
        }

        private synchronized String getLastPageUrl() {
            return this.mUrls.size() > 0 ? mUrls.peek() : null;
        }


        /**
         * Drops the current page and returns the one below it, or null when fewer than two URLs
         * are stored.
         */
        public String popLastPageUrl() {
            if (this.mUrls.size() >= 2) {
                this.mUrls.pop();
                return this.mUrls.pop();
            }
            return null;
        }


    }


    class MyWebChromeClient extends WebChromeClient {


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // android 6.0以下通过title获取
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && //
                    (title.contains("404") || title.contains("error"))) {
                LogUtli.log2File(TAG, "网络请求超时onReceivedTitle=\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d" + title, true);
                loaderror(view);
            }
        }


        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants location to every requesting origin without asking, and asks the engine not
            // to remember the grant.
            callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden and any prompt dialog dismissed; below 100 the bar is shown
            // if needed and set to the current value.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
                DialogUtils.dismissPromptDialog();
            } else {
                if (progressBar.getVisibility() != VISIBLE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        private GetMessageFromWebListener mGetMessageFromWebListener;

        public void setGetMessageFromWebLisneter(GetMessageFromWebListener mGetMessageFromWebListener) {
            this.mGetMessageFromWebListener = mGetMessageFromWebListener;
        }
    }

    /**
     * Cancels any earlier timer first, so at most one timeout is pending; the task runs on the
     * Timer's own thread after 60000 ms (60 s) and only stops the timer and writes a log entry.
     */
    private synchronized void startTimer() {
        Log.e("markdayinfo", "startTimer");
        // 超过60秒仍未加载完成时记录超时日志
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                Log.i("markdayinfo", "timerTask reload");
                stopTimer();
                LogUtli.log2File(TAG, "网络请求超时onReceivedHttpError=\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d", true);
            }
        };
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        timer.schedule(timerTask, 60000);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is set to null and startTimer
     * creates a new one.
     */
    private synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * A reported load error only stops the timer, so the timeout log entry is not written for that
     * load.
     */
    private void loaderror(WebView view) {
        stopTimer();
    }


    public void OpenOrCloseHardware(boolean isopen){
        // Does nothing below API 29; there isHardware keeps whatever value the map-data switch
        // left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
//     通过LAYER_TYPE_HARDWARE/LAYER_TYPE_SOFTWARE切换硬件与软件渲染
                if(isopen && !isHardware){
                    this.setLayerType(LAYER_TYPE_HARDWARE, null);
                    isHardware=true;
                    Log.e("ProgressSimpleWeb","LAYER_TYPE_HARDWARE");
                }else if(!isopen && isHardware){
                    this.setLayerType(LAYER_TYPE_SOFTWARE,null);
                    Log.e("ProgressSimpleWeb","LAYER_TYPE_SOFTWARE");
                    isHardware=false;
                }
        }
    }

    /**
     * Public way for the host screen to stop the pending timeout, for example when leaving the
     * page.
     */
    public void cancelTimeTask(){
        stopTimer();
    }


    public JSTypeFactory getJSTypeFactory() {
        return mJSTypeFactory;
    }
}

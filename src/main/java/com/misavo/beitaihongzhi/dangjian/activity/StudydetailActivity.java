/*
 * Shows one study item chosen by the id in the starting intent: its date, its title, its HTML
 * article in a web view, an optional video, collect and like toggles and a share sheet. loadDetail
 * asks NewsdetailApi for the item, with the user's uuid when someone is logged in. The response
 * callback stores the parsed values in activity fields. It then posts to iconHandler, which sets
 * the toggle icons, and to MyHandler, which fills the texts, the web view and the player. Collect
 * and like taps go to one of four HttpUtil subclasses, chosen by the stored flags, and each of
 * them refetches the detail on success. A Timer counts the seconds the screen is open, and
 * onDestroy reports that count to App.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.model.ApiMsg;
import com.misavo.beitaihongzhi.dangjian.model.User;
import com.misavo.beitaihongzhi.dangjian.permission.PermissionsActivity;
import com.misavo.beitaihongzhi.dangjian.permission.PermissionsChecker;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;
import com.misavo.beitaihongzhi.dangjian.view.CustomWebView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.maning.mnvideoplayerlibrary.listener.OnCompletionListener;
import com.maning.mnvideoplayerlibrary.listener.OnNetChangeListener;
import com.maning.mnvideoplayerlibrary.player.MNViderPlayer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both refresh interfaces are implemented here: onRefresh refetches the detail from the server,
 * while onRefreshBegin only reloads the article HTML already held in newsDetail.
 */
public class StudydetailActivity extends AppCompatActivity implements PtrHandler, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra keys read in onCreate. IMG carries an image URL that becomes the share
     * thumbnail, and REQUEST_ID carries the item id used for loading, sharing, collecting and
     * liking.
     */
    public static final String IMG = "IMG";
    public static final String REQUEST_ID = "id";
    private FrameLayout header;
    private TextView headerTitle;
    /**
     * Written by the detail response callback and read by MyHandler, showShare and the lifecycle
     * methods. newsDetail holds the article HTML and videoUrl the video address; all stay null
     * until the first successful response.
     */
    private String id, newsDetail, createDateText,newsTitle,videoUrl;
    private CustomWebView webView;
    private TextView createDate,title;
    private MyHandler handler;
    private NewsdetailApi newsdetailApi;
    private ComplainApi complainApi;
    private ComplainApi_saygood complainApi_saygood;
    private CancelApi cancelApi;
    private CancelApi_saygood cancelApi_saygood;
    public static final String TAG = "EasyPlayer";
    /**
     * Set to null in onDestroy, which is why later network callbacks check it before touching the
     * player.
     */
    private MNViderPlayer mnViderPlayer;
    private RelativeLayout rela;
    /**
     * Playback position in the units of getVideoCurrentPosition, saved in onPause and handed back
     * to playVideo in onResume. It is 0 until the first pause.
     */
    private int curPos;
    String share_newsTitle;
    String imgurl;
    ImageView shareButton;
    @Bind(R.id.net_error)
    LinearLayout netErrorLayout;
    /**
     * The server's flags, "是" (yes) or "否" (no), copied from each detail response. While they are
     * null or hold any other value, taps on the collect and like icons do nothing.
     */
    private String isCollection,isLike;
    ImageView complain,say_good;
    /**
     * Storage permission checked in onCreate; PermissionsActivity is started only when it is
     * missing.
     */
    String[] permissions=new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private PermissionsChecker permissionsChecker;
    public static final int REQUEST_CODE = 762;
    /**
     * Turns true only after registerReceiver succeeds in onCreate, so onDestroy unregisters only a
     * receiver that was registered.
     */
    private boolean mReceiverTag=false;
    /**
     * Listens for connectivity changes while the activity lives. A toast appears only when there
     * is no active network afterwards; when a network comes back, nothing is shown.
     */
    private BroadcastReceiver networkStateListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeInfo = manager.getActiveNetworkInfo();
                if (activeInfo == null) {
                    Toast.makeText(context, R.string.info1, Toast.LENGTH_LONG).show();
                }
            }
        }
    };
    /**
     * ButterKnife wires this to the back view's click. It goes through the overridden finish, so
     * the web view is blanked first.
     */
    @OnClick(R.id.toBack) public void toBack(){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studydetail);
        // Must follow setContentView so the bound netErrorLayout is found in the inflated layout.
        ButterKnife.bind(this);
        // The API object and the handler are created before loadDetail, because the response
        // callback uses both.
        newsdetailApi = new NewsdetailApi(this);
        handler = new MyHandler(this);
        // assignViews has to come before initViews, which registers the JavaScript bridge and
        // client on the webView field that assignViews sets.
        assignViews();
        initViews();
        permissionsChecker = new PermissionsChecker(this);
        // Request code 100 is passed along with the permission list; the grant flow itself runs
        // inside PermissionsActivity.
        if (permissionsChecker.lacksPermissions(permissions)) {
            PermissionsActivity.startActivityForResult(this,100, permissions);
        }
        complainApi = new ComplainApi(this);
        cancelApi=new CancelApi(this);
        complainApi_saygood = new ComplainApi_saygood(this);
        cancelApi_saygood=new CancelApi_saygood(this);
        complain= (ImageView) findViewById(R.id.complain);
        say_good=(ImageView)findViewById(R.id.say_good);
        // A separate check, for writing system settings, which the video player's brightness
        // control needs on API 23 and later.
        requestPermission();
         id = getIntent().getStringExtra(REQUEST_ID);
        imgurl=getIntent().getStringExtra(IMG);
        // With a null or empty id no request is sent, the screen keeps its empty views and uuid
        // stays "".
        if(id!=null&&!id.equals("")) {
            loadDetail(id);
            User user = App.me().getLoginUser();
            if(user!=null) {
                // uuid is only used to build the share link; detail requests read the login user
                // again on each call.
                uuid=user.getUuid();
            }
        }
        shareButton=(ImageView)findViewById(R.id.button_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
        // Tapping the collect icon toggles the state: "是" sends a cancel, "否" sends an add. The
        // icon changes only after the server reports success.
        complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCollection!=null){
                    if(isCollection.equals("是")) {
                        Cancel();

                    } else if(isCollection.equals("否")) {
                        Complain();

                    }
                }
            }
        });
        // Same toggle logic for liking, driven by isLike.
        say_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLike!=null){
                    if(isLike.equals("是")){
                        Cancel_saygood();
                    }else if(isLike.equals("否")){
                        Complain_saygood();
                    }
                }

            }
        });
        // First tick runs at once, then every 1000 ms until onDestroy cancels the timer.
        timer.schedule(task, 0, 1000);
        // Paired with second_finish in onDestroy, which runs after the counted seconds are
        // reported.
        App.me().add_second();
        // Registered here and unregistered in onDestroy, guarded by mReceiverTag.
        registerReceiver(networkStateListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mReceiverTag = true;
    }
    /**
     * Adds the collect mark. Without a logged-in user no request is sent; LoginActivity is started
     * with request code 537 instead.
     */
    private void Complain() {

        User user = App.me().getLoginUser();
        if (user != null) {
            complainApi.Complain(id,user.getUuid());
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class),537);
        }
    }
    /**
     * Note the argument order (uuid, id), which matches CancelApi.Cancel and is the reverse of
     * Complain.
     */
    private void Cancel(){
        User user = App.me().getLoginUser();
        if (user != null) {
            cancelApi.Cancel(user.getUuid(),id);
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class),537);
        }
    }
    /**
     * Like counterpart of Complain, with the same login fallback and request code 537.
     */
    private void Complain_saygood() {

        User user = App.me().getLoginUser();
        if (user != null) {
            complainApi_saygood.Complain(id,user.getUuid());
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class),537);
        }
    }
    /**
     * Like counterpart of Cancel, again taking uuid first and id second.
     */
    private void Cancel_saygood(){
        User user = App.me().getLoginUser();
        if (user != null) {
            cancelApi_saygood.Cancel(user.getUuid(),id);
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class),537);
        }
    }
    int recLen=0;
    Timer timer = new Timer();
    /**
     * Stays "" when no user is logged in, so the share link then ends with an empty uuid value.
     */
    String uuid="";
    /**
     * This runs once per second from the moment the timer is scheduled until onDestroy cancels it.
     * recLen roughly counts the seconds the screen was open and is handed to App in onDestroy. The
     * increment is posted to the UI thread so that recLen is only ever touched there.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    recLen++;


                }
            });
        }
    };
    /**
     * Opens the share sheet. The customize callback fills the parameters only for the "Wechat" and
     * "WechatMoments" platforms; both branches set the same fields, and other platforms are left
     * as OnekeyShare builds them.
     */
    private void showShare() {
        // With id "42" and no login, the query ends "id=42&type=zsdx&uuid=". The type value is
        // fixed and also sent as the module in the collect and like requests.
        final String shareUrl = "https://www.studyapp.example/app/share/index.html?id=" + id+"&type=zsdx"+"&uuid="+uuid;
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                if ("Wechat".equals(platform.getName())) {
                    shareParams.setTitle( "掌上党校");
                    // newsTitle is null until a detail response arrives, so the fixed title text
                    // is used as a fallback.
                    if(newsTitle!=null){
                        shareParams.setText(newsTitle);
                    }else{
                        shareParams.setText("掌上党校");
                    }
                    // A non-empty IMG extra is shared by URL. Otherwise the bundled drawable is
                    // decoded to a Bitmap and sent as image data.
                    if(imgurl!=null&&!imgurl.equals("")) {
                        shareParams.setImageUrl(imgurl);
                    }else {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.z);
                        shareParams.setImageData(bitmap);
                    }
                    shareParams.setUrl(shareUrl);
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    Log.d("ShareSDK", shareParams.toMap().toString());
                }
                if ("WechatMoments".equals(platform.getName())) {
                    shareParams.setTitle("掌上党校");
                    if(newsTitle!=null){
                        shareParams.setText(newsTitle);
                    }else{
                        shareParams.setText("掌上党校");
                    }
                    if(imgurl!=null&&!imgurl.equals("")) {
                        shareParams.setImageUrl(imgurl);
                    }else {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.z);
                        shareParams.setImageData(bitmap);
                    }
                    shareParams.setUrl(shareUrl);
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    Log.d("ShareSDK", shareParams.toMap().toString());
                }
            }
        });
        // Only logs and toasts; the share result does not change any activity state.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareLogin", "onComplete ---->  分享成功");
                Toast.makeText(StudydetailActivity.this,"HHHHHHHHHH",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareLogin", "onError ---->  失败"+throwable.getStackTrace());
                Log.d("ShareLogin", "onError ---->  失败"+throwable.getMessage());
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareLogin", "onCancel ---->  分享取消");
            }
        });
        // 启动分享GUI
        oks.show(this);
    }
    /**
     * Applies only on API 23 and later, where Settings.System.canWrite exists. Choosing cancel
     * just dismisses the dialog.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >=23){
            if (!Settings.System.canWrite(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("视频播放调节亮度需要申请权限");
                builder.setNegativeButton("取消",null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The action string is the value of Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        // and the package URI opens the page for this app.
                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS",Uri.parse("package:"+getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 100);
                    }
                });
                builder.show();
            }
        }
    }
    /**
     * The bridge name "imagelistener" must match window.imagelistener in the script that
     * MyWebViewClient injects after each page load.
     */
    private void initViews() {
        webView.addJavascriptInterface(new MJavascriptInterface(this), "imagelistener");
        webView.setWebViewClient(new MyWebViewClient());
    }
    /**
     * Every exit through toBack and through the back key in onKeyDown goes through here, so the
     * web view is switched to a blank page before the activity closes.
     */
    @Override
    public void finish() {
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
        super.finish();
    }
    /**
     * Looks up the views used by the handlers and the callbacks. It must run before anything that
     * reads these fields.
     */
    private void assignViews() {
        mnViderPlayer = (MNViderPlayer) findViewById(R.id.mn_videoplayer);
        header = (FrameLayout) findViewById(R.id.header);
        title = (TextView) findViewById(R.id.title);
        headerTitle = (TextView) findViewById(R.id.headerTitle);
        rela =(RelativeLayout) findViewById(R.id.rela);
        createDate = (TextView) findViewById(R.id.createDate);
        webView = (CustomWebView) findViewById(R.id.webView);
    }
    /**
     * In full screen the first back press only returns the player to portrait; a second press
     * leaves.
     */
    @Override
    public void onBackPressed() {
        if (mnViderPlayer.isFullScreen()) {
            mnViderPlayer.setOrientationPortrait();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * A logged-in user's uuid goes into the request; otherwise "" is passed, and Newsdetail then
     * builds the URL without a uuid. A null id sends nothing.
     */
    private void loadDetail(String id) {
        Log.d("reg", "id:" + id);
        User user=App.me().getLoginUser();
        if(user!=null) {
            if (id != null) {
                newsdetailApi.Newsdetail(user.getUuid(), id);
            }
        }else if(id!=null){
            newsdetailApi.Newsdetail("",id);
        }
    }
    /**
     * Pull-to-refresh is allowed only when the web view is scrolled to the top and the library's
     * default check also passes.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        return webView.getScrollY() == 0 && PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
    }
    /**
     * Reloads the stored HTML without a network call and without the App text zoom that setWebView
     * applies.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        webView.loadDataWithBaseURL(null, newsDetail, "text/html", "utf-8", null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setHorizontalScrollbarOverlay(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
    }
    /**
     * Loads the article with a text zoom taken from App. The zoom percent is font size × 3 × 100,
     * cast to int: 0.5 gives 150. setTextZoom runs after setTextSize, so its percentage is what
     * stays in effect.
     */
    private void setWebView(String newsDetail) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        float text_font_size = App.me().getText_font_size();
        webSettings.setTextZoom((int) (text_font_size*3*100));
        webView.loadDataWithBaseURL(null, newsDetail, "text/html", "utf-8", null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setHorizontalScrollbarOverlay(true);
    }

    /**
     * Refetches only while the player's MediaPlayer is not playing and the id is non-empty.
     * MyHandler skips player and article setup after the first response anyway.
     */
    @Override
    public void onRefresh() {
        if (!mnViderPlayer.getMediaPlayer().isPlaying()) {
            if (id != null && !id.equals("")) {
                loadDetail(id);
            }
        }
    }
    /**
     * Resumes at curPos. Before the first detail arrives, videoUrl is still null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mnViderPlayer.playVideo(videoUrl, newsTitle, curPos);
    }
    /**
     * Pauses first, then reads the position, so curPos matches the point where playback stopped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mnViderPlayer.pauseVideo();
        curPos = mnViderPlayer.getVideoCurrentPosition();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Order matters: the player is released and nulled first, so callbacks arriving later skip it.
     * The receiver is then removed before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (mnViderPlayer != null) {
            mnViderPlayer.destroyVideo();
            mnViderPlayer = null;
        }
        // The timer stops, and the seconds it counted are reported before App is told the timed
        // session is over.
        timer.cancel();
        App.me().sethaslooktime(recLen);
        App.me().second_finish();
        if (mReceiverTag) {
            unregisterReceiver(networkStateListener);
        }
        super.onDestroy();
    }
    /**
     * Back in full screen is consumed after switching to portrait. Otherwise finish is called and
     * the event is still passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mnViderPlayer.isFullScreen()) {
                mnViderPlayer.setOrientationPortrait();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Only request code 100 is handled. An empty results array counts as a refusal, and only the
     * first result is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "存储权限申请成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "存储权限申请失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Called only from MyHandler for the first detail that has a video. It sets a 16:9 box,
     * battery and network listeners and the data source, then starts playback.
     */
    private void initPlayer() {
        if (mnViderPlayer == null) {
            return;
        }
        mnViderPlayer.setWidthAndHeightProportion(16, 9);
        mnViderPlayer.setIsNeedBatteryListen(true);
        mnViderPlayer.setIsNeedNetChangeListen(true);
        mnViderPlayer.setDataSource(videoUrl, newsTitle);



        mnViderPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i(TAG, "播放完成----");
            }
        });
        // Network changes during playback: Wi-Fi is silent, mobile data and no network each show a
        // long toast.
        mnViderPlayer.setOnNetChangeListener(new OnNetChangeListener() {
      
            @Override
            public void onWifi(MediaPlayer mp) {
       
            }

            @Override
            public void onMobile(MediaPlayer mp) {
                Toast.makeText(StudydetailActivity.this, "请注意,当前网络状态切换为3G/4G网络", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNoAvailable(MediaPlayer mp) {
                Toast.makeText(StudydetailActivity.this, "当前网络不可用,检查网络设置", Toast.LENGTH_LONG).show();
            }
        });
        mnViderPlayer.playVideo(videoUrl, newsTitle);
    }
    /**
     * Runs on the thread that created it; it is created in onCreate, so updates run on the UI
     * thread. The activity is held through a WeakReference.
     */
    private class MyHandler extends Handler {
        private WeakReference<AppCompatActivity> activityReference;
        /**
         * False until the first message has been handled. After that, the player is not
         * re-initialised and the web view is not reloaded.
         */
        private boolean shown;

        MyHandler(AppCompatActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityReference != null) {
                switch (msg.what) {
                   case 1:
                        // The literal text "null" counts as no video, the same as null or empty,
                        // and the player is hidden. Only the first detail sets up the player and
                        // the article; the refetch after a collect or like tap leaves a playing
                        // video and the article as they are.
                        if (videoUrl!=null&&!videoUrl.equals("")&&!videoUrl.equals("null")) {
                            if(mnViderPlayer!=null) {
                                mnViderPlayer.setVisibility(View.VISIBLE);
                            }
                            if (!shown) {
                                initPlayer();
                            }
                        }else{
                            if(mnViderPlayer!=null) {
                                mnViderPlayer.setVisibility(View.GONE);
                            }
                        }
                        if(createDateText!=null) {
                            createDate.setText(createDateText);
                        }
                       if(newsTitle!=null){
                            title.setText(newsTitle);
                        }
                        if (newsDetail != null && !shown) {
                            setWebView(newsDetail);
                        }
                        shown = true;
                        break;
                }
            }
        }
    }
    /**
     * Fetches the detail through HttpUtil's static sendOkHttpRequest with its own okhttp callback,
     * not through the send and onSuccess pair the other API classes use.
     */
    private class NewsdetailApi extends HttpUtil {
        private NewsdetailApi(Context context) {
            super(context);
        }
        public void Newsdetail(String uuid, String id) {
            String url;
            // A null or empty uuid drops that parameter: with id "7" the query becomes
            // "studyDetails&id=7".
            if(uuid!=null&&!uuid.equals("")) {
                url = "https://www.studyapp.example/phoneStudyController.do?studyDetails&uuid=" + uuid + "&id=" + id;
            }else{
                url="https://www.studyapp.example/phoneStudyController.do?studyDetails&id="+id;
            }
            HttpUtil.sendOkHttpRequest(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.i("netError");
                    // View changes are posted with runOnUiThread because the callback may run off
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The content, the web view and the player (none after onDestroy) are
                            // all hidden and the error layout is shown. A later successful
                            // response reverses this.
                            rela.setVisibility(View.GONE);
                            webView.setVisibility(View.GONE);
                            if (mnViderPlayer != null) {
                                mnViderPlayer.setVisibility(View.GONE);
                            }
                            netErrorLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read only once, so it is kept in a local variable for both
                    // logging and parsing.
                    final String body = response.body().string();
                    LogUtil.i(body);
                    try {
                        // A missing key makes getString throw JSONException. The rest of the block
                        // is skipped, but fields already assigned keep their new values, and the
                        // error layout is shown as for a failed request. Any state other than "0"
                        // leaves the screen unchanged.
                        JSONObject jsonObj = new JSONObject(body);
                        JSONObject result;
          
                        String state = jsonObj.getString("state");
                        if (state.equals("0")) {
                            result= jsonObj.getJSONObject("result");
                      
                            createDateText =result.getString("createDate");
                            newsTitle=result.getString("studyTitle");
                            newsDetail =result.getString("content");
                            isCollection=result.getString("isCollection");
                            isLike=result.getString("isLike");
                            // iconHandler reads only isCollection and isLike, both already set at
                            // this point, so it may be posted before videoUrl is parsed.
                            Message message=new Message();
                            message.what=1;
                            iconHandler.sendMessage(message);
                            videoUrl=result.getString("studyVideoUrl");

                            LogUtil.i("url="+videoUrl);
                            // Sent only after videoUrl is assigned, because MyHandler decides on
                            // the player from that field.
                            handler.sendEmptyMessage(1);
                             // A successful response brings the content back and hides the error
                             // layout that an earlier failure may have shown.
                             runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            rela.setVisibility(View.VISIBLE);
                                            webView.setVisibility(View.VISIBLE);
                                            netErrorLayout.setVisibility(View.GONE);
                                        }
                                  });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed or incomplete JSON is handled exactly like a network failure.
                        onFailure(call, new IOException(e));
                    }
                }
            });
        }
    }
    /**
     * Adds the collect mark. Whatever the outcome, the server message is toasted; on success the
     * detail is refetched so the flags stay in step.
     */
    private class ComplainApi extends HttpUtil {
        private ComplainApi(Context context) {
            super(context);
        }


        @Override
        public void onSuccess(ApiMsg msg) {
            if (msg.isSuccess()) {
                App.me().toast(msg.getMessage());
                loadDetail(id);
                // The icon is set directly here, and again by iconHandler when the refetched
                // detail arrives.
                complain.setImageResource(R.drawable.collect);
            } else {
                App.me().toast(msg.getMessage());
            }
        }
        public void Complain(String id,String uuid) {
            // The arguments after the path alternate parameter name and value. type "0" marks an
            // add, while CancelApi uses the same endpoint with type "1".
            send(HttpRequest.HttpMethod.POST, "phoneCollectController.do?addCollect", "collectedId", id,"uuid",uuid,"type","0","module","zsdx");
        }

    }
    /**
     * 取消回调
     */
    private class CancelApi extends HttpUtil {
        private CancelApi(Context context) {
            super(context);
        }


        @Override
        public void onSuccess(ApiMsg msg) {
            if (msg.isSuccess()) {
                App.me().toast(msg.getMessage());
                loadDetail(id);
                complain.setImageResource(R.drawable.collectnormal);
            } else {
                App.me().toast(msg.getMessage());
            }
        }
        public void Cancel(String uuid,String id) {
            // Same endpoint as adding; only type "1" tells the server to cancel.
            send(HttpRequest.HttpMethod.POST, "phoneCollectController.do?addCollect", "uuid",uuid,"collectedId", id,"type","1","module","zsdx");
        }

    }
    /**
     * Adds a like through the like endpoint, with likeId in place of collectedId and type "0".
     */
    private class ComplainApi_saygood extends HttpUtil {
        private ComplainApi_saygood(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiMsg msg) {
            if (msg.isSuccess()) {
                App.me().toast(msg.getMessage());
                loadDetail(id);
                say_good.setImageResource(R.drawable.dropgoodselect);
            } else {
                App.me().toast(msg.getMessage());
            }
        }
        public void Complain(String id,String uuid) {
            // type "0" adds the like; CancelApi_saygood sends type "1" to the same path.
            send(HttpRequest.HttpMethod.POST, "phoneLikeController.do?addLike", "likeId", id,"uuid",uuid,"type","0","module","zsdx");
        }

    }
    /**
     * 取消回调
     */
    private class CancelApi_saygood extends HttpUtil {
        private CancelApi_saygood(Context context) {
            super(context);
        }
        public void Cancel(String uuid,String id) {
            send(HttpRequest.HttpMethod.POST, "phoneLikeController.do?addLike", "uuid",uuid,"likeId",id,"type","1","module","zsdx");
        }
        @Override
        public void onSuccess(ApiMsg msg) {
            if (msg.isSuccess()) {
                App.me().toast(msg.getMessage());
                loadDetail(id);
                say_good.setImageResource(R.drawable.dropgood);
            } else {
                App.me().toast(msg.getMessage());
            }
        }

    }
    /**
     * Created while the activity is constructed, so it uses that thread's looper and its updates
     * run on the UI thread. Values other than "是" or "否" leave an icon as it is.
     */
    private Handler iconHandler =new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 1:
                    if(isCollection!=null){
                        if(isCollection.equals("是")) {
                            complain.setImageResource(R.drawable.collect);
                        } else if(isCollection.equals("否")) {
                            complain.setImageResource(R.drawable.collectnormal);
                        }
                    }
                    if(isLike!=null){
                        if(isLike.equals("是")) {
                            say_good.setImageResource(R.drawable.dropgoodselect);
                        } else if(isLike.equals("否")) {
                            say_good.setImageResource(R.drawable.dropgood);
                        }
                    }
                    break;
            }
        }
    };
    public class MJavascriptInterface {
        private Context context;
        public MJavascriptInterface(Context context) {
            this.context = context;
        }
        @JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent();
            intent.putExtra("photoUrl", img);
            intent.setClass(context, PhotoViewActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * Keeps JavaScript enabled at the start and at the end of each load. After each page finishes,
     * it injects a script that routes image taps to openImage.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // html加载完成之后，添加监听图片的点击js函数
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            addImageClickListener(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            // Enabling JavaScript here as well covers pages that begin loading before setWebView
            // has turned it on.
            super.onPageStarted(view, url, favicon);
        }

        // 注入js函数监听
        private void addImageClickListener(WebView webView) {
            // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{" +
                    "    objs[i].onclick=function()  " +
                    "    {  " +
                    "          window.imagelistener.openImage(this.src);  " +

                    "    }  " +
                    "}" +
                    "})()");
        }

    }

}

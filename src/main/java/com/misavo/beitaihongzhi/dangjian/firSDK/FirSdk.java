/*
 * Asks the fir.im API for the latest release of the running package and compares its integer
 * "version" with the installed version code. If the server's version is higher, a ProgressDialog
 * is shown on the UI thread, and its install button starts a download of the release's install_url
 * into external storage, after asking for storage permission on Android 6.0 and later. MyHandler
 * turns DownFileHelper's messages 0, 1 and 2 into dialog updates, a failure toast or the start of
 * the installer. The single shared instance keeps the URL, path, handler and dialog between these
 * steps, so checkUpdate must run before anything else to create the handler, and createDialog sets
 * the path the download and install use.
 */
package com.misavo.beitaihongzhi.dangjian.firSDK;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * <p/>显示更新对话框
 */

public class FirSdk {
    /**
     * Lazily created single instance, checked again inside the lock so that two threads racing
     * here create only one.
     */
    private static FirSdk INSTANCE = null;

    public static FirSdk getInstance() {
        if (INSTANCE == null) {
            synchronized (FirSdk.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FirSdk();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * On Android 6.0 and later, when permission is only requested no download starts in that call;
     * the install button keeps its listener, so a later tap checks the permission again.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x01;
    /**
     * Holds the install_url from the last version response; it becomes the download URL.
     */
    private String apkIP;
    private String appDownLoadPath;
    private MyHandler handler;
    private ProgressDialog progressDialog;
    private Message installMessage;

    /**
     * 获取版本号,服务器版本号大于当前版本号就提示更新
     * @param context Activity上下文
     * @param token fir.im 的 api_token
     * @param res 对话框图标资源
     */
    public void checkUpdate(final Activity context, String token, int res) {
        // A Handler built with no Looper binds to the calling thread's Looper, so checkUpdate must
        // be called from a thread that has one, such as the main thread.
        this.handler = new MyHandler(context);
        checkFirAppVersion(context, token,res);
    }

    private void checkFirAppVersion(final Activity context, String token,final int res) {
        String versionUrl = "https://api.fir.im/" + "apps" + "/latest/" + context.getPackageName() + "?api_token=" + token;
        HttpUtils.sendOkHttpRequest(versionUrl, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only logs; the user sees no dialog.
                Log.i(Utils.TAG,e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String firBody = response.body().string();
                    Log.i(Utils.TAG,"firBody=" + firBody);
                    JSONObject object = new JSONObject(firBody);
                    String firVersion = object.getString("version");
                    apkIP = object.getString("install_url");
                    Log.i("tag", "version=" + firVersion);
                    // A version that is not a plain integer makes parseInt throw; the catch below
                    // logs it and no dialog appears.
                    int firVersioncode = Integer.parseInt(firVersion);
                    Log.i(Utils.TAG,"firVersioncode=" + firVersioncode);
                    Log.i(Utils.TAG,"curVersioncode=" + Utils.getVersionCode(context));
                    // Both versions must be positive; for example, a server version "12" against
                    // an installed code 11 shows the dialog, while 11 against 11 does not.
                    if (firVersioncode > 0 && Utils.getVersionCode(context) > 0) {
                        if (firVersioncode > Utils.getVersionCode(context)) {
                            // OkHttp runs this callback off the main thread, so building the
                            // dialog is posted to the UI thread.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    createDialog(context,res);//显示对话框
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.i(Utils.TAG,e.getLocalizedMessage());
                }
            }
        });
    }


    private void createDialog(final Activity context,final int res) {
        // The file sits in the external storage root and is named after the process, as in
        // <storage>/<processName>.apk.
        appDownLoadPath = Environment.getExternalStorageDirectory().getPath() + "/" + context.getApplicationInfo().processName + ".apk";
        progressDialog = new ProgressDialog(context);
        progressDialog.setIcon(res);//图标
        progressDialog.setTitle("发现新版本：北太红帜");
        progressDialog.setCancelable(true);//可以返回
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//水平显示进度条
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "立即安装", installMessage);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "稍后提醒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
            }
        });

        progressDialog.show();
        // The button exists only after show(); replacing its click listener keeps the dialog open
        // when tapped, so the progress bar stays visible during the download.
        progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndDownload(context);
            }
        });

    }

    private void checkAndDownload(Activity context) {
        // Runtime permission checks apply only from Android 6.0; on earlier versions the
        // permission is granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //进行相关的权限操作
            //判断是否授予存储写入权限
            if (checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DownFileHelper dfh = new DownFileHelper(context, handler);
                dfh.downFile(apkIP, appDownLoadPath);
            } else {
                //如果没有存储写入权限
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        } else {
            DownFileHelper dfh = new DownFileHelper(context, handler);
            dfh.downFile(apkIP, appDownLoadPath);
        }
    }

    /**
     * 某个权限是否授权
     */
    private boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private class MyHandler extends Handler {
        Activity context;
        WeakReference<Activity> weakReference;
        public MyHandler(Activity context) {
            this.context = context;
            this.weakReference = new WeakReference<Activity>(context);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored once the Activity behind the weak reference is gone.
            if (weakReference.get() != null) {
                switch (msg.what) {
                    case 0:
                        progressDialog.setMessage("正在下载:");
                        // The bar is set to full and the dialog closed, and the installer starts
                        // 500 ms later through the same handler.
                        progressDialog.setProgress(100);
                        progressDialog.dismiss();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                File file = new File(appDownLoadPath);
                                InstallUtil.install(context, file);
                            }
                        }, 500);

                        break;
                    case 1:
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // This runs on every progress message, and hideProgressButton changes a
                        // button only while it is visible.
                        hideProgressButton();//下载过程中，隐藏两个按钮
                        int result = msg.getData().getInt("result");
                        progressDialog.setMessage("正在下载:");
                        Log.i(Utils.TAG,"result=" + result);
                        progressDialog.setProgress(result);
                        break;
                }
            }
        }
    }


    /**
     * Hides both dialog buttons so neither can be tapped again while the download is running; each
     * button is checked for null and visibility first.
     */
    private void hideProgressButton() {
        if (progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
            if (progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE) {
                progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
            }
        }
        if (progressDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            if (progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
                progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
            }
        }
    }


}

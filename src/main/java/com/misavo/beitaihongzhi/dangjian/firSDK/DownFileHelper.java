/*
 * Downloads a URL into a file on OkHttp's callback thread and reports to the given Handler by
 * message code: 1 for failure, 2 for progress with the percent under "result" in the data bundle,
 * and 0 when done. Before writing, an existing file at the path is deleted, or else the parent
 * folders are created. Progress messages are posted 200 ms late and completion 500 ms late, so the
 * completion message is queued after the last progress one.
 */
package com.misavo.beitaihongzhi.dangjian.firSDK;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownFileHelper {

    /**
     * The Handler that receives every status message; it is used from the network thread, so its
     * Looper decides where the messages are handled.
     */
    Handler handler;

    Context mContext;

    public DownFileHelper(Context context, Handler handler) {
        this.handler = handler;
        this.mContext = context;
        Log.i("tag", "path===" + Environment.getExternalStorageDirectory().getPath());
    }

    Notification.Builder builder;
    NotificationManager mNotifyManager;

    public void downFile(String url, final String path) {
        HttpUtils.sendOkHttpRequest(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(Utils.TAG,"ner_error");
                //下载失败
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status brings no package: it fails as a broken connection does.
                if (!response.isSuccessful()) {
                    response.close();
                    // Calling onFailure here sends the same message 1 as a network error, so the
                    // receiver sees one failure path.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                ResponseBody body = response.body();
                //获取请求到的文件数据的总长度
                long contentLength = body.contentLength();
                InputStream inputStream = response.body().byteStream();
                FileOutputStream fos = null;
                if (inputStream != null) {
                    //删除旧文件
                    File outputFile = new File(path);
                    if (!outputFile.exists()) {
                        //如果文件不存在，则先创建父文件夹
                        outputFile.getParentFile().mkdirs();
                    }else{
                        outputFile.delete();
                    }
                    //对接输入流和输出流
                    fos = new FileOutputStream(outputFile);
                    // Reads 1 KB at a time, and each chunk read sends one progress message.
                    byte[] buffer = new byte[1024];
                    int hasRead;
                    //记录总共已经读取到的长度
                    long progress = 0;
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    //设置精确到小数点后2位
                    numberFormat.setMaximumFractionDigits(2);
                    while ((hasRead = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, hasRead);
                        // For example, after 512000 bytes of a 1024000-byte body the percent is
                        // 512000 * 100 / 1024000 = 50.
                        progress += hasRead;
                        // Without a length (-1) the progress stays at 0.
                        int percent = contentLength > 0 ? (int) (progress * 100 / contentLength) : 0;
                        Bundle bundle=new Bundle();
                        bundle.putInt("result",percent);
                        Message msg = Message.obtain();
                        msg.setData(bundle);
                        msg.what = 2;
                        // Each message gets a fresh Bundle and an obtained Message, because a
                        // Message cannot be reused once it is queued.
                        handler.sendMessageDelayed(msg, 200);
                    }
                }
                // fos stays null only when no stream was opened; the completion message is still
                // sent in that case.
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                //下载完成
                handler.sendEmptyMessageDelayed(0, 500);
            }
        });
    }

}

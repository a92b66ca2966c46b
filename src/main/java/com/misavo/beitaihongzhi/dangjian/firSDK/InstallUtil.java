/*
 * Opens the system package installer for a downloaded apk through an ACTION_VIEW intent with the
 * package-archive MIME type. On Android 7.0 and later the file is shared as a FileProvider content
 * URI under the authority package name + ".provider", with a read grant; earlier versions pass a
 * plain file URI. Any Throwable is logged and shown in a long toast instead of being thrown to the
 * caller.
 */
package com.misavo.beitaihongzhi.dangjian.firSDK;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * <p>
 * * 调起系统安装界面安装 apk
 * <p>
 */

public class InstallUtil {
    /**
     * 兼容android 7.0
     * 应用间共享文件 FileProvider： 通过这种方式监听应用程序的文件夹是否有向外共享文件的东西 在androidmanifest中声明
     * ACTION_VIEW启动intent 让系统知道我们的这个apk是可以跳转到安装界面的
     *
     * @param cxt 启动安装界面的 Activity
     * @param apkFile 待安装的 apk 文件
     */
    public static void install(Activity cxt, File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start in a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data;
            // 判断版本大于等于7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 包名 + ".provider" 即是在清单文件中配置的authorities
                // 通过FileProvider创建一个content类型的Uri 是被隔离的内容 可以对外共享
                data = FileProvider.getUriForFile(cxt.getApplicationContext(), Utils.getPackageName(cxt) + ".provider", apkFile);
                // 给目标文件临时授予读权限
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(apkFile);
            }
            // The package-archive MIME type is what routes this view intent to the installer.
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            cxt.startActivity(intent);
        } catch (Throwable e) {
            // This also catches errors raised by getUriForFile, such as a file path that the
            // provider's configuration does not cover.
            e.printStackTrace();
            Log.i(Utils.TAG,"error=" + e.getMessage());
            Toast.makeText(cxt, "安装失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}

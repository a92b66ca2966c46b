/*
 * Handles the broadcast sent when a user opens a push notification, and opens the matching detail
 * screen. The notification's extra JSON must carry type and activityId. Type "dqhd" opens
 * EventdetailsActivity and "notice" opens MessageDetailActicity, and each is given activityId as
 * its id extra. The receiver first checks whether the top activity's class name contains a given
 * package text, but both branches start the same screens.
 */
package com.misavo.beitaihongzhi.dangjian.view;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.misavo.beitaihongzhi.dangjian.activity.EventdetailsActivity;
import com.misavo.beitaihongzhi.dangjian.activity.MessageDetailActicity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Malformed JSON, or JSON without type or activityId, throws JSONException, which is
            // printed and opens nothing.
            String message = intent.getExtras().getString("cn.jpush.android.EXTRA");
            try {
                JSONObject messages = new JSONObject(message);
                String type = messages.getString("type");
                String activityId = messages.getString("activityId");
                // Reads the top activity of the most recent task. With no task given (none running,
                // or not visible to the app) the app counts as not in front.
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                ComponentName cn = tasks.isEmpty() ? null : tasks.get(0).topActivity;
                String currentActivityClassName = cn == null ? "" : cn.getClassName();
                if(currentActivityClassName.contains("com.aaa.aaaa")){
                    //应用在前台运行，根据不同类型打开不通过页（正常跳页）
                    Intent detailIntent = new Intent();
                    // A receiver's Context is not an activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A type other than the two cases starts nothing.
                    switch (type) {
                        case "dqhd"://当前活动
                            detailIntent.putExtra("id", activityId);
                            detailIntent.setClass(context, EventdetailsActivity.class);
                            context.startActivity(detailIntent);
                            break;
                        case "notice"://通知
                            detailIntent.putExtra("id", activityId);
                            detailIntent.setClass(context, MessageDetailActicity.class);
                            context.startActivity(detailIntent);
                            break;
                    }
                } else {
                    //应用不在前台，通过塞指令打开指定的页面
                    Intent detailIntent = new Intent();
                    // addFlags on a fresh intent gives the same flags as setFlags in the other
                    // branch.
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    switch (type) {
                        case "dqhd"://当前活动
                            detailIntent.putExtra("id", activityId);
                            detailIntent.setClass(context, EventdetailsActivity.class);
                            context.startActivity(detailIntent);
                            break;
                        case "notice"://通知
                            detailIntent.putExtra("id", activityId);
                            detailIntent.setClass(context, MessageDetailActicity.class);
                            context.startActivity(detailIntent);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}

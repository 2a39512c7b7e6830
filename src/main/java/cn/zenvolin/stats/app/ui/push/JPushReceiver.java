/*
 * Handles push broadcasts by action: each one is logged with its extras, and only a tapped
 * notification leads to navigation. In that case the notification's JSON extra is parsed into a
 * Menu, which is passed as a serializable extra to WebPushActivity, with the menu's name as the
 * title. Registration, custom messages, received notifications, rich push callbacks and connection
 * changes are only logged, as are unknown actions.
 */
package cn.zenvolin.stats.app.ui.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zenvolin.stats.app.ui.activity.plus.WebPushActivity;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Builds a log string with one line per extra; the two known non-string keys are read with
     * their own types, while getString gives null for any other non-string value.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() returns null for an intent without extras; an empty bundle stands in, since
        // printBundle and most branches below dereference bundle.
        Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        LogUtil.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) { // 注册成功
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtil.d(TAG, "[MyReceiver] 接收Registration Id : " + regId );
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {  // 消息接收

            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) { // 通知接收
            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知的EXTRA: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) { // 通知打开
            LogUtil.d(TAG, "[MyReceiver] 用户点击打开了通知");
            Menu menu=new Menu();
            // A missing extra falls back to "", which JSONObject rejects, so the catch below runs
            // and the activity still opens with the Menu as first constructed.
            String msg = bundle.getString("cn.jpush.android.EXTRA", "");
            JSONObject obj= null;
            try {
                obj = new JSONObject(msg);
                // optString yields "" for absent keys, so {"id":"7","name":"Report"} leaves url,
                // year and month empty and sets function_title to Report.
                menu.setUrl(obj.optString("url"));
                menu.setId(obj.optString("id"));
                menu.setName(obj.optString("name"));
                menu.setYear(obj.optString("year"));
                menu.setMonth(obj.optString("month"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent jptIntent = new Intent(context, WebPushActivity.class);
            Bundle bundles = new Bundle();
            bundles.putSerializable("menu",menu);
            jptIntent.putExtras(bundles);
            jptIntent.putExtra("function_title", menu.getName());
            // This flag is needed because a receiver's context is not an Activity, and starting an
            // activity from such a context requires a new task.
            jptIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(jptIntent);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // This value is read from the intent directly and is false if the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogUtil.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            LogUtil.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }


}

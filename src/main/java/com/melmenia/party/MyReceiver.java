/*
 * Routes a tapped push notification to a screen. onReceive parses the notification's extra JSON
 * into a string map. For an opened-notification broadcast it then picks the welcome screen when
 * there is no url, the login screen when the user is not logged in, or one of three list screens
 * chosen by the tail of the url. printBundle builds a readable dump of every extra, reading each
 * value with a getter chosen by its key.
 */
package com.melmenia.party;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmenia.base.base.BaseParams;
import com.melmenia.party.ui.ActivitiesActivity;
import com.melmenia.party.ui.LogActivity;
import com.melmenia.party.ui.StudyActivity;
import com.melmenia.party.ui.WebViewActivity;
import com.melmenia.party.ui.WelcomeActivity;
import com.melmenia.party.view.NineGridlayout.StringUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The extra is a JSON object of string keys and string values; a missing bundle or a
		// missing extra gives no map, which opens the welcome screen as an empty url does.
		String dd = bundle == null ? null : bundle.getString("cn.jpush.android.EXTRA");
		Log.d("devlog","EXTRA:=="+dd);
		Gson gson=new Gson();
		// The map is parsed for every broadcast action, though only the opened-notification branch
		// below reads it.
		Map<String,String> map=gson.fromJson(dd, new TypeToken<Map<String,String>>() {
		}.getType());

		if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			if (map == null || StringUtils.isEmpty(map.get("url"))){
				// A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required
				// to start a screen from here. CLEAR_TOP closes any activities above an existing
				// instance of the target in that task.
				context.startActivity(new Intent(context, WelcomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}else {
				if (App.getApplication().isLogin()) {
					// The first 11 characters of url are dropped and the rest is the route name; a
					// route other than the three below starts nothing.
					String strs = map.get("url").substring(11);
					Log.d("devlog", "url:==" + "截余下" + strs);
					if (strs.equals("newslist")) {
						BaseParams baseParams = new BaseParams();
						// The news route opens a web page, passing its address inside a BaseParams
						// extra under the key parames.
						baseParams.setUrl("http://party.example/index/news/newslist");
						context.startActivity(new Intent(context, WebViewActivity.class).putExtra("parames",baseParams).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
					} else if (strs.equals("studylist")) {
						context.startActivity(new Intent(context, StudyActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
					} else if (strs.equals("hdlist")) {
						context.startActivity(new Intent(context, ActivitiesActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				} else {
					context.startActivity(new Intent(context, LogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			}
		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// NOTIFICATION_ID is read as an int, CONNECTION_CHANGE as a boolean, EXTRA is expanded
		// into one line per JSON key, and every other key is read as a string.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				// Malformed JSON is logged and skipped, so one bad extra does not stop the dump of
				// the remaining keys.
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}

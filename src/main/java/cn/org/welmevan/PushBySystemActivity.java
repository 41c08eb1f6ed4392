/*
 * Receives notifications that are clicked through the system push channel and routes them.
 * onMessage reads the body extra as JSON, takes the datas string from its extra object and passes
 * it to NotificationRouter. If the JSON is malformed or lacks those keys, it starts SplashActivity
 * instead. In every case the activity finishes itself.
 */
package cn.org.welmevan;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.org.welmevan.notify.NotificationRouter;
import cn.org.welmevan.ui.activity.SplashActivity;

import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBySystemActivity extends UmengNotifyClickActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		// The translucent status flag exists only from KitKat onward, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	public void onMessage(Intent intent) {
		super.onMessage(intent);
		String body = intent.getStringExtra("body");
		String data = String.format("系统级推送解析,%s:%s", "body", body);
		try {
			JSONObject json = new JSONObject(body);
			JSONObject extra = json.getJSONObject("extra");
			String datas = extra.getString("datas");
			handlePushData(datas);
		} catch (JSONException e) {
			e.printStackTrace();
			Intent runIntent = new Intent(this, SplashActivity.class);
			runIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(runIntent);
		}finally {
			finish();
		}
	}

	private void handlePushData(String datas) {
		NotificationRouter.openFromNotification(this, datas);
	}

}

/*
 * Sends the cancelEnter request when the confirm button of the cancel dialog is tapped. onClick
 * signs the user id and course id with ApiSigner, subscribes CancelSubscriber to the call, and
 * stores the subscription on the adapter, where CancelSubscriber later disposes it.
 */
package cn.org.welmevan;

import android.view.View;

import cn.org.welmevan.base.rx.ResponseTransformer;
import cn.org.welmevan.api.BigSchoolApiService;
import cn.org.welmevan.util.ApiSigner;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

class CancelClickListener implements View.OnClickListener {
  final CourseButtonListener courseListener;
  final android.support.v7.app.AlertDialog dialog;

  CancelClickListener(CourseButtonListener listener, android.support.v7.app.AlertDialog dialog) {
    this.courseListener = listener;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    Map<String, String> map = new HashMap<>();
    map.put("appKey", "YOUR_APP_KEY");
    map.put("oid", String.valueOf(UserInfoUtil.getUser(courseListener.adapter.context()).getUserid()));
    map.put("id", String.valueOf(courseListener.course.id));
    // The signature covers appKey, oid and id only, because sign is put into the map after it is
    // computed.
    String sign = ApiSigner.signStrings(map);
    map.put("sign", sign);
    courseListener.adapter.disposable =RetrofitClient.getSecondaryRetrofit().create(BigSchoolApiService.class)
        .cancelEnter(map)
        .compose(new ResponseTransformer<String>())
        .subscribeWith(new CancelSubscriber(this));
  }
}

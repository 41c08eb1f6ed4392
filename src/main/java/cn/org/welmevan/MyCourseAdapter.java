/*
 * Binds a user's enrolled courses to list rows and holds the state that the cancel flow shares.
 * Each row shows the title, start time, address and status text, opens the course page when
 * tapped, and hands its button to a CourseButtonListener.
 */
package cn.org.welmevan;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.data.model.MyCourse;
import cn.org.welmevan.ui.activity.H5Activity;
import cn.org.welmevan.util.ActivityManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyCourseAdapter extends BaseQuickAdapter<MyCourse, BaseViewHolder> {

  /**
   * Holds only the latest cancel subscription; starting another cancel overwrites it.
   */
  BaseObserver disposable;

  public MyCourseAdapter(@Nullable List<MyCourse> data) {
    super(R.layout.item_my_course_list, data);
  }

  // Exposes the adapter's context to its click listeners.
  Context context() {
    return mContext;
  }

  @Override protected void convert(BaseViewHolder helper, final MyCourse item) {
    helper.setText(R.id.title_text, item.subjectName);
    helper.setText(R.id.date_text, "开课时间：" + item.startDateStr + item.startTimeStr);
    helper.setText(R.id.address_text, "地点：" + item.address);
    int status = item.status;
    // Statuses 0 and 1 get the cancel label, which matches CourseButtonListener's status-below-2
    // check; any other value, such as 3 after a cancel, gets the view label.
    if (status == 0 || status == 1) {
      helper.setText(R.id.btn, "取消报名");
    } else {
      helper.setText(R.id.btn, "查看");
    }
    helper.setText(R.id.status_text, item.statusMsg);
    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(mContext, H5Activity.class);
        intent.putExtra("web_url", item.viewLink);
        intent.putExtra("isHideShareBtn", true);
        ActivityManager.getInstance().startIntent(mContext, intent);
      }
    });
    helper.setOnClickListener(R.id.btn, new CourseButtonListener(this, item));
  }
}

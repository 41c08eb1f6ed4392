/*
 * Handles taps on a course row's action button. For a status below 2 it builds a confirm dialog
 * that shows the course's cancel message, wiring the confirm button to CancelClickListener and the
 * other button to DismissClickListener. For any other status it opens the course's view link in
 * H5Activity with sharing hidden. Both listeners keep this instance so they can reach the adapter
 * and the course.
 */
package cn.org.welmevan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.org.welmevan.data.model.MyCourse;
import cn.org.welmevan.ui.activity.H5Activity;
import cn.org.welmevan.util.ActivityManager;

class CourseButtonListener implements View.OnClickListener {

  final MyCourseAdapter adapter;
  final MyCourse course;

  CourseButtonListener(MyCourseAdapter adapter, MyCourse item) {
    this.adapter = adapter;
    course = item;
  }

  @Override public void onClick(View v) {
    if (course.status < 2){
      android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(adapter.context());
      View view = View.inflate(adapter.context(), R.layout.dialog_confirm_cancel, null);
      TextView confirmBtn = view.findViewById(R.id.confirm_btn);
      TextView cancelBtn = view.findViewById(R.id.cancel_btn);
      TextView content = view.findViewById(R.id.content_text);
      content.setText(course.cancleMsg);
      builder.setView(view);
      // Non-cancelable, so the dialog closes only through its two buttons.
      builder.setCancelable(false);
      final android.support.v7.app.AlertDialog dialog =
          builder.create();

    confirmBtn.setOnClickListener(new CancelClickListener(this, dialog));
    cancelBtn.setOnClickListener(new DismissClickListener(this, dialog));
    dialog.show();
  }else {
      Intent intent = new Intent(adapter.context(), H5Activity.class);
      intent.putExtra("web_url", course.viewLink);
      intent.putExtra("isHideShareBtn", true);
      ActivityManager.getInstance().startIntent(adapter.context(), intent);
    }
  }
}

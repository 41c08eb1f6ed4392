/*
 * Closes the cancel-confirm dialog without sending any request; it is the counterpart of
 * CancelClickListener on the same dialog.
 */
package cn.org.welmevan;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

  final CourseButtonListener courseListener;
  final android.support.v7.app.AlertDialog dialog;

  DismissClickListener(CourseButtonListener listener, android.support.v7.app.AlertDialog dialog) {
    this.courseListener = listener;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}

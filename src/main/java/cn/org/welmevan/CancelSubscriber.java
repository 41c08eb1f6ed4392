/*
 * Handles the result of the cancel request started by CancelClickListener. On success it sets the
 * course to status 3 and refreshes the list, so the row's button now opens the course page instead
 * of cancelling. On error it toasts the message. onFinish closes the dialog and disposes the
 * adapter's stored subscription.
 */
package cn.org.welmevan;

import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.data.model.MyCourse;
import cn.org.welmevan.util.ToastUtils;

class CancelSubscriber extends BaseObserver<String> {

  final CancelClickListener clickListener;

  CancelSubscriber(CancelClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override public void onError(Throwable e) {
    ToastUtils.showShort(clickListener.courseListener.adapter.context(), e.getMessage());
    super.onError(e);
  }

  @Override public void onNext(String s) {
    ToastUtils.showShort(clickListener.courseListener.adapter.context(), "取消成功");
    MyCourse item = clickListener.courseListener.course;
    item.status = 3;
    item.statusMsg = "已取消";
    clickListener.courseListener.adapter.notifyDataSetChanged();
  }

  @Override public void onFinish() {
    clickListener.dialog.dismiss();
    if (clickListener.courseListener.adapter.disposable != null && !clickListener.courseListener.adapter.disposable.isDisposed()) {
      clickListener.courseListener.adapter.disposable.dispose();
    }
    super.onFinish();
  }
}

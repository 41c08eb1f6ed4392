/*
 * Lists worker school activities with a title clipped to two lines, quota and sign-up counts, and
 * a tip shown when the quota is reached. Tapping a row opens the activity's view link in the
 * in-app web screen.
 */
package cn.org.welmevan.adapater;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.WorkerBigSchoolActivityBean;
import cn.org.welmevan.ui.activity.H5Activity;
import cn.org.welmevan.util.ActivityManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkerBigSchoolActivityAdapter extends BaseQuickAdapter<WorkerBigSchoolActivityBean, BaseViewHolder> {

    public WorkerBigSchoolActivityAdapter(@android.support.annotation.Nullable List<WorkerBigSchoolActivityBean> data) {
        super(R.layout.item_worker_big_school_activity, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final WorkerBigSchoolActivityBean bean) {
        TextView titleText = holder.getView(R.id.title_text);
        // Set in code on every bind, so the two-line limit with a trailing ellipsis holds whatever
        // the layout declares.
        titleText.setMaxLines(2);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        holder.setText(R.id.title_text, bean.name);
        // Each count follows a fixed label, and the counts are shown exactly as stored on the
        // bean.
        holder.setText(R.id.num_text, "名额:" + bean.limitCount + "  已报名:" + bean.enterCount);
        // The tip is shown only on exact equality, such as 30 of 30. A count above the limit, such
        // as 31 of 30, leaves it hidden.
        holder.setVisible(R.id.max_tip_text, bean.limitCount == bean.enterCount);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, H5Activity.class);
                intent.putExtra("web_url", bean.viewLink);
                // The launch goes through ActivityManager.startIntent rather than directly through
                // the context.
                ActivityManager.getInstance().startIntent(mContext, intent);
            }
        });
    }
}

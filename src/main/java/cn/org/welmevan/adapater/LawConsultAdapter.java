/*
 * Binds each legal consultation record to one row of the item_my_law_consult layout, showing a
 * coloured status badge, title, body text and creation time. Tapping a row opens the detail screen
 * for that record.
 */
package cn.org.welmevan.adapater;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.LawConsultBo;
import cn.org.welmevan.ui.activity.MyLawConsultDetailActivity;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.DateUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

public class LawConsultAdapter extends BaseQuickAdapter<LawConsultBo, BaseViewHolder> {

    public LawConsultAdapter(@Nullable List<LawConsultBo> list) {
        super(R.layout.item_my_law_consult, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LawConsultBo item) {

        // Status 0 means the consultation is still waiting for a reply; any other value counts as
        // replied, and the badge colour on the next line uses the same test.
        helper.setText(R.id.state, item.status == 0 ? "待回复" : "已回复");
        int color = item.status == 0 ? R.color.red_49 : R.color.green_A0;
        helper.setBackgroundColor(R.id.state, mContext.getResources().getColor(color));
        helper.setText(R.id.title, item.title);
        helper.setText(R.id.content, item.comment);
        // crtTime is read as milliseconds since the epoch.
        helper.setText(R.id.date, DateUtil.formatDateWithPattern(new Date(item.crtTime), "yyyy-MM-dd HH:mm:ss"));
        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyLawConsultDetailActivity.class);
                intent.putExtra("consult", item);
                ActivityManager.getInstance().startIntent(mContext, intent);
            }
        });
    }

}

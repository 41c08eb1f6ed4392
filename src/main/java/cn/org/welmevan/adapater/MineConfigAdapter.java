/*
 * Lists configurable settings entries by name. Tapping one opens the in-app web screen at that
 * entry's URL.
 */
package cn.org.welmevan.adapater;

import android.content.Intent;
import android.view.View;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.VersionBo;
import cn.org.welmevan.ui.activity.H5Activity;
import cn.org.welmevan.util.ActivityManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineConfigAdapter extends BaseQuickAdapter<VersionBo.AppSettingExtraBean, BaseViewHolder> {

    public MineConfigAdapter(List<VersionBo.AppSettingExtraBean> data) {
        super(R.layout.item_mine_config_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final VersionBo.AppSettingExtraBean item) {

        helper.setText(R.id.text, item.getName());
        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, H5Activity.class);
                // The entry's URL goes under web_url, the same key SimpleImageTabAdapter uses when
                // it opens H5Activity.
                intent.putExtra("web_url", item.getUrl());
                ActivityManager.getInstance().startIntent(mContext, intent);
            }
        });
    }

}

/*
 * Lists live broadcasts with a title, a thumbnail and a status label, and opens each broadcast's
 * page in the in-app web screen when tapped.
 */
package cn.org.welmevan.adapater;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.response.UnionLiveBo;
import cn.org.welmevan.ui.activity.H5Activity;
import cn.org.welmevan.util.ApiUrls;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UnionLiveAdapter extends BaseQuickAdapter<UnionLiveBo, BaseViewHolder> {

    public UnionLiveAdapter(List<UnionLiveBo> data) {
        super(R.layout.rv_item_live, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final UnionLiveBo item) {
        holder.setText(R.id.title, item.title);
        ImageView thumbnail = holder.getView(R.id.image);
        // The relative image path is made absolute before Glide loads it into the thumbnail.
        Glide.with(mContext).load(ApiUrls.toAbsoluteUrl(item.image)).c().into(thumbnail);
        // Status 0 means not started, 1 means in progress and 2 means ended. Any other value
        // leaves the status text as the view last had it.
        switch (item.status) {
            case 0:
                holder.setText(R.id.status, R.string.live_status_has_not_started);
                break;
            case 1:
                holder.setText(R.id.status, R.string.live_status_while);
                break;
            case 2:
                holder.setText(R.id.status, R.string.live_status_at_the_end);
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, H5Activity.class);
                // The page link is built from the broadcast's id, and its title becomes the web
                // screen's title.
                intent.putExtra("web_url", ApiUrls.buildLiveUrl(item.id));
                intent.putExtra("title", item.title);
                mContext.startActivity(intent);
            }
        });
    }
}

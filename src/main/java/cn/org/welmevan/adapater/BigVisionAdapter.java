/*
 * Binds news items into a list where the first row uses a large layout and every later row a
 * normal one. Each row shows the title, the publication time and an image, and opens the news item
 * when tapped.
 */
package cn.org.welmevan.adapater;

import android.view.View;
import android.widget.ImageView;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.ApiUrls;
import cn.org.welmevan.util.DateUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;

public class BigVisionAdapter extends BaseMultiItemQuickAdapter<NewsBo, BaseViewHolder> {

    public BigVisionAdapter() {
        // No initial list is passed, so rows appear only once data is set on the adapter.
        super(null);

        addItemType(1, R.layout.item_big_vision_big);
        addItemType(2, R.layout.item_big_vision_normal);
    }

    /**
     * The type depends on position alone and ignores the item's own type, so whichever item sits
     * at position 0 gets the big layout.
     */
    @Override
    public int getDefItemViewType(int position) {
        // the first item uses the big layout
        return position == 0 ? 1 : 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsBo item) {
        // pubTime is wrapped in a Date, so it is read as epoch milliseconds, then formatted to
        // minute precision.
        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.tv_time, DateUtil.formatDateWithPattern(new Date(item.getPubTime()), "yyyy-MM-dd HH:mm"))
                .itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getInstance().openNews(mContext, item);
            }
        });
        ImageView view = helper.getView(R.id.image);
        // The image path is made absolute before Glide loads it into the row's image view.
        Glide.with(view.getContext()).load(ApiUrls.toAbsoluteUrl(item.getImage())).into(view);
    }
}

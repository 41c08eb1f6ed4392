/*
 * Renders map menu entries as image buttons and turns a tap into an intent chosen by the entry's
 * title resource id. Named sections open their own screens, a few open the in-app web page with a
 * fixed link, and any other title opens the map view with that title id. Every path produces an
 * intent, which is launched through ActivityManager.startIntent rather than directly on the
 * context.
 */
package cn.org.welmevan.adapater;

import android.content.Intent;
import android.view.View;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.SimpleImageTab;
import cn.org.welmevan.ui.activity.H5Activity;
import cn.org.welmevan.ui.activity.HistoryMuseumActivity;
import cn.org.welmevan.ui.activity.InstructionalVideoActivity;
import cn.org.welmevan.ui.activity.LiteratureActivity;
import cn.org.welmevan.ui.activity.MapViewActivity;
import cn.org.welmevan.ui.activity.UnionsLiveActivity;
import cn.org.welmevan.ui.activity.WorkersSocietyActivity;
import cn.org.welmevan.util.ActivityManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MapMenuAdapter extends BaseQuickAdapter<SimpleImageTab, BaseViewHolder> {

    /**
     * Stored only by the three-argument constructor; the one-argument constructor leaves it null.
     */
    android.support.v4.app.FragmentManager fragmentManager;

    public MapMenuAdapter(int layoutResId, List<SimpleImageTab> data, android.support.v4.app.FragmentManager fragmentManager) {
        super(layoutResId, data);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Uses the default map menu row layout; the other constructor lets the caller pick the layout.
     */
    public MapMenuAdapter(List<SimpleImageTab> data) {
        super(R.layout.rv_item_map_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final SimpleImageTab item) {
        // The icon is applied as the button's background drawable rather than an image source, so
        // it is drawn to the button's bounds.
        holder.setBackgroundRes(R.id.btn, item.icon);
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final and assigned in every branch, including default, so the compiler
                // guarantees it is set before the launch call.
                final Intent intent;
                switch (item.title) {
                    case R.string.college_unions_live:
                        intent = new Intent(mContext, UnionsLiveActivity.class);
                        break;
                    case R.string.college_workers_society:
                        intent = new Intent(mContext, WorkersSocietyActivity.class);
                        break;
                    case R.string.college_instructional_video:
                        intent = new Intent(mContext, InstructionalVideoActivity.class);
                        break;
                    case R.string.college_union_history_museum:
                        intent = new Intent(mContext, HistoryMuseumActivity.class);
                        break;
                    case R.string.college_staff_college_entrance:
                        // Neither this web link nor the next one passes a title extra; only the
                        // micro academy entry sends its label text as the page title.
                        intent = new Intent(mContext, H5Activity.class);
                        intent.putExtra("web_url", "http://plat.tradeunion.example:8001/");
                        break;
                    case R.string.college_staff_bookstore:
                        intent = new Intent(mContext, H5Activity.class);
                        intent.putExtra("web_url", "https://app.tradeunion.example/article/outlink.do?shId=2216");
                        break;
                    case R.string.college_union_literature:
                        intent = new Intent(mContext, LiteratureActivity.class);
                        break;
                    case R.string.college_union_micro_academy:
                        intent = new Intent(mContext, H5Activity.class);
                        intent.putExtra("web_url", "https://app.tradeunion.example/article/outlink.do?shId=2218");
                        intent.putExtra("title", mContext.getString(item.title));
                        break;
                    // Catches every title without its own screen, and the title resource id is
                    // passed on as the titleId extra.
                    default:
                        intent = new Intent(mContext, MapViewActivity.class);
                        intent.putExtra("titleId", item.title);
                        break;
                }
                ActivityManager.getInstance().startIntent(mContext, intent);
            }
        });
    }
}

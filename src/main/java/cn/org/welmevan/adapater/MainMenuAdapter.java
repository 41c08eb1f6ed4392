/*
 * Lays out main menu buttons as a grid of icon-and-label tiles, three to a row, sized from the
 * display width on each bind. A tap is routed to a screen chosen by the label's string resource
 * id. A label with no matching case shows a toast instead of launching anything.
 */
package cn.org.welmevan.adapater;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.MainMenuBo;
import cn.org.welmevan.ui.activity.BigVisionActivity;
import cn.org.welmevan.ui.activity.ChampionListActivity;
import cn.org.welmevan.ui.activity.H5Activity;
import cn.org.welmevan.ui.activity.JoinOrganizationActivity;
import cn.org.welmevan.ui.activity.ProtectInterestsActivity;
import cn.org.welmevan.ui.activity.ToHelpActivity;
import cn.org.welmevan.ui.activity.WantActivityActivity;
import cn.org.welmevan.ui.activity.WelfareSocietyActivity;
import cn.org.welmevan.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MainMenuAdapter extends BaseQuickAdapter<MainMenuBo, BaseViewHolder> {

    public MainMenuAdapter(List<MainMenuBo> data) {
        super(R.layout.item_main_menu_btn, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final MainMenuBo item) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The width is a third of the screen minus one pixel. For example, a screen 1080 px wide
        // gives 1080 / 3 - 1 = 359 px, so three tiles fit on one row.
        layoutParams.width = dm.widthPixels / 3 - 1;

        // Keeps a 121:108 width-to-height ratio. A 359 px width gives (int)(359 / 121 * 108) = 320
        // px high, because the cast drops the fraction of 320.43.
        layoutParams.height = (int) (layoutParams.width / 121d * 108d);
        // The params are set back on the view so the new size takes effect.
        holder.itemView.setLayoutParams(layoutParams);
        holder.setText(R.id.btn_text, item.text);
        holder.setImageResource(R.id.btn_icon, item.icon);
        // A new listener is set on every bind, replacing the one from the view's earlier item, so
        // a recycled tile always routes by its current label.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // item.text is a string resource id, so it both labels the tile and selects the
                // destination. Two tiles with the same id open the same target.
                switch (item.text) {
                    case R.string.text_big_vision:
                        intent = new Intent(mContext, BigVisionActivity.class);
                        break;
                    case R.string.text_to_join_organization:
                        intent = new Intent(mContext, JoinOrganizationActivity.class);
                        break;
                    case R.string.text_champion_list:
                        intent = new Intent(mContext, ChampionListActivity.class);
                        break;
                    case R.string.text_welfare:
                        intent = new Intent(mContext, WelfareSocietyActivity.class);
                        break;
                    case R.string.text_want_activity:
                        intent = new Intent(mContext, WantActivityActivity.class);
                        break;
                    case R.string.college_staff_bookstore:
                        // These two labels open the in-app web page with a fixed link and pass the
                        // label's text as the page title.
                        intent = new Intent(mContext, H5Activity.class);
                        intent.putExtra("web_url", "https://app.tradeunion.example/article/outlink.do?shId=2216");
                        intent.putExtra("title", mContext.getString(item.text));
                        break;
                    case R.string.text_university:
                        intent = new Intent(mContext, H5Activity.class);
                        intent.putExtra("web_url", "https://app.tradeunion.example/article/outlink.do?shId=2218");
                        intent.putExtra("title", mContext.getString(item.text));
                        break;
                    case R.string.text_protect_interests:
                        intent = new Intent(mContext, ProtectInterestsActivity.class);
                        break;
                    case R.string.text_to_help:
                        intent = new Intent(mContext, ToHelpActivity.class);
                        break;
                }
                // intent stays null for any label not listed in the switch, and that is the only
                // way to reach the toast.
                if (intent != null) {
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.showShortRes(mContext, R.string.did_not_complete_develop);
                }
            }
        });
    }

}

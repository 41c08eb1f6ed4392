/*
 * Shows law section tabs as an icon symbol plus a title, draws the underline on the selected tab,
 * and reports taps to a listener by row position. The selection flag lives on each item, so the
 * caller must change isSelect and refresh the adapter to move the underline.
 */
package cn.org.welmevan.adapater;

import android.view.View;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.LawTab;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LawTabAdapter extends BaseQuickAdapter<LawTab.SubSectionBean, BaseViewHolder> {

    /**
     * Receives every tab tap and is set only through the constructor.
     */
    OnTabClickListener listener;

    public LawTabAdapter(@android.support.annotation.Nullable List<LawTab.SubSectionBean> data, OnTabClickListener listener) {
        super(R.layout.item_law_icon_tab, data);
        this.listener = listener;
    }


    @Override
    protected void convert(final BaseViewHolder holder, LawTab.SubSectionBean item) {
        holder.setText(R.id.icon_text, item.getSymbol());
        holder.setText(R.id.title, item.getTitle());
        holder.setVisible(R.id.line, item.isSelect());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read at tap time, so the index matches the row's current
                // place even after items shift.
                listener.onTabClick(holder.getLayoutPosition());
            }
        });
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}

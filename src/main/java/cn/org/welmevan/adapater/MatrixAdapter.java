/*
 * Shows matrix entries as icon-and-title rows, and every row opens the same content screen. The
 * intent carries the isMatrix flag and the entry's title resource id as the pager title.
 */
package cn.org.welmevan.adapater;

import android.content.Intent;
import android.view.View;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.SimpleImageTab;
import cn.org.welmevan.ui.activity.MatrixContentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MatrixAdapter extends BaseQuickAdapter<SimpleImageTab, BaseViewHolder> {
    /**
     * Set only by the three-argument constructor; the one-argument constructor leaves it null.
     */
    android.support.v4.app.FragmentManager fragmentManager;

    public MatrixAdapter(int layoutResId, List<SimpleImageTab> data, android.support.v4.app.FragmentManager fragmentManager) {
        super(layoutResId, data);
        this.fragmentManager = fragmentManager;
    }

    public MatrixAdapter(List<SimpleImageTab> data) {
        // Uses the default matrix row layout.
        super(R.layout.rv_item_matrix, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final SimpleImageTab item) {
        holder.setImageResource(R.id.icon, item.icon);
        // item.title is an int, so this resolves a string resource rather than printing the
        // number.
        holder.setText(R.id.title, item.title);

        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MatrixContentActivity.class);
                intent.putExtra("isMatrix", true);
                // The resource id is sent as pagerTitleId, not the resolved text.
                intent.putExtra("pagerTitleId", item.title);
                mContext.startActivity(intent);
            }
        });
    }
}

/*
 * Shows screening options as a list in which one row, tracked by its position, is highlighted with
 * an orange title and a check flag. Calling setSelectedPosition moves the highlight and rebinds
 * the whole list.
 */
package cn.org.welmevan.adapater;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.workerbigshcool.WorkerBigSchoolScreenBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkerBigSchoolScreenAdapter extends BaseQuickAdapter<WorkerBigSchoolScreenBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted before any choice is made. Because it stores a
     * position rather than an item, it points at a different item if the list changes.
     */
    private int selectedPosition = 0;

    public WorkerBigSchoolScreenAdapter(@android.support.annotation.Nullable List<WorkerBigSchoolScreenBean> bigSchoolScreenBeans) {
        super(R.layout.item_worker_big_school_screen_list, bigSchoolScreenBeans);
    }

    @Override
    protected void convert(BaseViewHolder holder, final WorkerBigSchoolScreenBean bean) {
        holder.setText(R.id.title_text, bean.name);
        // Each row compares its own position with the selection to pick its color and flag, so
        // every row must be rebound when the selection moves.
        holder.setTextColor(R.id.title_text, mContext.getResources().getColor(selectedPosition == holder.getPosition() ? R.color.orange_f1 : R.color.text_color_gray_67));
        holder.setVisible(R.id.choose_flag, selectedPosition == holder.getPosition());
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding all rows clears the old highlight as well as drawing the new one.
        notifyDataSetChanged();
    }
}

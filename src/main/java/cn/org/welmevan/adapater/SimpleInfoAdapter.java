/*
 * Base for simple info lists. It fixes every row to the rv_item_simple_info layout and leaves row
 * binding to subclasses through convert.
 */
package cn.org.welmevan.adapater;

import cn.org.welmevan.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class SimpleInfoAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public SimpleInfoAdapter(List<T> data) {
        super(R.layout.rv_item_simple_info, data);
    }

}

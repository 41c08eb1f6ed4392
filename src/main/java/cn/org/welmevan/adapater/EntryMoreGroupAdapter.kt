/*
 * Renders the app center in groups. Each row shows its group name and holds a nested RecyclerView
 * that lays out that group's DynamicEntryBo list in a four-column grid through
 * EntryMoreItemAdapter.
 */
package cn.org.welmevan.adapater

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import cn.org.welmevan.R
import cn.org.welmevan.data.model.EntryMoreBo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 应用中心分组展示数据集
 */
class EntryMoreGroupAdapter : BaseQuickAdapter<EntryMoreBo, BaseViewHolder>(R.layout.item_entry_more_group) {

    override fun convert(helper: BaseViewHolder, item: EntryMoreBo) {

        helper.setText(R.id.tv_group, item.group)
                .getView<RecyclerView>(R.id.rv_value)
                ?.let { rv ->
                    if (rv.adapter == null) {
                        rv.layoutManager = GridLayoutManager(mContext, 4)
                        rv.adapter = EntryMoreItemAdapter()
                    }
                    // The cast relies on the adapter being the EntryMoreItemAdapter installed
                    // above. setNewData replaces whatever items the previous group left in the
                    // grid.
                    rv.adapter.let { it as EntryMoreItemAdapter }.apply {
                        setNewData(item.list)
                    }
                }

    }

}

/*
 * A full-screen popup that lists TicketFilter rows in a divided vertical list. Picking a row marks
 * it selected, reports it with the popup's type to the listener, and closes the popup; tapping the
 * backdrop also closes it. The constructor runs init, which inflates the layout and builds the
 * adapter, so setNewData can use the adapter right after construction.
 */
package cn.org.welmevan.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.PopupWindow
import android.widget.RadioGroup
import cn.org.welmevan.R
import cn.org.welmevan.adapater.TicketFilterAdapter
import cn.org.welmevan.adapater.decoration.DividerItemDecoration
import cn.org.welmevan.data.model.TicketFilter

class TicketFilterPop @JvmOverloads constructor(context: Context, private var type: Int, private var dataList: List<TicketFilter>?=null, private var itemClickListener: OnItemClickListener?=null) : PopupWindow(context) {

    private lateinit var view: View

    private val mContext: Context = context

    private lateinit  var adapter: TicketFilterAdapter


    init {
        init()
    }



    /**
     * On Android N and later, with a non-null anchor, the height runs from the anchor's bottom
     * edge to the screen's bottom, plus the navigation bar height. For example, a 1920 px screen,
     * an anchor bottom at 400 and a 126 px bar give 1520 + 126 = 1646.
     */
    override fun showAsDropDown(anchor: View?) {
        //判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && anchor != null) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            val h = anchor.resources.displayMetrics.heightPixels - rect.bottom
            //设置PopupWindow的高
            height = h + anchor.resources.getDimensionPixelSize(anchor.resources
                    .getIdentifier("navigation_bar_height",
                            "dimen", "android"))
            // This calls the three-argument overload, not this override, so it does not recurse.
            showAsDropDown(anchor, 0, 0)
        } else {
            super.showAsDropDown(anchor)
        }

    }

    interface OnItemClickListener {
        fun onItemClick(type: Int, item: TicketFilter)
    }


    fun setNewData(data:ArrayList<TicketFilter>){
        this.dataList=data
        adapter.setNewData(dataList)
    }

     private fun initView() {
        view = View.inflate(mContext, R.layout.pop_ticker_filter, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvFilter)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        adapter = TicketFilterAdapter(dataList)
        recyclerView.adapter = adapter
        // The selection is stored before the listener runs, so a reopened popup shows the last
        // chosen row.
        adapter.setOnItemClickListener { _, view, position ->
            adapter.setSelectedPosition(position)
            if(itemClickListener!=null){
                // The !! assumes the clicked position still maps to an item in the current data.
                itemClickListener?.onItemClick(type,adapter.getItem(position)!!)
            }
            dismiss()
        }
        // A click on the root view, outside the rows, acts as a tap on the dimmed area and closes
        // the popup.
        view.setOnClickListener {
            dismiss()
        }
    }


    private fun initData() {
    }


    fun init() {
        // This must come first, because contentView reads the lateinit view that initView assigns.
        initView()
        contentView = view
        // This height holds for the super path; showAsDropDown on N and later replaces it.
        height = RadioGroup.LayoutParams.MATCH_PARENT
        width = RadioGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        isOutsideTouchable = true
        initData()


    }



}

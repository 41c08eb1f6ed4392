/*
 * Shows a dropdown list of strings with exactly one selected row while the list is non-empty, and
 * reports the selection to an optional listener. All three constructors and all three item setters
 * reset selectedIndex to 0, or to -1 for an empty list. The adapter binds each row's text and
 * marks only the row at selectedIndex as selected. Tapping a row moves the selection, notifies the
 * listener and dismisses the popup. The listener also fires whenever the selected row is bound, so
 * it hears the current choice on display as well as on taps.
 */
package cn.org.welmevan.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ArrayRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.org.welmevan.R;

import java.util.Arrays;
import java.util.List;

public class SelectListPopup extends PopupWindow {
    private List<String> items;
    private Context context;
    private OnItemSelectedListener listener;
    private RecyclerView recyclerView;
    /**
     * -1 means no row is selected. It only stays -1 while the list is empty.
     */
    private int selectedIndex = -1;
    private TextItemAdapter adapter;

    public SelectListPopup(Context context, String[] items) {
        super(context);
        this.context = context;
        this.items = Arrays.asList(items);
        if (this.items.size() > 0)
            selectedIndex = 0;
        initView();

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // Rebinding the selected row refreshes its selected state and makes onBindViewHolder
        // report it to the listener again each time the popup opens through this overload.
        adapter.notifyItemChanged(selectedIndex);
    }

    private void initView() {
        View root = LayoutInflater.from(context).inflate(R.layout.pop_select_list, null, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        adapter = new TextItemAdapter();
        recyclerView.setAdapter(adapter);

        // Measuring with two zero specs (UNSPECIFIED) gives the content's natural width, which
        // becomes the popup's fixed width below.
        root.measure(0, 0);
        setContentView(root);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(root.getMeasuredWidth());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        if (listener != null)
            listener.onItemSelected(recyclerView.findViewHolderForAdapterPosition(selectedIndex).itemView, selectedIndex);
    }

    /**
     * A new list starts again at its first row, as at construction, and its rows are rebound.
     */
    public void setItems(String[] items) {
        this.items = Arrays.asList(items);
        // For example, an empty array gives -1 and {"a","b"} gives 0, after which every row is
        // rebound.
        selectedIndex = this.items.size() > 0 ? 0 : -1;
        adapter.notifyDataSetChanged();
    }

    public void setItems(List<String> items) {
        this.items = items;
        selectedIndex = this.items.size() > 0 ? 0 : -1;
        adapter.notifyDataSetChanged();
    }

    public SelectListPopup(Context context, @ArrayRes int itemRes) {
        super(context);
        this.context = context;
        this.items = Arrays.asList(context.getResources().getStringArray(itemRes));
        if (this.items.size() > 0)
            selectedIndex = 0;
        initView();
    }

    public SelectListPopup(Context context, List<String> items) {
        super(context);
        this.context = context;
        this.items = items;
        if (this.items.size() > 0)
            selectedIndex = 0;
        initView();
    }

    public void setItemsFromResource(@ArrayRes int itemsRes) {
        this.items = Arrays.asList(context.getResources().getStringArray(itemsRes));
        selectedIndex = this.items.size() > 0 ? 0 : -1;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }
    }

    private class TextItemAdapter extends RecyclerView.Adapter<TextViewHolder> {
        @Override
        public void onBindViewHolder(final TextViewHolder holder, final int position) {
            holder.textView.setText(items.get(position));
            boolean selected = position == selectedIndex;
            // The row's selected state drives its look, and only the row at selectedIndex has it
            // set.
            holder.textView.setSelected(selected);
            if (listener != null) {
                // This reports the selected row on each bind, including first layout and every
                // notify, not only after taps.
                if (position == selectedIndex) {
                    listener.onItemSelected(holder.itemView, holder.getAdapterPosition());
                }

            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the previously selected row may be scrolled out of view
                    TextViewHolder previous = (TextViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedIndex);
                    // A row that is not laid out is rebound later with setSelected(false), because
                    // selectedIndex has already moved by then.
                    if (previous != null) {
                        previous.textView.setSelected(false);
                    }
                    holder.textView.setSelected(true);
                    // The adapter position is read at click time rather than the captured
                    // position, which can be stale once the list changes.
                    selectedIndex = holder.getAdapterPosition();
                    if (listener != null) {
                        listener.onItemSelected(v, holder.getAdapterPosition());
                    }
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_item_select_text, parent, false));
        }
    }
}

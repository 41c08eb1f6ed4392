/*
 * Supplies text cells for a grid, one string per cell, and also acts as a TagFilter that accepts
 * only even positions. Each newly inflated cell gets a minimum width of a quarter of the parent's
 * measured width, less 50 pixels.
 */
package cn.org.welmevan.adapater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.org.welmevan.R;
import cn.org.welmevan.library.TagFilter;

import java.util.List;

public class TextGridAdapter extends BaseAdapter implements TagFilter {

  private Context context;
  private List<String> items;

  public TextGridAdapter(Context context, List<String> items) {
    this.items = items;
    this.context = context;
  }

    @Override
    public boolean accept(int position) {
        return position%2==0;
    }

    @Override public int getCount() {
    return items.size();
  }

  @Override public Object getItem(int position) {
    return items.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    TextViewHolder viewHolder;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.item_special_grid, null);
      viewHolder = new TextViewHolder();
      viewHolder.text = convertView.findViewById(R.id.item_text);
      int parentWidth = parent.getMeasuredWidth();
      // For example, a parent 1080 pixels wide gives 1080 / 4 - 30 - 20 = 220. The width is
      // computed only when a cell is first inflated, so recycled cells keep their earlier value.
      int childSize = parentWidth / 4 - 30 - 20;
      viewHolder.text.setMinWidth(childSize);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (TextViewHolder) convertView.getTag();
    }
    viewHolder.text.setText(items.get(position));
    return convertView;
  }

  static class TextViewHolder {
    private TextView text;
  }
}

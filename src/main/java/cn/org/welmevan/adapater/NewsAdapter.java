/*
 * Binds news items to single-line title rows, with an optional date, keyword highlighting and a
 * multi-select mode. The constructor used fixes showDate, keyword and mode. Mode 2 shows the
 * collect time and reports cleared selections, and mode 1 enables highlighting. When selectable is
 * on, each checkbox adds its item to selectedItems or removes it, then notifies selectionListener.
 * Otherwise tapping a row opens the news item.
 */
package cn.org.welmevan.adapater;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.DateUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsBo, BaseViewHolder> {

  /**
   * Outlives view recycling and decides each checkbox's state. It is replaced with an empty list
   * when selection is toggled, or when a row is bound in non-selectable mode.
   */
  private List<NewsBo> selectedItems = new ArrayList<>();
  private boolean showDate;
  private int mode;
  boolean selectable;
  OnSelectionChangeListener selectionListener;
  String keyword;

  /**
   * Swaps the list contents in place without clearing selectedItems, so items equal to earlier
   * selections still show as checked.
   */
  public void replaceData(List<NewsBo> data) {
    mData.clear();
    mData.addAll(data);
    notifyDataSetChanged();
  }

  public NewsAdapter(List<NewsBo> data) {
    super(R.layout.item_simple_title, data);
  }

  @Override protected void convert(final BaseViewHolder helper, final NewsBo item) {
    helper.setText(R.id.title, item.getTitle());
    ((TextView) helper.getView(R.id.title)).setSingleLine(true);

    if (showDate) {
      helper.getView(R.id.date).setVisibility(View.VISIBLE);
      // Only mode 2 shows the collect time; every other mode uses the publish time.
      Date date =
          mode == 2 ? new Date(item.getCollectTime()) : new Date(item.getPubTime());
      String pubTime = DateUtil.formatDateWithPattern(date, "yyyy-MM-dd HH:mm:ss");
      helper.setText(R.id.date, pubTime);
    }

    final CheckBox cb = helper.getView(R.id.select);
    // The checked state comes from selectedItems rather than the view, because row views are
    // recycled across items; the previous item's listener is dropped first so it does not fire.
    cb.setOnCheckedChangeListener(null);
    cb.setChecked(selectedItems.contains(item));
      if (selectable){
        cb.setVisibility(View.VISIBLE);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
          @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !selectedItems.contains(item)){
              selectedItems.add(item);
            }else {
              selectedItems.remove(item);
            }
            // selectionListener must be set before any checkbox can be tapped, since it is called
            // without a null check.
            selectionListener.onSelectionChanged(selectedItems);
          }
        });
      }else {
        cb.setSelected(false);
        // In non-selectable mode every bound row discards the selection. In mode 2 the listener is
        // also told the selection is empty, so it must be set before binding.
        selectedItems = new ArrayList<>();
        if (mode == 2){
          selectionListener.onSelectionChanged(selectedItems);
        }
        cb.setVisibility(View.GONE);
      }

    // Colours every occurrence of each keyword character red. For example, keyword "ab" with title
    // "abcab" marks 'a' at 0 and 3, then 'b' at 1 and 4. searchFrom is reset to 0 after a miss so
    // the next character searches from the start.
    if (mode == 1 && !TextUtils.isEmpty(keyword)) {
      char[] words = keyword.toCharArray();
      SpannableStringBuilder builder = new SpannableStringBuilder(item.getTitle());
      int index = 0, searchFrom = 0;
      for (char c:words){
        // The inner loop is capped at the title length, which bounds the number of matches for
        // each character.
        for (int i = 0; i < item.getTitle().length(); i++) {
          index = item.getTitle().indexOf(c, searchFrom);
          if (index == -1) {
            searchFrom = 0;
            break;
          }
          searchFrom = index + 1;
          builder.setSpan(new ForegroundColorSpan(Color.RED), index, searchFrom, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
      }
      helper.setText(R.id.title, builder);
    }
    helper.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (selectable){
          // In selectable mode a row tap toggles the checkbox, which runs its change listener.
          cb.performClick();
        }else {
          ActivityManager.getInstance().openNews(mContext, item);
        }
      }
    });
  }

  public NewsAdapter(List<NewsBo> data, boolean showDate) {
    this(data);
    this.showDate = showDate;
  }

  public NewsAdapter(List<NewsBo> data, boolean showDate, int mode) {
    this(data);
    this.showDate = showDate;
    this.mode = mode;
  }

  public NewsAdapter(List<NewsBo> data, boolean showDate, int mode, String keyword) {
    this(data);
    this.mode = mode;
    this.keyword = keyword;
    this.showDate = showDate;
  }

  public interface OnSelectionChangeListener{
    void onSelectionChanged(List<NewsBo> selectedItems);
  }

  /**
   * Starts with no data and always shows dates.
   */
  public NewsAdapter(int mode){
    super(R.layout.item_simple_title);
    this.mode = mode;
    this.showDate = true;
  }

  public boolean isSelectable() {
    return selectable;
  }

  /**
   * Toggling selection either way drops earlier selections; the rows update only when they are
   * next bound.
   */
  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
    selectedItems = new ArrayList<>();
  }

  public void setSelectionListener(OnSelectionChangeListener listener){
    this.selectionListener = listener;
  }
}

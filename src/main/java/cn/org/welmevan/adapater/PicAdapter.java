/*
 * Shows picture tiles and add tiles, with each item's type deciding which: type 0 is a picture and
 * type 1 is the add button. Picture tiles load item.picUrl in view-only mode or item.image when
 * deletion is shown. They forward delete and tile taps, with the current layout position, to
 * PicActionListener; add tiles call onAddClick.
 */
package cn.org.welmevan.adapater;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.SimplePic;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PicAdapter extends BaseMultiItemQuickAdapter<SimplePic, BaseViewHolder> {

  private PicActionListener listener;
  private boolean showDelete;

  /**
   * Delete buttons are shown by default.
   */
  public PicAdapter(@Nullable List<SimplePic> data, PicActionListener listener) {
    this(data, true, listener);
  }

  /**
   * Lets each SimplePic pick its layout through getItemType, which must return one of the two
   * types registered in the constructor.
   */
  @Override protected int getDefItemViewType(int position) {
    return mData.get(position).getItemType();
  }

  public PicAdapter(@Nullable List<SimplePic> data, boolean showDelete, PicActionListener listener) {
    super(data);
    this.listener = listener;
    this.showDelete = showDelete;
    addItemType(1, R.layout.item_law_consult_comment_add);
    addItemType(0, R.layout.item_law_consult_comment_pic);
  }

  @Override protected void convert(final BaseViewHolder holder, SimplePic item) {
    if (holder.getItemViewType() == 0) {
      holder.setVisible(R.id.del_pic, showDelete);
      if (!showDelete){
        Glide.with(mContext)
            .asBitmap()
            .load(item.picUrl)
            .into((ImageView) holder.getView(R.id.pic));
      }else {
        Glide.with(mContext)
            .asBitmap()
            .load(item.image)
            .into((ImageView) holder.getView(R.id.pic));
      }
      holder.getView(R.id.del_pic).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The position is read when the click happens rather than captured at binding, so it
          // reflects the tile's current place after insertions or removals.
          listener.onDeleteClick(holder.getLayoutPosition());
        }
      });
      holder.getConvertView().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          listener.onItemClick(holder.getLayoutPosition());
        }
      });
    } else {
      holder.getConvertView().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          listener.onAddClick();
        }
      });
    }
  }

  public interface PicActionListener {
    void onDeleteClick(int position);

    void onItemClick(int position);

    void onAddClick();
  }
}

/*
 * Binds news lists using four row layouts. Items with a non-zero column id become column entries,
 * and the rest use their own type for a plain, picture-strip or photo row. Each bind fills the
 * title, the optional keyword subtitle, the images and the column name according to the row type.
 * Tapping a column entry either swaps a banner list fragment into the top activity or opens a page
 * by column type, depending on fragmentMode; tapping any other row opens the news item.
 */
package cn.org.welmevan.adapater;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.ui.fragment.common.SimpleBannerListFragment;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.ApiUrls;
import cn.org.welmevan.util.FragmentUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewsListAdapter extends BaseMultiItemQuickAdapter<NewsBo, BaseViewHolder> {

    /**
     * When true, the keyword subtitle is hidden on every non-column row.
     */
    private boolean hideSubtitle;
    /**
     * Chooses how column entries open: as a fragment inside the current activity, or as a separate
     * page.
     */
    private boolean fragmentMode;
    /**
     * Prefixed to the column name to form the pager name in fragment mode; the shorter
     * constructors pass an empty string.
     */
    private String orgName;

    @Override
    protected int getDefItemViewType(int position) {
        // items that belong to a column are shown as column entries
        if (mData.get(position).getColId() != 0) {
            // 9999 is the column-entry layout registered in the constructor, and a non-zero colId
            // takes priority over the item's own type.
            return 9999;
        }
        return mData.get(position).getItemType();
    }

    public NewsListAdapter(Context context, List<NewsBo> data) {
        // The shorter forms default to showing subtitles, page mode and an empty organisation
        // name.
        this(context, data, false, false, "");
    }

    public NewsListAdapter(Context context, List<NewsBo> data, boolean hideSubtitle) {
        this(context, data, hideSubtitle, false, "");
    }

    public NewsListAdapter(Context context, List<NewsBo> data, boolean hideSubtitle, boolean fragmentMode, String orgName) {
        super(data);
        this.hideSubtitle = hideSubtitle;
        this.fragmentMode = fragmentMode;
        this.orgName = orgName;
        // getDefItemViewType returns only 9999 or the item's own type, so only item types 0, 1 and
        // 2 match a layout registered here.
        addItemType(9999, R.layout.item_news_list_v2);
        addItemType(0, R.layout.item_news_list_normal);
        addItemType(1, R.layout.item_news_list_pics);
        addItemType(2, R.layout.item_news_list_photo);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final NewsBo item) {
        String subTitle = item.getKeyword();
        if (holder.getItemViewType() != 9999) {
            // Spaces are removed before the empty check, so a keyword of only spaces counts as
            // empty and hides the subtitle.
            if (TextUtils.isEmpty(subTitle.replace(" ", "")) || hideSubtitle) {
                holder.getView(R.id.subtitle).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.subtitle).setVisibility(View.VISIBLE);
                holder.setText(R.id.subtitle, subTitle);
            }
        }
        switch (holder.getItemViewType()) {
            case 0:
            case 2:
                holder.setText(R.id.title, item.getTitle());
                // The same rule applies to the image path: a path of only spaces hides the image
                // instead of loading it.
                if (TextUtils.isEmpty(item.getImage().replace(" ", ""))) {
                    holder.getView(R.id.image).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.image).setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(ApiUrls.toAbsoluteUrl(item.getImage())).into((ImageView) holder.getView(R.id.image));
                }
                break;
            case 1:
                holder.setText(R.id.title, item.getTitle());
                if (!TextUtils.isEmpty(item.getGalleryString())) {
                    // The gallery is a comma-separated list of image paths, and at most the first
                    // two are shown. For example, "a.jpg,b.jpg,c.jpg" fills both slots and leaves
                    // c.jpg out.
                    String[] imgArr = item.getGalleryString().split(",");
                    holder.getView(R.id.img_layout).setVisibility(View.VISIBLE);
                    // A gallery made only of commas splits to an empty array, so the strip is
                    // hidden and the case ends here.
                    if (imgArr.length < 1) {
                        holder.getView(R.id.img_layout).setVisibility(View.GONE);
                        break;
                    }
                    if (imgArr.length == 1) {
                        // INVISIBLE rather than GONE keeps the second slot's space, so the first
                        // image keeps its place in the strip.
                        holder.getView(R.id.img_second).setVisibility(View.INVISIBLE);
                        Glide.with(mContext).load(ApiUrls.toAbsoluteUrl(imgArr[0])).into((ImageView) holder.getView(R.id.img_first));
                    } else {
                        holder.getView(R.id.img_second).setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(ApiUrls.toAbsoluteUrl(imgArr[0])).into((ImageView) holder.getView(R.id.img_first));
                        Glide.with(mContext).load(ApiUrls.toAbsoluteUrl(imgArr[1])).into((ImageView) holder.getView(R.id.img_second));
                    }
                    break;
                }
                holder.getView(R.id.img_layout).setVisibility(View.GONE);
                // without a gallery the column name is shown as for column entries
            case 9999:
                // A null column name leaves the colName text unchanged.
                if (item.getColName() != null) {
                    holder.setText(R.id.colName, item.getColName());
                }
                break;
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read from the holder at tap time, so it matches the layout the row
                // was bound with.
                if (holder.getItemViewType() == 9999) {
                    if (fragmentMode) {
                        // The pager name is orgName with two fixed suffixes removed, followed by
                        // the column name. The longer suffix is removed first because it contains
                        // the shorter one. The same string is also used as the fragment's tag.
                        SimpleBannerListFragment fragment = SimpleBannerListFragment.newInstanceWithPagerName((TextUtils.isEmpty(orgName) ? "" : orgName.replace("总工会", "").replace("工会", "")) + item.getColName());
                        // The top activity is cast to AppCompatActivity to get its fragment
                        // manager, and the new fragment replaces whatever R.id.container holds.
                        FragmentUtil.replaceFragmentWithAnimTag(R.id.container,
                                ((AppCompatActivity) ActivityManager.getInstance().getTopActivity()).getSupportFragmentManager(),
                                fragment, (TextUtils.isEmpty(orgName) ? "" : orgName.replace("总工会", "").replace("工会", "")) + item.getColName());
                    } else {
                        // colType must be a numeric string; a non-numeric value makes parseInt
                        // throw NumberFormatException.
                        ActivityManager.getInstance().openPage(mContext, Integer.parseInt(item.getColType()));
                    }
                } else {
                    ActivityManager.getInstance().openNews(mContext, item);
                }

            }
        });
    }
}

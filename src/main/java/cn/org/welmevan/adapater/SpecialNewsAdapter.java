/*
 * Renders a special topic as a flat ListView that mixes section headers and news rows. An item
 * with an id above 0 becomes a news row that shows its title and optional image and opens the news
 * on tap. Any other id becomes a header that shows its title and a more link. The link opens
 * SpecialNewsListAcitvity with that item and the specialId given to setSpecialId. setNews swaps
 * the list and refreshes.
 */
package cn.org.welmevan.adapater;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.ui.activity.SpecialNewsListAcitvity;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.ApiUrls;

import com.bumptech.glide.Glide;

import java.util.List;

public class SpecialNewsAdapter extends BaseAdapter {

    private Context context;
    private List<NewsBo> news;
    private int specialId;

    public SpecialNewsAdapter(Context context, List<NewsBo> news){
        this.context = context;
        this.news = news;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the NewsBo, so callers that need the item must index
        // news.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three, because getItemViewType returns 1 or 2 and ListView expects every type to be
        // below this count; type 0 never occurs.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, id 57 gives type 2, while id 0 or -1 gives type 1.
        int id = news.get(position).getId();
        if (id > 0){
            return 2;
        }else {
            return 1;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        View view = convertView;
        switch (itemViewType){
            case 1:
                TitleViewHolder titleViewHolder;
                // ListView recycles views only among rows of the same type, so the tag on a
                // non-null convertView holds the matching holder class.
                if(convertView == null){
                    titleViewHolder = new TitleViewHolder();
                    view = View.inflate(context, R.layout.item_special_list_type_first,null);
                    titleViewHolder.keywordText = view.findViewById(R.id.text_keyword);
                    titleViewHolder.moreText = view.findViewById(R.id.more);
                    view.setTag(titleViewHolder);
                }else{
                    titleViewHolder = (TitleViewHolder) convertView.getTag();
                }
                // A new listener is set on every bind because the view may be reused for another
                // position.
                titleViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        openNewsList(news.get(position));
                    }
                });
                titleViewHolder.keywordText.setText(news.get(position).getTitle());
                break;
            case 2:
                ItemViewHolder itemViewHolder = null;
                if (convertView == null){
                    itemViewHolder = new ItemViewHolder();
                    view = View.inflate(context, R.layout.item_special_list_type_second, null);
                    itemViewHolder.picView = view.findViewById(R.id.img_pic);
                    itemViewHolder.titleText = view.findViewById(R.id.text_title);
                    view.setTag(itemViewHolder);
                }else{
                    itemViewHolder = (ItemViewHolder) convertView.getTag();
                }
                itemViewHolder.titleText.setText(news.get(position).getTitle());
                // A recycled row may have hidden the picture, so it is made visible again
                // explicitly whenever an image exists.
                if (TextUtils.isEmpty(news.get(position).getImage())){
                    itemViewHolder.picView.setVisibility(View.GONE);
                } else {
                    itemViewHolder.picView.setVisibility(View.VISIBLE);
                    // The stored image path goes through ApiUrls.toAbsoluteUrl before Glide loads
                    // it.
                    Glide.with(context).load(ApiUrls.toAbsoluteUrl(news.get(position).getImage())).into(itemViewHolder.picView);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityManager.getInstance().openNews(context, news.get(position));
                    }
                });
                break;
        }
        return view;
    }

    static class TitleViewHolder {
        TextView keywordText;
        TextView moreText;
    }

    static class ItemViewHolder {
        ImageView picView;
        TextView titleText;
    }

    public void setNews(List<NewsBo> news) {
        // Keeps the passed list itself, so later changes to it show after the next refresh.
        this.news = news;
        super.notifyDataSetChanged();
    }

    private void openNewsList(NewsBo newsBo) {
        Intent intent = new Intent(context, SpecialNewsListAcitvity.class);
        intent.putExtra("newsBo", newsBo);
        // specialId is 0 unless setSpecialId was called before the tap.
        intent.putExtra("specialId", specialId);
        context.startActivity(intent);
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }
}

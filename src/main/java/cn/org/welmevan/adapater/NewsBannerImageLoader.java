/*
 * Fills banner pages that are plain image views with a news item's picture and opens that news
 * item when the page is tapped. The context given at construction is used both for loading images
 * and for navigation.
 */
package cn.org.welmevan.adapater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.ApiUrls;

import com.bumptech.glide.Glide;

public class NewsBannerImageLoader implements BGABanner.Adapter<ImageView, NewsBo> {
    /**
     * Held for the adapter's whole life and shared by image loading and the click handler.
     */
    private Context context;

    public NewsBannerImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, final NewsBo news, int position) {
        // The image path is made absolute before Glide loads it.
        Glide.with(context).load(ApiUrls.toAbsoluteUrl(news.getImage())).into(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager.getInstance().openNews(context, news);
            }
        });
    }

}

/*
 * Fills banner pages built from a relative layout with a news image, a title and an optional
 * subtitle, and opens the news item on tap. The title's right margin grows with the banner's page
 * count so the text stays clear of the indicator. Every context used here comes from the page view
 * itself.
 */
package cn.org.welmevan.adapater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.ApiUrls;
import cn.org.welmevan.util.DensityUtil;

import com.bumptech.glide.Glide;

public class NewsBannerItemLoader implements BGABanner.Adapter<RelativeLayout, NewsBo> {


    public NewsBannerItemLoader(Context context) {
    }

    @Override
    public void fillBannerItem(BGABanner banner, RelativeLayout itemView, final NewsBo news, int position) {
        ImageView iv = itemView.findViewById(R.id.image);
        TextView title = itemView.findViewById(R.id.title_text);
        TextView subtitle = itemView.findViewById(R.id.subtitle_text);
        // The title's existing layout params are changed in place, so its other layout rules are
        // kept.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        int viewCount = banner.getItemCount();
        Context context = itemView.getContext();
        // keep the title clear of the page indicator dots on the right
        params.setMargins(DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 22), DensityUtil.dpToPx(context, 13) * (viewCount), 0);
        title.setLayoutParams(params);
        Glide.with(context).load(ApiUrls.toAbsoluteUrl(news.getImage())).into(iv);
        title.setText(news.getTitle());
        // A null or empty subtitle hides the view with GONE, so the layout closes the gap.
        // Otherwise the subtitle is shown and filled in.
        if (!TextUtils.isEmpty(news.getSubTitle())) {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(news.getSubTitle());
        } else {
            subtitle.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view's own context is used to open the news item.
                ActivityManager.getInstance().openNews(view.getContext(), news);
            }
        });
    }

}

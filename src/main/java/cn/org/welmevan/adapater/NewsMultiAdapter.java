/*
 * Binds news items to one of three row layouts, chosen by each item's own type. Every row gets an
 * optional keyword subtitle, a title and, depending on the type, zero to two images loaded with
 * Glide from paths made absolute through ApiUrls. Tapping a row hands the item to ActivityManager
 * to open. The Glide context comes from the constructor, while the click uses the adapter's own
 * context.
 */
package cn.org.welmevan.adapater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.ApiUrls;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewsMultiAdapter extends BaseMultiItemQuickAdapter<NewsBo, BaseViewHolder> {
    private Context context;

    /**
     * When true, the keyword subtitle is hidden on every row whatever its content.
     */
    private boolean hideSubtitle;

    /**
     * Takes the view type straight from the item, so each NewsBo picks its layout from those
     * registered in the constructor.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    public NewsMultiAdapter(Context context, List<NewsBo> data) {
        this(context, data, false);
    }

    public NewsMultiAdapter(Context context, List<NewsBo> data, boolean hideSubtitle) {
        super(data);
        this.context = context;
        this.hideSubtitle = hideSubtitle;
        // Type 0 is the normal row with one optional image, type 1 shows up to two gallery images,
        // and type 2 uses the photo layout.
        addItemType(0, R.layout.item_news_list_normal);
        addItemType(1, R.layout.item_news_list_pics);
        addItemType(2, R.layout.item_news_list_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsBo item) {
        String subtitle = item.getKeyword();
        // The subtitle is hidden when the keyword is null or empty, or contains only spaces (other
        // whitespace is not stripped), or when hiding was requested.
        if (TextUtils.isEmpty(subtitle) || TextUtils.isEmpty(subtitle.replace(" ", "")) || hideSubtitle) {
            helper.getView(R.id.subtitle).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.subtitle).setVisibility(View.VISIBLE);
            helper.setText(R.id.subtitle, subtitle);
        }
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.title, item.getTitle());
                if (!TextUtils.isEmpty(item.getGalleryString())) {
                    // The gallery is a comma-separated list of paths. Only the first two are
                    // shown, each turned into an absolute URL before loading.
                    String[] gallery = item.getGalleryString().split(",");
                    // The image area is made visible again first because rows are recycled and an
                    // earlier row may have hidden it.
                    helper.getView(R.id.img_layout).setVisibility(View.VISIBLE);
                    // split drops trailing empty strings, so a value made only of commas, such as
                    // ",,", gives zero entries and hides the image area.
                    if (gallery.length < 1) {
                        helper.getView(R.id.img_layout).setVisibility(View.GONE);
                    } else if (gallery.length == 1) {
                        // With one image the second slot becomes INVISIBLE rather than GONE, so it
                        // keeps its space in the layout.
                        helper.getView(R.id.img_second).setVisibility(View.INVISIBLE);
                        Glide.with(context).load(ApiUrls.toAbsoluteUrl(gallery[0]))
                                .into((ImageView) helper.getView(R.id.img_first));
                    } else {
                        // Made visible again because a recycled one-image row may have left it
                        // invisible.
                        helper.getView(R.id.img_second).setVisibility(View.VISIBLE);
                        Glide.with(context).load(ApiUrls.toAbsoluteUrl(gallery[0]))
                                .into((ImageView) helper.getView(R.id.img_first));
                        Glide.with(context).load(ApiUrls.toAbsoluteUrl(gallery[1]))
                                .into((ImageView) helper.getView(R.id.img_second));
                    }
                } else {
                    helper.getView(R.id.img_layout).setVisibility(View.GONE);
                }

                break;
            // Types 2 and 0 bind the same way and differ only in the layout inflated for them. The
            // image is hidden when its path is empty or only spaces.
            case 2:
                helper.setText(R.id.title, item.getTitle());
                if (TextUtils.isEmpty(item.getImage().replace(" ", ""))) {
                    helper.getView(R.id.image).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.image).setVisibility(View.VISIBLE);
                    Glide.with(context).load(ApiUrls.toAbsoluteUrl(item.getImage()))
                            .into((ImageView) helper.getView(R.id.image));
                }
                break;
            case 0:
                helper.setText(R.id.title, item.getTitle());
                if (TextUtils.isEmpty(item.getImage().replace(" ", ""))) {
                    helper.getView(R.id.image).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.image).setVisibility(View.VISIBLE);
                    Glide.with(context).load(ApiUrls.toAbsoluteUrl(item.getImage())).
                            into((ImageView) helper.getView(R.id.image));
                }
                break;
        }
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row opens the article through ActivityManager.
                ActivityManager.getInstance().openNews(mContext, item);
            }
        });
    }

}

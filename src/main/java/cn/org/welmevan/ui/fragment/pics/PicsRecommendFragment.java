/*
 * Shows up to four recommended news items in four fixed slots, each made of a layout, an image and
 * a title. The list comes from the constructor or, after a restore, from the arguments.
 * onActivityCreated hides every slot, wires their clicks and then calls showNews, which reveals
 * one slot per item, up to four. A click on a slot opens the matching news item through
 * ActivityManager. The base-class hooks initView, loadData and initListeners are left empty.
 */
package cn.org.welmevan.ui.fragment.pics;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.ApiUrls;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
@SuppressLint("ValidFragment")
public class PicsRecommendFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.layout_first)
    RelativeLayout firstLayout;
    @BindView(R.id.layout_second)
    RelativeLayout secondLayout;
    @BindView(R.id.layout_third)
    RelativeLayout thirdLayout;
    @BindView(R.id.layout_fourth)
    RelativeLayout fourthLayout;

    @BindView(R.id.img_first)
    ImageView firstImage;
    @BindView(R.id.img_second)
    ImageView secondImage;
    @BindView(R.id.img_third)
    ImageView thirdImage;
    @BindView(R.id.img_fourth)
    ImageView fourthImage;

    @BindView(R.id.text_first)
    TextView firstText;
    @BindView(R.id.text_second)
    TextView secondText;
    @BindView(R.id.text_third)
    TextView thirdText;
    @BindView(R.id.text_fourth)
    TextView fourthText;

    private List<NewsBo> newsList;

    /**
     * For a fragment restored by its manager; the list comes back from the arguments.
     */
    public PicsRecommendFragment() {
    }

    /**
     * newsList must not be null, because showNews reads its size without a check. It is kept in
     * the arguments too, so a restored fragment has it.
     */
    public PicsRecommendFragment(List<NewsBo> newsList) {
        this.newsList = newsList;
        Bundle args = new Bundle();
        // The list is copied into an ArrayList so the bundle gets a Serializable list, whatever
        // list type the caller passed.
        args.putSerializable("news_list", new ArrayList<>(newsList));
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pics_recommend;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListeners() {
    }

    /**
     * The slots are filled here, once the views are bound, rather than in loadData.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every slot starts hidden, so slots beyond the list size stay gone after showNews.
        firstLayout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.GONE);
        thirdLayout.setVisibility(View.GONE);
        fourthLayout.setVisibility(View.GONE);

        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        thirdLayout.setOnClickListener(this);
        fourthLayout.setOnClickListener(this);

        showNews();
    }

    /**
     * 遍历显示推荐的新闻
     */
    private void showNews() {
        // A restored fragment has a null field and reads the list back from the arguments.
        if (newsList == null) {
            newsList = (List<NewsBo>) getArguments().getSerializable("news_list");
        }

        // Slot n appears when the list has at least n items. With two items only the first and
        // second slots show, and items past the fourth are never shown. An empty image path skips
        // the Glide load and leaves the image view as the layout defines it.
        if (newsList.size() >= 1) {
            firstLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(newsList.get(0).getImage())) {
                Glide.with(context).load(ApiUrls.toAbsoluteUrl(newsList.get(0).getImage())).into(firstImage);
            }
            firstText.setText(newsList.get(0).getTitle());
        }

        if (newsList.size() >= 2) {
            secondLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(newsList.get(1).getImage())) {
                Glide.with(context).load(ApiUrls.toAbsoluteUrl(newsList.get(1).getImage())).into(secondImage);
            }
            secondText.setText(newsList.get(1).getTitle());
        }

        if (newsList.size() >= 3) {
            thirdLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(newsList.get(2).getImage())) {
                Glide.with(context).load(ApiUrls.toAbsoluteUrl(newsList.get(2).getImage())).into(thirdImage);
            }
            thirdText.setText(newsList.get(2).getTitle());
        }

        if (newsList.size() >= 4) {
            fourthLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(newsList.get(3).getImage())) {
                Glide.with(context).load(ApiUrls.toAbsoluteUrl(newsList.get(3).getImage())).into(fourthImage);
            }
            fourthText.setText(newsList.get(3).getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        // Each case checks the size again, matching the visibility rule in showNews, so a slot
        // opens only an item that exists.
        switch (v.getId()) {
            case R.id.layout_first:
                if (newsList != null && newsList.size() >= 1) {
                    ActivityManager.getInstance().openNews(context, newsList.get(0));
                }
                break;
            case R.id.layout_second:
                if (newsList != null && newsList.size() >= 2) {
                    ActivityManager.getInstance().openNews(context, newsList.get(1));
                }
                break;
            case R.id.layout_third:
                if (newsList != null && newsList.size() >= 3) {
                    ActivityManager.getInstance().openNews(context, newsList.get(2));
                }
                break;
            case R.id.layout_fourth:
                if (newsList != null && newsList.size() >= 4) {
                    ActivityManager.getInstance().openNews(context, newsList.get(3));
                }
                break;
        }
    }
}

/*
 * Shows a news photo gallery as swipeable pages with a title, a page counter and a caption, then
 * appends a recommendations page. start packs a numeric id into the intent. init reads the id back
 * and fetches the gallery. The response fills the texts, builds one page per picture, and only
 * then requests related news by the gallery's keyword. The field news is set by that response and
 * is read later by the page listener and the share button. pagerAdapter must exist before the
 * recommendations arrive, which is why that request is sent from showGallery.
 */
package cn.org.welmevan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.pager.TabPagerAdapter;
import cn.org.welmevan.base.BaseAppCompatActivity;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ListResponseTransformer;
import cn.org.welmevan.base.rx.ResponseTransformer;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.PicsContentBo;
import cn.org.welmevan.api.MainApiService;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.DensityUtil;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.ShareHelper;
import cn.org.welmevan.ui.fragment.pics.PicsFragment;
import cn.org.welmevan.ui.fragment.pics.PicsRecommendFragment;

import java.util.LinkedList;
import java.util.List;

public class PicsContentActivity extends BaseAppCompatActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.view_pager)
    ViewPager pagerView;
    @BindView(R.id.ibtn_back)
    ImageButton backIbtn;
    //加载中
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    //网络连接异常,请重新加载
    @BindView(R.id.layout_reloading)
    LinearLayout reloadingLayout;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.text_memo)
    TextView memoText;
    @BindView(R.id.text_count)
    TextView countText;
    @BindView(R.id.ibtn_share)
    ImageView shareIbtn;
    @BindView(R.id.layout_picContext)
    LinearLayout picContextLayout;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new LinkedList<>();
    public static final String NEWS = "news";
    public static final String BUNDLE = "bundle";
    private NewsBo news;
    /**
     * Stays null until related news come back with at least one item; onPageSelected compares
     * against it to spot the recommendations page.
     */
    private PicsRecommendFragment recommendFragment;

    /**
     * Only the id is filled in on the passed object; the rest is fetched from the network by
     * getData. A non-numeric id such as "12a" throws NumberFormatException, which is caught and
     * printed, so no activity is started.
     */
    public static void start(Context context,String newsId ){
        Intent intent = new Intent(context,PicsContentActivity.class);
        NewsBo newsBo =  new NewsBo();
        try {
            newsBo.setId(Integer.parseInt(newsId));
            intent.putExtra("news_bo",newsBo); //  根据ID 去网络调用新闻详情
            context.startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Bundle bundle) {
        // The order matters because getData reads intentNews, so the extra must be loaded first.
        loadNewsFromIntent();
        getData();
    }
    private NewsBo intentNews ;
    private void loadNewsFromIntent(){
        intentNews =(NewsBo) getIntent().getSerializableExtra("news_bo");
    }
    private void getData(){
        MainApiService service = RetrofitClient.getRetrofit().create(MainApiService.class);
        // The subscription is held in compositeDisposable together with the recommendation
        // request.
        compositeDisposable.add(
                service.loadGalleryById("" + intentNews.getId()).compose(new ResponseTransformer<NewsBo>()).subscribeWith(new BaseObserver<NewsBo>() {
                    @Override
                    public void onNext(NewsBo newsBo) {
                        news =  newsBo;
                        // The counter always starts at page one: with 8 pictures it reads "1/8",
                        // and the title spans get the same numbers.
                        countText.setText("1/"+news.getGalleryList().size());
                        updateTitleSpans("1","" + news.getGalleryList().size(),news.getTitle());
                        memoText.setText(news.getContext());
                        // showGallery builds the pages and sends the recommendation request, so
                        // that request goes out only after a successful load.
                        showGallery(news.getGalleryList());
                        shareIbtn.setEnabled(true); //  分享按钮可用
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load shows the reload layout; tapping it calls getData again
                        // through onClick.
                        reloadingLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        // Hides the loading layout when BaseObserver reports that the request has
                        // finished.
                        loadingLayout.setVisibility(View.GONE);
                    }

                })
        );

    }

    private void loadRecommendations() {
        MainApiService service = RetrofitClient.getRetrofit().create(MainApiService.class);
        compositeDisposable.add(
                service.loadContextByKeyword(news.getKeyword(), 1).compose(new ListResponseTransformer<NewsBo>()).subscribeWith(new BaseObserver<List<NewsBo>>() {
                    @Override
                    public void onNext(List<NewsBo> newsList) {
                        // An empty list adds nothing, so the pager keeps only the picture pages
                        // and recommendFragment stays null.
                        if (newsList.size() > 0){
                            recommendFragment = new PicsRecommendFragment(newsList);
                            // Inserting at fragments.size() appends, so the recommendations page
                            // comes last, at the position equal to the picture count;
                            // notifyDataSetChanged tells the pager's adapter that the page count
                            // changed.
                            fragments.add(fragments.size(),recommendFragment);
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }

                })
        );
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    @OnClick({R.id.ibtn_back,R.id.ibtn_share,R.id.layout_reloading})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibtn_back:
                // Closes the screen through ActivityManager rather than by calling finish().
                ActivityManager.getInstance().finishActivity(this);
                break;
            case R.id.ibtn_share:
                // news is set only by a successful load, in the same callback that enables this
                // button.
                ShareHelper.shareArticle(this,news);
                break;
            case R.id.layout_reloading:
                // Shows the loading layout again and hides the error layout before retrying.
                loadingLayout.setVisibility(View.VISIBLE);
                reloadingLayout.setVisibility(View.GONE);
                getData();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Compares the page's fragment with the stored recommendations page. On that page the
        // caption area and the share button are hidden; on any picture page both are shown again.
        if (recommendFragment!= null && fragments.get(position).equals(recommendFragment)){
            picContextLayout.setVisibility(View.GONE);
            shareIbtn.setVisibility(View.GONE);
        }else {
            picContextLayout.setVisibility(View.VISIBLE);
            shareIbtn.setVisibility(View.VISIBLE);
        }
        // The denominator is always the picture count, so on picture page 3 of 8 the counter reads
        // "3/8".
        countText.setText((position+1)+"/"+news.getGalleryList().size());
        updateTitleSpans("" + (position+1),"" + news.getGalleryList().size(),news.getTitle());
        // The loop sets the memo only when i equals position, and only when position is a picture
        // index. On the recommendations page (position 8 with 8 pictures) the memo keeps its
        // previous text.
        for (int i = 0; i <= news.getGalleryList().size(); i++) {
            // only gallery pages carry a memo
            if (position<news.getGalleryList().size() && i == position){
                PicsContentBo picsContentBo = news.getGalleryList().get(position);
                memoText.setText(picsContentBo.getMemo());
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_pics_content;
    }

    /**
     * 添加图集
     * @param data
     */
    private void showGallery(List<PicsContentBo> data){
        // One PicsFragment is made per picture, in list order, so pager position i shows picture
        // i.
        for (PicsContentBo picsContentBo:
                data) {
            PicsFragment fragment = new PicsFragment(picsContentBo);
            fragments.add(fragment);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),fragments);
        pagerView.setAdapter(pagerAdapter);
        // Sent after setAdapter, so pagerAdapter already exists when the response arrives.
        loadRecommendations();
        pagerView.addOnPageChangeListener(this);
        // The limit equals the picture count at this point; the recommendations page is appended
        // later.
        pagerView.setOffscreenPageLimit(fragments.size());
    }


    /**
     * 标题动态数字处理
     *
     * @param current
     * @param count
     * @param title
     */
    private void updateTitleSpans(String current, String count, String title) {
        // With current "3", count "8" and title "Sea", the text is "3/8 Sea".
        Spannable span = new SpannableString(current + "/" + count + " " + title);
        // The page number, characters 0 up to current.length() (here "3"), is drawn at 17dp.
        span.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(this, 17.0f)), 0, current.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The slash plus the count, here characters 1 to 3 ("/8"), is drawn at 12dp; the +1 covers
        // the slash.
        span.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(this, 12.0f)), current.length(), current.length() + count.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The remaining space and the title, here from 3 to the end (" Sea"), go back to 17dp.
        span.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(this, 17.0f)), current.length() + count.length() + 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(span);
    }
}

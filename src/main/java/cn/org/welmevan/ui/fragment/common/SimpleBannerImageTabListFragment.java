/*
 * Builds a pull-to-refresh page inside one scroll view, with a news banner, a row of image tabs
 * from two resource arrays, and a news list below. By default the list pages through a named
 * channel, pageSize items at a time, and a finger lift at the bottom requests the next page.
 * pageNum, hasMore and the footer's visibility track that paging together. In matrix mode one list
 * is fetched by matrix code and paging is off. A pull resets paging and reloads the banner and the
 * list.
 */
package cn.org.welmevan.ui.fragment.common;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsBannerItemLoader;
import cn.org.welmevan.adapater.NewsListAdapter;
import cn.org.welmevan.adapater.NewsMultiAdapter;
import cn.org.welmevan.adapater.SimpleImageTabAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.base.rx.ListResponseTransformer;
import cn.org.welmevan.data.model.IndexContextsDetail;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.SimpleImageTab;
import cn.org.welmevan.api.LawApiService;
import cn.org.welmevan.util.ApiUrlsV2;
import cn.org.welmevan.util.NewsRepository;
import cn.org.welmevan.util.RetrofitClient;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含顶图的列表界面
 *
 * 1. 中部图片标签
 * 2. 下方列表
 * 3. 滑动后加载更多
 */
public class SimpleBannerImageTabListFragment extends BaseFragment {
  @BindView(R.id.refresh) PtrClassicFrameLayout refresh;
  @BindView(R.id.scrollView) NestedScrollView scrollView;
  @BindView(2131296323) BGABanner banner;
  @BindView(R.id.center_list) RecyclerView centerList;
  @BindView(R.id.bottom_list) RecyclerView bottomList;

  @BindView(R.id.load_more) LinearLayout loadMore;
  @BindView(R.id.load_more_default_footer_progress_bar) ProgressBar loadMoreDefaultFooterProgressBar;
  @BindView(R.id.load_more_default_footer_text_view) TextView loadMoreDefaultFooterTextView;

  private static final String KEY_NAME_RES = "name_res";
  private static final String KEY_NAME = "name";
  private static final String KEY_TAB_TITLE_ARRAY_RES = "tab_title_array_res";
  private static final String KEY_TAB_ICON_ARRAY_RES = "tab_icon_array_res";
  private static final String KEY_MATRIX_CODE = "MATRIX_CODE";
  public static final String KEY_IS_MATRIX = "isMatrix";

  /**
   * Set only by the string-name factory, and null otherwise.
   */
  private String matrixCode;
  /**
   * Used by the banner and channel queries, the tab adapter and the matrix adapter.
   */
  private String name;
  private boolean isMatrix;
  /**
   * Becomes false once a page shorter than pageSize arrives, which stops the touch listener from
   * asking for more.
   */
  private boolean hasMore = true;
  /**
   * One-based. A pull sets it to 1, each bottom touch raises it, and a failed page lowers it
   * again.
   */
  private int pageNum = 1;
  private int pageSize = 10;

  private BaseQuickAdapter adapter;

  @Override protected int getLayoutId() {
    return R.layout.simple_banner_image_tab_scroll_container;
  }

  public static SimpleBannerImageTabListFragment newInstance(
      @StringRes int nameRes,
      @ArrayRes int tabIconArrayRes,
      @ArrayRes int tabTitleArrayRes
  ) {
    return newInstance(nameRes, tabIconArrayRes, tabTitleArrayRes, false);
  }

  /**
   * Only a name resource is stored, so a matrix page built here has a null matrixCode.
   */
  public static SimpleBannerImageTabListFragment newInstance(
      @StringRes int nameRes,
      @ArrayRes int tabIconArrayRes,
      @ArrayRes int tabTitleArrayRes,
      boolean isMatrix
  ) {
    Bundle args = new Bundle();
    args.putInt(KEY_NAME_RES, nameRes);
    args.putInt(KEY_TAB_TITLE_ARRAY_RES, tabTitleArrayRes);
    args.putInt(KEY_TAB_ICON_ARRAY_RES, tabIconArrayRes);
    args.putBoolean(KEY_IS_MATRIX, isMatrix);

    SimpleBannerImageTabListFragment fragment = new SimpleBannerImageTabListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Stores the name as a string together with a matrix code, and always turns matrix mode on.
   */
  public static SimpleBannerImageTabListFragment newInstance(
      String name,
      @ArrayRes int tabIconArrayRes,
      @ArrayRes int tabTitleArrayRes,
      String matrixCode
  ) {
    Bundle args = new Bundle();
    args.putString(KEY_NAME, name);
    args.putString(KEY_MATRIX_CODE, matrixCode);
    args.putInt(KEY_TAB_TITLE_ARRAY_RES, tabTitleArrayRes);
    args.putInt(KEY_TAB_ICON_ARRAY_RES, tabIconArrayRes);
    args.putBoolean(KEY_IS_MATRIX, true);

    SimpleBannerImageTabListFragment fragment = new SimpleBannerImageTabListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void setupViews(Bundle savedInstanceState) {
    setAutoLoad(false);

    isMatrix = getArguments().getBoolean(KEY_IS_MATRIX, false);

    matrixCode = getArguments().getString(KEY_MATRIX_CODE);

    // A string name wins, and a null or empty one falls back to the name resource. If no resource
    // was stored the id is 0, getString throws NotFoundException, and name keeps its null or empty
    // value.
    name = getArguments().getString(KEY_NAME, null);
    if (TextUtils.isEmpty(name)) {
      int nameRes = getArguments().getInt(KEY_NAME_RES);
      try {
        name = getString(nameRes);
      } catch (Resources.NotFoundException e) {
        e.printStackTrace();
      }
    }

    refresh.disableWhenHorizontalMove(true);

    // Both lists size to their content and scroll with the outer scroll view, which the bottom
    // check in the touch listener relies on.
    centerList.setNestedScrollingEnabled(false);
    bottomList.setNestedScrollingEnabled(false);

    int tabTitleArrayRes = getArguments().getInt(KEY_TAB_TITLE_ARRAY_RES);
    int tabIconArrayRes = getArguments().getInt(KEY_TAB_ICON_ARRAY_RES);

    TypedArray titleArray = getResources().obtainTypedArray(tabTitleArrayRes);
    TypedArray iconArray = getResources().obtainTypedArray(tabIconArrayRes);

    List<SimpleImageTab> tabs = new ArrayList<>();
    for (int i = 0; i < iconArray.length(); i++) {
      tabs.add(new SimpleImageTab(iconArray.getResourceId(i, 0), titleArray.getResourceId(i, 0)));
    }
    // The ids are already copied into the tabs as ints, so both arrays can be recycled here.
    titleArray.recycle();
    iconArray.recycle();

    SimpleImageTabAdapter centerListAdapter = new SimpleImageTabAdapter(tabs, isMatrix, name);
    centerList.setAdapter(centerListAdapter);
    // One span per tab puts every tab in a single row. The icon array sets the tab count, so it
    // must not be empty (GridLayoutManager needs at least one span), and the title array needs at
    // least as many entries.
    centerList.setLayoutManager(new GridLayoutManager(getContext(), tabs.size()));

    bottomList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
  }

  @Override public void setupListeners() {
    refresh.setPtrHandler(new PtrDefaultHandler() {
      @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Tests the scroll view rather than the content view passed in, so a pull starts a refresh
        // only when the scroll view is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
      }

      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // Back to page one, so showList builds a new adapter instead of appending.
        pageNum = 1;
        pageSize = 10;
        hasMore = true;
        reload();
      }
    });

    scrollView.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        if (!hasMore) return false;
        if (isMatrix) return false;

        if (event.getAction() == MotionEvent.ACTION_UP) {
          View view = scrollView.getChildAt(0);
          if (view != null) {
            // The page counts as at the bottom when the visible bottom edge reaches the content
            // height less the footer. For example, content 2000 and footer 100 give 1900, so
            // scrollY 1000 with height 900 triggers a load.
            int diff = (view.getMeasuredHeight() - loadMore.getHeight());
            if (diff <= scrollView.getScrollY() + scrollView.getHeight()) {
              // A visible footer means a page request is already out, so the touch is consumed
              // without sending another.
              if (loadMore.getVisibility() == View.VISIBLE) {
                return true;
              }
              loadMore.setVisibility(View.VISIBLE);
              pageNum++;
              loadList();
              return true;
            }
          }
        }
        return false;
      }
    });
  }

  @Override public void reload() {
    loadPageData();
  }

  /**
   * The banner is always loaded; the list source depends on the mode, and matrix mode hides the
   * paging footer.
   */
  private void loadPageData() {
    loadBanners();
    if (isMatrix) {
      loadMore.setVisibility(View.GONE);
      loadMatrixList();
    }
    else {
      loadList();
    }
  }

  private void loadBanners() {
    disposables.add(NewsRepository.getNewsDetailByName(name)
        .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
          @Override public void onNext(List<NewsBo> newsList) {
            showBanners(newsList);
          }

          @Override public void onError(Throwable t) {
          }

          @Override public void onComplete() {
            // The list request may already have ended the refresh, hence the check.
            if (refresh.isRefreshing()) refresh.refreshComplete();
          }
        }));
  }

  private void showBanners(List<NewsBo> newsList) {
    // Autoplay needs more than one item, and a null or empty list hides the banner.
    banner.setAutoPlayAble(newsList != null && newsList.size() > 1);
    banner.setVisibility(newsList != null && newsList.size() > 0 ? View.VISIBLE : View.GONE);
    NewsBannerItemLoader homeBannerItemLoader = new NewsBannerItemLoader(context);
    banner.setData(R.layout.item_main_banner, newsList, null);
    banner.setAdapter(homeBannerItemLoader);
  }

  private void showList(List list) {
    // Page one, or a missing adapter, replaces the list; later pages are appended to the current
    // adapter.
    if (pageNum == 1 || adapter == null) {
      adapter = new NewsMultiAdapter(getContext(), list);
      bottomList.setAdapter(adapter);
    }
    else {
      adapter.addData(list);
    }

    // hasMore still holds the previous result here, so the footer is shown when page one is loaded
    // again after it was found to be the last.
    if (!hasMore && pageNum == 1) {
      loadMore.setVisibility(View.VISIBLE);
    }

    // A full page means more may follow. For example, 10 items keep hasMore true and 7 end it,
    // while a last page of exactly 10 costs one more request that returns fewer.
    hasMore = list.size() == pageSize;

    loadMoreDefaultFooterProgressBar.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    loadMoreDefaultFooterTextView.setText(hasMore ? R.string.loading : R.string.load_end);

    // INVISIBLE reopens the touch listener's guard while the footer keeps its space in the layout.
    if (hasMore && loadMore.getVisibility() == View.VISIBLE) {
      loadMore.setVisibility(View.INVISIBLE);
    }
    if (refresh.isRefreshing()) refresh.refreshComplete();
  }

  private void loadList() {
    disposables.add(NewsRepository.getNewsByChannelName(name, pageNum, pageSize)
        .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
          @Override public void onNext(List<NewsBo> list) {
            showList(list);
          }

          // A failed page is asked for again on the next bottom touch; a failed refresh ends.
          @Override public void onError(Throwable t) {
            // Undoes the increment made on the bottom touch and hides the footer, which reopens
            // the listener's guard.
            if (pageNum > 1) {
              pageNum--;
              loadMore.setVisibility(View.INVISIBLE);
            }
            if (refresh.isRefreshing()) refresh.refreshComplete();
          }

          @Override public void onComplete() {
          }
        }));
  }

  private void loadMatrixList() {
    disposables.add(RetrofitClient.getRetrofit()
        .create(LawApiService.class)
        .loadRegionColsContextsLists(matrixCode)
        .compose(new ListResponseTransformer<IndexContextsDetail>())
        .subscribeWith(new DisposableSubscriber<List<IndexContextsDetail>>() {
          @Override public void onNext(List<IndexContextsDetail> list) {
            showMatrixList(list);
          }

          @Override public void onError(Throwable t) {
            if (refresh.isRefreshing()) refresh.refreshComplete();
          }

          @Override public void onComplete() {
            if (refresh.isRefreshing()) refresh.refreshComplete();
          }
        }));
  }

  private void showMatrixList(List<IndexContextsDetail> list) {
    // The nested response is flattened into news items and shown through a fresh adapter on each
    // load, leaving the paged adapter field untouched.
    List<NewsBo> newsList = ApiUrlsV2.flattenIndexContexts(list);
    bottomList.setAdapter(new NewsListAdapter(context, newsList, false, true, name));
  }
}

/*
 * Searches big-school activities by keyword and by three filters (type, school, date) and lists
 * the results page by page. Every trigger ends in loadData: a debounced text change, the keyboard
 * search action, a pick in a filter popup, and the scroll view reaching the bottom. loadData
 * builds each request from shared fields (keyword, pageIndex, typeId, schoolId, dateId).
 * loadingMore decides whether showResults replaces the shared results list or appends to it. The
 * adapter is created in init and wraps that list, so init must have run before a reply reaches
 * showResults.
 */
package cn.org.welmevan.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.WorkerBigSchoolActivityAdapter;
import cn.org.welmevan.adapater.decoration.DividerDecoration;
import cn.org.welmevan.api.BigSchoolApiService;
import cn.org.welmevan.base.BaseAppCompatActivity;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ListResponseTransformer;
import cn.org.welmevan.data.model.WorkerBigSchoolActivityBean;
import cn.org.welmevan.data.model.workerbigshcool.WorkerBigSchoolScreenBean;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.ui.view.ScrollBottomNestedScrollView;
import cn.org.welmevan.ui.view.WorkerScreenPopup;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WorkerBigSchoolSearchActivity extends BaseAppCompatActivity implements ScrollBottomNestedScrollView.OnScrollDownListener, WorkerScreenPopup.OnScreenSelectedListener {

  /**
   * Sent as the page size and reused as the threshold for hasMore: a reply shorter than this ends
   * paging.
   */
  private static final int PAGE_SIZE = 20;
  @BindView(R.id.search_edit)
  EditText searchEdit;
  @BindView(R.id.img_clean)
  ImageView imgClean;
  @BindView(R.id.cancle_btn)
  TextView cancleBtn;
  @BindView(R.id.toolbar_id)
  Toolbar toolbarId;

  /**
   * One-based page to request. onScrollDown advances it, a new keyword or filter resets it to 1,
   * and a failed next-page load steps it back.
   */
  private int pageIndex = 1;

  @BindView(R.id.type_text)
  TextView typeText;
  @BindView(R.id.school_text)
  TextView schoolText;
  @BindView(R.id.date_text)
  TextView dateText;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.load_more_default_footer_progress_bar)
  ProgressBar loadMoreDefaultFooterProgressBar;
  @BindView(R.id.load_more_default_footer_text_view)
  TextView loadMoreDefaultFooterTextView;
  @BindView(R.id.load_more_layout)
  LinearLayout loadMoreLayout;
  @BindView(R.id.scrollView)
  ScrollBottomNestedScrollView scrollView;
  /**
   * True from onScrollDown until the request's onFinish. While set, a reply is appended to the
   * list, and another scroll cannot start a second next-page request.
   */
  private boolean loadingMore;
  /**
   * True only when the last reply filled a whole page.
   */
  private boolean hasMore;
  /**
   * Each filter id starts at -1 and is sent unchanged until onItemClick stores the id picked in
   * the matching popup.
   */
  private int typeId = -1;
  private int schoolId = -1;
  private int dateId = -1;
  /**
   * The adapter holds this same list instance, so it is only ever cleared and filled in place,
   * never reassigned.
   */
  private List<WorkerBigSchoolActivityBean> results = new ArrayList<>();
  /**
   * searchDisposable is the pending debounced search; loadDisposable is the request now running.
   */
  Disposable searchDisposable;
  Disposable loadDisposable;
  String keyword = "";

  private void loadData() {
    // Reads keyword, filters and page when called. An earlier request still running is cancelled,
    // so its late reply can't replace or join the new list.
    if (loadDisposable != null) {
      loadDisposable.dispose();
    }
    // The request carries the current filters, page and keyword. The reply goes through
    // ListResponseTransformer before BaseObserver passes the list to onNext.
    loadDisposable = RetrofitClient.getSecondaryRetrofit()
        .create(BigSchoolApiService.class)
        .loadSubjectList(schoolId, dateId, typeId, pageIndex, PAGE_SIZE, keyword)
        .compose(new ListResponseTransformer<WorkerBigSchoolActivityBean>())
        .subscribeWith(new BaseObserver<List<WorkerBigSchoolActivityBean>>() {
          @Override
          public void onNext(List<WorkerBigSchoolActivityBean> datas) {
            showResults(datas);
          }

          @Override
          public void onError(Throwable e) {
            // loadingMore is read before super.onError runs. A failed next-page load undoes its
            // pageIndex increment, so if page 3 fails the index goes back to 2 and the next scroll
            // asks for page 3 again.
            if (loadingMore) {
              pageIndex--;
            }
            super.onError(e);
          }

          @Override
          public void onFinish() {
            // loadingMore is cleared here, not in onNext, so showResults still sees it set and
            // appends.
            loadingMore = false;
            super.onFinish();
          }
        });
  }


  private void showResults(List<WorkerBigSchoolActivityBean> datas) {
    loadMoreLayout.setVisibility(View.VISIBLE);
    // A full page means there may be more. For example, 20 items set hasMore; 13 items or a null
    // list clear it, and the footer shows the end text with no spinner.
    hasMore = datas != null && datas.size() >= PAGE_SIZE;
    loadMoreDefaultFooterProgressBar.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    loadMoreDefaultFooterTextView.setText(hasMore ? "正在加载..." : "没有更多");
    // A first page replaces the list; a next page extends it. For example, page 1 with 20 items
    // and then page 2 with 13 leaves 33 rows.
    if (!loadingMore) {
      results.clear();
    }
    results.addAll(datas);
    adapter.notifyDataSetChanged();
  }

  WorkerScreenPopup typePopup;
  WorkerScreenPopup schoolPopup;
  WorkerScreenPopup datePopup;


  @Override
  public void init(Bundle savedInstanceState) {
    scrollView.setOnScrollDownListener(this);
    // Nested scrolling is off, so the outer ScrollBottomNestedScrollView does the scrolling and
    // its bottom callback, onScrollDown, drives paging.
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter is given the results list itself, which is why showResults only needs
    // notifyDataSetChanged.
    adapter = new WorkerBigSchoolActivityAdapter(results);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
  }

  @Override
  public void initData() {
    loadData();
  }


  @Override
  public void initListener() {
    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Each edit cancels the pending search before afterTextChanged schedules a new one. Typing
        // several letters quickly therefore loads only once, 300 ms after the last change.
        if (searchDisposable != null) {
          searchDisposable.dispose();
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // An empty box only hides the clear icon; keyword and the list keep their last values.
        if (searchEdit.getText().length() > 0) {
          imgClean.setVisibility(View.VISIBLE);
          keyword = searchEdit.getText().toString();
          searchDebounced();
        } else {
          imgClean.setVisibility(View.GONE);
        }
      }
    });
    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action schedules the same delayed reload. Returning false leaves the editor's
        // default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          searchDebounced();
        }
        return false;
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposing the pending search keeps a delayed reload from running after the activity is gone.
    if (searchDisposable != null) {
      searchDisposable.dispose();
    }
  }

  // Reloads the first page for the current keyword after a short pause
  private void searchDebounced() {
    // The delay runs on the main thread, so accept, and the loadData it calls, run on the UI
    // thread. The emitted value is ignored, and loadData reads the keyword field when it fires.
    searchDisposable = Flowable.just(keyword)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .delay(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(@NonNull String s) throws Exception {
            // A new search always starts again from page 1 in replace mode.
            loadingMore = false;
            pageIndex = 1;
            loadData();
          }
        });
  }


  @Override
  public void onItemClick(int position, WorkerBigSchoolScreenBean screenBean) {
    // position is the index each popup was built with in onViewClicked: 0 for type, 1 for school,
    // 2 for date. Any other value changes no filter but still reloads page 1.
    switch (position) {
      case 0:
        typeId = screenBean.id;
        typeText.setText(screenBean.name);
        break;
      case 1:
        schoolId = screenBean.id;
        schoolText.setText(screenBean.name);
        break;
      case 2:
        dateId = screenBean.id;
        dateText.setText(screenBean.name);
        break;
    }
    loadingMore = false;
    pageIndex = 1;
    loadData();

  }

  private WorkerBigSchoolActivityAdapter adapter;

  @Override
  public void onScrollDown() {
    // Allows only one next-page request at a time, and none after a short page. For example,
    // pageIndex 1 becomes 2 and loadingMore stays set until that reply finishes.
    if (!loadingMore && hasMore) {
      loadingMore = true;
      pageIndex++;
      loadData();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_worker_big_school_search;
  }

  @OnClick({R.id.cancle_btn, R.id.img_clean, R.id.type_choose_layout, R.id.school_choose_layout, R.id.date_choose_layout})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.cancle_btn:
        finish();
        break;
      case R.id.img_clean:
        searchEdit.setText("");
        break;
      case R.id.type_choose_layout:
        // The keyboard is hidden first and the popup is shown 200 ms later from a posted runnable.
        // Each popup is created on first use and then reused.
        hideKeyboard();
        if (typePopup == null) {
          typePopup = new WorkerScreenPopup(this, 0, this);
        }
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            showAsDropDown(typePopup, typeText, 0, 0);
          }
        }, 200);
        break;
      case R.id.school_choose_layout:
        hideKeyboard();
        if (schoolPopup == null) {
          schoolPopup = new WorkerScreenPopup(this, 1, this);
        }
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // All three popups, including this one, are anchored at typeText, so they open below
            // the same row.
            showAsDropDown(schoolPopup, typeText, 0, 0);
          }
        }, 200);
        break;
      case R.id.date_choose_layout:
        hideKeyboard();
        if (datePopup == null) {
          datePopup = new WorkerScreenPopup(this, 2, this);
        }
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            showAsDropDown(datePopup, typeText, 0, 0);
          }
        }, 200);
        break;
    }
  }

  private void hideKeyboard() {
    InputMethodManager imm =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // The keyboard is hidden using typeText's window token, so any view in this window would
    // serve.
    if (imm.isActive()) {
      imm.hideSoftInputFromWindow(typeText.getWindowToken(), 0);
    }
  }

  public static void showAsDropDown(PopupWindow popWindow, View anchor, int xoff, int yoff) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // On API 24 and above, the popup is placed by hand at the anchor's screen top plus its
      // height plus yoff. For example, an anchor at top 300 with height 100 and yoff 0 shows the
      // popup at y 400, and on 7.1 with a 1920-pixel display the height is set to 1520.
      int[] location = new int[2];
      anchor.getLocationOnScreen(location);
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1){//android 7.1 时手动限制弹窗高度
        Context context = popWindow.getContentView().getContext();
        WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wmManager.getDefaultDisplay().getHeight();
        popWindow.setHeight(height - location[1] - anchor.getHeight() - yoff);//屏幕高度减去控件底部位置和偏移量
        popWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff); //x 为 xoff，y 为控件底部加 yoff
      }else {
        popWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
      }
    } else {
      // Below API 24 the plain drop-down call is used, and xoff and yoff are not passed.
      popWindow.showAsDropDown(anchor);
    }
  }


}

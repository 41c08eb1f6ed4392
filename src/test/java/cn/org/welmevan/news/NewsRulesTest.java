/*
 * Checks, mostly one rule per test, the rules the news screens depend on, using Robolectric
 * activities, adapters bound by hand and the server that startStandIn starts once. open routes a
 * NewsBo through ActivityManager.openNews and reads back the Intent that Robolectric recorded, so
 * the routing test needs no screen. The screen tests build an activity, trigger it through its
 * views, and use waitFor to poll until the server's answer shows. The adapter tests use bind to
 * create and bind rows the way a RecyclerView would, including rebinding one row to another
 * position.
 */
package cn.org.welmevan.news;

import static cn.org.welmevan.ScreenTestSupport.enableClicks;
import static cn.org.welmevan.ScreenTestSupport.waitFor;
import static cn.org.welmevan.news.NewsScreensTest.news;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsAdapter;
import cn.org.welmevan.adapater.NewsListAdapter;
import cn.org.welmevan.adapater.NewsListV3Adapter;
import cn.org.welmevan.adapater.NewsMultiAdapter;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.activity.BigVisionActivity;
import cn.org.welmevan.ui.activity.H5Activity;
import cn.org.welmevan.ui.activity.LoginActivity;
import cn.org.welmevan.ui.activity.NewsContentActivity;
import cn.org.welmevan.ui.activity.PicsContentActivity;
import cn.org.welmevan.ui.activity.SearchActivity;
import cn.org.welmevan.ui.activity.SpecialContentActivity;
import cn.org.welmevan.ui.activity.SpecialNewsListAcitvity;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.ApiUrls;
import cn.org.welmevan.util.UserInfoUtil;

/**
 * The rules the news screens rest on: which screen opens an item, paging, the failure paths, and how
 * the list adapters bind their rows.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

    /** ButterKnife's click debounce is a static flag; a test that ends mid-debounce leaves it off. */
    @Before
    public void takeClicks() throws Exception {
        enableClicks();
    }

    @BeforeClass
    public static void startStandIn() {
        // The returned instance isn't kept, because these tests only reach the server through the
        // app's own requests.
        StandInServer.ensureStarted();
    }

    /**
     * Returns the next Intent started on the application, or null if openNews started none;
     * reading it takes it off Robolectric's queue, so one call's Intent never shows up in the
     * next.
     */
    private static Intent open(NewsBo item) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.getInstance().openNews(app, item);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openNewsPicksTheScreenByKind() {
        // Type 0 opens the article screen, 1 the gallery and 2 the special topic; the ids only
        // tell the items apart.
        assertEquals(NewsContentActivity.class.getName(), open(news(2001, 0)).getComponent().getClassName());
        assertEquals(PicsContentActivity.class.getName(), open(news(3101, 1)).getComponent().getClassName());
        assertEquals(SpecialContentActivity.class.getName(), open(news(3201, 2)).getComponent().getClassName());
        Intent article = open(news(2002, 0));
        // The article screen receives the whole item under the news_bo extra, not just its id.
        assertEquals(2002, ((NewsBo) article.getSerializableExtra("news_bo")).getId());

        // Type 3 with a url set opens the web screen, which gets that url under web_url.
        NewsBo link = news(3301, 3);
        link.setUrl("http://service.union.example/news/service.html");
        Intent web = open(link);
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals(link.getUrl(), web.getStringExtra("web_url"));
        // an item that is only a url
        NewsBo bare = new NewsBo();
        // No id and no type are set here, so the url alone decides that the web screen opens.
        bare.setUrl("http://service.union.example/news/service.html");
        assertEquals(H5Activity.class.getName(), open(bare).getComponent().getClassName());

        // a column header opens its section screen; an unknown column type opens nothing
        Application app = RuntimeEnvironment.getApplication();
        // openPage takes a column type; type 1 opens BigVisionActivity.
        ActivityManager.getInstance().openPage(app, 1);
        assertEquals(BigVisionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Because each read takes the Intent off the queue, a null here means that 99 started
        // nothing, not that a leftover from the line above was missed.
        ActivityManager.getInstance().openPage(app, 99);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void searchRefusesAnEmptyKeywordAndPagesFromOne() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.et_search);
        // An empty box must not search: the result panel stays hidden and the list stays empty.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Posted work runs first, so a search started in the background would already have shown.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_search)).getAdapter().getItemCount());

        // a new keyword starts again at page 1 with its own count
        box.setText("图说");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView count = activity.findViewById(R.id.tv_count);
        // The count label shows the server's total for the keyword: 4 here, then 1 for the next
        // keyword rather than a sum of the two.
        waitFor("count", () -> "共4条记录".equals(count.getText().toString()));
        box.setText("疗休养");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("count", () -> "共1条记录".equals(count.getText().toString()));
    }

    @Test
    public void specialSectionListLoadsTheNextPageUntilAShortOne() throws Exception {
        NewsBo section = new NewsBo();
        section.setTitle("劳模风采");
        // The section list takes the section item under newsBo and the topic id 3201 under
        // specialId.
        SpecialNewsListAcitvity activity = Robolectric.buildActivity(SpecialNewsListAcitvity.class,
                new Intent().putExtra("newsBo", section).putExtra("specialId", 3201)).setup().get();
        RecyclerView rows = activity.findViewById(R.id.list_special);
        // The first page holds 10 rows.
        waitFor("first page", () -> rows.getAdapter().getItemCount() == 10);
        NestedScrollView scroll = activity.findViewById(R.id.scrollView);
        // The list loads more when a finger lifts with its end in view, so the test scrolls to the
        // bottom and then sends an ACTION_UP.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // The second page brings only 2 rows, fewer than a full page of 10, so the footer switches
        // to the load_end text.
        waitFor("second page", () -> rows.getAdapter().getItemCount() == 12);
        assertEquals(activity.getString(R.string.load_end),
                ((TextView) activity.findViewById(R.id.load_more_default_footer_text_view)).getText().toString());
    }

    @Test
    public void failuresFallBackOrAskToReload() throws Exception {
        // an article the backend can't detail: its page is loaded straight from the site
        UserInfoUtil.clearUser(RuntimeEnvironment.getApplication());
        NewsContentActivity article = Robolectric.buildActivity(NewsContentActivity.class,
                new Intent().putExtra("news_bo", news(99999, 0))).setup().get();
        WebView web = article.findViewById(R.id.news_content_web);
        waitFor("fallback page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The fallback is the document page for id 99999 with fontSize=3, not the userId form that
        // a signed-in article gets.
        assertEquals(ApiUrls.BASE_URL + "article/document.do?shId=99999&fontSize=3", shadowOf(web).getLastLoadedUrl());
        // collecting without a signed-in user asks for a login
        article.findViewById(R.id.collect).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // a gallery that can't be loaded offers to reload
        PicsContentActivity gallery = Robolectric.buildActivity(PicsContentActivity.class,
                new Intent().putExtra("news_bo", news(99999, 1))).setup().get();
        // The gallery for the same unknown id shows the reload layout.
        waitFor("reload", () -> gallery.findViewById(R.id.layout_reloading).getVisibility() == View.VISIBLE);
    }

    /** Binds position of the adapter into row, as a RecyclerView does when it recycles row. */
    private static BaseViewHolder bind(BaseQuickAdapter<NewsBo, BaseViewHolder> adapter, BaseViewHolder row, int position) {
        // A null row means a fresh one: a throwaway RecyclerView with a layout manager is the
        // parent that createViewHolder inflates the row into, using the item's view type.
        if (row == null) {
            RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
            row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        }
        // Binding an existing row to another position is what recycling does: the row's views keep
        // the previous item's state until the adapter resets them.
        adapter.bindViewHolder(row, position);
        return row;
    }

    @Test
    public void listRowsBindNullRowsAsDividersAndShowTheKeywordAsSubtitle() {
        NewsListV3Adapter columns = new NewsListV3Adapter();
        // A null entry sits after a real item; binding position 1 without throwing is the whole
        // check for NewsListV3Adapter.
        columns.setNewData(new ArrayList<>(Arrays.asList(news(2001, 0), null)));
        bind(columns, null, 1);

        NewsBo item = news(2001, 0);
        item.setKeyword("工会");
        List<NewsBo> items = new ArrayList<>(Arrays.asList(item));
        // Both adapters get the same one-item list with a keyword set, and each must show that
        // keyword in a visible subtitle.
        for (BaseQuickAdapter<NewsBo, BaseViewHolder> adapter : Arrays.<BaseQuickAdapter<NewsBo, BaseViewHolder>>asList(
                new NewsListAdapter(RuntimeEnvironment.getApplication(), items, false, true, "区总工会"),
                new NewsMultiAdapter(RuntimeEnvironment.getApplication(), items))) {
            TextView subtitle = bind(adapter, null, 0).getView(R.id.subtitle);
            assertEquals(View.VISIBLE, subtitle.getVisibility());
            assertEquals("工会", subtitle.getText().toString());
        }
    }

    @Test
    public void aRecycledRowLeavesThePreviousItemsSelection() {
        NewsBo first = news(2001, 0);
        NewsAdapter adapter = new NewsAdapter(new ArrayList<>(Arrays.asList(first, news(2002, 0))));
        List<List<NewsBo>> reported = new ArrayList<>();
        // Each report is copied, so it keeps what was selected at the moment of the call.
        adapter.setSelectionListener(selected -> reported.add(new ArrayList<>(selected)));
        adapter.setSelectable(true);
        BaseViewHolder row = bind(adapter, null, 0);
        ((CheckBox) row.getView(R.id.select)).setChecked(true);
        // Rebinding the same checked row to the second item must neither report a change nor
        // select the second item, so reported still holds only the first report.
        bind(adapter, row, 1);
        assertEquals(Collections.singletonList(Collections.singletonList(first)), reported);
    }
}

/*
 * Runs the news screens end to end under Robolectric against the server that startStandIn starts
 * once: the news tab in MainActivity, an article, a gallery, a special topic and its section list,
 * and search. Tests build the activity or fragment and act through its views, or through
 * reflection on private fields and methods where a view offers no handle. They then poll with
 * waitFor until the server's answers have been bound. The static helpers news, served and signIn
 * make the inputs, and NewsRulesTest reuses news. served returns items exactly as the server's
 * data lists them, so the expected titles and URLs match what the screens fetch. offline wraps the
 * steps that must find the server unreachable.
 */
package cn.org.welmevan.news;

import static cn.org.welmevan.ScreenTestSupport.enableClicks;
import static cn.org.welmevan.ScreenTestSupport.forgetFileProviderRoots;
import static cn.org.welmevan.ScreenTestSupport.offline;
import static cn.org.welmevan.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.library.FlowTagLayout;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.activity.MainActivity;
import cn.org.welmevan.ui.activity.NewsContentActivity;
import cn.org.welmevan.ui.activity.PicsContentActivity;
import cn.org.welmevan.ui.activity.SectionScreensTest;
import cn.org.welmevan.ui.activity.SearchActivity;
import cn.org.welmevan.ui.activity.SpecialContentActivity;
import cn.org.welmevan.ui.activity.SpecialNewsListAcitvity;
import cn.org.welmevan.ui.fragment.ChannelFragment;
import cn.org.welmevan.util.ApiUrls;
import cn.org.welmevan.util.UserInfoUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The news screens, each against the backend stand-in: the news tab, an article,
 * a gallery, a special topic and the search.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    @BeforeClass
    public static void startStandIn() {
        // One server for the whole class; served and the favourites check also read its data
        // directly through ensureStarted.
        StandInServer.ensureStarted();
    }

    /**
     * ButterKnife's bound clicks are switched off after each click until a task it posts has run;
     * a test that ended before running it leaves them off for the tests after it.
     */
    @Before
    public void takeClicks() throws Exception {
        enableClicks();
    }

    /**
     * Finds the fragment that a FragmentPagerAdapter added for a page by the tag it gives such
     * fragments: "android:switcher:" plus the pager's view id and the position.
     */
    static Fragment pagerFragment(FragmentManager fm, int pagerId, int position) {
        return fm.findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    /**
     * A bare item with only id and type set, which is enough for routing and for screens that
     * fetch the rest by id.
     */
    static NewsBo news(int id, int type) {
        NewsBo news = new NewsBo();
        news.setId(id);
        news.setType(type);
        return news;
    }

    /** A news item as the backend stand-in serves it. */
    static NewsBo served(int id) {
        // Looks the id up in the server's "news" data set and converts it with the server's own
        // GSON, so the NewsBo has the fields the server would serve.
        for (JsonElement item : StandInServer.ensureStarted().data("news").getAsJsonArray("news")) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return StandInServer.GSON.fromJson(item, NewsBo.class);
            }
        }
        // An unknown id fails the test at once instead of handing a null item to a screen.
        throw new AssertionError("no news " + id);
    }

    /**
     * Saves a user that the app then reads as signed in; the article test expects this id, 7001
     * there, in the page URL.
     */
    static void signIn(int userId) {
        UserBo user = new UserBo();
        user.setUserid(userId);
        user.setUserPhone("13800000000");
        user.setUserName("tester");
        user.setSign("signed");
        UserInfoUtil.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body; the try block closes both the scanner and the stream.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void newsTabShowsChannelsWithBannerAndPagedListAndOpensArticle() throws Exception {
        // The news fragment is page 1 of the main pager, so the second tab is selected.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_main)).getTabAt(1).select();
        Fragment news = pagerFragment(activity.getSupportFragmentManager(), R.id.vp_main, 1);
        // The channel tabs come from the server, so the test waits until the child fragment tagged
        // fl exists and has all 6 tabs.
        waitFor("channel tabs", () -> news.getChildFragmentManager().findFragmentByTag("fl") != null
                && ((TabLayout) news.getView().findViewById(R.id.tablayout)).getTabCount() == 6);
        Fragment channels = news.getChildFragmentManager().findFragmentByTag("fl");
        TabLayout tabs = channels.getView().findViewById(R.id.tablayout);
        assertEquals("要闻", tabs.getTabAt(0).getText());
        assertEquals("工会动态", tabs.getTabAt(1).getText());

        // the first channel: its focus news in the banner, its list 30 at a time
        View first = pagerFragment(channels.getChildFragmentManager(), R.id.vp, 0).getView();
        RecyclerView rv = first.findViewById(R.id.rv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // A full first page is 30 items.
        waitFor("first page", () -> adapter.getData().size() == 30);
        waitFor("banner", () -> ((BGABanner) first.findViewById(R.id.banner)).getItemCount() == 3);
        assertEquals(View.VISIBLE, first.findViewById(R.id.banner).getVisibility());
        NestedScrollView nsl = first.findViewById(R.id.nsl);
        // Content height minus viewport height is the largest scroll offset, so this brings the
        // end into view; that alone loads the next page, 5 more for 35 in all.
        nsl.scrollTo(0, nsl.getChildAt(0).getMeasuredHeight() - nsl.getMeasuredHeight());
        waitFor("second page", () -> adapter.getData().size() == 35);

        // switching tabs shows that channel
        tabs.getTabAt(1).select();
        // Selecting a tab moves the inner pager to the same index.
        assertEquals(1, ((ViewPager) channels.getView().findViewById(R.id.vp)).getCurrentItem());
        RecyclerView second = pagerFragment(channels.getChildFragmentManager(), R.id.vp, 1).getView().findViewById(R.id.rv);
        // The second channel has 13 items, fewer than a page of 30.
        waitFor("second channel", () -> ((BaseQuickAdapter<?, ?>) second.getAdapter()).getData().size() == 13);
        assertEquals("区总工会开展职工健步走活动", ((NewsBo) ((BaseQuickAdapter<?, ?>) second.getAdapter()).getItem(0)).getTitle());

        // a row opens the article
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2001, ((NewsBo) started.getSerializableExtra("news_bo")).getId());
    }

    /** A channel's pull-to-refresh that can't reach the backend ends instead of spinning on. */
    @Test
    public void aChannelRefreshThatFailsEnds() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChannelFragment channel = ChannelFragment.Companion.newInstance("1001");
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, channel).commitNow();
        RecyclerView rv = channel.getView().findViewById(R.id.rv);
        waitFor("first page", () -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 30);
        SwipeRefreshLayout srl = channel.getView().findViewById(R.id.srl);
        // SwipeRefreshLayout keeps its refresh listener in the private mListener field, so calling
        // it runs the fragment's refresh without a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        offline(() -> {
            // The spinner is turned on first, as a drag would, so the test can see the fragment
            // turn it off when the request fails.
            srl.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
            waitFor("refresh ended", () -> !srl.isRefreshing());
        });
    }

    @Test
    public void articleShowsItsPageAndSavesFavouriteCommentFontSizeAndShares() throws Exception {
        // User 7001 signs in so the page URL carries userId=7001 and the favourite and the comment
        // are made as that user.
        signIn(7001);
        NewsBo article = served(3001);
        NewsContentActivity activity = Robolectric.buildActivity(NewsContentActivity.class,
                new Intent().putExtra("news_bo", article)).setup().get();
        WebView web = activity.findViewById(R.id.news_content_web);
        waitFor("article page", () -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();
        // The message argument shows the actual URL if the suffix doesn't match.
        assertTrue(page, page.endsWith("article/document.do?shId=3001&userId=7001"));
        // Fetching the same URL directly checks that the WebView was pointed at the served
        // article.
        assertTrue(fetch(page).contains("<h1 id=\"title\">劳模工作室开放日第1期：劳模风采交流</h1>"));
        // The load was given extra HTTP headers, one of them named mmii; only its presence is
        // checked.
        assertNotNull(shadowOf(web).getLastAdditionalHttpHeaders().get("mmii"));

        // favourite, then unfavourite
        List<Map<String, Object>> favorites = StandInServer.ensureStarted().list("favorites");
        activity.findViewById(R.id.collect).performClick();
        waitFor("favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favorites.stream().anyMatch(f -> f.get("userId").equals(7001) && f.get("contextId").equals(3001)));
        activity.findViewById(R.id.collect).performClick();
        // A second click on the same button removes the favourite; the test waits until user 7001
        // has none left.
        waitFor("unfavourite", () -> favorites.stream().noneMatch(f -> f.get("userId").equals(7001)));

        // a comment is posted, stored and shown on the article page
        activity.findViewById(R.id.layout_comment_tab).performClick();
        // The comment box is a popup, found as the latest PopupWindow the app showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.edt_comment)).setText("向劳模学习");
        popup.getContentView().findViewById(R.id.text_send).performClick();
        waitFor("comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The posted comment appears in the served page as a list item.
        assertTrue(fetch(page).contains("<li>向劳模学习</li>"));

        // font size: the popup is built when the page starts loading
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        activity.findViewById(R.id.change_text_size).performClick();
        View sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sizes.findViewById(R.id.big).performClick();
        // Picking big sends size 4 to the page through a javascript: URL and stores the string "4"
        // under text_size_sp_name, in a preferences file of the same name.
        assertEquals("javascript:$.adjustFont(4);", shadowOf(web).getLastLoadedUrl());
        SharedPreferences prefs = activity.getSharedPreferences("text_size_sp_name", Context.MODE_PRIVATE);
        assertEquals("4", prefs.getString("text_size_sp_name", null));

        // share: the platform is picked, the article goes to it
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.share).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 0 of the dialog picks the first platform, and the params given to ShareSDK are read
        // back from getSharedParams.
        shadowOf(dialog).clickOnItem(0);
        List<Platform.ShareParams> shared = ShareSDK.getSharedParams();
        Platform.ShareParams last = shared.get(shared.size() - 1);
        assertEquals("劳模工作室开放日第1期：劳模风采交流", last.getTitle());
        assertTrue(last.getUrl().endsWith("article/document.do?shId=3001&userId=7001"));
        assertEquals(ApiUrls.MEDIA_BASE_URL + "news/pic1.png", last.getImageUrl());

        // a link naming a content type but no id opens in place as a page
        String typedLink = page.replace("shId=3001", "cntType=1");
        // Replacing shId=3001 with cntType=1 leaves a link with a content type and no id;
        // shouldOverrideUrlLoading returns true and loads it into the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, typedLink));
        assertEquals(typedLink, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void articleQrCodeMenuShowsPlainTextAndSendsThePictureAsContent() throws Exception {
        forgetFileProviderRoots();
        NewsContentActivity activity = Robolectric.buildActivity(NewsContentActivity.class,
                new Intent().putExtra("news_bo", served(3001))).setup().get();
        // With checkActivities(true), starting an activity that nothing resolves throws, so the
        // plain-text result must end in a toast, not a started activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Setting the private qrResult field gives goIntent a decoded plain-text result without
        // scanning an image.
        Field decoded = NewsContentActivity.class.getDeclaredField("qrResult");
        decoded.setAccessible(true);
        decoded.set(activity, new Result("职工之家", null, null, BarcodeFormat.QR_CODE));
        activity.goIntent();
        assertEquals("职工之家", ShadowToast.getTextOfLatestToast());

        // Resolution checks are off again so the share chooser can be started and recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The external storage directory is created so saveMyBitmap has somewhere to write the 8x8
        // image.
        Environment.getExternalStorageDirectory().mkdirs();
        assertTrue(activity.saveMyBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "code"));
        Method send = NewsContentActivity.class.getDeclaredMethod("shareImage");
        send.setAccessible(true);
        send.invoke(activity);
        // The started Intent is a chooser, and the actual share Intent sits inside it under
        // EXTRA_INTENT.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture goes out as a content: URI with read permission granted, not as a file path.
        assertEquals("content", picture.getScheme());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void galleryPagesPicturesWithCaptionAndCounterThenTheRelatedPage() throws Exception {
        // start() passes the id alone; the rest comes with the fetched gallery
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start() only records an Intent on host, and that Intent then builds the gallery.
        PicsContentActivity.start(host, "3102");
        PicsContentActivity activity = Robolectric.buildActivity(PicsContentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TextView count = activity.findViewById(R.id.text_count);
        TextView memo = activity.findViewById(R.id.text_memo);
        // Three pictures plus one related page make 4 pager pages; the adapter appears only once
        // the gallery has been fetched.
        waitFor("related page", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("1/3", count.getText().toString());
        assertEquals("劳模风采图集：一组图片记录现场。", memo.getText().toString());
        // The title line is the counter followed by the gallery's title.
        assertEquals("1/3 劳模风采图集", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        activity.findViewById(R.id.ibtn_share).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        List<Platform.ShareParams> shared = ShareSDK.getSharedParams();
        assertEquals("劳模风采图集", shared.get(shared.size() - 1).getTitle());
        assertEquals("http://portal.example/article/document.do?shId=3102", shared.get(shared.size() - 1).getUrl());
        assertEquals(ApiUrls.MEDIA_BASE_URL + "news/pic2.png", shared.get(shared.size() - 1).getImageUrl());

        // Paging updates the counter and the caption once the looper runs the page-change work.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("2/3", count.getText().toString());
        assertEquals("劳模风采图集（2）", memo.getText().toString());

        // Index 3 is the related page after the 3 pictures: the caption panel and the share button
        // hide, and the related items show.
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_picContext).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ibtn_share).getVisibility());
        assertEquals("职工运动会精彩瞬间", ((TextView) activity.findViewById(R.id.text_first)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_fourth).getVisibility());
    }

    /** The related page comes back with the screen rebuilt (as on rotation). */
    @Test
    public void galleryRelatedPageSurvivesRecreation() throws Exception {
        // Started with the full served item rather than with start()'s id alone.
        ActivityController<PicsContentActivity> controller = Robolectric.buildActivity(PicsContentActivity.class,
                new Intent().putExtra("news_bo", served(3102))).setup();
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        waitFor("related page", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        // recreate destroys and rebuilds the activity; the related page's first title must still
        // show afterwards.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals("职工运动会精彩瞬间", ((TextView) controller.get().findViewById(R.id.text_first)).getText().toString());
    }

    @Test
    public void specialTopicShowsHeaderTagsAndSectionsAndMoreOpensTheSectionList() throws Exception {
        SpecialContentActivity activity = Robolectric.buildActivity(SpecialContentActivity.class,
                new Intent().putExtra("news_bo", news(3201, 2))).setup().get();
        TextView title = activity.findViewById(R.id.title);
        // The title is bound once the special topic arrives from the server.
        waitFor("special", () -> "劳动创造幸福专题".equals(title.getText().toString()));
        // the screen scrolls itself back to the top 50 ms after binding
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("劳动创造幸福专题", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        FlowTagLayout tags = activity.findViewById(R.id.size_flow_layout);
        assertEquals(3, tags.getChildCount());
        assertEquals("职工生活", ((TextView) tags.getChildAt(2).findViewById(R.id.item_text)).getText().toString());
        ListView sections = activity.findViewById(R.id.list_special);
        // three sections, each a header row and its first three items
        assertEquals(12, sections.getAdapter().getCount());
        // Child 4 is the second section's header, after the first section's header and three items
        // at 0 to 3.
        assertEquals("职工权益", ((TextView) sections.getChildAt(4).findViewById(R.id.text_keyword)).getText().toString());

        // a tag scrolls to its section
        tags.getChildAt(2).performClick();
        // A second of looper time lets the scroll to the tag's section finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.findViewById(R.id.scrollView).getScrollY() > 0);

        // "more" opens the whole section, paged
        sections.getChildAt(0).findViewById(R.id.more).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialNewsListAcitvity.class.getName(), started.getComponent().getClassName());
        SpecialNewsListAcitvity list = Robolectric.buildActivity(SpecialNewsListAcitvity.class, started).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_special);
        // The section list's first page holds 10 rows.
        waitFor("section page", () -> rows.getAdapter().getItemCount() == 10);
        assertEquals("劳模风采", ((TextView) list.findViewById(R.id.title)).getText().toString());

        // unreachable backend: a failed next page takes its footer down, a failed refresh stops spinning;
        // back online, the next pull up asks for that page again and shows it
        View footer = list.findViewById(R.id.load_more);
        PtrFrameLayout refresh = list.findViewById(R.id.refresh);
        offline(() -> {
            pullUp(list);
            waitFor("failed page", () -> footer.getVisibility() == View.GONE);
            // header moves without animation: the paused test clock would never end one
            refresh.setDurationToCloseHeader(0);
            refresh.setLoadingMinTime(0);
            // autoRefresh(true, 0) starts a refresh at once, as if the header had been pulled, so
            // its request is made while offline.
            refresh.autoRefresh(true, 0);
            waitFor("failed refresh", () -> !refresh.isRefreshing());
        });
        // Online again, the same pull-up asks for page 2 again, which brings 2 rows for 12 in all,
        // and the reload layout stays hidden.
        pullUp(list);
        waitFor("second section page", () -> rows.getAdapter().getItemCount() == 12);
        assertEquals(View.GONE, list.findViewById(R.id.layout_reloading).getVisibility());
    }

    /** The finger lifts with the list's end in view. */
    private static void pullUp(SpecialNewsListAcitvity list) {
        // Pending layout runs first so the content height is current.
        ShadowLooper.idleMainLooper();
        NestedScrollView scroll = list.findViewById(R.id.scrollView);
        // Scrolling to the full content height overshoots, and NestedScrollView clamps it to its
        // last offset.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // Only an ACTION_UP is sent, with no DOWN or MOVE before it.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void searchFindsByKeywordWithCountAndPagingAndShowsTheArticlesOpened() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With nothing searched yet, the read-record panel shows and is empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_read_record).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_read_record)).getAdapter().getItemCount());

        EditText box = activity.findViewById(R.id.et_search);
        box.setText("劳模工作室开放日");
        // Typing alone shows the search panel, before any search is made.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search).getVisibility());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView count = activity.findViewById(R.id.tv_count);
        RecyclerView results = activity.findViewById(R.id.rv_search);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) results.getAdapter();
        waitFor("first page", () -> adapter.getData().size() == 10);
        // The first page holds 10 of the 12 matches.
        assertEquals("共12条记录", count.getText().toString());

        // two articles opened, the first one twice: read records, the latest first, one per article
        for (int position : new int[]{1, 0, 1}) {
            // The short pause keeps the opening times apart so that the latest-first order is
            // defined.
            Thread.sleep(5);
            results.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        // A new SearchActivity reads the records again, so they outlast the first instance.
        RecyclerView records = Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.rv_read_record);
        assertEquals(2, records.getAdapter().getItemCount());
        // Position 1 was opened last, so its title leads; three opens make only 2 records because
        // reopening position 1 adds no second record.
        assertEquals(((NewsBo) adapter.getItem(1)).getTitle(), ((NewsBo) ((BaseQuickAdapter<?, ?>) records.getAdapter()).getItem(0)).getTitle());

        // Scrolling to the last row asks for the next page, which holds the remaining 2.
        results.scrollToPosition(adapter.getItemCount() - 1);
        waitFor("second page", () -> adapter.getData().size() == 12);
        for (Object found : adapter.getData()) {
            NewsBo item = (NewsBo) found;
            // Every result must contain the keyword in its title, keyword or brief, checked at
            // once on the three joined together.
            assertTrue((item.getTitle() + item.getKeyword() + item.getBrief()).contains("劳模工作室开放日"));
        }
    }
}

package cn.org.welmevan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.standin.StandInServer;
import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class NewsRepositoryTest {

    private static StandInServer server;

    @BeforeClass
    public static void standIn() {
        // Runs once before any test in the class, so every repository call here goes to this
        // server.
        server = StandInServer.ensureStarted();
    }

    /** A channel name is looked up in the map saved at start-up; its pages and focus news come from that channel. */
    @Test
    public void namesResolveThroughTheSavedChannelMap() throws Exception {
        Map<String, String> ids = new HashMap<>();
        ids.put("工会动态", "1002");
        // commit writes synchronously, so the map is stored before getChannelId reads it. The
        // preference file name and key must be the ones NewsRepository reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_constants", Context.MODE_PRIVATE).edit()
                .putString("all_channel_ids", JsonUtils.toJson(ids)).commit();
        assertEquals("1002", NewsRepository.getChannelId("工会动态"));
        // A name that the stored map does not hold resolves to null, not to an empty id.
        assertNull(NewsRepository.getChannelId("没有这个栏目"));

        List<Long> times = new ArrayList<>();
        List<Integer> focusIds = new ArrayList<>();
        // Builds the expected results from the server's own data: the pubTime of every news item
        // in channel 1002, and the ids of those items that carry a "focus" field.
        for (JsonElement e : server.data("news").getAsJsonArray("news")) {
            JsonObject news = e.getAsJsonObject();
            if ("1002".equals(news.get("channelId").getAsString())) {
                times.add(news.get("pubTime").getAsLong());
                if (news.has("focus")) {
                    focusIds.add(news.get("id").getAsInt());
                }
            }
        }
        // The times are sorted newest first because the comparison below assumes pages come in
        // that order.
        Collections.sort(times, Collections.reverseOrder());
        List<NewsBo> page2 = await(NewsRepository.getNewsByChannelName("工会动态", 2, 5));
        // Page 2 with a page size of 5 should hold the items at indices 5 to 9 of the sorted list.
        // With 12 items that is min(5, 7) = 5 items; with 7 items it is min(5, 2) = 2.
        assertEquals(Math.min(5, times.size() - 5), page2.size());
        for (int i = 0; i < page2.size(); i++) {
            assertEquals((long) times.get(5 + i), page2.get(i).getPubTime());
        }
        List<Integer> bannerIds = new ArrayList<>();
        for (NewsBo focus : await(NewsRepository.getBannerNews("工会动态"))) {
            bannerIds.add(focus.getId());
        }
        // Both lists are sorted so that the check compares the same ids, including duplicates, but
        // ignores the order of the banner.
        Collections.sort(focusIds);
        Collections.sort(bannerIds);
        assertEquals(focusIds, bannerIds);
        // a name the map does not hold asks for no channel: nothing comes back
        assertTrue(await(NewsRepository.getNewsList("没有这个栏目", 1, 10)).isEmpty());
    }

    private static List<NewsBo> await(Flowable<List<NewsBo>> flowable) throws InterruptedException {
        // test() subscribes at once. The loop then polls up to 100 times with 100 ms sleeps, about
        // ten seconds in all, and idles the main looper each time so that work posted to the main
        // thread can run.
        TestSubscriber<List<NewsBo>> subscriber = flowable.test();
        for (int i = 0; i < 100 && subscriber.valueCount() == 0 && subscriber.errorCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        subscriber.assertNoErrors();
        // If nothing arrived in time, get(0) throws instead of returning an empty list.
        // assertNoErrors above reports a failed stream first.
        return subscriber.values().get(0);
    }
}

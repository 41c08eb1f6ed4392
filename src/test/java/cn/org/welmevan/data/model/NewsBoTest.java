/*
 * Checks how a Gson-parsed NewsBo picks its item type: photoNews true gives 2 even with type 1,
 * type 1 with a gallery string gives 1, and type 2 or no type gives 0. Absent image and keyword
 * read as "".
 */
package cn.org.welmevan.data.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class NewsBoTest {

    private static NewsBo parse(String json) {
        return new Gson().fromJson(json, NewsBo.class);
    }

    @Test
    public void itemTypeFollowsPhotoNewsThenGalleryType() {
        assertEquals(2, parse("{\"photoNews\":true,\"type\":1}").getItemType());
        assertEquals(1, parse("{\"type\":1,\"galleryString\":\"a.jpg,b.jpg\"}").getItemType());
        assertEquals(0, parse("{\"type\":2}").getItemType());
        assertEquals(0, parse("{\"title\":\"t\"}").getItemType());
        // the list adapters call replace on these two
        assertEquals("", parse("{}").getImage());
        assertEquals("", parse("{}").getKeyword());
    }
}

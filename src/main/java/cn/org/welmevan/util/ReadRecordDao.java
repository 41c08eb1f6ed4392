/*
 * Keeps a per-user history of read news items in SQLite. userId resolves the current user through
 * UserInfoUtil, and both the write path (saveReadRecord) and the read path (queryReadRecords)
 * scope rows by that value. Records of different users therefore never mix in one query. Each call
 * opens its own database through a new DatabaseHelper and closes it before returning.
 */
package cn.org.welmevan.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes and reads the read records (DatabaseHelper's readRecord table) of the signed-in user;
 * records kept while nobody was signed in carry an empty userId.
 */
public class ReadRecordDao {

    /**
     * Only static methods, so no instances.
     */
    private ReadRecordDao() {
    }

    private static String userId(Context context) {
        UserBo user = UserInfoUtil.getUser(context);
        // Both the save and the query sides use this same text form, so they match; user id 42
        // becomes "42".
        return user == null ? "" : String.valueOf(user.getUserid());
    }

    /**
     * Records a news item as read now. The item's id is the record's id, so reading it again
     * replaces its record.
     */
    public static void saveReadRecord(Context context, NewsBo news) {
        ContentValues values = new ContentValues();
        values.put("id", news.getId());
        values.put("userId", userId(context));
        values.put("subTitle", news.getSubTitle());
        values.put("brief", news.getBrief());
        values.put("title", news.getTitle());
        // The read time is stored as millisecond text, and queryReadRecords turns it back with
        // parseLong.
        values.put("readtime", String.valueOf(System.currentTimeMillis()));
        values.put("url", news.getUrl());
        // The type goes in as text and comes back through parseLong and then an int cast.
        values.put("type", String.valueOf(news.getType()));
        values.put("keyword", news.getKeyword());
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        try {
            // The finally block releases the database even when the insert throws.
            db.insertWithOnConflict("readRecord", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }

    public static List<NewsBo> queryReadRecords(Context context) {
        String userId = userId(context);
        List<NewsBo> records = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        // There is no order clause, so the list comes back in whatever order SQLite returns the
        // rows.
        Cursor cursor = db.query("readRecord",
                new String[]{"id", "subTitle", "brief", "title", "readtime", "url", "type", "keyword"},
                "userId = ?", new String[]{userId}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                NewsBo newsBo = new NewsBo();
                // The column indexes follow the order of the projection array above, so change
                // both together.
                newsBo.setId(cursor.getInt(0));
                newsBo.setSubTitle(cursor.getString(1));
                newsBo.setBrief(cursor.getString(2));
                newsBo.setTitle(cursor.getString(3));
                // A missing or unparsable read time becomes 0 instead of failing the whole list.
                newsBo.setReadingTimeLong(parseLong(cursor.getString(4)));
                newsBo.setUrl(cursor.getString(5));
                newsBo.setType((int) parseLong(cursor.getString(6)));
                newsBo.setKeyword(cursor.getString(7));
                records.add(newsBo);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return records;
    }

    /**
     * Returns 0 for null, empty or non-numeric text and trims surrounding whitespace first: " 42 "
     * gives 42, "abc" gives 0.
     */
    private static long parseLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

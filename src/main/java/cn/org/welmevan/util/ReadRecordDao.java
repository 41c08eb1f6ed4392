package cn.org.welmevan.util;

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
 * Reads the read records (DatabaseHelper's readRecord table) of the signed-in user; records kept
 * while nobody was signed in carry an empty userId.
 */
public class ReadRecordDao {

    private ReadRecordDao() {
    }

    public static List<NewsBo> queryReadRecords(Context context) {
        UserBo user = UserInfoUtil.getUser(context);
        String userId = user == null ? "" : String.valueOf(user.getUserid());
        List<NewsBo> records = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = db.query("readRecord",
                new String[]{"id", "subTitle", "brief", "title", "readtime", "url", "type", "keyword"},
                "userId = ?", new String[]{userId}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                NewsBo newsBo = new NewsBo();
                newsBo.setId(cursor.getInt(0));
                newsBo.setSubTitle(cursor.getString(1));
                newsBo.setBrief(cursor.getString(2));
                newsBo.setTitle(cursor.getString(3));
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

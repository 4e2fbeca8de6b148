package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo's com.lzy.okgo.cookie.store.DBCookieStore: cookies kept in an SQLite database
 * per host and cookie name; expired ones are not sent.
 */
public class DBCookieStore {
    private final Context context;

    public DBCookieStore(Context context) {
        this.context = context;
    }

    private SQLiteDatabase open() {
        SQLiteDatabase db = context.openOrCreateDatabase("okgo_cookie.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS cookie (host TEXT, name TEXT, cookie TEXT, PRIMARY KEY (host, name))");
        return db;
    }

    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SQLiteDatabase db = open();
        for (Cookie cookie : cookies) {
            db.execSQL("INSERT OR REPLACE INTO cookie (host, name, cookie) VALUES (?, ?, ?)",
                    new Object[]{url.host(), cookie.name(), cookie.toString()});
        }
        db.close();
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        SQLiteDatabase db = open();
        Cursor cursor = db.rawQuery("SELECT cookie FROM cookie WHERE host = ?", new String[]{url.host()});
        while (cursor.moveToNext()) {
            Cookie cookie = Cookie.parse(url, cursor.getString(0));
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        cursor.close();
        db.close();
        return cookies;
    }
}

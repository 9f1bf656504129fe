package com.re.tuner.vRadioTrinidad_Tobago.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * The app's station database: one row per stored item, with the owner (the level it was listed in).
 */
public class RadioSQL extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "radio";
    /** The fields that SOTools writes into an item. */
    public static final String[] ITEM_FIELDS = {"type", "sid", "title", "accessurl", "nextcstation",
            "suffix", "flag", "icon", "genreid", "genrename", "locationid", "locationname", "cityid",
            "cityname", "description", "streaminglang", "bandwidth"};

    public RadioSQL(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String field : ITEM_FIELDS) {
            sql.append(", ").append(field).append(" TEXT");
        }
        db.execSQL(sql.append(", flag1 TEXT, flag2 TEXT, owner TEXT)").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * Stores one item; flag1 and flag2 are kept as given, belongURL is the item's owner.
     */
    public long insert(HashMap<String, String> item, String flag1, String flag2, String belongURL) {
        ContentValues values = new ContentValues();
        for (String field : ITEM_FIELDS) {
            values.put(field, item.get(field));
        }
        values.put("flag1", flag1);
        values.put("flag2", flag2);
        values.put("owner", belongURL);
        return getWritableDatabase().insert(TABLE_NAME, null, values);
    }
}

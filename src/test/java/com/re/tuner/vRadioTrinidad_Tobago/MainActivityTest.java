/*
 * Checks, under Robolectric, that starting MainActivity fills the "radioMexican" database from the
 * installed station file, and that a second start leaves the rows unchanged. storedRows reads the
 * table back in insertion order as pipe-joined strings, so each test compares the whole table with
 * one list.
 */
package com.re.tuner.vRadioTrinidad_Tobago;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.re.tuner.vRadioTrinidad_Tobago.database.RadioSQL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static List<String> storedRows(Context context) {
        List<String> rows = new ArrayList<String>();
        // With no database file it returns an empty list rather than opening one, so the
        // no-stations test counts zero rows.
        if (!context.getDatabasePath("radioMexican").exists()) {
            return rows;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("radioMexican").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Owner comes first so each row shows which level listed it; ORDER BY _id gives insertion
        // order, because _id autoincrements.
        Cursor cur = db.rawQuery("SELECT owner, type, title, accessurl, nextcstation, bandwidth, description, flag1, flag2"
                + " FROM " + RadioSQL.TABLE_NAME + " ORDER BY _id", null);
        while (cur.moveToNext()) {
            String row = cur.getString(0);
            for (int i = 1; i < cur.getColumnCount(); i++) {
                // Concatenating a null column yields "null", which is why a station's nextcstation
                // and a directory's bandwidth read "null" in the expected rows.
                row += "|" + cur.getString(i);
            }
            rows.add(row);
        }
        cur.close();
        db.close();
        return rows;
    }

    @Test
    public void startStoresTheStationTreeOnceWithOwners() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The station file must exist before the activity starts, because MainActivity loads only
        // when the database is absent.
        ParserXmlDataTest.install(context, ParserXmlDataTest.STATIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Loose stations come first, sorted by title. Each directory row (type 0) is followed by
        // its stations, whose owner is the directory name. "64kbps" is stored as "64k", and the
        // description is genre, [language], city.
        List<String> expected = Arrays.asList(
                "Root.xml|1|Alpha & Co|http://a|null|64k|News [English] San Fernando|0|0",
                "Root.xml|1|Zulu FM|http://z|null|128k|Pop [English] Port of Spain|0|0",
                "Root.xml|0|Calypso|Calypso|1|null|null|0|0",
                "Calypso|1|Delta|http://d|null|48k|Calypso [English] Chaguanas|0|0",
                "Root.xml|0|Zed & Co's|Zed & Co's|2|null|null|0|0",
                "Zed & Co's|1|Beta|http://b|null|32k|Soca [Hindi] Arima|0|0",
                "Zed & Co's|1|Gamma|http://g|null|96k|Soca [English] Arima|0|0");
        assertEquals(expected, storedRows(context));
        // This start finds the database file and skips loading, so the rows are neither doubled
        // nor changed.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(expected, storedRows(context));
    }

    @Test
    public void startWithoutStationsStoresNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No rows are inserted, so the installed file holds no stations.
        ParserXmlDataTest.install(context);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, storedRows(context).size());
    }
}

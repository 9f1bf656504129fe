/*
 * Tests how ParserXmlData lists the installed station file, how lySXMLParser reads that XML and
 * the more-apps file, and what SOTools.testquery prints. install copies the shipped data file into
 * the app's lib folder and inserts test rows into it. parse turns a listing into item maps, so the
 * assertions can check both the raw XML and the decoded values.
 */
package com.re.tuner.vRadioTrinidad_Tobago;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.re.tuner.vRadioTrinidad_Tobago.parser.ParserXmlData;
import com.re.tuner.vRadioTrinidad_Tobago.parser.SOName;
import com.re.tuner.vRadioTrinidad_Tobago.parser.SOTools;
import com.re.tuner.vRadioTrinidad_Tobago.utils.lySXMLParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class ParserXmlDataTest {
    /**
     * Columns follow install's INSERT order: title, city, genre, language, icon, url, dir1,
     * bandwidth. A dir1 of null or "" leaves the station at the top level. Rows are deliberately
     * unsorted, and "Zed & Co's" carries an ampersand and an apostrophe.
     */
    static final String[][] STATIONS = {
            {"Zulu FM", "Port of Spain", "Pop", "English", "z.png", "http://z", null, "128kbps"},
            {"Alpha & Co", "San Fernando", "News", "English", "a.png", "http://a", "", "64kbps"},
            {"Gamma", "Arima", "Soca", "English", "g.png", "http://g", "Zed & Co's", "96kbps"},
            {"Beta", "Arima", "Soca", "Hindi", "b.png", "http://b", "Zed & Co's", "32kbps"},
            {"Delta", "Chaguanas", "Calypso", "English", "d.png", "http://d", "Calypso", "48kbps"}};

    /** Does the installer's part: copies the shipped data file into the app's lib folder, with these rows. */
    static File install(Context context, String[]... rows) throws Exception {
        // The lib folder sits beside the files folder, under the app's data folder.
        File lib = new File(context.getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        File so = new File(lib, SOName.SO_FNAME);
        // The relative source path resolves against the working directory. Files.copy without
        // REPLACE_EXISTING throws if the target already exists.
        Files.copy(new File("src/main/jniLibs/armeabi/" + SOName.SO_FNAME).toPath(), so.toPath());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(so.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (String[] row : rows) {
            // Values are bound to placeholders, so quotes and ampersands need no escaping, and a
            // null entry is stored as SQL NULL.
            db.execSQL("INSERT INTO " + SOName.SO_TNAME + " (title, city, genre, language, icon, url, dir1, bandwidth)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", row);
        }
        db.close();
        return so;
    }

    static ArrayList<HashMap<String, String>> parse(String xml) throws Exception {
        lySXMLParser parser = new lySXMLParser();
        parser.parseXml(new InputSource(new StringReader(xml)));
        return parser.itemArray;
    }

    /**
     * The top level is asked for as "ROOT.xml", in a different case from the name used elsewhere.
     */
    @Test
    public void topLevelListsLooseStationsByTitleThenDirectoriesWithCounters() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        install(context, STATIONS);
        String xml = new ParserXmlData(context).getDataSO("ROOT.xml");
        // citem is 4, that is two loose stations plus two directories, while cstations is 5,
        // counting every station. Header lines end in CRLF.
        assertTrue(xml.contains("<citem>4</citem>\r\n<cstations>5</cstations>"));
        // The raw XML escapes the ampersand, and parse turns it back into "Alpha & Co".
        assertTrue(xml.contains("<title>Alpha &amp; Co</title>"));
        ArrayList<HashMap<String, String>> items = parse(xml);
        // The items are Alpha & Co, Zulu FM, then the Calypso and Zed & Co's directories.
        assertEquals(4, items.size());
        assertEquals("Alpha & Co", items.get(0).get("title"));
        assertEquals("64k", items.get(0).get("bandwidth"));
        assertEquals("News [English] San Fernando", items.get(0).get("description"));
        assertEquals("http://a", items.get(0).get("accessurl"));
        assertEquals("Zulu FM", items.get(1).get("title"));
        // A directory item has type "0", its name in accessurl and its station count in
        // nextcstation: Calypso 1, Zed & Co's 2.
        assertEquals("0", items.get(2).get("type"));
        assertEquals("Calypso", items.get(2).get("accessurl"));
        assertEquals("1", items.get(2).get("nextcstation"));
        assertEquals("2", items.get(3).get("nextcstation"));
        // A null name and an empty name give the same listing.
        assertEquals(new ParserXmlData(context).getDataSO(null), new ParserXmlData(context).getDataSO(""));
    }

    @Test
    public void directoryNameWithAmpersandAndQuoteListsItsStations() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        install(context, STATIONS);
        ParserXmlData parserXmlData = new ParserXmlData(context);
        // The name is taken from the parsed listing, so it has passed through XML escaping and
        // back before being looked up.
        String name = parse(parserXmlData.getDataSO("Root.xml")).get(3).get("accessurl");
        assertEquals("Zed & Co's", name);
        ArrayList<HashMap<String, String>> items = parse(parserXmlData.getDataSO(name));
        assertEquals(2, items.size());
        // Beta comes before Gamma although Gamma was inserted first, so stations inside a
        // directory are also ordered by title.
        assertEquals("Beta", items.get(0).get("title"));
        assertEquals("Gamma", items.get(1).get("title"));
    }

    @Test
    public void levelWithoutStationsGivesEmptyString() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        install(context);
        // With no stations, both the top level and a directory give an empty string rather than an
        // empty document.
        assertEquals("", new ParserXmlData(context).getDataSO("Root.xml"));
        assertEquals("", new ParserXmlData(context).getDataSO("Calypso"));
    }

    @Test
    public void moreAppsListReadsItemsAndToleratesMissingAndMalformedFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ParserXmlData parserXmlData = new ParserXmlData(context);
        File file = new File(context.getFilesDir(), ParserXmlData.MOREAPPS_XML_FILE);
        // A missing file gives an empty list, not an exception.
        assertTrue(parserXmlData.getMoreAppsList(file.getPath()).isEmpty());
        // The third item's title is never closed, so the parse error ends reading. The two
        // complete items remain, and the second has no attributes, so it has no type key.
        Files.writeString(file.toPath(), "<items><item type=\"2\"><title>Zed &amp; Co</title><url>u1</url></item>"
                + "<item><title>Two</title></item><item><title>Broken</item>");
        ArrayList<HashMap<String, String>> apps = parserXmlData.getMoreAppsList(file.getPath());
        assertEquals(2, apps.size());
        assertEquals("2", apps.get(0).get("type"));
        assertEquals("Zed & Co", apps.get(0).get("title"));
        assertEquals("u1", apps.get(0).get("url"));
        assertEquals("Two", apps.get(1).get("title"));
    }

    @Test
    public void testqueryPrintsOneLinePerRowRowidFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only Zulu FM and Gamma are inserted, so their rowids are 1 and 2.
        File so = install(context, STATIONS[0], STATIONS[2]);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(so.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured with autoflush, so everything testquery prints reaches the buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            SOTools.testquery(db);
        } finally {
            // Restoring System.out in finally keeps later tests printing normally even when
            // testquery throws.
            System.setOut(out);
            db.close();
        }
        // split drops the trailing empty string after the last newline, so the array holds exactly
        // one entry per printed row.
        String[] lines = printed.toString().split("\n");
        assertEquals(2, lines.length);
        // The rowid comes first, then each column in table order, with nulls printed as "null".
        // Zulu FM's null dir1 shows up among them.
        assertEquals("1,null,Zulu FM,Port of Spain,Pop,English,z.png,http://z,null,null,128kbps,null,null,null", lines[0]);
        assertTrue(lines[1].startsWith("2,null,Gamma,"));
    }
}

package com.re.tuner.vRadioTrinidad_Tobago.parser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.re.tuner.vRadioTrinidad_Tobago.database.RadioSQL;
import com.re.tuner.vRadioTrinidad_Tobago.utils.lySXMLParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * this class help user to parse xml data.
 */
public class ParserXmlData {
    private RadioSQL radioSQL;
    private Context context;
    Message message;
    SQLiteDatabase mySqliteDB;
    private ShareHttpData shareHttpData ;
    public static final String MOREAPPS_XML_FILE = "moreapps.xml";

    public ParserXmlData(Context context){
        this.context = context;
    }

    /**
     * get all xml data to database.
     */
    public void parserAllXml(){
        // Rebuilds the stored station list from Root.xml; the RadioSQL helper and the data file are
        // opened here and closed once the whole tree has been saved.
        radioSQL = new RadioSQL(context, "radioMexican");
        saveDataToDatabase(getListMessages("Root.xml"),"Root.xml");        
        radioSQL.close();
        closeSqliteDatabase();
    }

    /**
     * Opens the bundled data file read-only, trying three locations in order and stopping at the
     * first that opens. If all three fail, the last error is printed and mySqliteDB keeps its
     * previous value.
     */
    void getSqliteDatabaseHandle() {
        String DB_PATH = context.getFilesDir().getParentFile().getAbsolutePath() + "/lib/" + SOName.SO_FNAME;
        String DB_PATH1 = context.getCacheDir().getParentFile().getAbsolutePath() + "/lib/" + SOName.SO_FNAME;
        String DB_PATH2 = "/data/data/" + context.getPackageName() + "/lib/" + SOName.SO_FNAME;
        try {
            mySqliteDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch(Exception ex){
            try{
                mySqliteDB = SQLiteDatabase.openDatabase(DB_PATH1, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch(Exception ex1){
                try{
                    mySqliteDB = SQLiteDatabase.openDatabase(DB_PATH2, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                }catch(Exception ex2){
                    ex2.printStackTrace();
                }
            }
        }
    }

    /**
     * Close errors are ignored; the field is reset to null so the next getDataSO call reopens the
     * file.
     */
    void closeSqliteDatabase() {
        if (mySqliteDB != null) {
            try {
                mySqliteDB.close();
            } catch (Exception ex) {
            }
            mySqliteDB = null;
        }
    }

    /**
     * Opens the data file on first use and reuses that handle on later calls. The result is an
     * empty string when the requested level holds no stations.
     */
    public String getDataSO(String paramStr) {
        if(mySqliteDB == null){
            getSqliteDatabaseHandle();
        }
        return SOTools.getXMLString(paramStr, mySqliteDB);
    }

    /**
     * get xml data list.
     * @param contentURL  xml file name(URL).
     * @return   xml data.
     */

    private ArrayList<HashMap<String, String>> getListMessages(String contentURL) {
        // Stays null when the name is null or empty.
        ArrayList<HashMap<String, String>> itemArray = null;
        if (contentURL != null && !contentURL.isEmpty()) {
            shareHttpData = new ShareHttpData( context);
            String newstr = getDataSO(contentURL);
            StringReader sr = new StringReader(newstr);
            InputSource is = new InputSource(sr);
            lySXMLParser tmpXMLParse = new lySXMLParser();
            // Parse errors are only logged; whatever items the parser collected before the failure
            // are returned.
            try {
                tmpXMLParse.parseXml(is);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            itemArray = tmpXMLParse.itemArray;

        }
        return itemArray;
    }


    /**
     * save xml data to sqlite.
     * @param itemArray   data list.
     * @param belongURL  the item belong to which.
     */
    private void saveDataToDatabase(ArrayList<HashMap<String, String>> itemArray,String belongURL){
        // Walks the items in order and stops at the first one without a type, skipping everything
        // after it. Types other than 0 and 1 are ignored.
        for(int i=0;i<itemArray.size();i++){
            HashMap<String, String> item = itemArray.get(i);
            String type = item.get("type");
            if (type==null){
                break;
            }
            // A type 0 item is a directory. It is stored first, then its accessurl is fetched and
            // its items are stored with that URL as their owner. Those items come from
            // getNextData, which only emits type 1, so the recursion is one level deep.
            if(type.equals("0")){
                radioSQL.insert(item, "0", "0", belongURL);
                String accessURL = item.get("accessurl");
                saveDataToDatabase(getListMessages(accessURL),accessURL);
            }else if(type.equals("1")){
                radioSQL.insert(item, "0", "0", belongURL);
            }
        }
    }

    /**
     * Gets more apps list.
     *
     * @param filePath the the local xml file path.
     * @return the more apps list
     */
    public  ArrayList<HashMap<String, String>> getMoreAppsList(String filePath){
        // A missing file gives an empty list rather than null.
        File xmlFile = new File(filePath);
        if(!xmlFile.exists()){
            return new ArrayList<HashMap<String, String>>();  
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(xmlFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        InputSource is = new InputSource(fis);
        lySXMLParser tmpXMLParse = new lySXMLParser();
        // Parse errors are only logged; the items gathered so far are returned.
        try {
            tmpXMLParse.parseXml(is);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return tmpXMLParse.itemArray;
    }
}

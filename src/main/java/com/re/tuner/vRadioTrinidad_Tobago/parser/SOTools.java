/*
 * Builds XML listing documents from the rows of one SQLite table. getXMLString sends the root name
 * (null, empty or "Root.xml" in any letter case) to getFirstData, and any other name to
 * getNextData, which treats that name as a dir1 value. getFirstData emits rows with no dir1 as
 * station items, then one directory item per distinct dir1. getNextData emits only the stations
 * whose dir1 equals the name. Both wrap their items in getHead and getFooter with item and station
 * counts, and swallow query errors, so a failed query contributes no items.
 */
package com.re.tuner.vRadioTrinidad_Tobago.parser;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SOTools{

	/**
	 * Every directory item built by getFirstData gets this value as its sid, so all directory
	 * entries share one sid.
	 */
	public static int mDirNum = 10000;
	
	/**
	 * Escapes text for XML content and attributes. Ampersands go first so the entities added by
	 * later steps are not escaped again: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null or
	 * empty input yields a single space, not an empty string.
	 */
	public static String usingxml(String paramStr) {
		String ret = " ";
		if (paramStr != null && !paramStr.isEmpty()) {
			ret = paramStr.replaceAll("&", "&amp;");
			ret = ret.replaceAll("<", "&lt;");
			ret = ret.replaceAll(">", "&gt;");
			ret = ret.replaceAll("'", "&apos;");
			ret = ret.replaceAll("\"", "&quot;");
		}
		return ret;
	}

	/**
	 * Doubles single quotes so the value can sit inside a single-quoted SQL literal: O'Brien
	 * becomes O''Brien. Null or empty input gives "", not a space.
	 */
	public static String getSqlitecondition(String paramStr) {
		String ret = "";
		if (paramStr != null && !paramStr.isEmpty()) {
			ret = paramStr.replaceAll("'", "''");
		}
		return ret;
	}

	/**
	 * Header values are concatenated without usingxml escaping, unlike item values; the result
	 * leaves <items> open for the items and getFooter to close.
	 */
	public static String getHead(String paramLevel, String paramforward,
			String paramlang, String paramilang, String paramcitem,
			String paramcstations) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<items>\r\n<level>"
				+ paramLevel
				+ "</level>\r\n<forward>"
				+ paramforward
				+ "</forward>\r\n<lang>"
				+ paramlang
				+ "</lang>\r\n<ilang>"
				+ paramilang
				+ "</ilang>\r\n<citem>"
				+ paramcitem
				+ "</citem>\r\n<cstations>" + paramcstations + "</cstations>";
	}

	public static String getFooter() {
		return "</items>";
	}

	/**
	 * Directory item: accessurl carries the dir1 name that a later getXMLString call passes on to
	 * getNextData, and nextcstation carries the number of rows under that name.
	 */
	public static String getItemDir(String paramItemType, String paramSid,
			String paramTitle, String paramAccessurl,
			String paramNextcstation) {
		return "<item type=\""
				+ usingxml(paramItemType)
				+ "\">\r\n<sid>"
				+ usingxml(paramSid)
				+ "</sid>\r\n<title>"
				+ usingxml(paramTitle)
				+ "</title>\r\n<accessurl>"
				+ usingxml(paramAccessurl)
				+ "</accessurl>\r\n<nextcstation>"
				+ usingxml(paramNextcstation)
				+ "</nextcstation>\r\n</item>";
	}

	/**
	 * Station item; each value goes through usingxml, so a null column becomes an element holding
	 * a single space.
	 */
	public static String getItemLevel(String paramItemType, String paramSid,
			String paramTitle, String paramAccessurl, String paramSuffix,
			String paramFlag, String paramIcon, String paramGenreid,
			String paramGenrename, String paramLocationid,
			String paramLocationname, String paramCityid, String paramCityname,
			String paramDescription, String paramStreaminglang,
			String paramBandwidth) {
		return "<item type=\""
				+ usingxml(paramItemType)
				+ "\">\r\n<sid>"
				+ usingxml(paramSid)
				+ "</sid>\r\n<title>"
				+ usingxml(paramTitle)
				+ "</title>\r\n"
				+ "<accessurl>"
				+ usingxml(paramAccessurl)
				+ "</accessurl>\r\n"
				+ "<suffix>"
				+ usingxml(paramSuffix)
				+ "</suffix>\r\n"
				+ "<flag>"
				+ usingxml(paramFlag)
				+ "</flag>\r\n"
				+ "<icon>"
				+ usingxml(paramIcon)
				+ "</icon>\r\n"
				+ "<genreid>"
				+ usingxml(paramGenreid)
				+ "</genreid>\r\n"
				+ "<genrename>"
				+ usingxml(paramGenrename)
				+ "</genrename>\r\n"
				+ "<locationid>"
				+ usingxml(paramLocationid)
				+ "</locationid>\r\n"
				+ "<locationname>"
				+ usingxml(paramLocationname)
				+ "</locationname>\r\n"
				+ "<cityid>"
				+ usingxml(paramCityid)
				+ "</cityid>\r\n"
				+ "<cityname>"
				+ usingxml(paramCityname)
				+ "</cityname>\r\n"
				+ "<description>"
				+ usingxml(paramDescription)
				+ "</description>\r\n"
				+ "<streaminglang>"
				+ usingxml(paramStreaminglang)
				+ "</streaminglang>\r\n"
				+ "<bandwidth>"
				+ usingxml(paramBandwidth) + "</bandwidth>\r\n" + "</item>";
	}

	/**
	 * Prints the rowid and the first thirteen table columns of each row to standard output; any
	 * exception ends the dump without a message.
	 */
	public static void testquery(SQLiteDatabase db) {
		try {
			String sql = "select rowid,* from " + SOName.SO_TNAME;
			Cursor cur = db.rawQuery(sql, null);
			while (cur.moveToNext()) {
				System.out.println(cur.getString(0) + "," + cur.getString(1)
						+ "," + cur.getString(2) + "," + cur.getString(3) + ","
						+ cur.getString(4) + "," + cur.getString(5) + ","
						+ cur.getString(6) + "," + cur.getString(7) + ","
						+ cur.getString(8) + "," + cur.getString(9) + ","
						+ cur.getString(10) + "," + cur.getString(11) + ","
						+ cur.getString(12) + "," + cur.getString(13));
			}
		} catch (Exception ex) {

		}
	}

	public static String getFirstData(SQLiteDatabase db) {
		String ret = "";
		String sql = "";
		int tmpCitem = 0;
		int tmpCstations = 0;
		String paramLevel = "";
		String paramforward = "";
		String paramlang = "";
		String paramilang = "";
		Cursor cur = null;
		String itemsXml = "";

		// station
		sql = "select rowid,* FROM " + SOName.SO_TNAME
				+ " WHERE ifnull(dir1,'')= '' ORDER BY title";
		try {
			cur = db.rawQuery(sql, null);
			while (cur.moveToNext()) {
				String paramItemType = "1";
				// Column indexes are shifted by the leading rowid: 2 title, 3 location and city
				// name, 4 genre, 5 streaming language, 6 icon, 7 stream address, 10 bandwidth.
				String paramSid = cur.getString(0);
				String paramTitle = cur.getString(2);
				String paramAccessurl = cur.getString(7);
				String paramSuffix = "Windows";
				String paramFlag = "2";
				String paramIcon = cur.getString(6);

				String paramGenreid = ",0,0,0,";
				String paramGenrename = cur.getString(4);
				String paramLocationid = "0";
				String paramLocationname = cur.getString(3);
				String paramCityid = "0";
				String paramCityname = cur.getString(3);
				// With genre Jazz, language Eng and location Port the description is "Jazz [Eng]
				// Port"; a null column appears as the text "null".
				String paramDescription = cur.getString(4) + " ["
						+ cur.getString(5) + "] " + cur.getString(3);
				String paramStreaminglang = cur.getString(5);
				String paramBandwidth = cur.getString(10);
				if (paramBandwidth != null && !paramBandwidth.isEmpty()) {
					// "bps" is removed wherever it appears, so "128kbps" becomes "128k".
					paramBandwidth = paramBandwidth.replaceAll("bps", "");
				}
				itemsXml = itemsXml
						+ getItemLevel(paramItemType, paramSid, paramTitle,
								paramAccessurl, paramSuffix, paramFlag,
								paramIcon, paramGenreid, paramGenrename,
								paramLocationid, paramLocationname, paramCityid,
								paramCityname, paramDescription,
								paramStreaminglang, paramBandwidth) + "\r\n";
				// Each station counts once toward both the item total and the station total.
				tmpCitem++;
				tmpCstations++;
			}

		} catch (Exception ex) {

		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		// dir1
		sql = "select dir1,count(*) from " + SOName.SO_TNAME
				+ " Where ifnull(dir1,'')<> '' GROUP BY dir1 ORDER BY dir1";
		try {
			cur = db.rawQuery(sql, null);
			while (cur.moveToNext()) {
				String paramItemType = "0";
				String paramSid =  mDirNum + "";
				String paramTitle = cur.getString(0);
				// Title and accessurl both take the raw dir1 name; getNextData later matches that
				// same name.
				String paramAccessurl = cur.getString(0);
				String paramNextcstation = cur.getString(1);
				itemsXml = itemsXml
						+ getItemDir(paramItemType, paramSid, paramTitle,
								paramAccessurl, paramNextcstation);
				// A directory adds one item but all of its rows as stations: two loose stations
				// plus a directory of five rows give citem 3 and cstations 7.
				tmpCitem++;
				int nextStations = 0;
				try {
					// A count that fails to parse adds nothing to the station total.
					nextStations = Integer.parseInt(paramNextcstation);
				} catch (Exception ex) {

				}
				tmpCstations += nextStations;
			}
		} catch (Exception ex) {

		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		// With no stations counted, the result is an empty string rather than a header reporting
		// zero.
		if (tmpCstations <= 0) {
			ret = "";
		} else {
			// Both builders write the same fixed header values: level 0, empty forward, lang Eng,
			// ilang en.
			paramLevel = "0";
			paramforward = "";
			paramlang = "Eng";
			paramilang = "en";

			String paramcitem = tmpCitem + "";
			String paramcstations = tmpCstations + "";

			String mHead = getHead(paramLevel, paramforward, paramlang,
					paramilang, paramcitem, paramcstations);
			ret = mHead + "\r\n" + itemsXml + getFooter();
		}
		return ret;
	}

	/**
	 * Lists only the stations filed under one dir1 value; no directory items are emitted here, so
	 * the tree is at most two levels deep.
	 */
	public static String getNextData(SQLiteDatabase db, String paramStr) {
		String ret = "";
		String sql = "";
		int tmpCitem = 0;
		int tmpCstations = 0;
		String paramLevel = "";
		String paramforward = "";
		String paramlang = "";
		String paramilang = "";
		String itemsXml = "";
		// station
		sql = "select rowid,* FROM " + SOName.SO_TNAME
				+ " WHERE ifnull(dir1,'')= '" + getSqlitecondition(paramStr)
				+ "' ORDER BY title";
		Cursor cur = null;
		try {
			cur = db.rawQuery(sql, null);
			// Same column mapping as in getFirstData.
			while (cur.moveToNext()) {
				String paramItemType = "1";
				String paramSid = cur.getString(0);
				String paramTitle = cur.getString(2);
				String paramAccessurl = cur.getString(7);
				String paramSuffix = "Windows";
				String paramFlag = "2";
				String paramIcon = cur.getString(6);
				String paramGenreid = ",0,0,0,";
				String paramGenrename = cur.getString(4);
				String paramLocationid = "0";
				String paramLocationname = cur.getString(3);
				String paramCityid = "0";
				String paramCityname = cur.getString(3);
				String paramDescription = cur.getString(4) + " ["
						+ cur.getString(5) + "] " + cur.getString(3);
				String paramStreaminglang = cur.getString(5);
				String paramBandwidth = cur.getString(10);
				if (paramBandwidth != null && !paramBandwidth.isEmpty()) {
					paramBandwidth = paramBandwidth.replaceAll("bps", "");
				}
				itemsXml = itemsXml
						+ getItemLevel(paramItemType, paramSid, paramTitle,
								paramAccessurl, paramSuffix, paramFlag,
								paramIcon, paramGenreid, paramGenrename,
								paramLocationid, paramLocationname, paramCityid,
								paramCityname, paramDescription,
								paramStreaminglang, paramBandwidth) + "\r\n";
				tmpCitem++;
				// Only stations are listed here, so citem and cstations always end up equal.
				tmpCstations++;
			}

		} catch (Exception ex) {

		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		// An unknown directory name, or one with no rows, yields an empty string.
		if (tmpCstations <= 0) {
			ret = "";
		} else {
			paramLevel = "0";
			paramforward = "";
			paramlang = "Eng";
			paramilang = "en";

			String paramcitem = tmpCitem + "";
			String paramcstations = tmpCstations + "";

			String mHead = getHead(paramLevel, paramforward, paramlang,
					paramilang, paramcitem, paramcstations);
			ret = mHead + "\r\n" + itemsXml + getFooter();
		}
		return ret;

	}

	/**
	 * A name matches "Root.xml" regardless of letter case; every other non-empty name is looked up
	 * as a dir1 value.
	 */
	public static String getXMLString(String paramStr, SQLiteDatabase db) {
		String ret = "";
		if (paramStr == null || paramStr.isEmpty()
				|| paramStr.compareToIgnoreCase("Root.xml") == 0) {
			ret = getFirstData(db);
		} else {
			ret = getNextData(db, paramStr);
		}
		return ret;

	}
}

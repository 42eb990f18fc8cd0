/*
 * Keeps search history in the SQLite table searchhistory through SearchHistoryDbHelper, opening
 * and closing the database on every call. Saving deletes same-keyword rows and excess rows as
 * requested, then inserts. Queries return rows newest first by descending id. Exceptions are
 * printed and swallowed, so a failed save or clear is silent and a failed query returns only the
 * rows read before the failure.
 */
package com.norlelor.video.app.epg.ui.search.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norlelor.video.app.epg.ui.search.data.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDb {
	private SearchHistoryDbHelper dbHelper;

	public SearchHistoryDb(Context c) {
		dbHelper = new SearchHistoryDbHelper(c);
	}

	/**
	 * 保存搜索历史记录，并且限制总数
	 */
	public void saveHistory(SearchHistoryBean bean, int limit, boolean removeConflict) {
		// Null beans and empty keywords are not saved. The trimmed keyword matches old rows, but
		// the keyword is inserted untrimmed.
		if(bean == null || TextUtils.isEmpty(bean.getKeyword())) {
			return;
		}
		String keyword = bean.getKeyword().trim();
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// 删除冲突数据
			if(limit > 0 && removeConflict) {
				// Deletes rows with this keyword and every row outside the newest limit
				// other-keyword rows. After the insert the table can hold limit+1 rows. Example:
				// limit 3, ids 1 to 5 with id 4 matching; ids 5, 3 and 2 survive, 1 and 4 go, and
				// the insert leaves four rows.
				db.execSQL("DELETE FROM searchhistory WHERE keyword=?" 
							+" OR id NOT IN (SELECT id FROM searchhistory WHERE keyword!=? ORDER BY id DESC LIMIT " + limit + ")", new Object[] { keyword, keyword });
			}
			else if(limit > 0) {
				// Keeps only the newest limit rows by id; same-keyword duplicates survive.
				db.execSQL("DELETE FROM searchhistory WHERE id NOT IN (SELECT id FROM searchhistory ORDER BY id DESC LIMIT " + limit + ")");				
			}
			else if(removeConflict) {
				// No size limit; only earlier rows with the same keyword are removed.
				db.execSQL("DELETE FROM searchhistory WHERE keyword=?", new Object[] { keyword });	
			}
			db.execSQL("INSERT INTO searchhistory (keyword,qpid,type) VALUES(?,?,?)", new Object[] { bean.getKeyword(), bean.getQpid(), bean.getType() });
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// 释放数据库资源
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 查询搜索历史记录
	 */
	public List<SearchItem> queryHistory(int limit) {
		List<SearchItem> result = new ArrayList<SearchItem>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			StringBuilder queryString = new StringBuilder();
			queryString.append("SELECT DISTINCT id, keyword, qpid, type FROM searchhistory ORDER BY id DESC");
			// A limit of zero or less returns every row.
			if(limit > 0) {
				queryString.append(" LIMIT " + limit);
			}
			cursor = db.rawQuery(queryString.toString(), null);
			while (cursor.moveToNext()) {
				result.add(copyCursor(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 释放数据库资源
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	private SearchHistoryBean copyCursor(Cursor cursor) {
		// Column indexes follow the SELECT order: id, keyword, qpid, type.
		return new SearchHistoryBean(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
	}


	/**
	 * 清空搜索历史记录
	 */
	public void clearHistory() {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// Removes every row; the table itself stays.
			db.execSQL("DELETE  FROM searchhistory");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// 释放数据库资源
			if (db != null) {
				db.close();
			}
		}
	}
}

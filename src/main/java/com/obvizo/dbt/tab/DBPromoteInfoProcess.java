/*
 * Stores, reads, updates and clears PromoteInfo rows in the shared "DBTAB" file through one
 * FinalDb handle. When the stored version differs, the constructor's upgrade listener drops
 * PROMOTE_INFO. Inserts and deletes lock on this helper; select and update do not. Failures are
 * printed or ignored, never thrown to callers.
 */
package com.obvizo.dbt.tab;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvizo.entity.tab.PromoteInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.exception.DbException;

public class DBPromoteInfoProcess{
	/**
	 * 申明一周FinalDb对象
	 */
	private FinalDb db;
	/**
	 * Changing this makes onUpgrade drop PROMOTE_INFO; all helpers share the "DBTAB" file and its
	 * number.
	 */
	private final int VERSION = 38;

	public DBPromoteInfoProcess(Context context) {
		db = FinalDb.create(context,"DBTAB",true, VERSION, new FinalDb.DbUpdateListener() {
					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
						if (oldVersion != newVersion) {
							dropTable(db, true);
						}
					}
				});

	}

	/**
	 * The quoted literal must name the table that holds PromoteInfo rows, or an upgrade leaves
	 * that table in place.
	 */
	public void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROMOTE_INFO'"; 
		db.execSQL(sql);
	}

	public synchronized void insert(PromoteInfo promoteinfo) {
		try {
			db.save(promoteinfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public synchronized void deleteTable() {
		try {
			db.dropTable(PromoteInfo.class);
		} catch (DbException e) {
			e.printStackTrace();

		}
	}
	
	public synchronized void delete() {
		try {
			db.deleteAll(PromoteInfo.class);
		} catch (DbException e) {
			e.printStackTrace();

		}
	
	}

	/**
	 * Returns null rather than an empty list when findAll throws DbException, and that exception
	 * is dropped without being logged.
	 */
	public List<PromoteInfo> select() {
		List<PromoteInfo> promoteinfos=null;
		try {
			promoteinfos= db.findAll(PromoteInfo.class);
		} catch (DbException e) {
		}	
		return promoteinfos;
	}

	public void update(PromoteInfo promoteinfo) {
		try {
			db.update(promoteinfo);
		} catch (DbException e) {
			e.printStackTrace();

		}
	
	}
}

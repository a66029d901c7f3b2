/*
 * Stores, reads, updates and clears ClubInfo rows in the shared "DBTAB" file through one FinalDb
 * handle. The constructor's upgrade listener drops CLUBINFO_TABLE when the versions differ.
 * Inserts and deletes lock on this helper, and library errors are printed or ignored rather than
 * passed on.
 */
package com.obvizo.dbt.tab;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvizo.entity.tab.ClubInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.exception.DbException;

public class DBClubInfoProcess{
	/**
	 * 申明一周FinalDb对象
	 */
	private FinalDb db;
	private final int VERSION = 38;

	public DBClubInfoProcess(Context context) {
		db = FinalDb.create(context,"DBTAB",true, VERSION, new FinalDb.DbUpdateListener() {

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
						if (oldVersion != newVersion) {
							dropTable(db, true);
						}
					}
				});

	}

	public void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CLUBINFO_TABLE'"; 
		db.execSQL(sql);
	}

	/**
	 * Synchronized on this helper, which DBProcess keeps as one shared instance, so concurrent
	 * saves through it run one at a time.
	 */
	public synchronized void insert(ClubInfo clubinfo) {
		try {
			db.save(clubinfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public synchronized void deleteTable() {
		try {
			db.dropTable(ClubInfo.class);
		} catch (DbException e) {
			e.printStackTrace();

		}
	}
	
	public synchronized void delete() {
		try {
			db.deleteAll(ClubInfo.class);
		} catch (DbException e) {
			e.printStackTrace();

		}
	
	}

	/**
	 * Reads every ClubInfo row; the result stays null if findAll throws.
	 */
	public List<ClubInfo> select() {
		List<ClubInfo> clubInfos=null;
		try {
		 clubInfos= db.findAll(ClubInfo.class);
		} catch (DbException e) {
		}	
		return clubInfos;
	}

	public void update(ClubInfo clubinfo) {
		try {
			db.update(clubinfo);
		} catch (DbException e) {
			e.printStackTrace();

		}
	
	}
}

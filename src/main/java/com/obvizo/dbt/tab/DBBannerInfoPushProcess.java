/*
 * Wraps a FinalDb handle on the shared "DBTAB" file to save, read, update and clear BannerInfoPush
 * rows. The constructor registers an upgrade listener that drops only BANNER_INFOPUSH. Save and
 * both delete methods lock on this helper. Errors from the library are printed or swallowed, not
 * passed to callers.
 */
package com.obvizo.dbt.tab;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvizo.entity.tab.BannerInfoPush;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.exception.DbException;

public class DBBannerInfoPushProcess{
	/**
	 * 申明一周FinalDb对象
	 */
	private FinalDb db;
	/**
	 * Matches the other helpers' versions, since all open the same "DBTAB" database.
	 */
	private final int VERSION = 38;

	public DBBannerInfoPushProcess(Context context) {
		db = FinalDb.create(context,"DBTAB",true, VERSION, new FinalDb.DbUpdateListener() {
					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
						// Any difference triggers the drop, a downgrade included; equal versions
						// leave the table untouched.
						if (oldVersion != newVersion) {
							dropTable(db, true);
						}
					}
				});

	}

	public void dropTable(SQLiteDatabase db, boolean ifExists) {
		// With ifExists false the statement is plain DROP TABLE, which SQLite rejects if
		// BANNER_INFOPUSH is absent.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BANNER_INFOPUSH'"; 
		db.execSQL(sql);
	}

	public synchronized void insert(BannerInfoPush bannerinfo) {
		try {
			db.save(bannerinfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public synchronized void deleteTable() {
		try {
			db.dropTable(BannerInfoPush.class);
		} catch (DbException e) {
			e.printStackTrace();

		}
	}
	
	public synchronized void delete() {
		try {
			db.deleteAll(BannerInfoPush.class);
		} catch (DbException e) {
			e.printStackTrace();

		}
	
	}

	/**
	 * Stays null when findAll throws DbException, so callers must check for null as well as for an
	 * empty list.
	 */
	public List<BannerInfoPush> select() {
		List<BannerInfoPush> bannerinfos=null;
		try {
			bannerinfos= db.findAll(BannerInfoPush.class);
		} catch (DbException e) {
		}	
		return bannerinfos;
	}

	public void update(BannerInfoPush bannerinfo) {
		try {
			db.update(bannerinfo);
		} catch (DbException e) {
			e.printStackTrace();

		}
	
	}
	
}

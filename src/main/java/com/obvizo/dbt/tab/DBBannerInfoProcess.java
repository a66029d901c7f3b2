/*
 * Wraps a FinalDb handle on the shared "DBTAB" file to save, read, update and clear BannerInfo
 * rows. The constructor opens the file with an upgrade listener that drops only BANNER_INFO.
 * insert, delete and deleteTable lock on this helper; select and update do not. Library failures
 * are printed or ignored, never rethrown.
 */
package com.obvizo.dbt.tab;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvizo.entity.tab.BannerInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.exception.DbException;

public class DBBannerInfoProcess{
	/**
	 * 申明一周FinalDb对象
	 */
	private FinalDb db;
	private final int VERSION = 38;

	public DBBannerInfoProcess(Context context) {
		// When the stored version differs from VERSION, the listener drops BANNER_INFO using IF
		// EXISTS, so a table that is already missing does not make the upgrade fail.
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
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BANNER_INFO'"; 
		db.execSQL(sql);
	}

	public synchronized void insert(BannerInfo bannerinfo) {
		try {
			db.save(bannerinfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public synchronized void deleteTable() {
		try {
			db.dropTable(BannerInfo.class);
		} catch (DbException e) {
			e.printStackTrace();

		}
	}
	
	public synchronized void delete() {
		try {
			db.deleteAll(BannerInfo.class);
		} catch (DbException e) {
			e.printStackTrace();

		}
	
	}

	public List<BannerInfo> select() {
		List<BannerInfo> bannerinfos=null;
		try {
			bannerinfos= db.findAll(BannerInfo.class);
		} catch (DbException e) {
		}	
		return bannerinfos;
	}

	public void update(BannerInfo bannerinfo) {
		try {
			db.update(bannerinfo);
		} catch (DbException e) {
			e.printStackTrace();

		}
	
	}
}

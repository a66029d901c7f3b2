/*
 * Stores, reads, updates and clears DredmanageInfo rows in the shared "DBTAB" file through one
 * FinalDb handle. Its upgrade listener drops NEEARRED_TABLE when the stored version differs from
 * VERSION. Inserts and deletes lock on this helper, and library exceptions are printed or dropped
 * instead of being thrown.
 */
package com.obvizo.dbt.tab;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvizo.entity.DredmanageInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.exception.DbException;

public class DBNearRedProcess{
	/**
	 * 申明一周FinalDb对象
	 */
	private FinalDb db;
	private final int VERSION = 38;
	public DBNearRedProcess(Context context) {
		db = FinalDb.create(context,"DBTAB",true, VERSION, new FinalDb.DbUpdateListener() {

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
						// With VERSION at 38, an existing file at any other version, say 37, leads
						// to DROP TABLE IF EXISTS 'NEEARRED_TABLE'.
						if (oldVersion != newVersion) {
							dropTable(db, true);
						}
					}
				});

	}

	public void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NEEARRED_TABLE'"; 
		db.execSQL(sql);
	}

	public synchronized void insert(DredmanageInfo dredmanageinfo) {
		try {
			db.save(dredmanageinfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public synchronized void deleteTable() {
		try {
			db.dropTable(DredmanageInfo.class);
		} catch (DbException e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * Empties the table but keeps its schema; DBProcess.clearAllDBCasche calls this to clear the
	 * cached rows.
	 */
	public synchronized void delete() {
		try {
			db.deleteAll(DredmanageInfo.class);
		} catch (DbException e) {
			e.printStackTrace();

		}
	
	}

	public List<DredmanageInfo> select() {
		List<DredmanageInfo> dredmanageinfos=null;
		try {
			dredmanageinfos= db.findAll(DredmanageInfo.class);
		} catch (DbException e) {
		}	
		
		return dredmanageinfos;
	}

	public void update(DredmanageInfo dredmanageinfo) {
		try {
			db.update(dredmanageinfo);
		} catch (DbException e) {
			e.printStackTrace();

		}
	
	}
}

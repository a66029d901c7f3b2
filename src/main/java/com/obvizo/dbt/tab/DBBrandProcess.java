/*
 * Gives save, read, update and clear access to Brand rows in the shared "DBTAB" file through one
 * FinalDb handle. Opening the file registers a listener that drops BRAND_TABLE whenever the stored
 * version differs from VERSION. Write and delete calls lock on this helper. Errors are printed,
 * not rethrown.
 */
package com.obvizo.dbt.tab;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvizo.entity.tab.Brand;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.exception.DbException;

/**
 * 品牌表
 */
public class DBBrandProcess{
	/**
	 * 申明一周FinalDb对象
	 */
	private FinalDb db;
	private final int VERSION = 38;
	
	public DBBrandProcess(Context context) {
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
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BRAND_TABLE'"; 
		db.execSQL(sql);
	}

	public synchronized void insert(Brand brand) {
		try {
			db.save(brand);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the table mapped from Brand itself, unlike delete, which empties it and keeps the
	 * schema.
	 */
	public synchronized void deleteTable() {
		try {
			db.dropTable(Brand.class);
		} catch (DbException e) {
			e.printStackTrace();

		}
	}
	
	public synchronized void delete() {
		try {
			db.deleteAll(Brand.class);
		} catch (DbException e) {
			e.printStackTrace();

		}
	
	}

	public List<Brand> select() {
		List<Brand> brands= null;
		try {
			brands = db.findAll(Brand.class);
		} catch (DbException e) {
		} 
		return brands;
	}

	/**
	 * Not synchronized, unlike insert and the delete methods; a failed update is only printed, so
	 * the caller cannot tell that it failed.
	 */
	public void update(Brand brand) {
		try {
			db.update(brand);
		} catch (DbException e) {
			e.printStackTrace();
		}
	
	}
}

/*
 * Keeps one lazily built helper per cached table in static fields and clears all cached data in
 * one call. Each getter creates its helper on first use with the given Context and returns that
 * same object afterwards, so Context arguments on later calls are ignored. clearAllDBCasche goes
 * through those getters to empty the six tables in the shared "DBTAB" file. It then opens a second
 * database file and deletes its ContactsClub rows.
 */
package com.obvizo.dbt;

import android.content.Context;

import com.obvizo.dbt.tab.DBBannerInfoProcess;
import com.obvizo.dbt.tab.DBBannerInfoPushProcess;
import com.obvizo.dbt.tab.DBBrandProcess;
import com.obvizo.dbt.tab.DBClubInfoProcess;
import com.obvizo.dbt.tab.DBNearRedProcess;
import com.obvizo.dbt.tab.DBPromoteInfoProcess;
import com.obvizo.rda.entity.ContactsClub;

import net.tsz.afinal.FinalDb;

public class DBProcess {

	/**
	 * Same text as the database file name that every helper passes to FinalDb.create.
	 */
	public static final String DBTAB = "DBTAB";
	/**
	 * 申明一周FinalDb对象
	 */
	public static FinalDb db;
	public static DBNearRedProcess dbNearRedProcess;
	public static DBBrandProcess dbBrandProcess;
	public static DBClubInfoProcess dbClubInfoProcess;
	public static DBBannerInfoProcess dbBannerInfoProcess;
	public static DBPromoteInfoProcess dbPromoteInfoProcess;
	public static DBBannerInfoPushProcess dbBannerInfoPushProcess;
	/**
	 * Any helper not yet built is created by its getter just before its rows are deleted; the
	 * tables themselves stay in place and only their rows go.
	 */
	public static void clearAllDBCasche(Context context){
		getDBNearRedProcess(context).delete();
		getDbBrandProcess(context).delete();
		getDBClubInfoProcess(context).delete();
		getDBBannerInfoProcess(context).delete();
		getDBPromoteInfoProcess(context).delete();
		getDBBannerInfoPushProcess(context).delete();
		// Reassigns the shared db field on every call; version 38 with a null listener means this
		// open supplies no upgrade callback of its own.
		db = FinalDb.create(context,
						"carloongchat.db", false,
						38, null);
		db.deleteAll(ContactsClub.class);
	}
	public static DBNearRedProcess getDBNearRedProcess(Context context){
		if(dbNearRedProcess==null){
			dbNearRedProcess = new DBNearRedProcess(context);
		}
		return dbNearRedProcess;
	}
	
	public static DBBrandProcess getDbBrandProcess(Context context){
		if(dbBrandProcess==null){
			dbBrandProcess = new DBBrandProcess(context);
		}
		return dbBrandProcess;
	}
	public static DBClubInfoProcess getDBClubInfoProcess(Context context){
		if(dbClubInfoProcess==null){
			dbClubInfoProcess = new DBClubInfoProcess(context);
		}
		return dbClubInfoProcess;
	}
	public static DBBannerInfoProcess getDBBannerInfoProcess(Context context){
		if(dbBannerInfoProcess==null){
			dbBannerInfoProcess = new DBBannerInfoProcess(context);
		}
		return dbBannerInfoProcess;
	}
	
	public static DBPromoteInfoProcess getDBPromoteInfoProcess(Context context){
		if(dbPromoteInfoProcess==null){
			dbPromoteInfoProcess = new DBPromoteInfoProcess(context);
		}
		return dbPromoteInfoProcess;
	}
	
	public static DBBannerInfoPushProcess getDBBannerInfoPushProcess(Context context){
		if(dbBannerInfoPushProcess==null){
			dbBannerInfoPushProcess = new DBBannerInfoPushProcess(context);
		}
		return dbBannerInfoPushProcess;
	}
}

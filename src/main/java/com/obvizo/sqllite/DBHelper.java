/*
 * Wraps an afinal FinalDb over the Userinfo.db SQLite file to keep logged-in user records. The
 * constructor opens the database at schema version 38. On any version upgrade it wipes all app
 * tables, shared preferences and files. getUserInfoDao returns the user with the newest rdaUpDate,
 * and updateUserinfo updates or inserts a record matched by userGuid.
 */
package com.obvizo.sqllite;

import DataCleanManager.DataCleanManager_2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvizo.rda.entity.UserInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DBHelper {
    /**
     * 数据库名
     */
    private static final String DATABASE_NAME = "Userinfo.db";
    
    /**
     * FinalDB
     */
    private FinalDb db;
    
    /**
     * 构造方法
     */
    public DBHelper(Context context) {
        // Raising 38 makes onUpgrade run on the next open. The false argument is the afinal debug
        // switch.
        db =
            FinalDb.create(context,DATABASE_NAME, false, 38,
                new FinalDb.DbUpdateListener() {
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                        int newVersion) {
                        // Lists user tables, skipping SQLite's own sqlite_ tables and
                        // android_metadata, and drops each one. Nothing is migrated, so every
                        // stored user is lost.
                        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                db.execSQL("DROP TABLE IF EXISTS " + cursor.getString(0));
                            }
                            cursor.close();
                        }
                      
                        // Also clears shared preferences and private files, so an upgrade resets
                        // local app state together with the tables.
                        DataCleanManager_2.cleanSharedPreference(context);
                        DataCleanManager_2.cleanFiles(context);
                    }
                });
    }
    
    /**
     * 得到最新一次登陆的用户信息
     */
    public UserInfo getUserInfoDao() {
        // Sorting by rdaUpDate descending puts the user last stamped by
        // UserInfoDaoImpl.InsertOrUpdate first. An empty table gives null.
        List<UserInfo> userinfoList =
            db.findAll(UserInfo.class, " rdaUpDate desc");
        
        if (userinfoList.size() <= 0)
            return null;
        else
            return userinfoList.get(0);
    }
    
    /**
     * 更新数据库
     */
    public void updateUserinfo(UserInfo userinfo) {
        // Loads every row and compares userGuid in memory. A match is updated; no match, including
        // an empty table, leads to an insert.
        List<UserInfo> listUserInfo = db.findAll(UserInfo.class);
        boolean UpdateOrInsertFlag = false;
        
        
        
        if (listUserInfo.size() > 0) {
            for (UserInfo user : listUserInfo) {
                if (user.getUserGuid().equals(userinfo.getUserGuid())) {
                    
                    //  属于更新用户信息
                    db.update(userinfo);
                    UpdateOrInsertFlag = true;
                    break;
                }
            }
            if (!UpdateOrInsertFlag) {
                db.save(userinfo);
            }
            
        } else {
            
            // 第一次登录无论如何，直接写入
            db.save(userinfo);
            db.findAll(UserInfo.class);
            System.out.println("hehe");
        }
        
    }
}

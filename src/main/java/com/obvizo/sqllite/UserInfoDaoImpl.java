/*
 * Thin access layer over one static DBHelper that all instances share; the first constructor
 * builds it and later Contexts are ignored. InsertOrUpdate stamps the current time, which
 * getLatestUser's ordering depends on.
 */
package com.obvizo.sqllite;

import android.content.Context;

import com.obvizo.rda.entity.UserInfo;

import java.util.Date;

public class UserInfoDaoImpl
{
    private static DBHelper dbHelper;
    
    public UserInfoDaoImpl(Context context)
    {
        if (dbHelper == null)
        {
            dbHelper = new DBHelper(context);
        }
    }
    
    /**
     * 记录更新时间后更新或插入用户信息
     */
    public void InsertOrUpdate(UserInfo userInfo)
    {
        userInfo.setRdaUpDate(new Date(System.currentTimeMillis()));
        dbHelper.updateUserinfo(userInfo);
    }
    
    /**
     * 获取最近登录的用户信息
     */
    public UserInfo getLatestUser()
    {
        return dbHelper.getUserInfoDao();
    }
    
}

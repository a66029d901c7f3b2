package com.obvizo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obvizo.base.ObviZoApplication;
import com.obvizo.dbt.DBHelper;

/**
 * 后台常驻服务，MainActivityNew 启动，退出/注销时按动作 "SX.Obvizo.CoreService" 停止。
 * 持有全程共用的本地数据库 DBHelper：getDBH() 在服务 onCreate 之前也可调用
 * (startService 是异步的，聊天列表可能先于服务创建就读好友)，此时用 Application 的 Context 创建。
 */
public class CoreService extends Service {

	private static DBHelper dbh;
	/** dbh 所属的 Application */
	private static ObviZoApplication dbhApp;

	/**
	 * 共用的 DBHelper，第一次调用时(或 Application 换了之后)创建
	 */
	public static synchronized DBHelper getDBH() {
		ObviZoApplication app = ObviZoApplication.getInstance();
		if (dbh == null || dbhApp != app) {
			dbh = new DBHelper(app);
			dbhApp = app;
		}
		return dbh;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		getDBH();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 被系统回收后重新启动
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		synchronized (CoreService.class) {
			if (dbh != null) {
				dbh.close();
			}
		}
		super.onDestroy();
	}
}

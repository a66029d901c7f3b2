/*
 * Android background service that owns the process-wide local database helper and, while running,
 * a push connection thread. getDBH lazily builds the DBHelper from the application instance under
 * the class lock, so callers may use it before onCreate runs. onCreate calls getDBH too, then
 * creates and starts the MinaClientThread with the push port and the EBCache.EB_PUSH target.
 * onDestroy closes the push thread before closing the shared helper.
 */
package com.obvizo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obvizo.audio.base.MinaClientThread;
import com.obvizo.audio.base.NetConfig;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.dbt.DBHelper;
import com.obvizo.eventbus.EBCache;

/**
 * 后台常驻服务，MainActivityNew 启动，退出/注销时按动作 "SX.Obvizo.CoreService" 停止。
 * 持有全程共用的本地数据库 DBHelper：getDBH() 在服务 onCreate 之前也可调用
 * (startService 是异步的，聊天列表可能先于服务创建就读好友)，此时用 Application 的 Context 创建。
 * 推送连接：运行期间连着推送服务器 (obvizo.push.host/port)，收到的消息 (CL_Update, LanbeLixCommand)
 * 发到 EBCache.EB_PUSH。
 */
public class CoreService extends Service {

	/**
	 * Static, so the helper outlives any one service instance and is reachable without a service
	 * reference. It is guarded by the CoreService class lock both in getDBH and in onDestroy.
	 */
	private static DBHelper dbh;

	/**
	 * Created only in onCreate, and closed in onDestroy.
	 */
	private MinaClientThread push;

	/**
	 * 共用的 DBHelper，第一次调用时创建
	 */
	public static synchronized DBHelper getDBH() {
		if (dbh == null) {
			// The application object is used instead of the service, so creation works before the
			// service exists.
			dbh = new DBHelper(ObviZoApplication.getInstance());
		}
		return dbh;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		getDBH();
		push = new MinaClientThread("obvizo.push", NetConfig.PUSH_SERVER_PORT, EBCache.EB_PUSH);
		push.start();
	}

	/**
	 * The intent is never read, so a null intent after a sticky restart does no harm.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 被系统回收后重新启动
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only as a started service.
		return null;
	}

	@Override
	public void onDestroy() {
		push.close();
		// Uses the same lock as getDBH, so a concurrent first call cannot create the helper while
		// this block closes it.
		synchronized (CoreService.class) {
			if (dbh != null) {
				dbh.close();
			}
		}
		super.onDestroy();
	}
}

/*
 * Shows the welcome layout, lets LoadAT wait about one second on a background thread, then
 * finishes itself. It ignores service results and does no setup in INIT.
 */
package com.obvizo.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.torbelor.obvizo.R;

/**
 * 欢迎图.
 *
 *
 */
public class WelcomeActivity_LST extends BaseActivity {

	private Object no = null;
	UserInfoDaoImpl userInfoSqllite;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		
		
			new LoadAT().execute(no);
		

	}
	@Override
	public void onEventMainThread(RdaResultPack http) {
		
	}
	@Override
	protected void INIT() {
		
	}

	class LoadAT extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			
			try {
				// The wait runs in doInBackground so the layout stays on screen without blocking
				// the main thread. onPostExecute then finishes the activity on the main thread.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {

			WelcomeActivity_LST.this.finish();

			super.onPostExecute(result);
		}
	}
	
}

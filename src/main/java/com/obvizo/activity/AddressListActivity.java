/*
 * Reads the device contacts that have a display name and a phone number, and lists each mobile
 * number found. INIT starts GetLocalAddressListAT, which shows a progress dialog and runs
 * getContactList on a background thread to fill the list field. It then builds an
 * AddressListAdapter from that list on the UI thread. Tapping a row shows its number in a toast.
 */
package com.obvizo.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.customview.SXProgressDialog;
import com.obvizo.adapter.AddressListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.params.GParams;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.chat_address_list_layout)
public class AddressListActivity extends BaseActivity {
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.chat_address_list_back_btn)
	ImageView chat_address_list_back_btn;
	@InjectView(R.id.chat_address_list_listview)
	ListView chat_address_list_listview;
	private AddressListAdapter ala;
	private List<HashMap<String, Object>> list;
	private HashMap<String, Object> data;
	/**
	 * The column order in these two projections fixes the COL_ indexes below. COL_NAME,
	 * COL_HAS_PHONE and COL_ID index selectCol, while the COL_PHONE_ constants index selPhoneCols.
	 */
	private String[] selectCol = { Contacts.DISPLAY_NAME, "has_phone_number", Contacts._ID };
	public static final int COL_NAME = 0;
	public static final int COL_HAS_PHONE = 1;
	public static final int COL_ID = 2;
	public static final int COL_PHONE_NUMBER = 0;
	public static final int COL_PHONE_NAME = 1;
	public static final int COL_PHONE_TYPE = 2;
	private String[] selPhoneCols = { Phone.NUMBER, Phone.DISPLAY_NAME, Phone.TYPE };
	private AdapterView.OnItemClickListener adrs_lstn = new ListView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			/* 取得所选取的项目 */
			HashMap<String, Object> choose = (HashMap<String, Object>) ala.getItem(arg2);
			String number = choose.get("number").toString();

			Toast.makeText(AddressListActivity.this, number, Toast.LENGTH_SHORT).show();
		}
	};

	class GetLocalAddressListAT extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			Common.showProgressDialog(AddressListActivity.this, "获取联系人信息", false, SXProgressDialog.STYLE_DEFAULT);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			getContactList();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the UI thread after doInBackground, so list is fully built before the
			// adapter reads it. When no contacts were found, the adapter gets an empty list.
			ala = new AddressListAdapter(AddressListActivity.this, list);
			chat_address_list_listview.setAdapter(ala);
			Common.removeProgressDialog();
			super.onPostExecute(result);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);

		new GetLocalAddressListAT().execute(GParams.NULL);
		
		chat_address_list_listview.setOnItemClickListener(adrs_lstn);
		chat_address_list_back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	// Runs on a background thread, so toasts are posted to the UI thread
	private void showToastOnUi(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AddressListActivity.this, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	public void getContactList() {
		// Keeps only rows with a non-null, non-empty display name and a phone number, sorted by
		// display name in locale-aware order.
		String select = "((" + Contacts.DISPLAY_NAME + " NOTNULL) AND (" + Contacts.HAS_PHONE_NUMBER
				+ "=1) AND (" + Contacts.DISPLAY_NAME + " != '' ))";
		list = new ArrayList<HashMap<String, Object>>();

		Cursor myCursor = getContentResolver().query(Contacts.CONTENT_URI, selectCol, select, null,
				Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		// A null or empty cursor only produces a toast; list stays empty and the status pass below
		// is skipped.
		if (myCursor == null) {
			showToastOnUi("cursor is null!");
		} else if (myCursor.getCount() == 0) {
			showToastOnUi("cursor count is zero!");
		} else {
			for (myCursor.moveToFirst(); !myCursor.isAfterLast(); myCursor.moveToNext()) {

				int contactId = myCursor.getInt(COL_ID);
				int hasPhone = myCursor.getInt(COL_HAS_PHONE);
				if (hasPhone > 0) {

					String name = myCursor.getString(COL_NAME);

					// One query per contact fetches its phone rows. Every number becomes its own
					// map, so a contact with two mobile numbers appears twice under the same name.
					Cursor phoneCursor = getContentResolver().query(Phone.CONTENT_URI, selPhoneCols,
							Phone.CONTACT_ID + "=" + contactId, null, null);
					// 只保留手机号码
					if (phoneCursor.moveToFirst()) {
						do {
							String number = phoneCursor.getString(COL_PHONE_NUMBER);
							// The data field is reassigned before each put, so each list entry
							// gets its own map even though the field is shared.
							data = new HashMap<String, Object>();

							data.put("name", name);
							data.put("number", number);
							if (AppUtils.isMobileNO(number)) {
								list.add(data);
							}

						} while (phoneCursor.moveToNext());
					}
					phoneCursor.close();

				}
			}

			System.out.println("Total: " + list.size());

			// The first half of the list, by integer division, gets status "1" and the rest get
			// "0". With 5 entries, size/2 is 2, so indexes 0 and 1 get "1" and indexes 2 to 4 get
			// "0".
			for (int i = 0; i < list.size(); i++) {
				if (i < (list.size() / 2)) {
					list.get(i).put("status", "1");
				} else {
					list.get(i).put("status", "0");
				}
			}
		}
		// The cursor is closed here rather than in the else branch, so an empty cursor is released
		// too.
		if (myCursor != null) {
			myCursor.close();
		}
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}

/*
 * Turns on contact backup. A click reads the phone numbers from the device contacts, drops those
 * already stored in the local database, and uploads the rest as a JSON array through
 * userInfoService. The reply arrives in onEventMainThread. On success the same contacts are
 * inserted locally, a preferences flag records that backup is on, and ContactsFriendActivity
 * opens; on failure an alert is shown. The click fills contactsArray and newContacts and the reply
 * reads them, so they carry state between the two steps.
 */
package com.obvizo.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.Contacts;
import com.obvizo.customview.sortview.SortModel;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 车龙好友 开通备份联系人的操作类
 */
@ContentView(R.layout.chat_address_tip_layout)
public class SynchAddressTipActivity extends BaseActivity {
	@InjectView(R.id.chat_add_sy_tip_back_btn)
	ImageView chat_add_sy_tip_back_btn;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.chat_add_sy_tip_induce_tv)
	TextView chat_add_sy_tip_induce_tv;
	@InjectView(R.id.chat_add_sy_open_btn)
	Button chat_add_sy_open_btn;
	@Inject
	UserInfoService userInfoService;
	/**
	 * Public and static, so it can be reached outside this class; INIT replaces it with a new
	 * helper each time it runs.
	 */
	public static DBHelper dbh;
	/**
	 * Preferences file that holds the auto_open_contacts_backup flag written after a successful
	 * upload.
	 */
	private static final String PREFS_NAME = "contacts_auto_backups_flag";
	List<SortModel> contactList = new ArrayList<SortModel>();
	List<SortModel> contactListInSqlite = new ArrayList<SortModel>();
	/**
	 * Device contacts found to match a stored row by name and number; they are removed from
	 * contactList before the upload.
	 */
	List<SortModel> knownContacts = new ArrayList<SortModel>();
	/**
	 * Created anew on each click: the contacts not stored locally yet, as uploaded.
	 */
	JSONArray contactsArray;
	/**
	 * The same contacts as stored locally once the upload succeeds.
	 */
	List<Contacts> newContacts = new ArrayList<Contacts>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void INIT() {
		dbh = new DBHelper(this);
		contactsArray = new JSONArray();
		AppUtils.setFontStyle(this, title_tv, 3);
		AppUtils.setFontStyle(this, chat_add_sy_tip_induce_tv, 3);
		AppUtils.setFontStyleB(this, chat_add_sy_open_btn, 3);

		chat_add_sy_tip_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/*
		 * 点击按钮开启联系人备份功能
		 */
		chat_add_sy_open_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 同步提示加载动画
				ShowLoading("同步中..");
				// 如果手机本地通讯录有联系人
				if (getContacts().size() != 0) {
					// 获取车龙登录用户信息
					UserInfo userInfo = Constants.getUserInfo(SynchAddressTipActivity.this);
					// Both collections are reset on each click, so a repeated tap sends only the
					// contacts from this pass.
					contactsArray = new JSONArray();
					newContacts.clear();
					// Queries the contacts provider a second time, after the emptiness test above,
					// to get a fresh list to filter.
					contactList = getContacts(); // 获得手机联系人信息
					contactListInSqlite = dbh.query_contacts(); // 获取本地数据库的联系人
					// 从新获取车龙联系人数据，封装上传服务器的联系人信息(双循环比较本地通讯录和本地数据库的联系人)
					for (int i = 0; i < contactList.size(); i++) {
						SortModel contact = contactList.get(i);
						// A device contact counts as known only when both its name and its number
						// equal a stored row. TextUtils.equals lets two null names match. The
						// number uses equals, which needs a non-null device number, and
						// getContacts skips empty numbers.
						for (int j = 0; j < contactListInSqlite.size(); j++) {
							SortModel contactSqlit = contactListInSqlite.get(j);
							// 如果联系人已经存在本地，则不对此条联系人进行网络请求。
							if (TextUtils.equals(contact.getName(), contactSqlit.getName())
									&& contact.getPhonenumber().equals(contactSqlit.getPhonenumber())) {
								// The instance added is the one taken from contactList, so
								// removeAll below drops it even under identity equality; a contact
								// that matches two stored rows is simply added twice.
								knownContacts.add(contact);
							}
						}
					}
					/* 移除掉已经存在本地的联系人，留下新的联系人 */
					contactList.removeAll(knownContacts);
					// Example: 5 device contacts with 2 already stored leaves 3, giving 3 JSON
					// objects and 3 pending Contacts.
					for (int i = 0; i < contactList.size(); i++) {
						SortModel sortMmodel = contactList.get(i);
						// The Contacts object is kept for the local insert, while the JSON object
						// is what the server receives; both carry the logged-in user's guid.
						Contacts contacts = new Contacts();
						contacts.setUserGuid(userInfo.getUserGuid());
						contacts.setContactsName(sortMmodel.getName());
						contacts.setContactsTel(sortMmodel.getPhonenumber());
						contacts.setOperateType("1");
						JSONObject contactsObj = new JSONObject();
						try {
							contactsObj.put("contactsGuid", userInfo.getUserGuid());
							contactsObj.put("contactsName", sortMmodel.getName());
							contactsObj.put("contactsTel", sortMmodel.getPhonenumber());
							contactsObj.put("operateType", "0");
							contactsObj.put("userGuid", userInfo.getUserGuid());
							contactsArray.put(contactsObj);
						} catch (JSONException e) {
							// A failed put is only logged: that contact still goes into
							// newContacts but may be missing from the uploaded array.
							e.printStackTrace();
						}
						// Stored locally only when the upload succeeds (onEventMainThread).
						newContacts.add(contacts);
					}
					// Sent even when every contact is already stored, in which case the array is
					// empty, "[]".
					userInfoService.METHOD_GetCLContacts(contactsArray.toString(),
							SynchAddressTipActivity.this);
				} else {
					// No device contacts with numbers: the loader is removed and nothing is sent.
					RemoveLoading();
				}
			}
		});
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Match filters the replies so that only the contacts upload from userInfoService is
		// handled here.
		if (http.Match(userInfoService.This(), "METHOD_GetCLContacts")) {
			if (http.Success()) {
				RemoveLoading();
				// Inserts the list built by the latest click, keyed by the guid stored on each
				// object.
				for (Contacts contacts : newContacts) {
					dbh.insert_contacts(contacts, contacts.getUserGuid());
				}
				// 同步成功 设置联系人备份功能的flag
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Stored as the string "true", not as a boolean, so it is read back with
				// getString.
				editor.putString("auto_open_contacts_backup", "true");
				// commit writes synchronously, before the next screen starts.
				editor.commit();
				// 跳转到车龙好友界面
				Intent intent = new Intent();
				intent.setClass(this, ContactsFriendActivity.class);
				startActivity(intent);
				finish();
			} else {
				// 同步联系人 失败
				RemoveLoading();
				Alert("同步未成功");
			}
		}
	}
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	/*
	 * 获得手机联系人信息
	 */
	private List<SortModel> getContacts() {
		// A local list, separate from the contactList field; each call returns a new one.
		List<SortModel> contactList = new ArrayList<SortModel>();
		String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER };
		ContentResolver resolver = getContentResolver();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION,
				null, null, null);
		// The column indexes follow the order of PHONES_PROJECTION: display name first, number
		// second.
		int PHONES_DISPLAY_NAME_INDEX = 0;
		int PHONES_NUMBER_INDEX = 1;
		// A null cursor yields an empty list, which the click treats as having no contacts.
		if (phoneCursor != null) {
			// Each phone row becomes one SortModel, so a contact with two numbers appears twice.
			while (phoneCursor.moveToNext()) {
				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// 得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				SortModel contact = new SortModel();
				contact.setName(contactName);
				contact.setPhonenumber(phoneNumber);
				contactList.add(contact);
			}
			phoneCursor.close();
			return contactList;
		}
		return contactList;
	}
}

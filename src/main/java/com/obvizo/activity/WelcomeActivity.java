/*
 * Runs the launch screen: it checks the installed version with the server, then logs in the stored
 * user or goes to the guide screen. onCreate asks userService for version info, and the reply
 * arrives in onEventMainThread. If the server marks the version as needing an update, the Umeng
 * update dialog is shown and the flow stops there. Otherwise a stored user is logged in again, and
 * a successful login fetches the club, then LoadAT logs into chat, optionally syncs phone contacts
 * with the local database and the server, and opens the main screen. An "update" string event runs
 * LoadATDelete, which clears data and restarts the version check.
 */
package com.obvizo.activity;

import DataCleanManager.DataCleanManager_2;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.Contacts;
import com.obvizo.customview.sortview.SortModel;
import com.obvizo.entity.VersionInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.easemob.carlong.utils.EasemobUtils;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎图.
 * 
 */
public class WelcomeActivity extends BaseActivity {

	@Inject
	UserInfoService userService;
	@Inject
	ClubService clubService;

	/**
	 * Passed as LoadAT's single argument; doInBackground never reads its params.
	 */
	private Object no = null;
	UserInfoDaoImpl userInfoSqllite;
	/**
	 * Collects change records with operateType "1" for contacts whose name or number changed. It
	 * is created in onCreate and filled by LoadAT.
	 */
	JSONArray contactsArray;
	/**
	 * Collects insert records with operateType "0" for phone contacts not found in the local
	 * table.
	 */
	JSONArray newcontactsArray = new JSONArray();
	/**
	 * Compared with VersionInfo.getUpdateFlag(); only an exact "1" takes the forced-update path.
	 */
	private String NEDD_UPDATE_FLAG="1";//1表示该版本需要更新
	private String PREFS_NAME = "userinfo_backups_flag";
	public DBHelper dbh;
	/**
	 * Reads the flag as a string and gives "false" when the key was never written;
	 * setmapSharedPreferences is the only writer shown and stores "true".
	 */
	public String getmapSharedPreferences(){
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		return settings.getString("flag", "false");
	}
	public void setmapSharedPreferences(){
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);
		// commit() writes synchronously, which suits the caller: LoadATDelete runs this on a
		// background thread before it calls the cleaners.
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("flag", "true"); 
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nwelcome);
		// LoadAT reads and updates contacts through dbh, so it must exist before any login result
		// can start LoadAT.
		dbh = new DBHelper(this);
		
		contactsArray=new JSONArray();
		
		
		try {
			// Starts the whole launch chain, keyed by the versionCode string. If getVersion
			// throws, no request is sent and the activity stays on the welcome layout with no
			// navigation.
			userService.getVersionInfoByVersionNum(getVersion());
		} catch (PackageManager.NameNotFoundException e) {
			
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This page name must match the one given to onPageEnd in onPause so the analytics page is
		// paired.
		MobclickAgent.onPageStart("com.obvizo.activity");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd("com.obvizo.activity");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	/**
	 * Each phone data row holds one number, so a contact with two numbers gives two SortModels.
	 * Rows with an empty number are skipped, and a null cursor gives an empty list.
	 */
	private List<SortModel> getContacts() {
		// 初始化手机通讯录信息

		//联系人结构
		List<SortModel> li = new ArrayList<SortModel>();
		String[] PHONES_PROJECTION = new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };

		// These indices follow the order of PHONES_PROJECTION: name first, then number.
		int PHONES_DISPLAY_NAME_INDEX = 0;

		int PHONES_NUMBER_INDEX = 1;

		ContentResolver resolver = getContentResolver();

		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);


		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

				SortModel m = new SortModel();
				m.setName(contactName);
				m.setPhonenumber(phoneNumber);
				li.add(m);
			}

			// The cursor is closed only after the loop has copied every row into plain objects.
			phoneCursor.close();
		}

		return li;
	}

	@Override
	protected void INIT() {
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// On success the club is fetched and LoadAT continues the launch. On failure, message
		// "E002" shows the user-not-found alert and anything else shows the network alert; both
		// cases then go to the login screen.
		if (http.Match(userService.This(), "SetUserLogin")) {
			if (http.Success()) {
				UserInfo httpUser = (UserInfo) http.SuccessData();
				// 获取俱乐部信息
				clubService.GetMyClub(httpUser.getUserGuid(), this);
				// LoadAT only sleeps in the background, so its onPostExecute runs on the main
				// thread shortly after this.
				new LoadAT().execute(no);

			} else {
				if (http.Message().toString().trim().equals("E002")) {
					Alert("未找到用户,请重新登录！");
				} else {
					Alert("无法连接到服务器，请检查网络配置！");
				}
				GoTo(LoginNewActivity.class, true);

			}
		}
		if (http.Match(userService.This(), "getVersionInfoByVersionNum")) {
			JsonObject jObj = null;
			if (http.Success()) {
				// Takes the object nested as resultInfo → VersionInfo from the reply's JSON text.
				jObj = JsonUtil.GetJsonObjByLevel(
						String.valueOf(http.SuccessData()), "resultInfo",
						"VersionInfo");
				VersionInfo versionInfo= JsonUtil.GetEntity(jObj, VersionInfo.class);
				if (versionInfo.getUpdateFlag().equals(NEDD_UPDATE_FLAG)){
					//判断是否需要更新，关闭更新对话框时退出程序
					UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
						@Override
						public void onClick(int status) {
							// Statuses 5, 6 and 7 end the whole process; any other status leaves
							// the app running.
							switch (status) {
							case 5:
								System.exit(0);
								break;
							case 6:
								System.exit(0);
								break;
							case 7:
								System.exit(0);
								break;
							default:
								break;
							}
						}
					});
					UmengUpdateAgent.update(this);
					// Returning here skips the login and guide navigation below. The app then
					// stays on this screen unless the dialog listener exits.
					return;
				}
			}
			// no forced update: go on to the stored user's login or the guide
			UmengUpdateAgent.update(this);
			// If a user is stored, SetUserLogin sends its mobile number, password and "1", and the
			// reply comes back through the "SetUserLogin" branch above.
			UserInfo userInfo = Constants.getUserInfo(this);
			if(userInfo!=null){
				userService.SetUserLogin(this,
						userInfo.getUserMobileNum(),
						userInfo.getUserPwd(), "1");

			}else{
				GoTo(GuideActivity.class, true,new String[][]{{"isFromSetting", "false"}});
			}
		}
	}
	/**
	 * Linear scan that needs both name and number to match. TextUtils.equals treats two nulls as
	 * equal, so ("Li", null) matches ("Li", null).
	 */
	private boolean containsContact(List<SortModel> list, SortModel c) {
		for (SortModel m : list) {
			if (TextUtils.equals(m.getName(), c.getName())
					&& TextUtils.equals(m.getPhonenumber(), c.getPhonenumber())) {
				return true;
			}
		}
		return false;
	}

	public String getVersion() throws PackageManager.NameNotFoundException {
		PackageManager packageManager = this.getPackageManager();
		// Uses versionCode, not versionName; a code of 12 is sent as "12".
		PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
		return String.valueOf(packInfo.versionCode);
	}

	class LoadAT extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {

			try {
				// A 1 ms sleep; its only effect is that onPostExecute runs later on the main
				// thread.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			userInfoSqllite = new UserInfoDaoImpl(WelcomeActivity.this);

			// LoadAT is started only after SetUserLogin succeeds, and that login is requested only
			// when a stored user exists.
			UserInfo userInfo = Constants.getUserInfo(WelcomeActivity.this);
			//登录到即时通讯服务器
			EasemobUtils utils=new EasemobUtils();
			String[] result2=utils.loginEasemobUser(WelcomeActivity.this,String.valueOf(userInfo.getUserClid()));
			// A first element of "false" means the chat login failed. The code then goes back to
			// login and skips the contact sync and navigation.
			if("false".equals(result2[0])){
				Alert("登录失败！");
				GoTo(LoginNewActivity.class,true);
				return;
			}

			// 添加联系人代码开始
			String PREFS_NAME = "contacts_auto_backups_flag";
			List<SortModel> knownContacts = new ArrayList<SortModel>();//用来进行通讯录的一些操作
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			String backupsFlag = settings.getString("auto_open_contacts_backup", "false");
			// The sync runs only when the stored value is exactly "true"; the default is "false".
			if (backupsFlag.equals("true")) {
				List<SortModel> contactList = getContacts();
				List<SortModel> contactListInSqlite = dbh.query_contacts();

				// Every phone contact is compared with every stored contact, so the work is n×m.
				// An exact match only marks the contact as known. The other two cases also update
				// the local row and queue a change record.
				for (int i = 0; i < contactList.size(); i++) {
					SortModel contact = contactList.get(i);

					for (int j = 0; j < contactListInSqlite.size(); j++) {
						SortModel contactSqlit = contactListInSqlite.get(j);

						JSONObject contactsObj = new JSONObject();

						// contact.getPhonenumber() cannot be empty here, because getContacts skips
						// empty numbers.
						if(TextUtils.equals(contact.getName(), contactSqlit.getName())&&contact.getPhonenumber().equals(contactSqlit.getPhonenumber())){
							//两个信息都相同时
							knownContacts.add(contact);
						}
						//联系人名字相同 电话号码不同
						// ，更新本地号码为新的号码，
						// 同时上传服务器。
						if(TextUtils.equals(contact.getName(), contactSqlit.getName())&&!contact.getPhonenumber().equals(contactSqlit.getPhonenumber())
								&&!containsContact(contactListInSqlite, contact)&&!containsContact(contactList, contactSqlit)){
							// Same name, new number: taken only when neither list holds the other
							// side as an exact pair. Example: phone ("Li","139") against stored
							// ("Li","138") is updated, unless the phone also has ("Li","138") or
							// the store also has ("Li","139").
							knownContacts.add(contact);
							//更新本地号码为新的号码
							dbh.UpdateContactsTel(contact);

							try {
								contactsObj.put("contactsGuid", userInfo.getUserGuid());
								contactsObj.put("contactsName", contact.getName());
								contactsObj.put("contactsTel", contact.getPhonenumber());
								contactsObj.put("operateType", "1");
								contactsObj.put("userGuid", userInfo.getUserGuid());
								contactsArray.put(contactsObj);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// 联系人名字不同 但是电话号码相同时。说明是名字更新了。更新本地的人的名字。同时上传到服务器
						if(!TextUtils.equals(contact.getName(), contactSqlit.getName())&&contact.getPhonenumber().equals(contactSqlit.getPhonenumber())){
							// Same number, different name: the stored row is renamed by phone
							// number.
							knownContacts.add(contact);
							//按电话号码更新本地联系人名字
							dbh.UpdateObvizoContactsByTeLPphone(contact);


							try {
								contactsObj.put("contactsGuid", userInfo.getUserGuid());
								contactsObj.put("contactsName", contact.getName());
								contactsObj.put("contactsTel", contact.getPhonenumber());
								contactsObj.put("operateType", "1");
								contactsObj.put("userGuid", userInfo.getUserGuid());
								contactsArray.put(contactsObj);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				}
				// The change array is sent even when it holds no records.
				userService.METHOD_GetCLContacts(contactsArray.toString(), WelcomeActivity.this);


				// knownContacts holds the same objects taken from contactList, so removeAll drops
				// them even with identity equality. What is left counts as new.
				contactList.removeAll(knownContacts);
				if (contactList.size() > 0) {
					for (int cSize = 0; cSize < contactList.size(); cSize++) {
						JSONObject contactsObj = new JSONObject();
						SortModel contact = contactList.get(cSize);

						//把新生成的号码插入到中间库 contactsTable 中。
						Contacts contacts = new Contacts();
						// Each new contact is inserted into the local table with operateType "0"
						// and also queued in newcontactsArray.
						contacts.setUserGuid(userInfo.getUserGuid());
						contacts.setContactsName(contact.getName());
						contacts.setContactsTel(contact.getPhonenumber());
						contacts.setOperateType("0");
						dbh.insert_contacts(contacts, userInfo.getUserGuid());

						try {
							contactsObj.put("contactsGuid", userInfo.getUserGuid());
							contactsObj.put("contactsName", contact.getName());
							contactsObj.put("contactsTel", contact.getPhonenumber());
							contactsObj.put("operateType", "0");
							contactsObj.put("userGuid", userInfo.getUserGuid());
							//将需要新增加的通讯录插入到newcontactsArray中
							newcontactsArray.put(contactsObj);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// The inserts are sent in a second call, separate from the change records.
				userService.METHOD_GetCLContacts(newcontactsArray.toString(), WelcomeActivity.this);

			}
			// 添加联系人代码结束


			if(userInfo == null){
				// A null stored user leads to the guide screen; otherwise the main screen opens
				// and StopThread finishes this activity.
				GoTo(GuideActivity.class, true,new String[][]{{"isFromSetting", "false"}});
			}else{
				GoTo(MainActivityNew.class, true);
				// Finishes this activity 3 seconds after the main screen is opened.
				new StopThread().start();

			}
			super.onPostExecute(result);
		}
	}

	class LoadATDelete extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			setmapSharedPreferences();
			DataCleanManager_2.cleanSharedPreference(WelcomeActivity.this);
			DataCleanManager_2.cleanFiles(WelcomeActivity.this);
			
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Once the background cleanup is done, the version request runs again, repeating the
			// flow that onCreate starts.
			super.onPostExecute(result);
			try {
				userService.getVersionInfoByVersionNum(getVersion());
			} catch (PackageManager.NameNotFoundException e) {
				
				e.printStackTrace();
			}
		}
	}
	public class StopThread extends Thread {		
		@Override
		public void run() {
			try {
				// finish() is called from this plain thread, not the main thread, after a 3000 ms
				// delay.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			finish();
		}
	}
	@Override
	protected void onEventMainThread(String type){
		// Only the string "update" acts here; every other event string is ignored.
		if(type.equals("update")){
			new LoadATDelete().execute();
		}
	}
}

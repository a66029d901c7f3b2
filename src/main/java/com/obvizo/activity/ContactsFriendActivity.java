/*
 * Lists phone contacts saved in the local database and gives each row one action chosen by the
 * server flag. Registered users get a button that opens their profile, and everyone else gets one
 * that composes an invitation text message. onResume reloads the list from the database each time,
 * and the adapter reads that same list.
 */
package com.obvizo.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.dbt.DBHelper;
import com.obvizo.customview.sortview.SortModel;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 车龙好友：本地数据库里备份的手机联系人。
 * 服务器标为车龙用户("1")的可以添加(打开其资料页，按手机号查询)，其他的发短信邀请。
 */
@ContentView(R.layout.contacts_friend)
public class ContactsFriendActivity extends BaseActivity {

	/** iscarloongfriend：服务器返回 "1" 为已注册车龙的用户 */
	private static final String FLAG_OBVIZO_USER = "1";

	@InjectView(R.id.contacts_friend_back_iv) ImageView back_iv;
	@InjectView(R.id.contacts_friend_lv) ListView contacts_lv;
	@InjectView(R.id.contacts_friend_empty_tv) TextView empty_tv;

	/**
	 * Shared with the adapter; only onResume replaces its contents.
	 */
	private List<SortModel> contacts = new ArrayList<SortModel>();
	private ContactsAdapter adapter;

	@Override
	protected void INIT() {
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ContactsAdapter(this);
		contacts_lv.setAdapter(adapter);
		contacts_lv.setEmptyView(empty_tv);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 同步结果写库后再读
		DBHelper dbh = new DBHelper(this);
		List<SortModel> data = dbh.query_contacts();
		// Closed as soon as the query returns; a null result leaves the list empty, which shows
		// the empty view.
		dbh.close();
		contacts.clear();
		if (data != null) {
			contacts.addAll(data);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 手机号只留数字，取后11位
	 */
	private static String mobile(String phone) {
		// Keeps the last eleven digits: "+86 123-4567-8901" becomes 8612345678901, which has
		// thirteen digits, and then 12345678901. Null gives an empty string, and shorter numbers
		// pass unchanged.
		String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
		return digits.length() > 11 ? digits.substring(digits.length() - 11) : digits;
	}

	private void add(SortModel contact) {
		Intent intent = new Intent(this, PersonInfoActivity.class);
		// The cleaned number is sent as remUserID, the profile page's user id extra.
		intent.putExtra("remUserID", mobile(contact.getPhonenumber()));
		startActivity(intent);
	}

	private void invite(SortModel contact) {
		// Prefills the recipient and the body; if no app handles the intent, a toast appears
		// instead.
		Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile(contact.getPhonenumber())));
		sms.putExtra("sms_body", SendMsgToContactsActivity.INVITE_TEXT);
		try {
			startActivity(sms);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有找到短信应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This page sends no service requests, so there are no results to handle.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}

	private class ContactsAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		ContactsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field and the click listener are rebound below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.contacts_friend_item, parent, false);
			}
			final SortModel contact = contacts.get(position);
			((TextView) convertView.findViewById(R.id.contacts_friend_item_name_tv)).setText(contact.getName());
			((TextView) convertView.findViewById(R.id.contacts_friend_item_phone_tv)).setText(contact.getPhonenumber());
			Button btn = (Button) convertView.findViewById(R.id.contacts_friend_item_btn);
			// Only the exact string "1" counts as registered; null or any other value gets the
			// invite button.
			final boolean user = FLAG_OBVIZO_USER.equals(contact.getIsObvizoFriend());
			btn.setText(user ? "添加" : "邀请");
			// A new listener per bind captures this row's contact, so a recycled button never acts
			// on an earlier contact.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (user) {
						add(contact);
					} else {
						invite(contact);
					}
				}
			});
			return convertView;
		}
	}
}

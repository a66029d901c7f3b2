/*
 * Loads the signed-in user's push messages and lists them. Tapping an entry serializes that DPush
 * to JSON and opens MyPushMsgConActivity with it under flag. INIT starts the loading animation and
 * the request, ReloadAnime repeats the same request, and onEventMainThread binds the returned
 * list.
 */
package com.obvizo.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvizo.adapter.MyPushMsgAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.DPush;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.MyPushMsgService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.my_push_msg_list)
public class MyPushMsgListActivity extends BaseActivity
{
	@InjectView(R.id.my_push_msg_back_iv)
	ImageView my_push_msg_back_iv;
	@InjectView(R.id.my_push_msg_list_lv)
	ListView my_push_msg_list_lv;
	@Inject
	MyPushMsgService pushService;
	UserInfo userInfo;
	List<DPush> pushList;

	@Override
	protected void INIT()
	{
		my_push_msg_back_iv.setOnClickListener(mOnClickListener);
		userInfo = Constants.getUserInfo(this);
		ShowAnimeLoading();
		// The request uses the user's clid as a string and the guid, with the last two arguments
		// empty.
		pushService.GetMyPushList("" + userInfo.getUserClid(),
				userInfo.getUserGuid(), "", "");
	}
	
	@Override
	protected void ReloadAnime()
	{
		pushService.GetMyPushList("" + userInfo.getUserClid(),
				userInfo.getUserGuid(), "", "");
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.my_push_msg_back_iv:
				finish();
				break;
			}
		}
	};
	
	
	/**** ListView item操作事件 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3)
		{
			// arg2 is the tapped row's position, used as an index into pushList, the same list the
			// adapter was built from.
			GoTo(
					MyPushMsgConActivity.class,
					false,
					new String[][] { {
							"flag",
							""
									+ Instance.gson.toJson(pushList
											.get(arg2)) } });
		}
	};

	private void InitData(List<DPush> pushList)
	{
		MyPushMsgAdapter adapter = new MyPushMsgAdapter(this, pushList);
		my_push_msg_list_lv.setAdapter(adapter);
		// Item clicks are wired only once data arrives, so a tap never indexes a pushList that is
		// still null.
		my_push_msg_list_lv.setOnItemClickListener(mOnItemClickListener);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http)
	{
		if (http.Match(pushService.This(), "GetMyPushList"))
		{
			if (http.Success())
			{
				
				pushList = (List<DPush>) http.SuccessData();
				InitData(pushList);
				RemoveAnime();
			} else if ("E004".equals(http.Message()))
			{
				RemoveAnime();
			} else
			{
				ErrorAnime();
			}
		}
	}

}

/*
 * Binds a list of RUserAct sign-up records to ListView rows showing each applicant's head count,
 * seat count, sign-up time, remark, activity name, nickname and avatar. getView inflates a row
 * once, caches its child views in a ViewHolder kept as the row's tag, and refills them on every
 * call, so a recycled row shows the item at the requested position. Each row gets new
 * myOnClickListener instances that carry that item's user and activity GUIDs. Tapping the avatar
 * opens ActiApprUserInfoActivity for the user. The two buttons build a SysFlowDetail with an
 * approval status and pass it, with the user GUID, to the shared ActivityService.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.ActiApprUserInfoActivity;
import com.obvizo.rda.entity.RUserAct;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.Configs;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 我的活动申请信息列表Listview适配器
 * 
 */
public class ActiApprAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * The list is kept by reference and read directly by getCount, getItem and getView, so its
	 * current size bounds every valid position.
	 */
	private List<RUserAct> data;
	private Context context;
	private ActivityService service;

	public ActiApprAdapter(Context context, List<RUserAct> data,ActivityService service) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.service = service;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a new row pays for inflation and findViewById; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.my_acti_appr_user_list_item, null);
			holder.person = (TextView) convertView
					.findViewById(R.id.my_acti_appr_person_txt);
			holder.car = (TextView) convertView
					.findViewById(R.id.my_acti_appr_car_txt);
			holder.date = (TextView) convertView
					.findViewById(R.id.my_acti_appr_time_txt);
			holder.remark = (TextView) convertView
					.findViewById(R.id.my_acti_appr_remark_txt);
			holder.actnm = (TextView) convertView
					.findViewById(R.id.my_acti_appr_actnm_txt);
			holder.nick = (TextView) convertView
					.findViewById(R.id.my_acti_appr_nicknm_txt);
			holder.pic = (ImageView) convertView
					.findViewById(R.id.my_acti_appr_item_head_img);
			holder.reject = (Button) convertView
					.findViewById(R.id.my_acti_appr_item_reject_btn);
			holder.approved = (Button) convertView
					.findViewById(R.id.my_acti_appr_item_approved_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RUserAct data1 = data.get(position);
		holder.person.setText(data1.getRuaPersonCount() + " 人");
		// Compared with a Long 0L so equals matches the boxed value. A zero seat count clears
		// the text here.
		if (!data1.getRuaSitCount().equals(0L)) {
			holder.car.setText("报名座位数：" + data1.getRuaSitCount());
		} else {
			holder.car.setText("");
		}
		holder.date.setText("报名时间："
				+ new DateTime(data1.getRuaJoinTime()).toLongDateString());
		String mystr = "".equals(data1.getRuaRemark()) ? "无" : data1.getRuaRemark();
		holder.remark.setText("备注信息：" + mystr);
		holder.actnm.setText(data1.getRuaActNm());
		System.out.println(">>" + data1.getRuaActNm() + ">>>");
		holder.nick.setText(data1.getRuaUserNickNm());
		// Listeners are replaced on every bind rather than once at inflation, because a recycled
		// row must act on the GUIDs of the item it now shows.
		holder.reject.setOnClickListener(new myOnClickListener(data1
				.getRuaUserGuid(), data1.getRuaActGuid()));
		holder.approved.setOnClickListener(new myOnClickListener(data1
				.getRuaUserGuid(), data1.getRuaActGuid()));

		Instance.imageLoader.displayImage(
				Configs.BASE_URL + data1.getRuaUserIcon().replace('\\', '/'),
				holder.pic, Instance.options);
		// The avatar listener gets an empty activity GUID; the head-image branch of onClick reads
		// only the user GUID.
		holder.pic
				.setOnClickListener(new myOnClickListener(data1.getRuaUserGuid(),""));
		return convertView;
	}

	static class ViewHolder {
		public TextView person;
		public TextView car;
		public TextView date;
		public TextView remark;
		public TextView actnm;
		public TextView nick;
		public ImageView pic;
		public Button reject;
		public Button approved;
	}

	/**
	 * One listener class serves all three clickable views, and onClick picks the action from the
	 * id of the clicked view.
	 */
	private class myOnClickListener implements View.OnClickListener {
		String userGuid;
		String actGuid;

		public myOnClickListener(String userGuid, String actGuid) {
			this.userGuid = userGuid;
			this.actGuid = actGuid;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.my_acti_appr_item_head_img:// 头像
					Intent intent = new Intent(context,
							ActiApprUserInfoActivity.class);
					intent.putExtra("remUserID", userGuid);
					context.startActivity(intent);

					break;
				case R.id.my_acti_appr_item_reject_btn:// 拒绝
					// The reject button builds a detail keyed by the activity GUID with status 2
					// and submits it together with the applicant's GUID.
					SysFlowDetail pass = new SysFlowDetail();
					pass.setDtAprGuid(actGuid);
					pass.setDtAprStatus(2L);//审核状态(0：待审核、1：通过、2：被拒绝)
					service.ActivityApr(pass, userGuid);

					break;
				case R.id.my_acti_appr_item_approved_btn:// 同意
					// The approve button follows the same steps with status 1.
					SysFlowDetail reject = new SysFlowDetail();
					reject.setDtAprGuid(actGuid);
					reject.setDtAprStatus(1L);//审核状态(0：待审核、1：通过、2：被拒绝)
					service.ActivityApr(reject, userGuid);

					break;
			}
		}
	}

}

/*
 * Lets the user look up a club president by invitation code or QQ group number. INIT loads the
 * stored user, builds the image options and wires every clickable view to onClick. The two mode
 * tabs set searchFlag ("1" or "2") and swap their backgrounds. The search button sends the text,
 * searchFlag and user guid to ClueMatchService.Find_President. The reply in onEventMainThread is
 * parsed for resultInfo.club. The code then tries to join that club's chat group when it is not
 * members-only, and opens a dialog with the club logo, number and name. A missing JSON key shows a
 * "not found" toast instead.
 */
package com.obvizo.v2.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClueMatchService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.easemob.chat.EMGroupManager;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 搜寻会长
 */
@ContentView(R.layout.i_was_president_activity)
public class IwasPresidentActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.reg_page_1_back_btn)
	ImageView reg_page_1_back_btn;
	@InjectView(R.id.return_main_btn)
	Button return_main_btn;
	@InjectView(R.id.invitation_search_tv)
	TextView invitation_search_tv;
	@InjectView(R.id.qq_search_tv)
	TextView qq_search_tv;

	@InjectView(R.id.search_term_ed)
	EditText search_term_ed;
	@InjectView(R.id.search_conditions_tv)
	TextView search_conditions_tv;
	@InjectView(R.id.request_search_btn)
	TextView request_search_btn;
	/**
	 * Cached in memory and on disk and decoded as RGB_565, which takes 2 bytes per pixel instead
	 * of the 4 of ARGB_8888.
	 */
	private DisplayImageOptions options;
	private UserInfo userinfo;
	@Inject
	ClueMatchService Service;
	/**
	 * Defaults to "1", the same value the invitation tab sets, so searching before any tab is
	 * tapped uses invitation-code mode.
	 */
	private String searchFlag="1";

	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);
		userinfo = Constants.getUserInfo(IwasPresidentActivity.this);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		reg_page_1_back_btn.setOnClickListener(this);
		invitation_search_tv.setOnClickListener(this);
		qq_search_tv.setOnClickListener(this);
		request_search_btn.setOnClickListener(this);
		return_main_btn.setOnClickListener(this);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(Service.This(), "Find_President")) {
			// The loading indicator is cleared before parsing, so the result dialog or toast is
			// not covered by it.
			RemoveLoading();
			if (http.Success()) {
				try {
					JSONObject json = new JSONObject(
							String.valueOf(http.SuccessData()));
					// Every getJSONObject/getString here throws JSONException if the key is
					// absent. That lands in the catch below and shows the "not found" toast.
					JSONObject mainJson = json.getJSONObject("resultInfo");

					JSONObject ClubJson = mainJson.getJSONObject("club");
					String image_url = ClubJson.getString("clubIcoPic");
					final String clubId = ClubJson.getString("clubId");
					String club_name = ClubJson.getString("clubNm");
					String hx_groupId = ClubJson.getString("hx_groupId");

					// The group join has its own try, so any exception from the group lookup or
					// the join is only printed and the success dialog is still shown.
					try {
						// 非仅限成员的群组直接加入
						if (!EMGroupManager.getInstance().getGroup(hx_groupId)
								.isMembersOnly()) {
							EMGroupManager.getInstance().joinGroup(
									hx_groupId);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// show() runs before the window content is replaced because AlertDialog builds
					// its default layout when shown; setting the content afterwards replaces that
					// layout with the custom view.
					final Dialog geren_dialog = new AlertDialog.Builder(this)
							.create();
					geren_dialog.show();
					geren_dialog.setCancelable(true);
					// 获取Layoutinflater对象
					LayoutInflater geren_inflater = LayoutInflater
							.from(IwasPresidentActivity.this);
					// 布局文件转化成View对象
					View geren_view = geren_inflater.inflate(
							R.layout.find_president_success_dialog, null);
					// 将View显示在dialog上
					geren_dialog.getWindow().setContentView(geren_view);
					Button return_btn = (Button) geren_view
							.findViewById(R.id.return_btn);
					return_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							geren_dialog.dismiss();
						}

					});

					ImageView club_logo_img = (ImageView) geren_view
							.findViewById(R.id.club_logo_img);
					// The logo address is Configs.BASE_URL followed directly by the clubIcoPic
					// path from the reply.
					ImageLoader.getInstance().displayImage(
							Configs.BASE_URL + image_url, club_logo_img,
							options);
					TextView club_number_tv = (TextView) geren_view
							.findViewById(R.id.club_number_tv);
					club_number_tv.setText("会号:" + clubId);

					TextView club_info_club_name = (TextView) geren_view
							.findViewById(R.id.club_info_club_name);
					club_info_club_name.setText("会名:" + club_name);

				} catch (JSONException e) {
					 
					Toast.makeText(getApplicationContext(), "未找到该会长", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				if (http.HttpFail()) {
					Alert("匹配失败");
				} else {
					if (http.ServerError()) {
						Alert("匹配失败");
					}
				}
			}
			RemoveLoading();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reg_page_1_back_btn:// 返回
			finish();
			break;
		case R.id.request_search_btn:
			// Only an exactly empty field is rejected; input of spaces is still sent.
			if (search_term_ed.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "邀请码或QQ群号不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				// The loading indicator is shown after the request is sent and cleared when the
				// Find_President result arrives.
				Service.Find_President(search_term_ed.getText().toString(), searchFlag,userinfo.getUserGuid());
				ShowLoading("正在查询");
			}
			break;
		case R.id.return_main_btn:
			// Opens the main screen and then finishes this one so it is not left on the back
			// stack.
			GoTo(MainActivityNew.class, true);
			finish();
			break;
		case R.id.invitation_search_tv:
			search_conditions_tv.setText("请输入邀请码");
			// The selected tab gets the btn_bg_circle drawable and the other gets the solid
			// #89C856 color; the QQ case below does the reverse.
			qq_search_tv.setBackgroundColor(Color.parseColor("#89C856"));
			invitation_search_tv.setBackgroundResource(R.drawable.btn_bg_circle);
			searchFlag="1";

			break;
		case R.id.qq_search_tv:
			search_conditions_tv.setText("请输入QQ群号");
			qq_search_tv.setBackgroundResource(R.drawable.btn_bg_circle);
			invitation_search_tv.setBackgroundColor(Color.parseColor("#89C856"));
			searchFlag="2";
			break;
		}
	}
}

/*
 * Shows the signed-in user's head picture and nickname above a list of location-sharing groups.
 * Both user values come from Constants.getUserInfo. The picture is fetched asynchronously and is
 * set only when a bitmap arrives. The list holds three fixed rows built in code and bound through
 * a SimpleAdapter, and tapping any row opens LShareMode with no extras.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PosiActivity extends BaseActivity {

	private ImageView posi_uhead_iv;//头像
	private TextView posi_uname_tv;//姓名
	
	private ListView posi_share_listview;
	
	/**
	 * Keys and view ids pair by index: from[i] is written into the view to[i], so both arrays must
	 * keep the same length and order.
	 */
	private String[] from = {"head", "member", "info", "id"};//分别是头像,成员,信息,位置共享组编号
	
	private int[] to = {R.id.posi_list_item_head_iv, R.id.posi_list_item_member_tv, R.id.posi_list_item_info_tv, R.id.posi_list_item_group_id_tv};
	
	private String ID_STR = "ID:";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.posi_page);
		
		initView();
	}
	
	private void initView(){
		posi_uname_tv = (TextView)findViewById(R.id.posi_uname_tv);
		posi_uhead_iv = (ImageView)findViewById(R.id.posi_uhead_iv);
		
		
		// Backslashes in the stored path become forward slashes before the base URL is prepended,
		// so "a\b.png" becomes BASE_URL + "a/b.png".
		String uri = Configs.BASE_URL+Constants.getUserInfo(PosiActivity.this).getUserHeadPic().replace('\\', '/');
		LoadImage(uri, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Start, failure and cancel are ignored, so the head view keeps its layout image
				// unless a bitmap loads.
				if(loadedImage!=null){
					posi_uhead_iv.setImageBitmap(loadedImage);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		
		posi_uname_tv.setText(Constants.getUserInfo(PosiActivity.this).getUserNickNm());
		
		posi_share_listview = (ListView) findViewById(R.id.posi_share_listview);
		
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		// "head" holds a drawable resource id; SimpleAdapter shows an Integer value bound to an
		// ImageView as an image resource.
		map.put("head", R.drawable.posi_share_group_temp_icon_1);
		map.put("member", "大大,小宝,八戒,汉斯,嘎子");
		map.put("info", "嘎子邀请您加入共享");
		// Displays as, for example, "ID:0938": the prefix joined to the group number.
		map.put("id", ID_STR+"0938");
		data.add(map);
		
		map = new HashMap<String, Object>();
		map.put("head", R.drawable.posi_share_group_temp_icon_2);
		map.put("member", "大大,小宝,八戒,汉斯,嘎子,兰博先生,R博士");
		map.put("info", "您邀请兰博先生加入共享");
		map.put("id", ID_STR+"2356");
		data.add(map);
		
		map = new HashMap<String, Object>();
		map.put("head", R.drawable.posi_share_group_temp_icon_3);
		map.put("member", "兰博先生,R博士");
		map.put("info", "您邀请兰博先生加入共享");
		map.put("id", ID_STR+"1256");
		data.add(map);
		
		SimpleAdapter sa = new SimpleAdapter(this, data, R.layout.posi_share_list_item, from, to);
		posi_share_listview.setAdapter(sa);
		
		posi_share_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is not passed on, so every row opens the same screen.
				Intent intent = new Intent();
				intent.setClass(PosiActivity.this, LShareMode.class);
				startActivity(intent);
			}
			
		});
		
		
	}
	
	
	/**
	 * All setup happens in onCreate, so the base hooks are left empty.
	 */
	@Override
	protected void INIT() {

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}
	@Override
	protected void onPause() {
		super.onPause();
		//友盟数据分析
		MobclickAgent.onPause(this);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟数据分析
		MobclickAgent.onResume(this);
	}

}

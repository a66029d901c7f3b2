/*
 * Fetches car brands from UserInfoService and shows them in an expandable list grouped by the
 * uppercase first pinyin letter of each name. INIT wires the back icon and the side letter bar,
 * calls selectCarBrand and shows a loading indicator. The result arrives later in
 * onEventMainThread. There the JSON is parsed into contactsList, each entry is tagged through
 * filledData, the list is sorted with PinyinComparator, and 27 groups (A to Z plus #) are built.
 * The side bar listener reads the adapter that this handler creates.
 */
package com.obvizo.v2.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.adapter.ChoseCarTypeExpandAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.ChoseCarEntity;
import com.obvizo.entity.PinyinComparator;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.customview.sortview.CharacterParser;
import com.obvizo.customview.sortview.SideBar;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Screen listing car brands grouped under letters A to Z and #. A side letter bar jumps to a group, and
 * the back icon closes the screen.
 */
@ContentView(R.layout.chose_car_activity)
public class ChoseCarTypeActivity extends BaseActivity implements View.OnClickListener{
	
	@InjectView(R.id.acti_page_search_back_iv) ImageView acti_page_search_back_iv;
	private CharacterParser characterParser;
	private List<ChoseCarEntity> SourceDateList;
	private PinyinComparator pinyinComparator;
	private List<ChoseCarEntity> contactsList;
	@Inject UserInfoService userInfoService;//服务
	private SideBar sideBar;
	private TextView dialog;
	private ExpandableListView expand_ctv;
	private ChoseCarTypeExpandAdapter adapter;
	/**
	 * parentList keeps the group keys in display order, and childList maps each key to its brands.
	 * childItem is replaced for every group while the groups are built.
	 */
	private List<String> parentList = new ArrayList<String>();
	private Map<String, List<ChoseCarEntity>> childList = new HashMap<String, List<ChoseCarEntity>>();
	private List<ChoseCarEntity> childItem = new ArrayList<ChoseCarEntity>();
	/**
	 * Holds the running instance; it is set at the start of INIT.
	 */
	public static Activity ChoseCarTypeActivity_2;
	
	@Override
	protected void INIT() {
		ChoseCarTypeActivity_2 = this;
		contactsList = new ArrayList<ChoseCarEntity>();
		expand_ctv = (ExpandableListView) findViewById(R.id.expand_ctv);
		acti_page_search_back_iv.setOnClickListener(this);
		 
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
		
		sideBar = (SideBar) findViewById(R.id.friends_sidrbar);
		dialog = (TextView) findViewById(R.id.friends_dialog);
		sideBar.setTextView(dialog);
		
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					expand_ctv.setSelectedGroup(position);
				}
				
			}
		});
		
		// The request is asynchronous. The brand list is handled in onEventMainThread once a
		// result matching the name selectCarBrand arrives.
		userInfoService.selectCarBrand();
		ShowLoading("加载中");
		
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		
		if(http.Match(userInfoService.This(), "selectCarBrand")){
			if (http.Success()){
				// Each array element supplies id, cbNm and cbPic. A JSONException ends parsing at
				// that element but keeps the brands already added, and sorting and grouping still
				// run.
				try {
					String Template = String.valueOf(http.SuccessData());
					JSONObject TemplatejsonObject = new JSONObject(Template);
					JSONObject resultInfo = TemplatejsonObject.getJSONObject("resultInfo");
					JSONArray resultArray = resultInfo.getJSONArray("CarBrandList");
					
					for (int i = 0; i < resultArray.length(); i++) {
						JSONObject jo = (JSONObject) resultArray.get(i);
						ChoseCarEntity bean = new ChoseCarEntity(); 
						bean.setCarId(jo.getString("id"));
						bean.setCarName(jo.getString("cbNm"));
						bean.setPhotoUrl(jo.getString("cbPic"));
						contactsList.add(bean);
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 根据a-z进行排序源数据
				SourceDateList = filledData(contactsList);
				Collections.sort(SourceDateList, pinyinComparator);
				
				// 按首字母A-Z及#分组
				for (int i = 0; i < 27; i++) {
					// Indexes 0 to 25 give A to Z (for example i = 2 gives 'C'), and 26 gives '#'.
					// filledData only produces these letters, so every brand falls into exactly
					// one group, in sorted order.
					char C = i < 26 ? (char) ('A'+ i) : '#';
					String parent = C + "";
					
					parentList.add(parent);
					// Each group gets a fresh list because childList keeps a reference to it.
					// Groups with no brands are still added.
					childItem = new ArrayList<ChoseCarEntity>();
					for (int j = 0; j < SourceDateList.size(); j++) {
						ChoseCarEntity bean = SourceDateList.get(j);
							if(bean.getSortLetters().equals(parent)){
								childItem.add(bean);
							}
						
					}
					childList.put(parent, childItem);
				}
				
				adapter = new ChoseCarTypeExpandAdapter(this,parentList,childList);
				expand_ctv.setAdapter(adapter);
				expand_ctv.setSelector(android.R.color.white);  
				// The count is read before any group is expanded, so the flattened count equals
				// the 27 groups and every group is opened.
				int groupCount = expand_ctv.getCount();
				for (int i = 0; i < groupCount; i++) {
					expand_ctv.expandGroup(i);
				}
			}
			// Runs on both success and failure, so the loading indicator shown in INIT is removed
			// once the result arrives.
			RemoveLoading();
		}
	}
	
	/**
	 * 为ListView填充数据
	 * @param date
	 * @return
	 */
	private List<ChoseCarEntity> filledData(List<ChoseCarEntity> date){
		List<ChoseCarEntity> mSortList = new ArrayList<ChoseCarEntity>();
		
		for(int i=0; i<date.size(); i++){
			ChoseCarEntity chosecarentity = date.get(i);
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(chosecarentity.getCarName());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				chosecarentity.setSortLetters(sortString.toUpperCase());
			}else{
				chosecarentity.setSortLetters("#");
			}

			mSortList.add(chosecarentity);
		}
		return mSortList;

	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.acti_page_search_back_iv:
			this.finish();
			break;
		default:
			break;
		}
	}

}

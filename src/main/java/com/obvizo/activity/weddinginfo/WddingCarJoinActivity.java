/*
 * Lists the clubs returned by a "SelectJoinClub" request and opens a club's detail screen when a
 * row is tapped. INIT styles the title and wires the back button and an initial row listener. The
 * list is filled only when onEventMainThread gets a matching successful result: its "clubInfo"
 * array is parsed into ContactsClub entities and handed to SelectOrgResultAdapter. The back button
 * and the system back key both end the activity.
 */
package com.obvizo.activity.weddinginfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.adapter.SelectOrgResultAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.wedding_car_join_list_layout)
public class WddingCarJoinActivity  extends BaseActivity implements View.OnClickListener{
	
	@InjectView(R.id.title_tv)
	TextView title_tv;
	
	@InjectView(R.id.wedding_car_join_back_btn)
	ImageView wedding_car_join_back_btn;
	@InjectView(R.id.wedding_car_join_listview)
	ListView wedding_car_join_listview;
	
	@Inject
	ClubService  clubServcie;
	
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
	};
	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this,title_tv, 3);
		wedding_car_join_back_btn.setOnClickListener(this);
		// Taps on rows run this listener until results arrive, when it is replaced by the listener
		// that opens the club detail screen.
		wedding_car_join_listview.setOnItemClickListener(listener);
		
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Results from other services or calls also reach this handler and are ignored; only a
		// successful SelectJoinClub result changes the screen.
		if (http.Match(clubServcie.This(), "SelectJoinClub")) {
			if (http.Success()) {
				String jsonResult= String.valueOf(http.SuccessData());
				JsonArray result =JsonUtil.GetJsonArrayByLevel(jsonResult, "clubInfo");
				// clubList is final so the row listener below can read it. The same list backs the
				// adapter, so a row position is also an index into it.
				final ArrayList<ContactsClub>  clubList = JsonUtil.GetEntityS(result, ContactsClub.class); 	
				// A null or empty list shows nothing, but the loading indicator is still removed.
				if(clubList!=null && clubList.size()>0){
					SelectOrgResultAdapter adapter = new SelectOrgResultAdapter(this, clubList);
						wedding_car_join_listview.setAdapter(adapter);
						wedding_car_join_listview.setOnItemClickListener(
								new AdapterView.OnItemClickListener() {
									
									@Override
									public void onItemClick( AdapterView<?> parent, View view,
											int position, long id) {
										ContactsClub club = clubList.get(position);
										Intent i = new Intent(); 
										// The club guid of the row, the list the adapter shows.
										i.putExtra("clubid", club.getClubGuid());
										System.out.println("clubId:"+club.getClubGuid());
										i.setClass(WddingCarJoinActivity.this, ClubDetailInfoActivity.class);
										startActivity(i);
									}
								});
						RemoveLoading();
				}else{
					RemoveLoading();
				}
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button closes the screen directly, without going through onBackPressed.
		case R.id.wedding_car_join_back_btn:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

}

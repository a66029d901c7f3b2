/*
 * Lets the user pick a club from the local database and returns the choice to the calling screen.
 * INIT opens the database, loads every stored ContactsClub row and binds them to the grid. Tapping
 * an item sets RESULT_OK with the club's guid and name and closes the screen.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obvizo.adapter.CircleClubListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.List;

import net.tsz.afinal.FinalDb;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.circle_club_list_page)
public class CircleClubListActivity extends BaseActivity {
	
	@Inject
	ClubService clubService;
	
	@InjectView(R.id.circle_page_club_list_gv)
	GridView circle_page_club_list_gv;

	List<ContactsClub> clubs;
	private FinalDb db;
	private String CLUB_TYPE="0";
	
	@Override
	protected void INIT() {
		Constants.getUserInfo(CircleClubListActivity.this);
		// 从本地数据库读取车友会列表
		db=FinalDb.create(CircleClubListActivity.this,"carloongchat.db", false, 38, null);
		clubs=db.findAll(ContactsClub.class);
		showClubs();
	}

	private void showClubs() {
		
		CircleClubListAdapter adapter = new CircleClubListAdapter(this,clubs);
		circle_page_club_list_gv.setAdapter(adapter);
		// 绑定监听事件
		circle_page_club_list_gv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes the same list the adapter was built from.
						ContactsClub club=clubs.get(position);
						Intent mIntent=new Intent();
						mIntent.putExtra("clubGuid", club.getClubGuid());
						mIntent.putExtra("clubNm", club.getClubNm());
						// The caller reads the choice from the "clubGuid" and "clubNm" extras.
						setResult(RESULT_OK, mIntent);
						finish();
					}
				});
		
	}

	/**
	 * No service calls are made here, so there are no events to handle.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}

}

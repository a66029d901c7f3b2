/*
 * Shows a dialog that lets the user share a play, identified by its guid, through four choices,
 * with the play title shown at the top. onCreate inflates the layout, binds all four choice views
 * to one shared click listener and fills in the title. The Weixin and QQ choices first report the
 * share to PlayService with a numeric share type and then open a sending screen. The club and team
 * choices instead pass the guid and a string share type to PlayShareClubActivity and finish the
 * hosting Activity.
 */
package com.obvizo.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvizo.activity.PlayShareClubActivity;
import com.obvizo.activity.SendMsgTOQQActivity;
import com.obvizo.activity.SendMsgTOWxActivity;
import com.obvizo.rda.entity.Play;
import com.obvizo.rda.service.PlayService;
import com.torbelor.obvizo.R;

public class PlayShareDialog extends Dialog {
	
	private Context context;
	private PlayService playService;
	private String playGuid;
	private String playTitle;
	
	private TextView play_share_weixin_tv;
	private TextView play_share_qq_tv;
	private TextView play_share_club_tv;
	private TextView play_share_team_tv;
	
	private TextView play_share_title_tv;
	
	private final String APP_ID_WEIXIN = "YOUR_WEIXIN_APP_ID";
	
	/**
	 * These codes feed GetPlay only; they differ from the "ShareType" extra strings used for club
	 * and team, where "0" means club and "1" means team.
	 */
	private final int SHARE_TYPE_PRETERMIT = -1;     //中止
	private final int SHARE_TYPE_WEIXIN = 0;         //微信
	private final int SHARE_TYPE_QQ = 1;            //QQ
	
	public PlayShareDialog(Context context) {
		super(context);
		
		this.context = context;
	}
	
	/**
	 * Only this constructor sets playService, playGuid and playTitle, and onCreate and the click
	 * handler read all three.
	 */
	public PlayShareDialog(Context context, int theme, PlayService playService,String playGuid,String playTitle) {
		super(context, theme);
		
		this.context = context;
		this.playService = playService; 
		this.playGuid = playGuid;
		this.playTitle = playTitle;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.play_info_share);
		
		play_share_weixin_tv = (TextView) findViewById(R.id.play_share_weixin_tv);
		play_share_qq_tv = (TextView) findViewById(R.id.play_share_qq_tv);
		play_share_club_tv = (TextView) findViewById(R.id.play_share_club_tv);
		play_share_team_tv = (TextView) findViewById(R.id.play_share_team_tv);
		
		play_share_title_tv = (TextView) findViewById(R.id.play_share_title_tv);
		
		play_share_weixin_tv.setOnClickListener(mOnClickListener);
		play_share_qq_tv.setOnClickListener(mOnClickListener);
		play_share_club_tv.setOnClickListener(mOnClickListener);
		play_share_team_tv.setOnClickListener(mOnClickListener);
		
		// String concatenation makes a null title display as the text "null".
		play_share_title_tv.setText(""+playTitle);
	}
	
	private Play GetPlay(int shareType){
		Play play = new Play();
		play.setPlayGuid(playGuid);
		// The int is turned into a long through its decimal text, so SHARE_TYPE_QQ (1) becomes "1"
		// and then 1L.
		play.setShareType(Long.parseLong(shareType+""));
		return play;
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.play_share_weixin_tv:
				
				// The share is recorded through the service with type 0 before the Weixin sending
				// screen is opened.
				playService.ShareClub(GetPlay(SHARE_TYPE_WEIXIN));
				
				Intent intentWeixin = new Intent(context, SendMsgTOWxActivity.class);
				context.startActivity(intentWeixin);
				
				break;
			case R.id.play_share_qq_tv:
				playService.ShareClub(GetPlay(SHARE_TYPE_QQ));
				
				Intent intentQQ = new Intent(context, SendMsgTOQQActivity.class);
				context.startActivity(intentQQ);
				break;
			case R.id.play_share_club_tv:  //分享到车会

				Intent intentClub = new Intent(context, PlayShareClubActivity.class);						
				intentClub.putExtra("PlayGuid", playGuid);
				intentClub.putExtra("ShareType", "0");//0 车会
				context.startActivity(intentClub);
				// The cast needs the dialog to be built with an Activity context; finishing it
				// closes the screen that opened the dialog once the club screen has been started.
				Activity actClub = (Activity)context;
				actClub.finish();
				
				break;
			case R.id.play_share_team_tv:  //分享到车队
				Intent intentTeam = new Intent(context, PlayShareClubActivity.class);						
				intentTeam.putExtra("PlayGuid", playGuid);
				intentTeam.putExtra("ShareType", "1");//1 车队
				context.startActivity(intentTeam);
				Activity actTeam = (Activity)context;
				actTeam.finish();
				break;
			default:
				break;
			}
		}
	};
	
}

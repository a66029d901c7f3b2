/*
 * Lets the user edit one trip item: a start date chosen on a date-selection screen, a text
 * introduction, and up to nine pictures shown in a grid. INIT reads the upload parameters and the
 * existing trip entry from the intent, copies the static upload type and album guid into the
 * upload entry, and wires the grid and buttons. Until a picture list arrives over the
 * EB_BACK_PIC_JSON event bus, onResume fills the grid from the trip entry's pictures; after that,
 * uploadList is the source. The trailing add tile opens the image picker with the number of free
 * slots, other tiles open AlbumActivity, and a long press offers deletion through the album
 * service. Saving validates the fields and returns the trip and uploadList as JSON in the result
 * intent.
 */
package com.obvizo.activity.strategy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvizo.customview.SXProgressDialog;
import com.obvizo.activity.AlbumActivity;
import com.obvizo.activity.strategy.adapter.MySendRecommendAdapter;
import com.obvizo.album.select.SelectImgFileListActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.CustomDateSelect;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.entity.UploadEntry;
import com.obvizo.entity.UserTripEntry;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserTrip;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.rda.service.AlbumService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.ChangeUploadTypeUtil;
import com.obvizo.utils.Common;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.fun_strategy_add_item)
public class FunStrategyItemUpdateActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code for the image picker; onActivityResult only acts on code 1 (the date screen),
	 * so this code reaches the default branch.
	 */
	private static final int ALBUM_FLAG = 10;
	@InjectView(R.id.gridview_linear_layout)
	LinearLayout gridview_linear_layout;
	@InjectView(R.id.fun_strategy_back_btn)
	ImageView fun_strategy_back_btn;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.fun_strategy_submit_btn)
	Button fun_strategy_submit_btn;
	@InjectView(R.id.start_travel_time_et)
	TextView start_travel_time_et;
	@InjectView(R.id.fun_strategy_add_content_et)
	EditText fun_strategy_add_content_et;
	@InjectView(R.id.fun_strategy_add_gridview)
	GridView fun_strategy_add_gridview;
	
	@Inject
	AlbumService albumService;
	@Inject
	ActivityService activityService;
	
	private static Context mContext;
	private UserTrip userTrip;
	private MySendRecommendAdapter adapter;
	ArrayList<PicAlbumEntity> albumData;
	UserTripEntry userTripEntry;
	/**
	 * Grid position of the most recently long-pressed picture.
	 */
	private int deletPic;
	private UploadEntry uploadEntry;
	Date beginDate;
	Date endDate;
	/**
	 * Reused buffer of picture paths, refilled by fillData before the album screen opens.
	 */
	ArrayList<String> data = new ArrayList<String>();
	/**
	 * Null until the picker event delivers pictures; once set, it replaces the trip entry's
	 * pictures in shownPictures and in the grid.
	 */
	List<PicAlbumEntity> uploadList;
	private PopupWindow pop;
	private static String abmGuid;
	private FinalDb db;
	private static String uploadType;
	/**
	 * Fixed send kind passed to ChangeUploadTypeUtil to derive uploadType.
	 */
	private static String sendType = "2";

	
	@Override
	protected void INIT() {
		
		// Lets onEventMainThread(List<PicAlbumEntity>) receive picked pictures; onDestroy
		// unregisters it.
		EBCache.EB_BACK_PIC_JSON.register(this);
		
		// Local database where each picked picture is saved in the picture event handler.
		db = FinalDb.create(this,"carloongchat.db",false,38,null);
		uploadEntry = GetIntentJsonValue("uploadParams", UploadEntry.class);
		userTripEntry = GetIntentJsonValue("userTripEntry",
				UserTripEntry.class);
		// uploadType only changes when the conversion returns non-null; otherwise this static
		// keeps the value set by an earlier instance, or null.
		if (ChangeUploadTypeUtil.changeValue(sendType) != null) {
			uploadType = ChangeUploadTypeUtil
					.changeValue(sendType);
		}
		uploadEntry.setAbmGuid(abmGuid);
		uploadEntry.setUploadType(uploadType);
		albumData = new ArrayList<PicAlbumEntity>();
		// The single empty entity is the add tile, so a fresh grid has adapter.getCount() == 1.
		PicAlbumEntity entity = new PicAlbumEntity();
		albumData.add(entity);
		adapter = new MySendRecommendAdapter(this, albumData);
		fun_strategy_add_gridview.setAdapter(adapter);
		initGrid();
		start_travel_time_et.setOnClickListener(this);
		fun_strategy_submit_btn.setOnClickListener(this);
		fun_strategy_back_btn.setOnClickListener(this);
		fun_strategy_submit_btn.setText("保存修改");
		title_tv.setText("修改行程");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Until pictures are picked, resuming binds the grid to a copy of userTripEntry's picture
		// list plus the add tile below nine pictures.
		if (uploadList == null && userTripEntry.getPicList() != null) {
			// Copies the list so that appending the add tile leaves userTripEntry's own list
			// unchanged; 4 pictures give 5 tiles, while 9 pictures give 9 tiles and no add tile.
			ArrayList<PicAlbumEntity> shown = new ArrayList<PicAlbumEntity>(userTripEntry.getPicList());
			if (shown.size() < 9) {
				shown.add(new PicAlbumEntity());
			}
			adapter = new MySendRecommendAdapter(this, shown);
			fun_strategy_add_gridview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

	}

	/**
	 * Receives the picked pictures, stamps each with the upload entry's message guid, saves it to
	 * the database, and rebuilds the grid; a null list changes nothing.
	 */
	public void onEventMainThread(List<PicAlbumEntity> listPic) {
		if (null != listPic) {
			
			// The copy is taken before the add tile is appended below, so uploadList holds only
			// real pictures and shownPictures().size() gives the real count.
			uploadList = new ArrayList<PicAlbumEntity>();
			uploadList.addAll(listPic);
			for (int i = 0; i < uploadList.size(); i++) {
				uploadList.get(i).setTraGuid(
						uploadEntry.getMessageGuid());
				db.save(uploadList.get(i));
			}
		} else {
			return;
		}

		if (listPic != null) {
			if (listPic.size() < 9) {
				// Appends to the caller's list itself, which then backs the adapter.
				listPic.add(new PicAlbumEntity());
			}
			// Height starts at 80 raw pixels, adds dip2px(80) per full row of three and one more
			// for a partial row; 3 tiles or fewer add only dip2px(60). At density 2 with 5 tiles:
			// 80 + 1*160 + 160 = 400 px.
			int k = 80;
			if (listPic.size() > 3) {
				k = k + (listPic.size() / 3) * dip2px(this, 80);
				if (listPic.size() % 3 > 0) {
					k = k + dip2px(this, 80);
				}
			} else {
				k = k + dip2px(this, 60);
			}
			gridview_linear_layout.setLayoutParams(new LinearLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, k));
			gridview_linear_layout.setGravity(Gravity.CENTER_VERTICAL);
		}
		// Requires listPic to be an ArrayList at runtime, or the cast throws ClassCastException.
		adapter = new MySendRecommendAdapter(this, (ArrayList<PicAlbumEntity>) listPic);
		fun_strategy_add_gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Checks the date before the text, so only the first empty field is alerted; returns true only
	 * when both are filled.
	 */
	private boolean checkValue() {
		boolean result = false;
		if (Common.NullOrEmpty(start_travel_time_et.getText())) {
			Alert("请填写起始日期！");
		} else if (Common.NullOrEmpty(fun_strategy_add_content_et.getText())) {
			Alert("请填写游记内容！");
		} else {
			result = true;
		}
		return result;
	}

	private void commit() {
		
		if (checkValue()) {
			ShowLoading("提交中...");
			// beginDate comes from the date screen's result; traGuid is the upload entry's message
			// guid.
			userTrip = new UserTrip();
			userTrip.setTraGuid(uploadEntry.getMessageGuid());
			userTrip.setTripGuid(abmGuid);
			userTrip.setInputTime(new Date());
			userTrip.setTripStartTime(beginDate);
			userTrip.setTripEndTime(endDate);
			userTrip.setIntroduce(fun_strategy_add_content_et.getText()
							.toString());
			
			
			//把信息传回上一个Activity
			Intent intent = new Intent();
			intent.putExtra("userTrip",Instance.gson.toJson(userTrip));
			// uploadList holds only pictures picked in this screen and is null when none were
			// picked.
			intent.putExtra("listPic",Instance.gson.toJson(uploadList));
			Log.e("TAG============>>>>>",Instance.gson.toJson(uploadList));
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
	}

	private void initGrid() {
		fun_strategy_add_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The last tile is the add tile only when the grid holds more tiles than
						// real pictures.
						if ((position == adapter.getCount() - 1)
								&& adapter.getCount() > shownPictures().size()) {
							
							Intent intent = new Intent();
							int k;
							// Free slots are 9 minus the real pictures, and the count includes the
							// add tile: 4 pictures give count 5, so 9 - 5 + 1 = 5; count 1 gives 9
							// in both branches.
							if (adapter.getCount() == 1) {
								k = 9;
							} else {
								k = 9 - adapter.getCount() + 1;
							}
							uploadEntry.setUploadCount(k);
							
							String key = Instance.gson.toJson(uploadEntry);
							intent.putExtra("uploadParams", key);
							intent.setClass(FunStrategyItemUpdateActivity.this,
									SelectImgFileListActivity.class);
							startActivityForResult(intent,ALBUM_FLAG);
						} else {
							// fillData refills the shared buffer, which is then copied so the
							// intent carries its own list; position indexes the pictures directly
							// because the add tile is always last.
							fillData(shownPictures());
							Intent intent = new Intent();
							intent.setClass(FunStrategyItemUpdateActivity.this,
									AlbumActivity.class);
							ArrayList<String> data = new ArrayList<String>();
							data.addAll(FunStrategyItemUpdateActivity.this.data);
							intent.putStringArrayListExtra("picList", data);
							intent.putExtra("position", position);
							startActivity(intent);
						}
					}
				});

		fun_strategy_add_gridview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Real pictures consume the long press; on the add tile it returns false,
						// so the press is not consumed.
						if (position != adapter.getCount() - 1
								|| adapter.getCount() <= shownPictures().size()) {
							// The picture URL becomes both the popup's label and the name later
							// passed to DeleteActiImage.
							InitPopupWindow(adapter.getPicUrl(position), view);
							deletPic = position;
							return true;
						}
						return false;
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EBCache.EB_BACK_PIC_JSON.unregister(this);
	}
	
	/**
	 * Clears the shared buffer, then adds each picture's path in order and returns that same list.
	 */
	private ArrayList<String> fillData(List<PicAlbumEntity> list){
		if (data != null && data.size() > 0) {
			data.clear();
		}
		for (PicAlbumEntity entry : list) {
			data.add(entry.getPicPath());
		}
		return data;
	}

	/**
	 * Prefers newly picked pictures, then the trip entry's list, then an empty list; none of these
	 * contains the add tile.
	 */
	private List<PicAlbumEntity> shownPictures() {
		if (uploadList != null) {
			return uploadList;
		}
		if (userTripEntry.getPicList() != null) {
			return userTripEntry.getPicList();
		}
		return new ArrayList<PicAlbumEntity>();
	}
	
	//长按照片弹出删除窗口
	private void InitPopupWindow(final String picName, View viewParent) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.chat_main_friend_delete, null);
		// This local pop, not the field of the same name, is the one dismissed by the delete
		// button.
		final PopupWindow pop = new PopupWindow(view,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
		pop.showAsDropDown(view);
		TextView mName = (TextView) view
				.findViewById(R.id.chat_delete_friend_name);
		mName.setText(picName);
		AppUtils.setFontStyle(this, mName, 3);
		Button mBtn = (Button) view.findViewById(R.id.chat_delete_friend_btn);
		mBtn.setText("删除此照片");
		AppUtils.setFontStyleB(this, mBtn, 3);
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.showProgressDialog(FunStrategyItemUpdateActivity.this,
						"正在删除...", true, SXProgressDialog.STYLE_DEFAULT);
				// The popup closes right after the request is sent, without waiting for its
				// result.
				albumService.DeleteActiImage(picName);
				pop.dismiss();
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is the date screen started from onClick; a null intent alerts, otherwise the
		// "result" Date becomes beginDate and is shown as yyyy-MM-dd.
		switch (requestCode) {
		case 1:
			if (data == null) {
				Alert("请选择时间点！");
			} else {
				beginDate = (Date) data.getExtras().get("result");
				start_travel_time_et.setText(AppUtils.getFormatDate(beginDate,
						"yyyy-MM-dd"));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intentBegin;
		switch (v.getId()) {
		case R.id.fun_strategy_back_btn:
			finish();
			break;
		case R.id.start_travel_time_et:
			// "update" is 1 when a date is already shown and 0 otherwise; request code 1 routes
			// the result to onActivityResult.
			intentBegin = new Intent(this.getBaseContext(),	CustomDateSelect.class);
			intentBegin.putExtra("update", 0);
			if (!Common.NullOrEmpty(start_travel_time_et.getText())) {
				intentBegin.putExtra("update", 1);
			}
			intentBegin.putExtra("type", 1);
			intentBegin.putExtra("isOrder", 0);
			startActivityForResult(intentBegin, 1);
			break;
		case R.id.fun_strategy_submit_btn:
			commit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Multiplies by screen density and adds 0.5 before truncating, so the result rounds: 15 dip at
	 * density 1.5 gives 22.5 + 0.5, so 23 px.
	 */
	public static int dip2px(Context context, float dipValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dipValue * scale + 0.5F);
    }
	
	
	/**
     * Px值转成Dip
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue)
    {
        // Inverse of dip2px with the same rounding: 45 px at density 2 gives 22.5 + 0.5, so 23
        // dip.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5F);
    }
	
}

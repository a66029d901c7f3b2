/*
 * Lets the user describe one trip activity, attach up to nine pictures and send the result back to
 * the caller. INIT reads the upload parameters and start date from the launching intent and builds
 * a grid whose last cell is an empty placeholder for adding pictures. Picture lists posted on
 * EB_BACK_PIC_JSON arrive in onEventMainThread(List), which rebuilds the grid and resizes its
 * container. Long-pressing a picture asks AlbumService to delete it, and the RdaResultPack handler
 * removes it once the server confirms. Submitting saves the trip and its pictures to the local
 * database and returns them as JSON under "userTrip".
 */
package com.obvizo.activity.strategy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvizo.customview.SXProgressDialog;
import com.obvizo.activity.AlbumActivity;
import com.obvizo.activity.strategy.adapter.MySendRecommendAdapter;
import com.obvizo.album.select.SelectImgFileListActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.entity.TravelEntry;
import com.obvizo.entity.UploadEntry;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserTrip;
import com.obvizo.rda.service.AlbumService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.ChangeUploadTypeUtil;
import com.obvizo.utils.Common;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.FinalDb;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.fun_strategy_add_activity)
public class FunStrategyItemActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code passed when opening the picture-selection screen.
	 */
	private static final int ALBUM_FLAG = 10;
	private String startTime;
	@InjectView(R.id.fun_strategy_additem_content_et)
	EditText fun_strategy_additem_content_et;
	@InjectView(R.id.fun_strategy_date_et)
	TextView fun_strategy_date_et;

	@InjectView(R.id.fun_strategy_add_gridview)
	GridView fun_strategy_add_gridview;
	List<PicAlbumEntity> uploadList;
	private MySendRecommendAdapter adapter;
	ArrayList<PicAlbumEntity> albumData;
	/**
	 * Static value shared by every instance; it is mapped through ChangeUploadTypeUtil and also
	 * goes into each selection request.
	 */
	private static String sendType = "2";
	/**
	 * Static, so it keeps the last non-null mapping from ChangeUploadTypeUtil across instances; a
	 * null mapping leaves the earlier value in place.
	 */
	private static String uploadType;
	/**
	 * Random album id for this activity; it is stamped on the upload entry, each selection
	 * request, the saved UserTrip and every saved picture.
	 */
	private String abmGuid;
	private UploadEntry uploadEntry;
	/**
	 * Reusable buffer of picture paths, refilled by fillData before the full-size viewer opens.
	 */
	ArrayList<String> data = new ArrayList<String>();// 相册数据
	@InjectView(R.id.fun_strategy_item_submit_btn)
	Button fun_strategy_item_submit_btn;
	private FinalDb db;
	@Inject
	AlbumService albumService;
	@InjectView(R.id.gridview_pic_linear_layout)
	LinearLayout gridview_pic_linear_layout;

	@Override
	protected void INIT() {
		// Must stay paired with the unregister in onDestroy; it is what lets the picture-list
		// handler below receive events.
		EBCache.EB_BACK_PIC_JSON.register(this);
		// uploadEntry is used on the next lines without a null check, so the launching intent has
		// to carry "uploadParams" as JSON.
		uploadEntry = GetIntentJsonValue("uploadParams", UploadEntry.class);
		startTime = GetIntentStringValue("startTime");
		fun_strategy_date_et.setText(startTime);
		if (ChangeUploadTypeUtil.changeValue(sendType) != null) {
			uploadType = ChangeUploadTypeUtil.changeValue(sendType);
		}
		abmGuid = UUID.randomUUID().toString();
		uploadEntry.setAbmGuid(abmGuid);
		uploadEntry.setUploadType(uploadType);
		// This second id is the one that stays in abmGuid and is used by every later step.
		abmGuid = UUID.randomUUID().toString();
		uploadEntry.setAbmGuid(abmGuid);
		// Opens the same database file and version as FunStrategyItemAddActivity.
		db = FinalDb.create(this, "carloongchat.db", false,
				38, null);
		// The grid starts with a single empty PicAlbumEntity, which acts as the "add picture"
		// cell.
		albumData = new ArrayList<PicAlbumEntity>();
		albumData.add(new PicAlbumEntity());
		adapter = new MySendRecommendAdapter(this, albumData);
		fun_strategy_item_submit_btn.setOnClickListener(this);
		initGrid();
	}

	/**
	 * Grid position of the picture awaiting deletion; the long-click handler sets it and the
	 * delete-result handler reads it.
	 */
	private int deletPic;

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Ignores every result except DeleteActiImage from this activity's albumService.
		if (!http.Match(albumService.This(), "DeleteActiImage"))
			return;
		// On success the same index is removed from the adapter and from uploadList; the two line
		// up because real pictures come first and the placeholder comes last.
		if (http.Success()) {
			adapter.removeItem(deletPic);
			uploadList.remove(deletPic);
		} else if (!http.HttpFail())
			http.ServerError();
		RemoveLoading();
	}

	public void onEventMainThread(List<PicAlbumEntity> listPic) {
		if (listPic == null)
			return;
		// uploadList is copied before the placeholder is appended, so it holds only real pictures.
		uploadList = new ArrayList<PicAlbumEntity>();
		uploadList.addAll(listPic);
		if (listPic != null) {
			// The add cell is appended only when there are fewer than nine pictures, so a full
			// grid has no placeholder.
			if (listPic.size() < 9)
				listPic.add(new PicAlbumEntity());
			final int count = listPic.size();
			// Height in pixels starts at 80 and adds one 80dp row per started row of three cells.
			// For example, five cells at density 2 give 80 + 1*160 + 160 = 400; three or fewer
			// cells give 80 + dip2px(60).
			int hight = 80;
			if (count > 3) {
				hight += (count / 3) * FunStrategyItemAddActivity.dip2px(this, 80);
				int mod =count%3;
				if(mod>0)
				 hight += FunStrategyItemAddActivity.dip2px(this, 80);
			} else {
				hight += FunStrategyItemAddActivity.dip2px(this, 60);
			}
			gridview_pic_linear_layout
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, hight));
			gridview_pic_linear_layout.setGravity(Gravity.CENTER_VERTICAL);
		}
		// The new adapter wraps listPic itself, placeholder included, and replaces the one built
		// in INIT.
		adapter = new MySendRecommendAdapter(FunStrategyItemActivity.this,
				(ArrayList<PicAlbumEntity>) listPic);
		fun_strategy_add_gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initGrid() {
		fun_strategy_add_gridview.setAdapter(adapter);
		fun_strategy_add_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tap opens the picker only on the last cell and only when that cell
						// lies beyond the real pictures; with nine pictures the last cell is a
						// real picture and opens the viewer instead.
						if (position ==FunStrategyItemActivity.this.adapter.getCount() - 1
								&& (uploadList == null || position >= uploadList.size())) {
							Intent intent = new Intent();
							// ai is how many more pictures may be picked. With three pictures plus
							// the placeholder the count is 4, so 9 - 4 + 1 = 6.
							int ai = 9;
							if (FunStrategyItemActivity.this.adapter.getCount() == 1) {
								ai = 9;
							} else {
								ai = 9 -FunStrategyItemActivity.this.adapter.getCount() + 1;
							}
							UploadEntry entry = new UploadEntry(
									ai,
									abmGuid,
									FunStrategyItemActivity.this.uploadEntry
											.getMessageGuid(), sendType,
									uploadType);
							String enJson = Instance.gson.toJson(entry);
							intent.putExtra("uploadParams", enJson);
							intent.setClass(FunStrategyItemActivity.this,
									SelectImgFileListActivity.class);
							startActivityForResult(intent, ALBUM_FLAG);
						} else {
							// 打开大图
							fillData(uploadList);
							Intent intent = new Intent();
							intent.setClass(FunStrategyItemActivity.this,
									AlbumActivity.class);
							ArrayList<String> picList = new ArrayList<String>();
							picList.addAll(FunStrategyItemActivity.this.data);
							intent.putStringArrayListExtra("picList", picList);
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
						// Uses the same placeholder test as the tap handler, so long-pressing the
						// add cell never offers deletion.
						if (position ==FunStrategyItemActivity.this.adapter.getCount() - 1
								&& (uploadList == null || position >= uploadList.size())) {
							Alert("----------");
						} else {
							InitPopupWindow(FunStrategyItemActivity.this.adapter
									.getPicUrl(position), view);
							// Remembered so the delete result can remove the matching cell.
							deletPic = position;
						}
						return true;
					}
				});
	}

	/**
	 * 初始化照片删除窗口
	 * 
	 * @param picName
	 *            要删除的照片
	 * @param viewParent
	 */
	private void InitPopupWindow(final String picName, View viewParent) {
		// Flow: the popup shows the picture name and a delete button. The button opens a progress
		// dialog, calls DeleteActiImage and dismisses the popup, and the outcome arrives in
		// onEventMainThread(RdaResultPack).
		View view = LayoutInflater.from(this).inflate(
				R.layout.chat_main_friend_delete, null);
		final PopupWindow pop = new PopupWindow(view,
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT, false);
		// A background drawable is set together with outside-touchable so that touching outside
		// the popup dismisses it.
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
				Common.showProgressDialog(FunStrategyItemActivity.this,
						"正在删除...", true, SXProgressDialog.STYLE_DEFAULT);
				albumService.DeleteActiImage(picName);

				pop.dismiss();
			}
		});
	}

	/**
	 * Clears the shared data field, refills it with each entity's path in list order, and returns
	 * that same list.
	 */
	private ArrayList<String> fillData(List<PicAlbumEntity> list) {
		if (data != null && data.size() > 0)
			data.clear();
		for (PicAlbumEntity picAlbumEntity : list) {
			data.add(picAlbumEntity.getPicPath());
		}
		return data;
	}

	private void save() {
		try {
			if (Common.NullOrEmpty(fun_strategy_additem_content_et.getText())) {
				Alert("请填写活动描述！");
			}
			else if(adapter.getCount()<1){
				Alert("请添加插图！");
			}
			else {
				UserTrip ut = new UserTrip();
				ut.setInputTime(new Date());
				ut.setIntroduce(fun_strategy_additem_content_et.getText()
						.toString());
				ut.setTraGuid(uploadEntry.getMessageGuid());
				// The date text must be in yyyy-MM-dd, the format FunStrategyItemAddActivity
				// writes; otherwise the ParseException is printed and the screen stays open
				// without returning a result.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				ut.setTripStartTime(sdf.parse(fun_strategy_date_et.getText()
						.toString()));
				ut.setTripGuid(abmGuid);
				TravelEntry te = new TravelEntry(ut, uploadList);
				db.save(ut);
				// Each picture is stamped with the trip's message guid and this album id before it
				// is saved.
				if (uploadList != null && uploadList.size() > 0) {
					for (int i = 0; i < uploadList.size(); i++) {
						uploadList.get(i).setTraGuid(
								uploadEntry.getMessageGuid());
						uploadList.get(i).setAbmGuid(abmGuid);
						db.save(uploadList.get(i));
					}
				}
				Intent intent = new Intent();
				// The caller reads this extra in onActivityResult with request code 3.
				intent.putExtra("userTrip", Instance.gson.toJson(te));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EBCache.EB_BACK_PIC_JSON.unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fun_strategy_item_submit_btn:
			save();
			break;

		default:
			break;
		}

	}
}

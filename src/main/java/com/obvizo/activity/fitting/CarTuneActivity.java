/*
 * Shows one promotion passed in through the "PromoteInfo" intent extra: its picture, names, text,
 * goods price and parameters, and the merchant's contact details. INIT reads that extra first,
 * then setINIT fills the views and builds three adapters from "|"-separated strings, and
 * setListeners wires the clicks; both depend on promoteInfo already being set. Tapping an image in
 * either horizontal list opens AlbumActivity with that list's paths and the tapped position.
 * Tapping the content text or tv_up toggles it between full length and two lines, and the client
 * area dials the merchant.
 */
package com.obvizo.activity.fitting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.activity.AlbumActivity;
import com.obvizo.activity.fitting.adapter.OpParams_ListViewAdapter;
import com.obvizo.activity.fitting.adapter.Tune_ListViewAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.common.CustomGridView;
import com.obvizo.customview.common.HorizontalListView;
import com.obvizo.entity.tab.PromoteInfo;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.acti_cartune)
public class CarTuneActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.img_back)
	ImageView img_back;
	@InjectView(R.id.img_icon)
	ImageView img_icon;
	@InjectView(R.id.img_tune_icon)
	ImageView img_tune_icon;

	@InjectView(R.id.tv_brand_title)
	TextView tv_brand_title;
	@InjectView(R.id.tv_title)
	TextView tv_title;
	@InjectView(R.id.tv_name)
	TextView tv_name;
	@InjectView(R.id.tv_introduce)
	TextView tv_introduce;
	@InjectView(R.id.tv_content)
	TextView tv_content;
	@InjectView(R.id.tv_price)
	TextView tv_price;
	@InjectView(R.id.tv_businessName)
	TextView tv_businessName;
	@InjectView(R.id.tv_tune_name)
	TextView tv_tune_name;
	@InjectView(R.id.tv_tune_add)
	TextView tv_tune_add;
	@InjectView(R.id.tv_tune_phone)
	TextView tv_tune_phone;
	@InjectView(R.id.tv_tune_range)
	TextView tv_tune_range;
	@InjectView(R.id.tv_up)
	TextView tv_up;

	@InjectView(R.id.gridView_introduce)
	CustomGridView gridView_introduce;
	@InjectView(R.id.tune_hlvCustomList)
	HorizontalListView tune_hlvCustomList;
	@InjectView(R.id.push_hlvCustomList)
	HorizontalListView push_hlvCustomList;

	@InjectView(R.id.ll_client)
	LinearLayout ll_client;

	private Tune_ListViewAdapter tuneAdapter;
	private String[] listTune;
	private Tune_ListViewAdapter pushAdapter;
	private String[] listPush;
	private OpParams_ListViewAdapter opParamsAdapter;
	private String[] nameParams;
	/**
	 * Read from the intent in INIT; every view setter and the phone click dereference it.
	 */
	private PromoteInfo promoteInfo;

	private Intent intent;
	/**
	 * True while the content text is expanded; it starts false, so the first tap expands it.
	 */
	private boolean isUp;
	/**
	 * Copies of the split picture paths kept as ArrayLists, since putStringArrayListExtra needs
	 * that type to hand them to AlbumActivity.
	 */
	private ArrayList<String> listTune_post = new ArrayList<String>();
	private ArrayList<String> listPush_post = new ArrayList<String>();

	@Override
	protected void INIT() {

		// promoteInfo must be read before setINIT and setListeners run, because both use it.
		intent = getIntent();
		promoteInfo = (PromoteInfo) intent.getSerializableExtra("PromoteInfo");

		setINIT();
		setListeners();
	}

	private void setINIT() {
		// Backslashes in the stored path become slashes before being joined to the base URL.
		Instance.imageLoader.displayImage(Configs.BASE_URL + promoteInfo.getPromotePicPath().replace('\\', '/'), img_icon, Instance.options_acti);
		tv_title.setText(promoteInfo.getPromoteName());
		tv_name.setText(promoteInfo.getPromoteName());
		tv_introduce.setText(promoteInfo.getPromoteIntroduce());

		tv_content.setText(promoteInfo.getKnowledge());

		// 说明
		tv_content.setText(promoteInfo.getKnowledge());

		// The pipe is escaped because split takes a regex and a bare "|" is alternation. For
		// example, "a.jpg|b.jpg" gives ["a.jpg", "b.jpg"]. The same array feeds both the adapter
		// and listTune_post, so list positions match album positions.
		listTune = promoteInfo.getPromotePicPathA().split("\\|");
		tuneAdapter = new Tune_ListViewAdapter(this, listTune);
		for (String item : listTune) {
			listTune_post.add(item);
		}
		tune_hlvCustomList.setAdapter(tuneAdapter);

		listPush = promoteInfo.getUserinfoPicPathA().split("\\|");
		pushAdapter = new Tune_ListViewAdapter(this, listPush);
		for (String item : listPush) {
			listPush_post.add(item);
		}
		push_hlvCustomList.setAdapter(pushAdapter);

		tv_businessName.setText(promoteInfo.getGoodsName());
		// Prefixes the yuan sign to the price exactly as received.
		tv_price.setText("￥" + promoteInfo.getGoodsPrice());
		// Goods parameters use the same pipe separator and fill the grid one entry per cell.
		nameParams = promoteInfo.getGoodsPara().split("\\|");
		opParamsAdapter = new OpParams_ListViewAdapter(this, nameParams);
		gridView_introduce.setAdapter(opParamsAdapter);

		tv_tune_name.setText(promoteInfo.getUserinfoName());
		tv_tune_add.setText(promoteInfo.getUserinfoAddress());
		tv_tune_phone.setText(promoteInfo.getUserinfoPhone());

		tv_tune_range.setText(promoteInfo.getDistance());
		// Only types "0" and "1" set a title; any other value leaves the layout's own text in
		// place.
		if (promoteInfo.getType().equals("0"))
			tv_brand_title.setText("改装资讯");
		else if (promoteInfo.getType().equals("1"))
			tv_brand_title.setText("精品资讯");

		Instance.imageLoader.displayImage(Configs.BASE_URL + promoteInfo.getUserinfoPicPath().replace('\\', '/'), img_tune_icon, Instance.options_acti);

	}

	private void setListeners() {
		img_back.setOnClickListener(this);
		ll_client.setOnClickListener(this);
		tv_content.setOnClickListener(this);
		tv_up.setOnClickListener(this);
		// The clicked position indexes listTune_post, which has the same order as the adapter's
		// array.
		tune_hlvCustomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(CarTuneActivity.this, AlbumActivity.class);

				intent.putStringArrayListExtra("picList", listTune_post);
				intent.putExtra("position", position);
				startActivity(intent);

			}
		});
		// Same as above, but for the merchant's pictures in listPush_post.
		push_hlvCustomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(CarTuneActivity.this, AlbumActivity.class);

				intent.putStringArrayListExtra("picList", listPush_post);
				intent.putExtra("position", position);
				startActivity(intent);

			}
		});
	}

	/**
	 * When collapsed, lifts the single-line limit and shows the fatting_tv_down label with the
	 * fatting_hide icon. When expanded, limits the text to two lines and restores the
	 * fatting_tv_up label with the fatting_show icon. isUp is flipped each time.
	 */
	public void hideTextView() {
		if (!isUp) {
			tv_content.setSingleLine(false);
			tv_up.setText(getString(R.string.fatting_tv_down));
			// setCompoundDrawables draws a drawable at the bounds it already has, unlike the
			// WithIntrinsicBounds variant, so the bounds are set to the minimum size first.
			Drawable drawable = getResources().getDrawable(R.drawable.fatting_hide);
			/** 这一步必须要做,否则不会显示. */
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_up.setCompoundDrawables(drawable, null, null, null);
			isUp = true;
		} else {
			tv_content.setLines(2);
			tv_up.setText(getString(R.string.fatting_tv_up));
			Drawable drawable = getResources().getDrawable(R.drawable.fatting_show);
			/** 这一步必须要做,否则不会显示. */
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_up.setCompoundDrawables(drawable, null, null, null);
			isUp = false;
		}

	}

	/**
	 * Nothing is requested from the server here, so result packs are ignored.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_content:
			hideTextView();
			break;
		case R.id.tv_up:
			hideTextView();
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.ll_client:
			// An empty phone string shows a notice instead of dialing. ACTION_CALL places the call
			// directly, which needs the call-phone permission.
			if (promoteInfo.getUserinfoPhone().equals("")) {
				Alert("暂无商户电话");
			} else {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + promoteInfo.getUserinfoPhone()));
				startActivity(intent);
			}
			break;

		}
	}
}

/*
 * Lists the cached rows whose cbParentId equals the id passed in the intent, with a general entry
 * added in front, and returns the tapped row as "carModel" JSON with RESULT_OK. The back button
 * finishes without setting a result, so the caller sees a cancelled reply.
 */
package com.obvizo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.CarModelListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.CarBrand;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

import net.tsz.afinal.FinalDb;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.select_car_model)
public class SelectCarModelActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Intent extra key and also the column the rows are filtered by; its value is the parent
	 * brand's cbId as text.
	 */
	public static final String CAR_PARENT_ID = "cbParentId";

	@InjectView(R.id.select_car_model_page_back_btn)
	private ImageView select_car_model_page_back_btn;
	@InjectView(R.id.select_level_b_title)
	private TextView select_level_b_title;
	@InjectView(R.id.obvizo_select_car_model_listview)
	private ListView obvizo_select_car_model_listview;

	private FinalDb finalDb;
	private CarModelListAdapter adapter;

	@Override
	protected void INIT() {

		finalDb = FinalDb.create(this, "carloongchat.db", false, 38, null);
		String cbParentId = GetIntentStringValue(CAR_PARENT_ID);
		List<CarBrand> dataList = finalDb.findAllByWhere(CarBrand.class,
				" cbParentId = " + cbParentId, "remark1");
		// The general entry is added only to this list and is not saved, so it always sits at
		// position 0 with cbId -1 and cbParentId 0.
		CarBrand commonBrand = new CarBrand();
		commonBrand.setCbNm("通用车型");
		commonBrand.setCbParentId(Long.parseLong("0"));
		commonBrand.setRemark3("#");
		commonBrand.setRemark1("");
		commonBrand.setRemark2("");
		commonBrand.setCbId(-1l);
		dataList.add(0, commonBrand);
		adapter = new CarModelListAdapter(this, dataList);
		obvizo_select_car_model_listview.setAdapter(adapter);

		// 添加点击事件
		select_car_model_page_back_btn.setOnClickListener(this);
		obvizo_select_car_model_listview.setOnItemClickListener(this);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_car_model_page_back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.obvizo_select_car_model_listview:
			Intent data = new Intent();
			// The whole entity is serialized, so the caller receives cbParentId along with the
			// model's id and name.
			data.putExtra("carModel", Instance.gson.toJson(adapter.getItem(position)));
			setResult(Activity.RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

}

/*
 * Lets the user choose a car brand and series, a colour and a count, then hands the choice back to
 * the calling screen. A choice comes from one of two sources. Tapping the brand text opens
 * SelectCarBrandActivity, and onActivityResult parses its JSON extras into carBrandInfo and
 * carModelInfo. A CarBM event on EB_CAR_INFO instead writes the text and a tag and clears those
 * two objects. Submit reads the fields, derives carBrandMid, validates and finishes with result
 * code 3 or 4 by dialogType. Back finishes with the same code and showData false.
 */
package com.obvizo.activity.weddinginfo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.activity.SelectCarBrandActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.CarBM;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.CarBrand;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 婚迷车选择车辆activity
 */
@ContentView(R.layout.wedding_select_car_dialog)
public class WeddingSelectCarActivity extends BaseActivity
{

	@InjectView(R.id.wedding_car_select_dialog_submit)
	Button wedding_car_select_dialog_submit;// 提交
	@InjectView(R.id.wedding_car_input_count_et)
	EditText wedding_car_input_count_et;// 输入车辆数量
	@InjectView(R.id.wedding_car_select_brand_tv)
	TextView wedding_car_select_brand_tv;// 选择车的品牌
	@InjectView(R.id.wedding_car_select_color_et)
	EditText wedding_car_select_color_et;// 选择车辆的颜色
	@InjectView(R.id.wedding_car_count_layout)
	LinearLayout wedding_car_count_layout;

	/**
	 * Request code 11, matched in onActivityResult for the brand picker.
	 */
	private final int REQUEST_CAR_BRAND = 0b1011;// 请求车品牌
	private final int REQUEST_CAR_MODEL = 0b1100;// 请求车系别
	/**
	 * Set only by a successful picker result and cleared by a CarBM event, so a non-null value
	 * means the picker made the latest choice.
	 */
	private CarBrand carBrandInfo;// 车辆的品牌信息
	private CarBrand carModelInfo;// 车辆的车系类别
	private CarBM carnm;
	// 车系相关参数
	private String dialogType;// 参数用以区别是新娘还是新郎
	private String carBrand;// 车辆品牌
	private String carColor;// 车辆颜色
	private String carCount;
	/**
	 * Car ID sent back on submit. If neither source has supplied an ID, it keeps its last value.
	 */
	private String carBrandMid;

	@Override
	protected void INIT()
	{
		// Registration must be paired with the unregister in onDestroy.
		EBCache.EB_CAR_INFO.register(this);
		dialogType = GetIntentStringValue("dialogType");// 判断是新郎还是新娘
		// Presetting "1" lets check() pass the count even though its layout is hidden.
		if ("1".equals(dialogType))
		{ // 新娘的类型下只能有一个车系，不显示数量输入框
			wedding_car_count_layout.setVisibility(View.GONE);
			wedding_car_input_count_et.setText("1");
		}
		wedding_car_select_dialog_submit.setOnClickListener(listener);
		wedding_car_select_brand_tv.setOnClickListener(listener);
		AppUtils.setFontStyleB(this, wedding_car_select_dialog_submit, 3);
	}


	@Override
	protected void onEventMainThread(RdaResultPack http)
	{
	}

	@Override
	protected void onDestroy()
	{
		EBCache.EB_CAR_INFO.unregister(this);
		super.onDestroy();
	}

	/**
	 * Clearing the parsed picker objects makes submit fall through to the view tag, so the newest
	 * source wins.
	 */
	public void onEventMainThread(CarBM cbm)
	{
		if (cbm != null)
		{
			carnm = cbm;
			carBrandInfo = null;
			carModelInfo = null;
			wedding_car_select_brand_tv.setText(cbm.getBrand_name() + "   " + cbm.getModelname());
			wedding_car_select_brand_tv.setTag(cbm.getMid());
		}
	}

	private View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// The same Intent either starts the picker or carries the result back.
			Intent intent = new Intent();
			switch (v.getId())
			{
			case R.id.wedding_car_select_brand_tv:
				intent.setClass(WeddingSelectCarActivity.this, SelectCarBrandActivity.class);
				startActivityForResult(intent, REQUEST_CAR_BRAND);
				break;
			case R.id.wedding_car_select_dialog_submit:
				carBrand = String.valueOf(wedding_car_select_brand_tv.getText());
				carColor = String.valueOf(wedding_car_select_color_et.getText());
				carCount = String.valueOf(wedding_car_input_count_et.getText());
				// 尚未选择品牌时没有品牌和车系信息
				if (carModelInfo != null && carBrandInfo != null)
				{
					// Both objects exist only after a picker result; otherwise the car ID kept in
					// the view tag is used, and carBrandMid starts as null.
					if (carModelInfo.getCbId() == -1)
					{// 表示品牌下,无车系
						// Example: series cbId -1 and brand cbId 25 give carBrandMid "25".
						carBrandMid = String.valueOf(carBrandInfo.getCbId());
					}
					else
					{
						carBrandMid = String.valueOf(carModelInfo.getCbId());
					}
				}
				else if (wedding_car_select_brand_tv.getTag() != null)
				{
					// The tag was set by the CarBM event to its mid.
					carBrandMid = String.valueOf(wedding_car_select_brand_tv.getTag());
				}

				if (check())
				{
					// 这里进行一些处理，将车辆信息传递回上一个页面
					if ("1".equals(dialogType))
					{
						// For any dialogType other than "1" or "2", no result code is set here.
						WeddingSelectCarActivity.this.setResult(3, intent);
					}
					if ("2".equals(dialogType))
					{
						WeddingSelectCarActivity.this.setResult(4, intent);
					}
					// The caller reads the extras carCount, carBrand, carBrandMid and carColor.
					intent.putExtra("carCount", carCount);
					intent.putExtra("carBrand", carBrand);
					intent.putExtra("carBrandMid", carBrandMid);
					intent.putExtra("carColor", carColor);
					finish();
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Checks brand, then count, then colour. The first empty one raises its alert and returns
	 * false; true only if all three are filled.
	 */
	private boolean check()
	{
		boolean flag = false;
		if (Common.NullOrEmpty(carBrand))
		{
			Alert("请选择车品牌");
		}
		else if (Common.NullOrEmpty(carCount))
		{
			Alert("请输入车辆数");
		}
		else if (Common.NullOrEmpty(carColor))
		{
			Alert("请输入车辆颜色");
		}
		else
		{
			flag = true;
		}
		return flag;
	}

	@Override
	public void onBackPressed()
	{
		// 无选择结果传回，原样返回数据
		Intent intent = new Intent();
		// Same result codes as submit, with showData false marking that nothing was chosen.
		intent.putExtra("showData", false);
		if ("1".equals(dialogType))
		{
			WeddingSelectCarActivity.this.setResult(3, intent);
		}
		if ("2".equals(dialogType))
		{
			WeddingSelectCarActivity.this.setResult(4, intent);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled picker or another request code leaves the earlier choice untouched.
		if (requestCode == REQUEST_CAR_BRAND && resultCode == RESULT_OK)
		{
			// Both extras are JSON strings turned into CarBrand. A tag from an earlier CarBM event
			// stays set but is ignored, because the parsed objects take precedence at submit.
			carBrandInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(data.getStringExtra("carBrand")), CarBrand.class);
			carModelInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(data.getStringExtra("carModel")), CarBrand.class);
			wedding_car_select_brand_tv.setText(carBrandInfo.getCbNm() + "   " + carModelInfo.getCbNm());
		}
	}

}

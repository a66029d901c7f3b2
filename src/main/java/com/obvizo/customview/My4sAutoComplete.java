/*
 * An AutoCompleteTextView that sends a store query on each edit. Every text change fills one
 * DuserinfoInfo with the province from NetStateChangeDialog.RegionMap and the trimmed text, then
 * passes it to UserInfoService.Query4sStore.
 */
package com.obvizo.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Constants;

/**
 * 汽车4S店智能输入框
 *
 */
public class My4sAutoComplete extends AutoCompleteTextView {


	private String province = "";// 省
	private String userGuid = "";
	private String selectMy4sName = "";// 选择的店名
	private DuserinfoInfo duserinfoinfo;
	private UserInfoService userService;

	private AdapterView.OnItemClickListener onitemListener;

	private Context mContext;

	public My4sAutoComplete(Context context) {
		super(context);
		mContext = context;
		Init();
	}

	public My4sAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		Init();
	}

	/**
	 * Runs from both constructors, so province and userGuid are read once, at construction time.
	 */
	private void Init() {

		province = NetStateChangeDialog.RegionMap.get("province");

		duserinfoinfo= new DuserinfoInfo();
		userGuid = Constants.getUserInfo(mContext).getUserGuid();

		// This runs during construction, while onitemListener is still null; setOnitemListener
		// later only stores the field.
		this.setOnItemClickListener(onitemListener);

		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

				// The check holds for any length, so every change, empty text included, sends a
				// query.
				if (My4sAutoComplete.this.getText().toString().trim().length() >= 0) {
					selectMy4sName = My4sAutoComplete.this.getText().toString().trim();

					duserinfoinfo.setProvince(province);
					duserinfoinfo.setName(selectMy4sName);

					// 远程模糊匹配
					userService.Query4sStore(duserinfoinfo);

					Log.e("onTextChanged", selectMy4sName);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入不为空时记录店名
				if (My4sAutoComplete.this.getText().toString().trim()
						.length() >= 1) {
					selectMy4sName = My4sAutoComplete.this.getText().toString().trim();

				}
			}
		});



	}


	public UserInfoService getUserService() {
		return userService;
	}

	/**
	 * Must be called before the user types, because the text watcher calls userService directly.
	 */
	public void setUserService(UserInfoService userService) {
		this.userService = userService;
	}

	public AdapterView.OnItemClickListener getOnitemListener() {
		return onitemListener;
	}

	public void setOnitemListener(AdapterView.OnItemClickListener onitemListener) {
		this.onitemListener = onitemListener;
	}


}

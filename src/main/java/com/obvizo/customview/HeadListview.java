/*
 * Builds a ListView with a fixed header. Each constructor stores the context, then inflates a
 * header layout, hooks a toast-showing click listener onto each of its two image views, and
 * registers the header with addHeaderView.
 */
package com.obvizo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.torbelor.obvizo.R;

public class HeadListview extends ListView {
	private Context context;
	private View HeadView;
	private ImageView headImageview;
	private ImageView icon_image;
	public HeadListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		//初始化listview头部
		initHeadView();
	}
	public HeadListview(Context context) {
		super(context);
		this.context=context;
		//初始化listview头部
		initHeadView();
	}
	/*
	 * 初始化Listview的头部
	 */
	public void initHeadView(){
		 // Inflated with no parent, so the root's layout params are dropped; the two image views
		 // below are looked up inside this header, not inside the list.
		 HeadView = LayoutInflater.from(context).inflate(R.layout.head_list, null);
		 headImageview = (ImageView) HeadView.findViewById(R.id.head_imageview);
		 headImageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(context, "自定义listview头部图片点击事件", Toast.LENGTH_SHORT).show();
			}
		});
		 icon_image = (ImageView) HeadView.findViewById(R.id.icon_image);
		 icon_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(context, "点击头像图标", Toast.LENGTH_SHORT).show();
			}
		});
		this.addHeaderView(HeadView);
	}
}

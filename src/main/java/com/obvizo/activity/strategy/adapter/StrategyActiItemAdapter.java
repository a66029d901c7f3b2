/*
 * Shows UserContent rows, each with an optional picture taken from remark1 and an optional
 * introduction text, followed by update and delete controls. Passing false as the constructor flag
 * hides the control layout in every row. Clicks on the controls go to listeners that the caller
 * supplies through the setters, and the row position is carried as the clicked view's tag.
 */
package com.obvizo.activity.strategy.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.rda.entity.UserContent;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class StrategyActiItemAdapter extends BaseAdapter {
	private List<UserContent> dataSource;
	private Context mContext;
	//删除接口
	private View.OnClickListener deleteListener;
	//修改接口
	private View.OnClickListener updateListener;
	//标识--判断是否是自己的数据
	private boolean state = true;
	/**
	 * Created once in the constructor and used to inflate every row.
	 */
	LayoutInflater inflater = null;
	static class ViewHolder {
		public TextView contentTv;
		public ImageView picImage;
		public LinearLayout update;
		public LinearLayout dalete;
		public LinearLayout hiddenLayout;
	}
	public StrategyActiItemAdapter(Context context, List<UserContent> data,boolean states) { 
		this.mContext = context;  
		this.dataSource = data;  
		this.state = states;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserContent data = dataSource.get(position);
		// Each call inflates a fresh row and ignores convertView, so views hidden with GONE never
		// need to be made visible again.
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.strategy_acti_send_item, null);
		holder.contentTv = (TextView) convertView.findViewById(R.id.strategy_acti_send_item_tv);
		holder.picImage = (ImageView) convertView.findViewById(R.id.strategy_acti_send_item_iv);
		holder.update = (LinearLayout) convertView.findViewById(R.id.strategy_acti_send_item_update);
		holder.dalete = (LinearLayout) convertView.findViewById(R.id.strategy_acti_send_item_delete);
		holder.hiddenLayout = (LinearLayout) convertView.findViewById(R.id.strategy_acti_item_layout);
		if(!Common.NullOrEmpty(data.getRemark1())){	//防止空指针，先判断remark1是否为空
			String picUrl = data.getRemark1();
			if( (picUrl != null)  && !picUrl.equals("") ){
				// Backslashes in remark1 become slashes, so a\b.jpg is requested as BASE_URL
				// followed by a/b.jpg.
				Instance.imageLoader.displayImage(Configs.BASE_URL+picUrl.replace('\\', '/'), holder.picImage, Instance.options_album);
			}else{
				holder.picImage.setImageBitmap(BitmapFactory
		                .decodeResource( mContext.getResources(), R.drawable.n_album_default_img_bg));
			}
		}else{
			// Without a picture, the image view is taken out of the layout instead of showing an
			// empty box.
			holder.picImage.setVisibility(View.GONE);
		}
		
		if(!Common.NullOrEmpty(data.getIntroduce())){
			holder.contentTv.setText(data.getIntroduce());
		}else{
			// The text view is removed the same way when there is no introduction.
			holder.contentTv.setVisibility(View.GONE);
		}
		
		// Every row shares the same two listeners, which are read at bind time. Set them before
		// the list is shown, because a later change only reaches rows bound afterwards. The
		// row's position rides on the clicked view as its tag.
		holder.update.setTag(position);
		holder.dalete.setTag(position);
		holder.update.setOnClickListener(updateListener);
		holder.dalete.setOnClickListener(deleteListener);
		// The flag is the same for all rows, so either every row shows the update and delete
		// controls or none does.
		if(!state){
			holder.hiddenLayout.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public View.OnClickListener getUpdateListener() {
		return updateListener;
	}
	public void setUpdateListener(View.OnClickListener updateListener) {
		this.updateListener = updateListener;
	}
	public View.OnClickListener getDeleteListener() {
		return deleteListener;
	}
	/**
	 * A handler can recover the row with (Integer) v.getTag(); for example, tapping delete in the
	 * third row gives 2, which indexes the list passed to the constructor.
	 */
	public void setDeleteListener(View.OnClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	
}

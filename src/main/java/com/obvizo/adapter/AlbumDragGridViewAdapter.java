/*
 * Backs a drag-sortable album grid whose last cell is not a picture: it shows an add icon normally
 * and a delete icon while dragging, highlighted once the delete flag is set. The drag steps go
 * through startDrag, reorderItems and setHideItem, setDelFlag, deleteItem and stopDrag. Each one
 * updates the shared hidePosition, isDraging and delFlag state and calls notifyDataSetChanged so
 * getView redraws. A JSON snapshot taken in the constructor is compared with the current list in
 * stopDrag and addItem to enable or disable the passed-in view. getLocData, upload, getWebData and
 * getDeleteList expose local paths to send, swap uploaded entries to web paths and report removed
 * paths.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvizo.customview.DragGridBaseAdapter;
import com.obvizo.entity.AlbumPicInfo;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumDragGridViewAdapter extends DragGridBaseAdapter {
	private List<AlbumPicInfo> data;// 要展现的数据

	private LayoutInflater inflater;

	

	/**
	 * The cell at this position is drawn INVISIBLE; AdapterView.INVALID_POSITION (-1) means no
	 * cell is hidden, and stopDrag resets to -1.
	 */
	private int hidePosition;// 隐藏item的位置(长按拖动后会产生)

	private boolean isDraging;// 是否正在拖动

	private boolean delFlag;// 删除标记

	private Context context;

	/**
	 * Gets the path of each entry removed by deleteItem; nothing here ever clears it.
	 */
	private List<String> deleteList;// 删除路径列表

	// 首次进入相册时候生成json数据用于对比 是否有数据变化
	private String baseData;
	
	//调整save按钮状态
	private View view;
	
	
	public AlbumDragGridViewAdapter(Context context, List<AlbumPicInfo> data,View view) {
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		
		// The image loader is a shared instance, so it is only configured with defaults if no
		// earlier code has initialized it.
		if(!Instance.imageLoader.isInited()){
			Instance.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}

		this.hidePosition = AdapterView.INVALID_POSITION;
		this.isDraging = false;// 是否进行拖动
		this.delFlag = false;// 初始化状态没有点击删除
		this.deleteList = new ArrayList<String>();
		// Snapshot of the starting list; any later change in order, count, path or type makes the
		// JSON differ.
		this.baseData = Instance.gson.toJson(data);// json串

		this.view = view;
	}

	@Override
	public int getCount() {
		// One extra position for the trailing add/delete cell, which has no entry in data, so
		// getItem must never be called with position size.
		return data.size() + 1;
	}

	@Override
	public AlbumPicInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.album_gridview_item, null);
			viewHolder.album_icon = (ImageView) convertView
					.findViewById(R.id.album_gridview_item_imageview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Positions 0..size-1 are pictures; the single remaining position is the trailing action
		// cell.
		if (position < getCount() - 1) {
			AlbumPicInfo picInfo = data.get(position);
			if (picInfo == null) {
				viewHolder.album_icon.setImageBitmap(BitmapFactory
						.decodeResource(context.getResources(),
								R.drawable.n_album_default_img_bg));
			} else {
				if (picInfo.type == AlbumPicInfo.TYPE_LOC) {// 本地路径
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Requests decoding at about a third of each side to cut memory; the decode
					// runs synchronously inside getView.
					options.inSampleSize = 3; // width，hight设为原来的三分一
					Bitmap b = BitmapFactory.decodeFile(picInfo.path, options);// 加载相册信息
					viewHolder.album_icon.setImageBitmap(b);
				} else {
					// Remote paths may use backslashes, so they are turned into forward slashes
					// before being appended to the small-image base URL.
					Instance.imageLoader.displayImage(Configs.BASE_SMALL_URL+
							picInfo.path.replace('\\', '/'),
							viewHolder.album_icon, Instance.options_album);
				}
			}

			// The visibility is set on both branches because a recycled view may still be
			// invisible from an earlier hidden position.
			if (position == hidePosition) {
				convertView.setVisibility(View.INVISIBLE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}

		} else {
			if (isDraging) {// 如果正在拖动
				if (delFlag) {// 如果点击删除
					// 删除
					viewHolder.album_icon
							.setImageResource(R.drawable.delete_hover);
				} else {
					viewHolder.album_icon.setImageResource(R.drawable.delete);
				}
			} else {
				viewHolder.album_icon.setImageResource(R.drawable.add_my_pic);
			}
			// Always made visible, since a recycled view reaching this cell may have been hidden
			// as a picture cell.
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * 重新排序
	 */
	public void reorderItems(int oldPosition, int newPosition) {
		// Moves one entry and shifts those between; e.g. [A,B,C,D] moved 0→2 becomes [B,C,C,D] in
		// the loop, then [B,C,A,D] after the final set, and position 2 is hidden. Moves touching
		// the trailing cell are ignored.
		if (oldPosition != getCount() - 1 && newPosition != getCount() - 1) {
			// 被拖动的数据
			AlbumPicInfo temp = getItem(oldPosition);
			if (oldPosition < newPosition) {
				for (int i = oldPosition; i < newPosition; i++) {
					data.set(i, getItem(i + 1));
				}
			} else if (oldPosition > newPosition) {
				for (int i = oldPosition; i > newPosition; i--) {
					data.set(i, getItem(i - 1));
				}
			}
			data.set(newPosition, temp);
			setHideItem(newPosition);
		}

	}

	/**
	 * 设置隐藏的item，待ACTION_UP后显示
	 */
	public void setHideItem(int hidePosition) {
		this.hidePosition = hidePosition;
		notifyDataSetChanged();
	}

	/**
	 * 开始拖动, 变成垃圾桶
	 */
	public void startDrag() {
		this.isDraging = true;
		notifyDataSetChanged();
	}

	/**
	 * 从数据源中删除数据
	 */
	public void deleteItem(int deletePosition) {
		// At least one picture is always kept: with one left a toast refuses. An out-of-range
		// position, such as the trailing cell, removes nothing but still refreshes.
		if (data.size() > 1) {
			if (deletePosition >= 0 && deletePosition < getCount() - 1) {

				// 给删除路径赋值,添加到删除列表里
				this.deleteList.add(data.get(deletePosition).path);

				data.remove(deletePosition);
			}

			notifyDataSetChanged();
		} else {
			Toast.makeText(context, "不能删除！", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 停止拖动, 隐藏垃圾桶
	 */
	public void stopDrag() {
		this.hidePosition = -1;
		this.isDraging = false;
		notifyDataSetChanged();
		// 控制保存按钮启用or禁用
		if(baseData.equals(Instance.gson.toJson(data))){
			view.setEnabled(false);
		}else{
			view.setEnabled(true);
		}
	}

	/**
	 * 删除状态改变时调用
	 */
	public void setDelFlag(boolean flag) {
		this.delFlag = flag;
		notifyDataSetChanged();
	}

	/**
	 * 获取要隐藏的item position
	 */
	public int getHideItem() {
		return hidePosition;
	}

	/**
	 * 获取要删除的数据路径列表
	 */

	public List<String> getDeleteList() {
		// Returns the adapter's own list, not a copy, so later deletions show up in it.
		return this.deleteList;
	}

	/**
	 * 获取新的web地址数据
	 */
	public List<String> getWebData() {

		// Paths are collected in current grid order, which reflects any reordering.
		List<String> picList = new ArrayList<String>();
		for (AlbumPicInfo temp : data) {
			// 网络数据
			if (temp.type == AlbumPicInfo.TYPE_WEB) {
				picList.add(temp.path);
			}
		}

		return picList;
	}

	/**
	 * 获取新的本地地址数据
	 */
	public List<String> getLocData() {
		List<String> picList = new ArrayList<String>();
		for (AlbumPicInfo temp : data) {
			// 本地数据
			if (temp.type == AlbumPicInfo.TYPE_LOC) {
				picList.add(temp.path);
			}
		}

		return picList;
	}

	/**
	 * 上传完毕 查询对应本地地址 替换为web地址
	 */
	public boolean upload(String locPath, String webPath) {
		// Converts only the first entry whose path equals locPath into a web entry.
		// Returns false when none matches.
		boolean flag = false; // 成功标记
		// Changes the matching entry in place without notifying the grid or updating baseData.
		for (AlbumPicInfo temp : data) {

			if (locPath.equals(temp.path)) { // 找到对应数据
				temp.path = webPath;
				temp.type = AlbumPicInfo.TYPE_WEB;
				flag = true;
				break;
			}
		}

		return flag;
	}

	/**
	 * 添加数据
	 */
	public void addItem(AlbumPicInfo info) {
		// The new entry lands after the existing pictures, just before the trailing action cell.
		data.add(info);
		notifyDataSetChanged();
		
		// 控制保存按钮启用or禁用
		if(baseData.equals(Instance.gson.toJson(data))){
			view.setEnabled(false);
		}else{
			view.setEnabled(true);
		}
	}

	static class ViewHolder {
		
		private ImageView album_icon;
	}

}

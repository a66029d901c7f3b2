/*
 * Feeds a grid whose first cell is a single head picture and whose remaining cells are album
 * pictures, capped at seven. The constructor initialises the shared Instance.imageLoader if
 * needed, so later getView calls can load each image from Configs.BASE_URL plus its stored path.
 * setHeadPic and setMyPicList replace the data and call notifyDataSetChanged so the grid redraws.
 * Grid positions are one ahead of myPicList indexes, because position 0 always holds headPic.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.List;

public class PersonInfoPicAdapter extends BaseAdapter {
  private Context context;
  private String headPic;
  private LayoutInflater inflater;
  private List<String> myPicList;

  public void setHeadPic(String headPic) {
    this.headPic = headPic;
    notifyDataSetChanged();
  }

  public void setMyPicList(List<String> myPicList) {
    this.myPicList = myPicList;
    notifyDataSetChanged();
  }

  public PersonInfoPicAdapter(Context context, String headPic, List<String> myPicList) {
    this.context = context;
    this.headPic = headPic;
    this.myPicList = myPicList;
    inflater = LayoutInflater.from(context);
    // The loader is shared through Instance, so it is initialised once with a default
    // configuration; the displayImage calls in getView depend on this having happened.
    if (!Instance.imageLoader.isInited()) {
      Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
    }
  }

  public int getCount() {
    if (myPicList == null)
      return 1;
    // One cell for the head picture plus one per album entry, capped at 8 cells. A list of 3 gives
    // 4 cells and a list of 10 gives 8, so only the first 7 album entries are ever shown.
    return myPicList.size() > 7 ? 8 : 1 + myPicList.size();
  }

  public Object getItem(int position) {
    if (position == 0)
      return headPic;
    // Album entries start at grid position 1, so position 3 reads myPicList index 2.
    return myPicList.get(position - 1);
  }

  public long getItemId(int position) {
    return position;
  }

  /**
   * Seven is the same album cap that getCount applies, so a full list means no further album cell
   * can appear.
   */
  public boolean isPicFull() {
    return 7 <= myPicList.size();
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    String path = (String) getItem(position);
    ViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = inflater.inflate(R.layout.album_gridview_item, null);
      viewHolder.album_icon = (ImageView) convertView.findViewById(R.id.album_gridview_item_imageview);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // An empty or null path gets a local placeholder, and the head cell and the album cells use
    // different placeholder drawables.
    if (position == 0) {
      if ((path == null) || (path.equals(""))) {
        viewHolder.album_icon.setImageResource(R.drawable.user_header_bg1);
      } else
        Instance.imageLoader.displayImage(Configs.BASE_URL + path,
          viewHolder.album_icon,
          Instance.options_album);
    } else if ((path == null) || (path.equals(""))) {
      viewHolder.album_icon.setImageResource(R.drawable.n_album_default_img_bg);
    } else {
      Instance.imageLoader.displayImage(Configs.BASE_URL + path,
        viewHolder.album_icon,
        Instance.options_album);
    }

    return convertView;
  }

  static class ViewHolder {
    private ImageView album_icon;
  }
}

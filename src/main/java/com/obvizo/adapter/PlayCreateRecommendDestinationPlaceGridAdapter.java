/*
 * Feeds a grid of recommended places from a list of UserRecommend, with each cell showing a name
 * and a square image. getView reuses cells through a ViewHolder stored as the view tag. It loads
 * each image through the shared Instance.imageLoader, with Configs.BASE_URL prefixed to the item's
 * path. addItem appends a batch to the list, creating the list if there is none, and then
 * refreshes the grid.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.UserRecommend;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

public class PlayCreateRecommendDestinationPlaceGridAdapter extends BaseAdapter {

  private Context context;
  private List<UserRecommend> itemList;

  public PlayCreateRecommendDestinationPlaceGridAdapter(Context context, List<UserRecommend> itemList) {
    this.context = context;
    this.itemList = itemList;
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so the grid draws nothing until the first addItem.
    return itemList == null ? 0 : itemList.size();
  }

  @Override
  public UserRecommend getItem(int position) {
    return itemList.get(position);
  }

  @Override
  public long getItemId(int position) {

    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder;
    if (convertView == null) {
      convertView =
        LayoutInflater.from(context).inflate(
          R.layout.play_create_recommend_destination_place_item,
          null);
      holder = new ViewHolder();
      holder.play_create_recommend_image =
        (ImageView) convertView.findViewById(R.id.play_create_recommend_image);
      holder.play_create_recommend_name =
        (TextView) convertView.findViewById(R.id.play_create_recommend_name);
      convertView.setTag(holder);
    } else
      holder = (ViewHolder) convertView.getTag();

    UserRecommend item = getItem(position);

    String placeName = item.getName();
    String img = item.getPicPath();

    // A name longer than 18 characters keeps its first 17 and gets "..." appended. For example, a
    // 25-character name is shown as its first 17 characters followed by the ellipsis.
    if (placeName.length() > 18) {
      placeName = placeName.substring(0, 17) + "...";
    }

    holder.play_create_recommend_name.setText(placeName);
    Instance.imageLoader.displayImage(Configs.BASE_URL + img,
      holder.play_create_recommend_image, Instance.option_square_user_img_s);
    return convertView;
  }

  private static class ViewHolder {
    private ImageView play_create_recommend_image;
    private TextView play_create_recommend_name;
  }

  public void addItem(List<UserRecommend> item) {
    // This lets an adapter built with a null list receive items later; the new items are appended
    // after any existing ones.
    if (itemList == null) {
      itemList = new ArrayList<UserRecommend>();
    }
    itemList.addAll(item);
    notifyDataSetChanged();
  }

}

/*
 * Feeds a list of Play entries. Each row shows topic, creator, counts, car and seat text, date,
 * tag, start place, distance from the user, creator picture and a tag icon. The state passed to
 * the constructor fixes the look for the whole adapter: state 2 uses the green row layout, and
 * otherwise the creator's sex picks the red or blue layout. getItemViewType agrees with that
 * choice, so ListView only recycles a row into a row with the same layout. getView builds a
 * ViewHolder once per inflated row and then rebinds every field from the Play at that position,
 * and the helper methods turn numeric codes into labels or drawable ids.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.Play;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.text.DecimalFormat;
import java.util.List;

public class PlayListAdapter extends BaseAdapter {

  private Context context;
  private UserInfo userInfo;
  private List<Play> data;
  /**
   * Created once from the constructor's context and used for every row inflation.
   */
  LayoutInflater inflater = null;
  /**
   * Fixed for the life of the adapter: 2 selects the green layout and the "我的约会" label, while 1
   * only makes the label view visible.
   */
  private int state;

  public PlayListAdapter(Context context, List<Play> data, UserInfo userInfo,
    int state) {
    this.context = context;
    this.data = data;
    inflater = LayoutInflater.from(context);
    this.userInfo = userInfo;
    this.state = state;
  }

  @Override
  public int getCount() {
    return data.size();
  }

  @Override
  public Object getItem(int position) {
    return data.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    // At most two layouts are used by one adapter: red and blue rows together, or green rows alone
    // when state is 2.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 0 covers both the green and the red rows. Because state never changes after
    // construction, one adapter only ever produces one of them under type 0, so a recycled view
    // always has the layout its position expects.
    if (state == 2 || data.get(position).getPlayCreaterSex().equals(0L)) {
      return 0;
    }
    return 1;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    Play play = data.get(position);
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      if (state == 2) {
        convertView = inflater.inflate(R.layout.play_list_item_green, null);
      } else {
        if (play.getPlayCreaterSex().equals(0L)) {
          convertView = inflater.inflate(R.layout.play_list_item_red, null);
        } else {
          convertView = inflater.inflate(R.layout.play_list_item_blue, null);
        }
      }
      holder.topic =
        (TextView) convertView.findViewById(R.id.play_list_item_topic_tv);
      // The font style is applied only at inflation, because a recycled row keeps its already
      // styled TextView.
      AppUtils.setFontStyle(context, holder.topic, 3);
      holder.createName =
        (TextView) convertView
          .findViewById(R.id.play_list_item_create_name_tv);
      AppUtils.setFontStyle(context, holder.createName, 3);
      holder.signed =
        (TextView) convertView.findViewById(R.id.play_list_item_signed_tv);
      holder.preview =
        (TextView) convertView.findViewById(R.id.play_list_item_preview_tv);
      holder.car =
        (TextView) convertView.findViewById(R.id.play_list_item_car_tv);
      holder.type =
        (TextView) convertView.findViewById(R.id.play_list_item_type_tv);
      holder.date =
        (TextView) convertView.findViewById(R.id.play_list_item_date_tv);
      holder.distance =
        (TextView) convertView.findViewById(R.id.play_list_item_distance_tv);
      holder.tag =
        (TextView) convertView.findViewById(R.id.play_list_item_tag_nm_tv);
      holder.startPlace =
        (TextView) convertView
          .findViewById(R.id.play_list_item_start_place_tv);
      holder.createPic =
        (ImageView) convertView
          .findViewById(R.id.play_list_item_create_pic_iv);
      holder.state =
        (TextView) convertView.findViewById(R.id.play_list_item_type1_tv);
      holder.playTypeIcon =
        (ImageView) convertView
          .findViewById(R.id.play_list_item_play_type_iv);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // 约会标题
    holder.topic.setText(play.getPlayTopic());
    // 创建者名字
    holder.createName.setText(play.getPlayCreaterName());

    // 报名人数
    holder.signed.setText(String.format("%d 人报名", play.getPlaySignedNum()));
    // 看过人数
    holder.preview.setText(String.format("%d 人看过", play.getPlayPreviewNum()));
    // 车辆信息
    holder.car.setText(GetCar(play.getPlayCar()));
    // 名额信息
    holder.type.setText(play.getPlayUserNum() + " 位 " +
      getTType(play.getPlayTType()));
    // 时间
    holder.date.setText(AppUtils.getFormatDate(play.getPlayDate(),
      "yyyy-MM-dd HH:mm"));
    // 类型
    holder.tag.setText(play.getPlayTagNm());
    // 出发地
    holder.startPlace.setText("出发地:" + play.getPlayStartPlace());

    // 计算距离
    double userX = 0.0, userY = 0.0;
    // The stored location is split on a comma. Index 1 goes into userX and index 0 into userY, the
    // same order as the Configs.SHENYANG fallback (longitude, then latitude). A string that does
    // not split into exactly two parts leaves both values at 0.0.
    if (!Common.NullOrEmpty(userInfo.getUserOffenLocation())) {
      String[] userLoaction = userInfo.getUserOffenLocation().split(",");
      if (userLoaction.length == 2) {
        userX = Double.parseDouble(userLoaction[1].toString());
        userY = Double.parseDouble(userLoaction[0].toString());
      }
    }

    else {
      userX = Configs.SHENYANG.longitude;
      userY = Configs.SHENYANG.latitude;
    }
    double placeX = play.getPlayLongtitude();
    double placeY = play.getPlayLatitude();
    if (!Common.NullOrEmpty(placeX) && !Common.NullOrEmpty(placeY)) {
      DecimalFormat df = new DecimalFormat("0.0");
      // The result of getDistance is divided by 1000 and formatted with the pattern "0.0", so
      // 12340 becomes "12.3" before the "公里" suffix.
      double value = AppUtils.getDistance(userX, userY, placeX, placeY) / 1000;
      holder.distance.setText(df.format(value) + "公里");
    } else {
      // Without place coordinates only the unit text is shown; this still overwrites any distance
      // left over from a recycled row.
      holder.distance.setText("公里");
    }

    // Backslashes in the stored path become forward slashes to form the URL. A missing picture
    // falls back to the bundled default header decoded from resources.
    if (Common.NullOrEmpty(play.getPlayCreaterPic()))
      holder.createPic
        .setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
          R.drawable.n_obvizo_default_header_female));
    else
      Instance.imageLoader.displayImage(Configs.BASE_URL +
          play.getPlayCreaterPic().replace('\\', '/'),
        holder.createPic,
        Instance.options);
    // Only states 1 and 2 touch the label view; for any other state the view stays as the layout
    // defines it.
    switch (state) {
      case 1:
        holder.state.setVisibility(View.VISIBLE);
        break;
      case 2:
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setText("我的约会");
        break;
    }
    // 类型标签图片
    int resultTag = GetPlayTagImage(play.getPlayTagId().intValue());
    // 0 means the tag id has no icon, so the icon is cleared.
    if (resultTag != 0) {
      holder.playTypeIcon.setImageResource(resultTag);

    } else {
      holder.playTypeIcon.setImageDrawable(null);
    }
    return convertView;
  }

  public String getTType(Long type) {
    // Codes 0, 1 and 2 map to the seat labels, and any other value gives an empty string.
    if (type.equals(0L))
      return "美女";
    else if (type.equals(1L))
      return "帅哥";
    else if (type.equals(2L))
      return "性别不限";
    else
      return "";
  }

  public String GetCar(Long type) {
    // Codes 0 to 3 map to who drives, and any other value gives an empty string.
    if (type.equals(0L))
      return "我开";
    else if (type.equals(1L))
      return "你开";
    else if (type.equals(2L))
      return "都开";
    else if (type.equals(3L))
      return "不开";
    else
      return "";

  }

  static class ViewHolder {
    public TextView topic;
    public TextView createName;
    public TextView signed;
    public TextView preview;
    public TextView car;
    public TextView type;
    public TextView date;
    public TextView tag;
    public TextView startPlace;
    public TextView distance;
    public ImageView createPic;
    public TextView state;
    public ImageView playTypeIcon;
  }

  // 显示类型图片
  public int GetPlayTagImage(int tagId) {
    int result = 0;
    // Tag ids 7 to 11 map in order to icons 01 to 05; every other id leaves the result at 0.
    switch (tagId) {
      case 7:
        result = R.drawable.n_play_tag_icon_01;
        break;
      case 8:
        result = R.drawable.n_play_tag_icon_02;
        break;
      case 9:
        result = R.drawable.n_play_tag_icon_03;
        break;
      case 10:
        result = R.drawable.n_play_tag_icon_04;
        break;
      case 11:
        result = R.drawable.n_play_tag_icon_05;
        break;

    }

    return result;
  }

}

/*
 * Feeds a list of Play entries in a newer row style. Each row shows topic, creator, counts, seat
 * text, detail, a state label, creator picture, three badge icons and a car picture. As in the
 * older list, the state chosen at construction selects the green layout for state 2, and otherwise
 * the creator's sex picks red or blue; getItemViewType mirrors that so recycled rows keep their
 * layout. getView fills a ViewHolder at inflation and then rebinds every field per position. Its
 * empty branches reset visibility, images and listeners so that a reused row does not keep the
 * previous Play's data. Tapping a creator picture opens that creator's user page through
 * GotoPlayInfoActivity.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.ActiApprUserInfoActivity;
import com.obvizo.rda.entity.Play;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

public class PlayListAdapterN extends BaseAdapter {

  private Context context;
  private List<Play> data;
  LayoutInflater inflater = null;
  private int state;
  // 男=1，女=0
  private final long PLAY_SEX_WOMEN = 0;
  private final long PLAY_SEX_MEN = 1;
  /**
   * Code 2 means either sex is welcome; getTType turns these three codes into labels.
   */
  private final long PLAY_SEX_NOLIMIT = 2;

  public PlayListAdapterN(Context context, List<Play> data,
    UserInfo userInfo, int state) {
    this.context = context;
    this.data = data;
    inflater = LayoutInflater.from(context);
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
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    if (state == 2) {
      return 0;
    }
    // Long.equals autoboxes the long constant, so only a Long with value 0 counts as women. Type 0
    // is shared by the green and red layouts, which never mix because state is fixed for the
    // adapter's life.
    return data.get(position).getPlayCreaterSex().equals(PLAY_SEX_WOMEN) ? 0 : 1;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    Play play = data.get(position);
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      if (state == 2) {
        convertView = inflater.inflate(R.layout.play_list_item_green_new, null);
      } else {
        if (play.getPlayCreaterSex().equals(PLAY_SEX_WOMEN)) {
          convertView = inflater.inflate(R.layout.play_list_item_red_new, null);
        } else {
          convertView = inflater.inflate(R.layout.play_list_item_blue_new, null);
        }
      }
      holder.topic =
        (TextView) convertView.findViewById(R.id.play_list_item_topic_tv);
      holder.createName =
        (TextView) convertView
          .findViewById(R.id.play_list_item_create_name_tv);
      holder.signed =
        (TextView) convertView.findViewById(R.id.play_list_item_signed_tv);
      holder.preview =
        (TextView) convertView.findViewById(R.id.play_list_item_preview_tv);
      holder.type =
        (TextView) convertView.findViewById(R.id.play_list_item_type_tv);
      holder.createPic =
        (ImageView) convertView
          .findViewById(R.id.play_list_item_create_pic_iv);
      holder.state =
        (TextView) convertView.findViewById(R.id.play_list_item_type1_tv);
      holder.detail =
        (TextView) convertView.findViewById(R.id.play_list_item_detail_tv);
      holder.sv =
        (ImageView) convertView.findViewById(R.id.play_list_item_sv_iv);
      holder.bv =
        (ImageView) convertView.findViewById(R.id.play_list_item_bv_iv);
      holder.mv =
        (ImageView) convertView.findViewById(R.id.play_list_item_mv_iv);
      holder.carPic =
        (ImageView) convertView.findViewById(R.id.play_list_item_pic_iv);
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
    // 名额信息
    holder.type.setText(play.getPlayUserNum() + " 位 " +
      getTType(play.getPlayTType()));
    // Concatenating with "" turns the detail value into a String before setText.
    holder.detail.setText(play.getPlayDetail() + "");

    if (!Common.NullOrEmpty(play.getPlayCreaterPic())) {
      Instance.imageLoader.displayImage(Configs.BASE_URL +
          play.getPlayCreaterPic().replace('\\', '/'),
        holder.createPic,
        Instance.options);
      // The listener captures the creator's guid at bind time. Every rebind sets a new listener,
      // so a recycled row opens the user of its current Play.
      holder.createPic.setOnClickListener(new GotoPlayInfoActivity(play
        .getPlayCreaterGuid()));
    } else {
      // Cancelling any pending load keeps an earlier Play's picture from arriving in this reused
      // view after it has been cleared; removing the listener stops taps from opening the previous
      // creator.
      Instance.imageLoader.cancelDisplayTask(holder.createPic);
      holder.createPic.setImageDrawable(null);
      holder.createPic.setOnClickListener(null);
    }
    switch (state) {
      case 1:
        holder.state.setVisibility(View.VISIBLE);
        // In state 1 the label reads "即将开始" when the sign flag equals 1, else the layout's
        // "已报名" (a reused row may hold the other text).
        if (play.getPlaySignIsSucess().equals(1L)) {
          holder.state.setText("即将开始");
        } else {
          holder.state.setText("已报名");
        }
        break;
      case 2:
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setText("我的约会");
        break;
    }
    // Each badge is visible only when its flag equals 1 and is set GONE otherwise, because a
    // recycled row may still be showing it.
    if (play.getPlayCreaterIdfBv().equals(1L)) {
      holder.bv.setVisibility(View.VISIBLE);
    } else {
      holder.bv.setVisibility(View.GONE);
    }
    if (play.getPlayCreaterIdfSv().equals(1L)) {
      holder.sv.setVisibility(View.VISIBLE);
    } else {
      holder.sv.setVisibility(View.GONE);
    }
    if (play.getPlayMcFlag().equals(1L)) {
      holder.mv.setVisibility(View.VISIBLE);
    } else {
      holder.mv.setVisibility(View.GONE);
    }

    // When there is no car picture the view is hidden rather than cleared; making it visible again
    // always comes together with a new load.
    if (!Common.NullOrEmpty(play.getPlayCreaterRucCbPic())) {
      Instance.imageLoader.displayImage(Configs.BASE_URL +
          play.getPlayCreaterRucCbPic().replace('\\', '/'),
        holder.carPic,
        Instance.options);
      holder.carPic.setVisibility(View.VISIBLE);
    } else {
      holder.carPic.setVisibility(View.GONE);
    }

    return convertView;
  }

  public String getTType(Long type) {
    String result = "";
    // The checks are separate ifs rather than else-if, but at most one code can match. An
    // unmatched code keeps the empty string.
    if (type.equals(PLAY_SEX_WOMEN)) {
      result = "美女";
    }
    if (type.equals(PLAY_SEX_MEN)) {
      result = "帅哥";
    }

    if (type.equals(PLAY_SEX_NOLIMIT)) {
      result = "性别不限";
    }

    return result;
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

  /**
   * This is an inner class, so it uses the adapter's context to start the user page for the guid
   * it was built with.
   */
  public class GotoPlayInfoActivity implements View.OnClickListener {

    String userGuid;

    public GotoPlayInfoActivity(String userGuid) {
      this.userGuid = userGuid;
    }

    @Override
    public void onClick(View v) {

      // The creator's guid is passed under the "remUserID" extra.
      Intent intent = new Intent(context, ActiApprUserInfoActivity.class);
      intent.putExtra("remUserID", userGuid);
      // Starting an activity from a context that is not an Activity requires
      // FLAG_ACTIVITY_NEW_TASK; the adapter may have been given any kind of context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  static class ViewHolder {
    public TextView topic;
    public TextView createName;
    public TextView signed;
    public TextView preview;
    public TextView type;
    public ImageView createPic;
    public TextView state;
    public TextView detail;
    public ImageView bv;
    public ImageView sv;
    public ImageView mv;
    public ImageView carPic;
  }

  // 显示类型图片
  public int GetPlayTagImage(int tagId) {
    int result = 0;
    // Ids 7, 8 and 9 map to icons 02, 03 and 01, which is not the order PlayListAdapter uses. Ids
    // 10 and 11 map to 04 and 05, and every other id gives 0.
    switch (tagId) {
      case 7:
        result = R.drawable.n_play_tag_icon_02;
        break;
      case 8:
        result = R.drawable.n_play_tag_icon_03;
        break;
      case 9:
        result = R.drawable.n_play_tag_icon_01;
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

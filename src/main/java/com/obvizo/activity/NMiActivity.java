/*
 * Shows the signed-in user's profile page: nickname, motto, sex, age, zodiac sign, frequent area,
 * car, verification badges and a photo grid. Profile fields come from stored user info and a car
 * row from the local database. Album paths and verification flags arrive later through
 * onEventMainThread. Album results are posted to a Handler as message 888, which replaces data and
 * rebuilds the grid adapter; the head picture is kept apart from the album list throughout.
 * Editing the album opens PersonAlbumManageActivity with request code ALBUM_FLAG, and
 * onActivityResult stores the returned head picture and rebuilds the grid.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.adapter.PersonInfoPicAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.rda.entity.Identification;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.IdentifyService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.utils.Constants;
import com.obvizo.v2.utils.NAppUtils;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 我秀个人信息
 */
@ContentView(R.layout.n_obvizo_mi_layout)
public class NMiActivity extends BaseActivity {

    @Inject
    UserInfoService userInfoService;
    @Inject
    IdentifyService identifyService;

    @InjectView(R.id.n_obvizo_mi_info_btn1)
    LinearLayout n_obvizo_mi_info_btn1;// 个人信息
    @InjectView(R.id.n_obvizo_mi_info_btn2)
    LinearLayout n_obvizo_mi_info_btn2;// 个人信息
    @InjectView(R.id.n_obvizo_mi_car_btn1)
    LinearLayout n_obvizo_mi_car_btn1;// 我的车辆
    @InjectView(R.id.my_identification)
    View my_identification;// 我的认证

    @InjectView(R.id.n_obvizo_mi_back_btn)
    ImageView n_obvizo_mi_back_btn;// 头部返回按钮
    @InjectView(R.id.title_tv)
    TextView title_tv;//头部标题

    @InjectView(R.id.n_obvizo_mi_remark_tv)
    TextView n_obvizo_mi_remark_tv;// 用户座右铭
    @InjectView(R.id.n_obvizo_mi_cb_nm_tv)
    TextView n_obvizo_mi_cb_nm_tv;// 车品牌
    @InjectView(R.id.n_obvizo_mi_model_nm_tv)
    TextView n_obvizo_mi_model_nm_tv;// 车型号
    @InjectView(R.id.n_obvizo_mi_age_tv)
    TextView n_obvizo_mi_age_tv;// 用户年龄
    @InjectView(R.id.constellation_tv)
    TextView constellation_tv;// 用户星座
    @InjectView(R.id.n_obvizo_mi_clid_tv)
    TextView n_obvizo_mi_clid_tv;
    @InjectView(R.id.n_obvizo_mi_sex_iv)
    ImageView n_obvizo_mi_sex_iv;// 用户性别标识
    @InjectView(R.id.n_obvizo_mi_sex_ll)
    LinearLayout n_obvizo_mi_sex_ll;// 用户性别标识背景
    @InjectView(R.id.edit_album)
    private LinearLayout edit_album;//编辑个人相册
    @InjectView(R.id.grid_self_pic)
    GridView grid_self_pic;//个人相册图片
    @InjectView(R.id.grid_self_pic_selected)
    GridView grid_self_pic_selected;
    @InjectView(R.id.offennm_tv)
    TextView offennm_tv;//常去地区
    @InjectView(R.id.userinfo_bv_icon)
    ImageView userinfo_bv_icon;
    @InjectView(R.id.userinfo_mv_icon)
    ImageView userinfo_mv_icon;
    @InjectView(R.id.userinfo_sv_icon)
    ImageView userinfo_sv_icon;

    /**
     * Cached user info; initData reloads it from Constants, and the handler and onActivityResult
     * reload it when it is null before use.
     */
    private UserInfo userInfo;// 个人信息
    private UserInfoDaoImpl userInfoSqllite;
    private PersonInfoPicAdapter adapter;

    /**
     * Album picture paths without the head picture; the click handlers put the head picture in
     * front when they build lists for other screens.
     */
    ArrayList<String> data = new ArrayList<String>();//存储相册地址
    /**
     * Request code that onActivityResult matches to pick up the album editor's result.
     */
    private int ALBUM_FLAG = 10;

    /**
     * Paths treated as default avatars; a head picture equal to either one is left out of the list
     * sent to the album editor.
     */
    private final String defaultHead[] = { "userImg/0/0/0/obvizo000000.jpg",
            "userImg/0/0/0/obvizo000001.jpg" };//默认头像路径

    /**
     * Entity list from the latest LoadPrivatePic reply.
     */
    List<PicAlbumEntity> list;

    @Override
    protected void INIT() {
        // The loading indicator is removed by RemoveLoading at the end of every onEventMainThread
        // call.
        ShowLoading("加载中...");
        userInfoSqllite = new UserInfoDaoImpl(NMiActivity.this);
        userInfo = Constants.getUserInfo(NMiActivity.this);
        // The grid starts with the head picture and an empty album list, so it has content before
        // the LoadPrivatePic reply arrives.
        adapter = new PersonInfoPicAdapter(NMiActivity.this,
                userInfo.getUserHeadPic(), new ArrayList<String>());
        initGrid();
        title_tv.setText(userInfo.getUserNickNm() + "");
        n_obvizo_mi_back_btn.setOnClickListener(onClickListener);
        n_obvizo_mi_car_btn1.setOnClickListener(onClickListener);
        n_obvizo_mi_info_btn1.setOnClickListener(onClickListener);
        n_obvizo_mi_info_btn2.setOnClickListener(onClickListener);
        my_identification.setOnClickListener(onClickListener);
        edit_album.setOnClickListener(onClickListener);//点击编辑按钮
        initData();

        // The reply is handled in onEventMainThread, where it switches the verification badges on.
        identifyService.GetUserIdentfyInfo(userInfo.getUserGuid());

    }

    @Override
    protected void onEventMainThread(RdaResultPack http) {
        // For the album reply, a null payload is sent on as an empty list, so the grid is still
        // rebuilt.
        if (http.Match(userInfoService.This(), "LoadPrivatePic")) {
            if (http.Success()) {
                if (http.SuccessData() != null) {
                    list = (List<PicAlbumEntity>) http.SuccessData();
                    ArrayList<String> stringList = fillData(list);
                    // Posting to handler with what 888 makes handleMessage replace data and the
                    // adapter.
                    Message msg = new Message();
                    msg.obj = stringList;
                    msg.what = 888;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = new ArrayList<String>();
                    msg.what = 888;
                    handler.sendMessage(msg);
                }
            }
        } else {
            // Every result that is not LoadPrivatePic, including GetUserIdentfyInfo, goes through
            // this branch before the checks below.
            if (!http.HttpFail()) {
                http.ServerError();
            }
        }
        if (http.Match(identifyService.This(), "GetUserIdentfyInfo")) {
            System.out.println(">>>>GetUserIdentfyInfo");
            if (http.Success()) {
                System.out.println(">>>>GetUserIdentfyInfo Success");

                Identification identification = (Identification) http
                        .SuccessData();
                // Each flag equal to 1L swaps the matching badge to its highlighted image, and any
                // other value leaves the badge as it is. The flags must be non-null, because
                // equals is called on them.
                if (identification.getIdfBv().equals(1L)) {
                    System.out.println(">>>>GetUserIdentfyInfo Success BV");
                    Bitmap bmp1 = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_user_bv2);
                    userinfo_bv_icon.setImageBitmap(bmp1);
                }
                if (identification.getIdfSv().equals(1L)) {
                    System.out.println(">>>>GetUserIdentfyInfo Success SV");

                    Bitmap bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_user_sv2);
                    userinfo_sv_icon.setImageBitmap(bmp2);
                }
                if (identification.getIdfMc().equals(1L)) {
                    System.out.println(">>>>GetUserIdentfyInfo Success MV");

                    // Only the MV badge is also made visible.
                    userinfo_mv_icon.setVisibility(View.VISIBLE);
                    Bitmap bmp3 = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_user_mv2);
                    userinfo_mv_icon.setImageBitmap(bmp3);
                }

            } else {
                if (!http.HttpFail()) {
                    http.ServerError();
                }
            }
        }
        // Runs for every event, whether or not it matched either request.
        RemoveLoading();
    }

    /**
     * 将从服务器得到的相册信息填充ArrayList
     */
    private ArrayList<String> fillData(List<PicAlbumEntity> list) {

        // Adds each path to the data field itself and returns that same list. Paths therefore pile
        // up unless data was cleared first, as onResume does.
        for (PicAlbumEntity pic : list) {
            data.add(pic.getPicPath());
        }

        return data;
    }

    private void initData() {
        // Re-reads stored user info so that edits made on other screens appear when onResume calls
        // this again.
        userInfo = Constants.getUserInfo(this);
        n_obvizo_mi_remark_tv.setText(userInfo.getUserRemark());
        n_obvizo_mi_clid_tv.setText(userInfo.getUserClid() + "");

        // The value "1" picks the male icon and colour; any other non-null value falls to the
        // female branch.
        if (userInfo.getUserSex().equals("1")) {
            n_obvizo_mi_sex_iv
                    .setImageResource(R.drawable.ic_user_male);
            n_obvizo_mi_sex_ll.setBackgroundResource(R.color.userinfo_sex_male);
        } else {
            n_obvizo_mi_sex_iv
                    .setImageResource(R.drawable.ic_user_famale);
            n_obvizo_mi_sex_ll.setBackgroundResource(R.color.userinfo_sex_female);
        }

        // Date.getYear counts years since 1900, so the result is a year difference that ignores
        // month and day. For example, getYear values 115 and 90 give age 25 even before the
        // birthday.
        if (userInfo.getUserBirth() != null) {
            int nowYear = new Date().getYear();
            int myYear = userInfo.getUserBirth().getYear();
            int age = nowYear - myYear;
            n_obvizo_mi_age_tv.setText(age + "");
        }

        DBHelper db = new DBHelper(this);
        // The car row may be null when no car is stored; the car labels then keep their layout
        // text.
        RUserCar rUserCar = db.query_CarInfo(userInfo.getUserGuid());
        if (rUserCar != null) {
            n_obvizo_mi_cb_nm_tv.setText(rUserCar.getCbNm());
            n_obvizo_mi_model_nm_tv.setText(" · " + rUserCar.getRucModelNm());
        }
        Date d = userInfo.getUserBirth();

        System.out.println(">>>>>>" + userInfo.getUserOffenNm());
        // 初始化星座
        if (d != null) {
            System.out.println(d.getDate() + ">>>>>>>>" + (d.getMonth() + 1)
                    + "月" + "星座："
                    + NAppUtils.getConstellation(
                            (d.getMonth() + 1),
                            d.getDate()));
            // Date.getMonth is zero-based, hence the +1; getDate gives the day of the month.
            constellation_tv.setText(NAppUtils.getConstellation(
                    (d.getMonth() + 1), d.getDate()));
        }
        // Removes every 市 character from the frequent-area name, which must be non-null.
        offennm_tv.setText(userInfo.getUserOffenNm().replaceAll("市", ""));
    }

    /**
     * One listener serves every clickable header and section view and dispatches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.n_obvizo_mi_info_btn1:
                GoTo(MyInfoUpdateActivity.class, false);
                break;
            case R.id.n_obvizo_mi_info_btn2:
                GoTo(MyInfoUpdateActivity.class, false);
                break;
            case R.id.n_obvizo_mi_car_btn1:
                GoTo(MyCarActivity.class, false);
                break;
            case R.id.n_obvizo_mi_back_btn:
                finish();
                break;
            // Builds the same list as the grid long press: the head picture first unless it is a
            // default avatar, then the album paths.
            case R.id.edit_album: {
                Intent intent = new Intent();
                intent.setClass(NMiActivity.this, PersonAlbumManageActivity.class);
                intent.putExtra("abmType", "3");
                intent.putExtra("abmGuid", userInfo.getUserGuid());

                ArrayList<String> picData = new ArrayList<String>();
                if (!Arrays.asList(defaultHead).contains(
                        userInfo.getUserHeadPic())) {
                    picData.add(userInfo.getUserHeadPic());
                }
                picData.addAll(data);
                intent.putStringArrayListExtra("jsonList", picData);
                startActivityForResult(intent, ALBUM_FLAG);
                break;
            }
            case R.id.my_identification:

                GoTo(IdyMainActivity.class, false);
                break;
            default:
                break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e("onActivityResult", "requestCode" + requestCode
                + "        resultCode:" + resultCode);
        // The returned list must hold the head picture at index 0 and the album paths after it; an
        // empty list would make get(0) throw.
        if (requestCode == ALBUM_FLAG && resultCode == RESULT_OK) {
            ArrayList<String> extra = intent.getStringArrayListExtra("abmList");
            if (userInfo == null) {
                userInfo = Constants.getUserInfo(this);
            }
            String headPic = extra.get(0);
            extra.remove(0);

            userInfo.setUserHeadPic(headPic);
            // Saves the new head picture so that later Constants.getUserInfo calls return it.
            Constants.updateUserInfoOrInsert(this, userInfo);

            adapter = new PersonInfoPicAdapter(this, headPic, extra);
            initGrid();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for album type "3" again on every resume, and the reply rebuilds the grid through
        // handler.
        userInfoService.LoadPrivatePic(userInfo.getUserGuid(), "3");

        // Clearing here, before the reply arrives, keeps fillData from adding to the previous
        // paths.
        if (data != null && data.size() > 0) {
            data.clear();
        }
        initData();
        MobclickAgent.onResume(this);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 888: {
                // Takes the list carried by the message, which is the same list fillData filled.
                data = (ArrayList<String>) msg.obj;
                for(String path:data){
                    System.out.println("data------>>path:"+path);
                }
                if (userInfo == null) {
                  userInfo = Constants.getUserInfo(NMiActivity.this);
                }

                adapter = new PersonInfoPicAdapter(NMiActivity.this, userInfo
                        .getUserHeadPic(), data);
                initGrid();
                break;
            }
            default:
                break;

            }
        }

    };

    private void initGrid() {
        grid_self_pic.setAdapter(adapter);
        // A tap opens AlbumActivity with the head picture followed by the album paths. The tapped
        // grid position is passed unchanged as the start index into that list.
        grid_self_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(NMiActivity.this, AlbumActivity.class);
                ArrayList<String> picList = new ArrayList<String>();
                picList.add(userInfo.getUserHeadPic());
                picList.addAll(data);
                intent.putStringArrayListExtra("picList", picList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        grid_self_pic
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                            View view, int position, long id) {
                        // Position 0 is skipped, so a long press on the first cell does nothing.
                        // Returning true consumes the long press, so no click follows it.
                        if (position > 0) {
                            Intent intent = new Intent();
                            intent.setClass(NMiActivity.this, PersonAlbumManageActivity.class);
                            intent.putExtra("abmType", "3");
                            intent.putExtra("abmGuid",
                                    userInfo.getUserGuid());
                            ArrayList<String> picData = new ArrayList<String>();
                            if (!Arrays.asList(defaultHead).contains(
                                    userInfo.getUserHeadPic())) {
                                picData.add(userInfo.getUserHeadPic());
                            }
                            picData.addAll(data);
                            intent.putStringArrayListExtra("jsonList",
                                    picData);
                            startActivityForResult(intent, ALBUM_FLAG);
                        }

                        return true;
                    }

                });
    }

    /**
     * Estimates the grid height by measuring the first cell of each row: i steps by column, and
     * each measured height plus 10 is added to a starting 20. With 7 items and 3 columns, cells 0,
     * 3 and 6 are measured, giving 20 plus the three heights plus 30.
     */
    private void initHeight(GridView gridView, int column) {
        Adapter adapter = gridView.getAdapter();

        int height = 20;
        int i = 0;
        while (i < adapter.getCount()) {
            View view = adapter.getView(i, null, gridView);
            view.measure(0, 0);

            height += view.getMeasuredHeight();
            i += column;
            height += 10;

        }

        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        // Only the height field of the grid's existing layout params is changed.
        layoutParams.height = height;

    }
}

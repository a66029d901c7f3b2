/*
 * Collects search filters for posts and hands them back to the calling screen as an activity
 * result. INIT fills the reply-scope and post-type radio groups from fixed tag/label tables,
 * builds the club buttons from the local database right away, and asks UserInfoService for the
 * user's followed car brands. The brand buttons are added only when that result arrives in
 * onEventMainThread. Every button carries its filter value as a tag. The submit branch of
 * mOnClickListener reads the checked button of each group, fills a Post with those values and
 * returns it as JSON together with a "flag" extra.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvizo.activity.search.CreateClubActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.CarBrand;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.entity.Post;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.v2.activity.MylovecarActivity;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 车圈搜索界面
 *
 */
@ContentView(R.layout.circle_page_search)
public class CircleSearchActivity extends BaseActivity {

    @Inject
    ClubService clubService;
    @Inject
    UserInfoService userInfoService;
    /**
     * Filled only by showCarBrand, so it stays empty until a successful getPayCarBrand response is
     * handled.
     */
    @InjectView(R.id.circle_page_carband_list_lv)
    RadioGroup circle_page_carband_list_lv;
    @InjectView(R.id.circle_page_club_list_lv)
    RadioGroup circle_page_club_list_lv;
    @InjectView(R.id.circle_search_reply_rg)
    RadioGroup circle_search_reply_rg;
    @InjectView(R.id.circle_search_type_rg)
    RadioGroup circle_search_type_rg;
    @InjectView(R.id.circle_search_submit_btn)
    Button circle_search_submit_btn;
    @InjectView(R.id.circle_search_carband_tv)
    TextView circle_search_carband_tv;
    @InjectView(R.id.circle_search_club_tv)
    TextView circle_search_club_tv;
    // 返回按钮
    @InjectView(R.id.circle_search_back_btn)
    Button circle_search_back_btn;

    List<CarBrand> carBrandList = new ArrayList<CarBrand>();
    /**
     * Followed cars parsed from the getPayCarBrand response; null until then, and showCarBrand
     * iterates it without a null check.
     */
    List<RUserCar> rUserCars;
    private UserInfo userInfo;
    /**
     * Each row is {tag, label}; the tag of the checked button becomes the "flag" extra, and "2"
     * (全部) is also the value used when nothing is checked.
     */
    private String[][] mReply = {{"2", "全部"}, {"0", "我发布的"}, {"1", "我回复的"}};
    /**
     * An empty tag (全部) leaves the post type unset; the other tags are parsed as longs into the
     * Post.
     */
    private String[][] mType = {{"", "全部"}, {"0", "心得"}, {"1", "提问"}};
    List<ContactsClub> clubs;
    private String CLUB_TYPE = "0";
    /**
     * Post type from the launching intent, used only as the fallback when no type button is
     * checked.
     */
    private String type;

    @Override
    protected void INIT() {
        type = GetIntentStringValue("type");

        initDate();

        initRadioGroup(circle_search_reply_rg, mReply);
        initRadioGroup(circle_search_type_rg, mType);
        // Must run before the brand request below, which dereferences userInfo.
        loadUserInfo();
        // 获取用户关注的车品牌
        userInfoService.getPayCarBrand(userInfo.getUserGuid());
        // 通过Java代码实例化一个新的FinalDb类；
        FinalDb db = FinalDb.create(this, "carloongchat.db", false, 38, null);
        // Reads every ContactsClub row stored locally; showClubs skips its loop if the result is
        // null.
        clubs = db.findAll(ContactsClub.class);
        showClubs();
    }

    /**
     * Routes all four clickable views to the single listener, which dispatches on view id.
     */
    private void initDate() {

        circle_search_submit_btn.setOnClickListener(mOnClickListener);
        circle_search_carband_tv.setOnClickListener(mOnClickListener);
        circle_search_club_tv.setOnClickListener(mOnClickListener);
        circle_search_back_btn.setOnClickListener(mOnClickListener);
    }

    /**
     * Adds one styled button per row, with the label from column 1 and the tag from column 0. For
     * example, {"1", "提问"} yields a button showing 提问 whose tag "1" the submit branch later parses
     * as post type 1.
     */
    private void initRadioGroup(RadioGroup rGroup, String[][] mContent) {
        for (int i = 0; i < mContent.length; i++) {
            RadioButton rButton = new RadioButton(this);
            rButton.setButtonDrawable(R.drawable.obvizo_radiobtn_selector2);
            rButton.setTextColor(Color.parseColor("#cccccc"));
            rButton.setText(mContent[i][1]);
            rButton.setTag(mContent[i][0]);
            rButton.setTextSize(12.0f);
            rGroup.addView(rButton);
        }
    }

    private void loadUserInfo() {
        userInfo = Constants.getUserInfo(this);
    }

    /**
     * Hides the club prompt even when no clubs exist. It then adds an "all" button tagged "" ahead
     * of one button per club tagged with its guid; submit treats the empty tag as no club filter.
     */
    private void showClubs() {
        circle_search_club_tv.setVisibility(View.GONE);
        RadioButton rAllButton = new RadioButton(this);
        rAllButton.setText("全部车会");
        rAllButton.setTag("");
        rAllButton.setButtonDrawable(R.drawable.obvizo_radiobtn_selector2);
        rAllButton.setTextColor(Color.parseColor("#cccccc"));
        rAllButton.setTextSize(12.0f);
        circle_page_club_list_lv.addView(rAllButton);
        if (clubs != null) {
            for (ContactsClub club : clubs) {
                RadioButton rButton = new RadioButton(this);
                rButton.setText(club.getClubNm());
                rButton.setTag(club.getClubGuid());
                rButton.setButtonDrawable(R.drawable.obvizo_radiobtn_selector2);
                rButton.setTextColor(Color.parseColor("#cccccc"));
                rButton.setTextSize(12.0f);
                circle_page_club_list_lv.addView(rButton);
            }
        }
    }

    /**
     * Appends an "all" button with an empty tag and one button per followed car tagged with its
     * brand id, without clearing buttons added by an earlier call.
     */
    private void showCarBrand() {
        circle_search_carband_tv.setVisibility(View.GONE);
        RadioButton rAllButton = new RadioButton(this);
        rAllButton.setText("全部");
        rAllButton.setTag("");
        rAllButton.setButtonDrawable(R.drawable.obvizo_radiobtn_selector2);
        rAllButton.setTextColor(Color.parseColor("#cccccc"));
        rAllButton.setTextSize(12.0f);
        circle_page_carband_list_lv.addView(rAllButton);
        for (RUserCar rCar : rUserCars) {
            RadioButton rButton = new RadioButton(this);
            rButton.setText(rCar.getCbNm());
            rButton.setTag(rCar.getRucCbId());
            rButton.setTextColor(Color.parseColor("#cccccc"));
            rButton.setTextSize(12.0f);
            rButton.setButtonDrawable(R.drawable.obvizo_radiobtn_selector2);

            circle_page_carband_list_lv.addView(rButton);
        }

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
            // This prompt is made visible when the brand request fails with a server error.
            case R.id.circle_search_carband_tv:
                GoTo(MylovecarActivity.class, true);
                break;
            case R.id.circle_search_club_tv:
                GoTo(CreateClubActivity.class, true);
                break;
            case R.id.circle_search_back_btn:
                finish();
                break;
            // Builds the result from whatever is checked; a group with nothing checked gives a
            // null button and is either skipped or given a default.
            case R.id.circle_search_submit_btn:
                intent = new Intent();
                String flag;
                RadioButton mReplyRb = (RadioButton) findViewById(circle_search_reply_rg
                        .getCheckedRadioButtonId());
                flag = mReplyRb != null ? mReplyRb.getTag().toString() : "2";
                Post mPost = new Post();
                // The creator is always set to the current user, whatever reply scope is chosen.
                mPost.setPostCreaterGuid(userInfo.getUserGuid());
                RadioButton mTypeRb = (RadioButton) findViewById(circle_search_type_rg
                        .getCheckedRadioButtonId());
                // Example: with no type checked and an intent type of "1", the post type is 1. An
                // intent type of null or "" leaves it unset, and a non-numeric value would make
                // parseLong throw.
                String postType = mTypeRb != null ? mTypeRb.getTag().toString() : type;
                if (postType != null && !postType.equals("")) {
                    mPost.setPostType(Long.parseLong(postType));
                }

                RadioButton mCarBrandRb = (RadioButton) findViewById(circle_page_carband_list_lv
                        .getCheckedRadioButtonId());
                // The empty tag belongs to the "全部" button, which leaves the brand filter unset.
                if (mCarBrandRb != null && !mCarBrandRb.getTag().equals("")) {
                    mPost.setPostCarBrandId(Long.parseLong(mCarBrandRb.getTag().toString()));
                }

                RadioButton mClubRb = (RadioButton) findViewById(circle_page_club_list_lv
                        .getCheckedRadioButtonId());
                // Same rule for clubs: the empty tag of "全部车会" means no club guid is set.
                if (mClubRb != null && !mClubRb.getTag().equals("")) {
                    mPost.setPostClubGuid(mClubRb.getTag().toString());
                }
                intent.putExtra("flag", flag);
                // The caller receives the Post as JSON under "Post" and the reply scope under
                // "flag".
                intent.putExtra("Post", Instance.gson.toJson(mPost));
                setResult(RESULT_OK, intent);

                finish();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Only getPayCarBrand results are handled; every other pack is ignored.
     */
    @Override
    protected void onEventMainThread(RdaResultPack http) {
        // 获取用户车品牌
        if (http.Match(userInfoService.This(), "getPayCarBrand")) {
            if (http.Success()) {
                try {
                    // The car list sits at resultInfo.RUserCarList in the response body.
                    JsonArray jArry = JsonUtil.GetJsonArrayByLevel(String.valueOf(http
                            .SuccessData()), "resultInfo", "RUserCarList");
                    if (jArry != null) {
                        this.rUserCars = JsonUtil.GetEntityS(jArry, RUserCar.class);
                        showCarBrand();
                    } else {
                        Alert("暂无关注的品牌！");
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, leaving the brand group empty.
                    e.printStackTrace();
                }
            } else {
                // A transport failure removes the loading indicator without showing any message.
                if (http.HttpFail()) {
                    RemoveLoading();
                } else {
                    if (http.ServerError()) {
                        // Only this message code shows the no-brands alert, but any server error
                        // still reveals the prompt that opens MylovecarActivity.
                        if (http.Message().toString().trim().equals("E003")) {
                            Alert("暂无关注的品牌！");
                        }
                        circle_search_carband_tv.setVisibility(View.VISIBLE);
                        RemoveLoading();
                    }
                }
            }
        }
    }
}

/*
 * Shows a finished repair order and lets the user rate and comment on it, or view an earlier
 * appraisal. INIT reads the order and the appraisal from intent JSON and locks the form if the
 * order was already appraised. It also fills the order fields and starts an Appraise with the
 * appraiser and appraised ids. The submit button checks the input, completes that Appraise and
 * calls addAppraise. The reply arrives in onEventMainThread, which on success returns the
 * appraisal to the caller and closes.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.common.FocusedtrueTV;
import com.obvizo.entity.repair.ServiceUseInfo;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.text.SimpleDateFormat;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 维修订单评价
 */
@ContentView(R.layout.discuss_info_acitivity)
public class discussInfoActivity extends BaseActivity implements View.OnClickListener {


    @Inject
    MyGiftService myGiftService;
    /**
     * Built in INIT, completed in onClick, and serialized into the result intent after a
     * successful submit.
     */
    private Appraise appraiseEntity = new Appraise();
    @InjectView(R.id.mrd_name_tv)
    FocusedtrueTV mrd_name_tv;
    @InjectView(R.id.service_name_tv)
    TextView service_name_tv;//维修订单的订单名
    @InjectView(R.id.order_time_tv)
    TextView order_time_tv;//维修订单的完成时间
    @InjectView(R.id.mrd_order_number_tv)
    TextView mrd_order_number_tv;//维修订单的订单编号
    @InjectView(R.id.service_info_tv)
    TextView service_info_tv;//维修订单的订单内容
    @InjectView(R.id.ratingbar)
    RatingBar ratingbar;//评分控件
    @InjectView(R.id.bt_harvest)
    Button bt_harvest;//评价按钮
    @InjectView(R.id.discuss_content_et)
    EditText discuss_content_et;//评论EditText
    UserInfo userInfo;//用户信息
    ServiceUseInfo serInfo;//维修订单详情
    /**
     * Comes from the caller and is used only to show an earlier appraisal in read-only form.
     */
    Appraise appraise;//维修订单评论对象
    @InjectView(R.id.img_back)
    ImageView img_back;
    private SimpleDateFormat sdf;
    @Override
    protected void INIT() {
        // INIT uses both extras without null checks, so the caller must supply "serinfo" and
        // "appraise".
        serInfo = GetIntentJsonValue("serinfo", ServiceUseInfo.class);
        appraise  = GetIntentJsonValue("appraise", Appraise.class);
        // Status "1" fills the stored comment and score and disables the button, so no second
        // submit is possible. The score string must parse as a float, e.g. "4.0" gives 4.0.
        if("1".equals(appraise.getAppraiseStatus())){
            discuss_content_et.setText(appraise.getComments());
            discuss_content_et.setFocusable(false);
            ratingbar.setRating(Float.valueOf(appraise.getScore()));
            bt_harvest.setEnabled(false);
            bt_harvest.setText("已评价");
        }
        // Formats dates as year-month-day with no time part. initViewData uses it, so it must be
        // set before initViewData runs.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        userInfo = Constants.getUserInfo(this);
        //初始化评论对象的用户的id , 这里是：服务评价(用户对象)
        appraiseEntity.setAppraiserGuid(userInfo.getUserGuid());
        //评论对象用户的id.这里是：技工
        appraiseEntity.setAppraisedGuid(serInfo.getDuserinfoId());
        //评论对象服务的id
        appraiseEntity.setRelationGuid(serInfo.getSuGuid());
        // Listeners and view data are set only after the order and appraiser fields are ready.
        initView();
        initViewData();

    }
    public void initView(){
        img_back.setOnClickListener(this);
        bt_harvest.setOnClickListener(this);
    }
    public void initViewData(){
        mrd_name_tv.setText(serInfo.getDuserinfoName()+"("+serInfo.getServiceName()+")");
        order_time_tv.setText(sdf.format(serInfo.getUtime())+" 完成");
        mrd_order_number_tv.setText(serInfo.getPayGuid());
        service_info_tv.setText(serInfo.getServiceContents());

    }
    @Override
    protected void onEventMainThread(RdaResultPack http) {
        //判断服务评价是否成功！
        if (http.Match(myGiftService.This(), "addAppraise")) {
            // On success the button is locked and the result intent carries "fresh" = true plus
            // the appraisal as JSON. On failure ServerError is called only when HttpFail() is
            // false. The loading indicator is removed in both cases.
            if (http.Success()) {
                bt_harvest.setEnabled(false);
                bt_harvest.setText("已评价");
                serInfo.setComments(discuss_content_et.getText().toString());
                Intent intent=new Intent();
                intent.putExtra("fresh",true);
                intent.putExtra("appraise", Instance.gson.toJson(appraiseEntity));
                setResult(RESULT_OK, intent);
                this.finish();
                finish();
            }else if(!http.HttpFail()){
                http.ServerError();
            }

            RemoveLoading();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_harvest:
                // Checks run in order: an empty comment first, then the rating. A comment of only
                // spaces passes. A rating of 0 or 0.5 is rejected.
                if(discuss_content_et.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
                }else if(ratingbar.getRating()<1){
                    Toast.makeText(getApplicationContext(), "评分不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    // The appraisal id comes from the order's getRemark3 value.
                    appraiseEntity.setAppraiseGuid(serInfo.getRemark3());
                    // This replaces the relation id set in INIT from getSuGuid, so getRusGuid is
                    // the one sent.
                    appraiseEntity.setRelationGuid(serInfo.getRusGuid());
                    appraiseEntity.setAppraisedGuid(serInfo.getDuserinfoId());
                    appraiseEntity.setComments(discuss_content_et.getText().toString());
                    // The float rating becomes a string, e.g. 4.0f gives "4.0", which INIT's
                    // Float.valueOf can read back.
                    appraiseEntity.setScore(String.valueOf(ratingbar.getRating()));
                    appraiseEntity.setAppraiseType(5L);
                    ShowLoading("加载中...");
                    myGiftService.addAppraise(appraiseEntity);
                }
                // Without this break, the submit case would fall into default.
                break;
            default:
                break;
        }
    }
}

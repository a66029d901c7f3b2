/*
 * Shows a carpool page with a back button, a GridView whose items open a detail screen, and a
 * Spinner of city names. onCreate sets the layout itself, then fills the spinner and wires the
 * back button. onResume and onPause report the page to Umeng analytics. The INIT hook, initData
 * and the result handler have empty bodies, so this activity sends no request and handles none.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.params.GParams;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.InjectView;

public class CarPoolActivity extends BaseActivity
{
    
    @InjectView(R.id.car_pool_acti_page_back_btn)
    ImageView car_pool_acti_page_back_btn;
    
    // 定义拼车活动的GRIDVIEW 的Item数据
    private String[] from = { "image", "data", "name",
            "class", "manager", "snum" };
    /**
     * Holds six view ids in the same order as the six keys in from, so the two arrays pair up by
     * index.
     */
    private int[] to = { R.id.car_pool_acti_gridview_item_imageview,
            R.id.car_pool_acti_gridview_item_date_tv,
            R.id.car_pool_acti_gridview_item_name_tv,
            R.id.car_pool_acti_gridview_item_class_tv,
            R.id.car_pool_acti_gridview_item_manager_tv,
            R.id.car_pool_acti_gridview_item_site_num_tv };
            
    @InjectView(R.id.car_pool_acti_gridview)
    GridView car_pool_acti_gridview;
    
    @InjectView(R.id.car_pool_acti_posi_setting_spinner)
    Spinner car_pool_acti_posi_setting_spinner;// 位置分布、设置
                                                        
    /**
     * Every tap opens ActiDetailActivity with dm_flag set to 2, whichever item was tapped; the
     * position is not passed on.
     */
    private AdapterView.OnItemClickListener oic_listener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
        {
            Intent intent = new Intent();
            intent.putExtra("dm_flag", 2);
            intent.setClass(CarPoolActivity.this, ActiDetailActivity.class);
            startActivity(intent);
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The injected views belong to this layout, so it must be set before initPosiFn and the
        // back button code touch them.
        setContentView(R.layout.car_pool_page);
        initData();
        
        initPosiFn();// 初始化位置设置
        
        car_pool_acti_page_back_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
    }
    
    private void initData()
    {
        
    }
    
    // ============================= 控件初始化配置 ==================================
    private void initPosiFn()
    {
        // Each spinner row takes one entry of GParams.LN_CITY_NAME in array order; the open
        // dropdown uses a separate row layout.
        ArrayAdapter<String> posi_aa = new ArrayAdapter<String>(this,
                R.drawable.spinner_them2, GParams.LN_CITY_NAME);
        posi_aa.setDropDownViewResource(R.layout.global_adapter_item_layout_2);
        car_pool_acti_posi_setting_spinner.setAdapter(posi_aa);
        
    }
    
    @Override
    protected void INIT()
    {
        
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Umeng pairs this call with the one in onResume to time each page visit, so the two calls
    	// must stay together.
    	MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		
	}
    
    
}

/*
 * Activity that receives callbacks from the WeChat SDK after a share. onCreate builds an IWXAPI
 * for the app ID, registers it, and passes the launching intent to handleIntent, which calls back
 * onReq or onResp on this activity. Each callback picks a share-result message, shows it as a
 * toast and calls finish, so the activity closes once a callback has run.
 */
package com.torbelor.obvizo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String APP_id="YOUR_WX_APP_ID";
	 private IWXAPI api;  
	    @Override  
	    protected void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        Intent intent=getIntent();  
	        // The last argument true asks the SDK to check the app's signature.
	        api = WXAPIFactory.createWXAPI(this,APP_id, true);  
	        api.registerApp(APP_id);  
	        // Runs after createWXAPI and registerApp so the api is set up; this call is what leads
	        // to onReq or onResp.
	        api.handleIntent(intent, this);  
	    }  	  
	    @Override
	    public void onReq(BaseReq baseReq) {
	        String result;
            switch (baseReq.hashCode()) {
                case BaseResp.ErrCode.ERR_OK:
                    result = "分享成功";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "分享取消";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "分享失败";
                    break;
                default:
                    result = "分享异常";
                    break;
            }
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            finish();
	    }
	    @Override
	    public void onResp(BaseResp resp) {
	        String result;
            // ERR_OK, ERR_USER_CANCEL and ERR_AUTH_DENIED each get their own text; any other
            // errCode falls to the default message.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = "分享成功";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "分享取消";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "分享失败";
                    break;
                default:
                    result = "分享异常";
                    break;
            }
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            finish();
	    }	    

}

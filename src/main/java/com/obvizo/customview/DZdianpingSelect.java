/*
 * Autocomplete text field that turns each text change into a signed business search against a
 * remote HTTP API and hands the parsed results to a registered callback. On every change it
 * rebuilds the parameter map from stored location preferences, builds a signature from the appkey,
 * the key-sorted parameters and the secret, appends the signed query to the API URL and fetches it
 * on a new thread. The JSON reply is parsed into display names and entries and passed to the first
 * listener in the static callback list, still on that background thread.
 */
package com.obvizo.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.obvizo.entity.FindBusinessesEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DZdianpingSelect extends AutoCompleteTextView {
	private String keyWord="";
	private static final String TAG="dazhongdianping";
	private static final int CODE = 1;

	private List<String> backJson;
	private Map<String, String> paramMap;
	private AdapterView.OnItemClickListener onitemListener;
	Map<String, String> shareMap;
	private SharedPreferences settings;
	/** 上下文 */
	private Context mContext;
	/** AppKey ，请在官网创建应用后获取 */
	private String appkey = "YOUR_APP_KEY";
	/** Secret，请在官网创建应用后获取 */
	private String secret = "YOUR_APP_SECRET";

	/** 商户查询接口 */
	String apiUrl = "http://api.dianping.com/v1/business/find_businesses";

	/** 请求成功码 */
	private Object requestSuccess = "OK";

	public DZdianpingSelect(Context context) {
		super(context);
		this.mContext = context;
		Init();
	}

	public DZdianpingSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		Init();
	}
	public   interface EventCallBack  
    {  
        /**
         * Both lists are filled in the same loop, so index i in each describes the same business.
         */
        public void  DataCallBack(List<String> BusinessesList,List<FindBusinessesEntry> BusinessesEntry);
    }  
	/**
	 * Static, so it is shared by every instance of the field; only the element at index 0 is ever
	 * called back.
	 */
	public static ArrayList<EventCallBack>   ehList=  new ArrayList<EventCallBack>();  
	/**
	 * The parameter table is rebuilt first so that the signature and the URL are both computed
	 * from the same fresh map.
	 */
	private void initDZDP(String keyWord) {
		this.createParamTable(keyWord);
		getDataFormNet(sortForParamKey());
	}

	private void Init() {
		this.createParamTable("");
		this.setOnItemClickListener(onitemListener);
		this.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(getText().toString().trim().length()>=0){
					keyWord=getText().toString().trim();
					paramMap.put("keyword",keyWord);
					// Each change launches its own request thread, so several replies can be in
					// flight and finish in any order.
					initDZDP(keyWord);
					
					Log.e("onTextChanged", keyWord);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(getText().toString().trim().length()>=1){
					keyWord=getText().toString().trim();
					
				}
			}
		});
	}

	/** 获取大众点评的数据 */
	private void getDataFormNet(final String codes) {
		// 获取url地址
		final URL url;
		try {
			// If the URL cannot be built, the request is dropped without starting a thread.
			url = codecParams(codes);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// 网络访问部分
		Thread requestThread = new Thread() {
			@Override
			public void run() {
				HttpURLConnection urlConnection = null; // 联网实例
				InputStream in = null;
				try {
					System.out.println("the access network url is "
							+ url.toString());

					urlConnection = (HttpURLConnection) url.openConnection();
					// Reads give up after 10 seconds and connecting gives up after 15 seconds; the
					// resulting IOException is only printed.
					urlConnection.setReadTimeout(10000 /* milliseconds */);
					urlConnection.setConnectTimeout(15000 /* milliseconds */);
					urlConnection.setRequestMethod("GET");

					// 打开连接
					urlConnection.connect();

					// 连接后获取请求状态
					int response = urlConnection.getResponseCode();
					Log.d(TAG, "The response is: " + response);

					// 获取返回内容
					in = urlConnection.getInputStream();
					readStream(in);

				} catch (MalformedURLException e) {
					e.printStackTrace();

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					urlConnection.disconnect();
					disableConnectionReuseIfNecessary();
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						} // 关闭流
					}
				}
				super.run();
			}
		};
		requestThread.start();
	}

	private void readStream(InputStream is) {

		InputStreamReader isr;
		try {

			// Lines are joined without separators, which the JSON parser does not need.
			isr = new InputStreamReader(is, "UTF-8");
			BufferedReader br = new BufferedReader(isr);

			String str = null;
			StringBuffer buf = new StringBuffer();
			while ((str = br.readLine()) != null) {
				buf.append(str);
			}
			String jsonStr = buf.toString();
			Log.d(TAG, "大众点评返回的数据是：" + jsonStr);

			JSONObject jo = new JSONObject(jsonStr);
			// Only a status of OK leads to parsing; any other status is logged and no callback
			// fires.
			if (jo.getString("status") != null && requestSuccess.equals(jo.getString("status"))) {
				JSONArray ja = new JSONArray(jo.getString("businesses"));
				List<String> showStirng=new ArrayList<String>();
				List<FindBusinessesEntry> listEntry = new ArrayList<FindBusinessesEntry>();
				JSONObject sinleData;
				for (int i = 0; i < ja.length(); i++) {
					// Every business must carry name, address, latitude and longitude, otherwise
					// getString throws and the whole batch is lost in the catch below.
					sinleData = new JSONObject(ja.getString(i));
					showStirng.add(sinleData.getString("name"));
					listEntry.add(new FindBusinessesEntry(sinleData.getString("name"), sinleData.getString("address"), sinleData
							.getString("latitude"), sinleData.getString("longitude")));
				}
	            // Runs on the request thread, not the UI thread, so the callback has to post any
	            // view updates itself; with an empty callback list get(0) throws and the catch
	            // only prints it.
	            ehList.get(0).DataCallBack(showStirng,listEntry);//调用 回调方法    
			} else {
				Log.e("DZdianpingSelect", "名称不合法！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 参数编码，并返回访问网络的最终的url */
	private URL codecParams(String codes) throws MalformedURLException,
			UnsupportedEncodingException {

		// SHA-1 hex of the sorted string, upper-cased; it is computed over raw values while the
		// query built below carries URL-encoded ones.
		String sign = DigestUtils.shaHex(codes).toUpperCase();
		StringBuilder sb = new StringBuilder();
		sb.append("appkey=").append(appkey).append("&sign=").append(sign);
		// HashMap iteration order is acceptable here because the sorting matters only for the
		// signature, not for the query order.
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			sb.append('&').append(entry.getKey()).append('=')
					.append(URLEncoder.encode(entry.getValue(), "utf-8"));
		}
		String requestUrl = new StringBuilder(apiUrl).append("?")
				.append(sb.toString()).toString();
		Log.d(TAG, "after sign the url is " + requestUrl);
		return new URL(requestUrl);
	}

	/** 对根据ASCII码进行排序，并且拼接字符串　*/
	private String sortForParamKey() {
		// 对根据ASCII码进行排序
		Object[] paramKeyArray = paramMap.keySet().toArray((new String[0]));
		// For the default table the sorted order is category, city, format, keyword, limit, giving
		// appkey + "category"+value + "city"+value + "format"+"json" + "keyword"+value +
		// "limit"+"5" + secret.
		Arrays.sort((String[]) paramKeyArray);

		// 排序后，将参数及appkey和secret 拼接
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(appkey); // 首先appkey
		for (Object key : paramKeyArray) {
			Log.d(TAG, "排序后的key是这样的" + key);
			stringBuilder.append(key).append(paramMap.get(key));
		}
		stringBuilder.append(secret); // 再次 secret
		return stringBuilder.toString();
	}

	/** 创建参数表 */
	private void createParamTable(String keyWord) {
		// Must run before the next line because initSharedPrefence is what assigns settings.
		shareMap = this.initSharedPrefence();
		// Falls back to the built-in default city when none is stored.
		String city=settings.getString("city", "沈阳");
		paramMap = new HashMap<String, String>();
		paramMap.put("format", "json");
		// Strips that character from the stored city name before it is sent.
		paramMap.put("city", city.replace("市", ""));
		paramMap.put("category", "美食,休闲娱乐,景点郊游,运动户外,生活服务");
		paramMap.put("keyword", keyWord);
		// Caps the reply at five businesses.
		paramMap.put("limit", "5");
	}

	/**
	 * Coordinates default to "0" when they have not been stored.
	 */
	public Map<String, String> initSharedPrefence() {
		// 初始化用户的定位信息
		settings = mContext.getSharedPreferences(
				"longitude_and_latitude", Context.MODE_PRIVATE);
		String longitude = settings.getString("longitude", "0");
		String latitude = settings.getString("latitude", "0");
		String city = settings.getString("city", "沈阳");

		// Built fresh on each call; createParamTable stores the result in the shareMap field.
		Map<String, String> shareMap = new HashMap<String, String>();
		shareMap.put("longitude", longitude);
		shareMap.put("latitude", latitude);

		shareMap.put("province", longitude);
		shareMap.put("city", city);
		return shareMap;
	}

	/** 在旧版本系统上禁用 HTTP 连接复用 */
	private void disableConnectionReuseIfNecessary() {
		// SDK is the version string parsed to an int; FROYO is API level 8, so keep-alive is
		// turned off process-wide only below it.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}



	public List<String> getBackJson() {
		return backJson;
	}

	public void setBackJson(List<String> backJson) {
		this.backJson = backJson;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public AdapterView.OnItemClickListener getOnitemListener() {
		return onitemListener;
	}

	/**
	 * Stores the listener and also applies it, since the one set during Init is still null at
	 * construction.
	 */
	public void setOnitemListener(AdapterView.OnItemClickListener onitemListener) {
		this.onitemListener = onitemListener;
		this.setOnItemClickListener(onitemListener);
	}

}

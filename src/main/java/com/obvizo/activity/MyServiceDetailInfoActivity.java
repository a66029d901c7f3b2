/*
 * Shows one purchased service package fetched by its purchase id, lists its items with the count
 * left on each, and lets the user book some of them. INIT sends the selectService request and
 * reads the status from the intent. onEventMainThread takes the reply, stores the detail and the
 * item list, and calls initData to fill the views and build the bookable list. Submit sends the
 * chosen items through useService, and a reply with result "2" yields ids that are drawn as a QR
 * code into a prebuilt dialog. That dialog's buttons either leave the page or open the order
 * screen with a summary built from fields stored along the way.
 */
package com.obvizo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.activity.repairplant.RepairOrderInfoActivity;
import com.obvizo.adapter.MyServiceDetailInfoAdapter;
import com.obvizo.adapter.MyServiceUseInfoAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.MyGiftDialog;
import com.obvizo.customview.MyServiceItemShowDialog;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.repair.ServiceUseInfo;
import com.obvizo.rda.entity.DUserServiceDetailInfo;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.RUserServiceInfo;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.v2.customview.CornerImageView;
import com.google.inject.Inject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.my_service_detail_page)
public class MyServiceDetailInfoActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.my_service_detail_pic1)
	private CornerImageView my_service_detail_pic1;
	@InjectView(R.id.my_service_detail_pic2)
	private CornerImageView my_service_detail_pic2;
	@InjectView(R.id.my_service_detail_pic3)
	private CornerImageView my_service_detail_pic3;
	@InjectView(R.id.my_service_detail_pic4)
	private CornerImageView my_service_detail_pic4;
	@InjectView(R.id.my_service_detail_page_back_btn)
	private ImageView my_service_detail_page_back_btn;
	@InjectView(R.id.my_service_detail_name)
	private TextView my_service_detail_name;// 服务名称
	@InjectView(R.id.my_service_detail_service_name)
	private TextView my_service_detail_service_name;// 门店
	@InjectView(R.id.my_service_detail_start_date)
	private TextView my_service_detail_start_date;// 开始时间
	@InjectView(R.id.my_service_detail_end_date)
	private TextView my_service_detail_end_date;// 结束时间
	@InjectView(R.id.my_service_detail_price)
	private TextView my_service_detail_price;// 现价
	@InjectView(R.id.my_service_detail_old_price)
	private TextView my_service_detail_old_price;// 原价
	@InjectView(R.id.my_service_detail_service_info)
	private ListView my_service_detail_service_info;// 服务详情
	@InjectView(R.id.my_service_submit_bt)
	private Button my_service_submit_bt;// 服务使用
	@InjectView(R.id.my_service_detail_use_service)
	private ListView my_service_detail_use_service;// 可预约详情
	@Inject
	private MyGiftService myGiftService;
	/**
	 * Parsed from the "status" intent extra; only the value 1 enables booking in initData, and the
	 * order summary caps any value above 2 to 2.
	 */
	Long status;
	private String payGuid;
	/**
	 * 二维码生成大小
	 */
	private final int QR_WIDTH = 400, QR_HEIGHT = 400;
	/**
	 * QR image view inside the dialog built by initDialog; setQRImage fills it just before showing
	 * the dialog.
	 */
	ImageView my_service_order_QR_code;
	// 图片宽度
	private int imageW;
	// 图片高度
	private int imageH;
	private String userGuid;
	private DBHelper dbHelper;
	/**
	 * Car of the current user loaded from the local database; its plate number is copied into each
	 * bookable item, or null when no car is stored.
	 */
	private RUserCar rUserCar;
	/**
	 * Created once in initDialog and shown only after a successful useService reply produced a QR
	 * code.
	 */
	private Dialog dialog;

	@Override
	protected void INIT() {
		String purchaseGuid = GetIntentStringValue("purchaseGuid");
		myGiftService.selectService(purchaseGuid);
		status = new Long(GetIntentStringValue("status"));
		my_service_detail_page_back_btn.setOnClickListener(this);
		my_service_submit_bt.setOnClickListener(this);
		userGuid = Constants.getUserInfo(this).getUserGuid();
		dbHelper = new DBHelper(this);
		rUserCar = dbHelper.query_CarInfo(userGuid);
		initDialog();
		ShowLoading("加载中...");
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(myGiftService.This(), "selectService")) {
			RemoveLoading();
			if (http.Success()) {
				String json = (String) http.SuccessData();
				// Both parts are read from resultInfo; initData runs only when the detail object
				// parsed, while the item list may still be null and is handled there.
				serviceDetailInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(json, "resultInfo", "DUserServiceDetailInfo"), DUserServiceDetailInfo.class);
				rUserServiceList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "RUserServiceInfo"), RUserServiceInfo.class);
				if (serviceDetailInfo != null) {
					initData();
				}
			}
		}

		// 使用服务
		if (http.Match(myGiftService.This(), "useService")) {
			this.RemoveLoading();
			if (http.Success()) {
				String json = (String) http.SuccessData();
				String result = JsonUtil.GetStringByLevel(json, "resultInfo", "result");
				// Only result "2" counts as a booking; suGuid is encoded into the QR code and kept
				// with payGuid for the order summary, while any other result shows a retry alert.
				if ("2".equals(result)) {
					suGuid = JsonUtil.GetStringByLevel(json, "resultInfo", "suGuid");
					payGuid = JsonUtil.GetStringByLevel(json, "resultInfo", "payGuid");
					setQRImage(suGuid);
				} else {
					Alert("预约失败，请重试");
				}
			}
		}
	}

	/**
	 * Items as returned by the server; shown read-only in the detail list and joined into the rus
	 * id string for the order screen.
	 */
	private List<RUserServiceInfo> rUserServiceList;
	private DUserServiceDetailInfo serviceDetailInfo;
	/**
	 * Items the user picked at submit time; read again when the order summary is built.
	 */
	private List<RUserServiceInfo> useServiceList;
	/**
	 * Starts empty so setQRImage draws nothing until a booking id has been received.
	 */
	private String suGuid = "";

	/**
	 * Fills the header from serviceDetailInfo, then builds a separate bookable list in which each
	 * copy starts with use count 0 and a service count equal to what remains, e.g. 5 bought and 2
	 * used gives 3 bookable.
	 */
	private void initData() {
		DisplayImage(Configs.BASE_URL + serviceDetailInfo.getImg1(), my_service_detail_pic1);
		DisplayImage(Configs.BASE_URL + serviceDetailInfo.getImg2(), my_service_detail_pic2);
		DisplayImage(Configs.BASE_URL + serviceDetailInfo.getImg3(), my_service_detail_pic3);
		DisplayImage(Configs.BASE_URL + serviceDetailInfo.getImg4(), my_service_detail_pic4);
		my_service_detail_name.setText(serviceDetailInfo.getName());
		my_service_detail_service_name.setText(serviceDetailInfo.getServiceName());
		my_service_detail_start_date.setText(new DateTime(serviceDetailInfo.getStartDate()).toFormatDate("yyyy/MM/dd"));
		my_service_detail_end_date.setText(new DateTime(serviceDetailInfo.getEndDate()).toFormatDate("yyyy/MM/dd"));
		my_service_detail_old_price.setText("￥" + serviceDetailInfo.getOldTotalPrice());
		my_service_detail_price.setText("￥" + serviceDetailInfo.getNewTotalPrice());
		// 只有状态为1时可预约
		if (status != 1) {
			my_service_submit_bt.setVisibility(View.GONE);
			my_service_detail_use_service.setVisibility(View.GONE);
			my_service_submit_bt.setEnabled(false);
		} else {
			my_service_submit_bt.setVisibility(View.VISIBLE);
			my_service_detail_use_service.setVisibility(View.VISIBLE);
			my_service_submit_bt.setEnabled(true);

		}
		// A missing item list becomes empty so the adapters and the copy loop below still work and
		// simply show no rows.
		if (rUserServiceList == null) {
			rUserServiceList = new ArrayList<RUserServiceInfo>();
		}
		List<RUserServiceInfo> serviceUseList = new ArrayList<RUserServiceInfo>();

		for (RUserServiceInfo userServiceInfo : rUserServiceList) {
			RUserServiceInfo serviceUseInfo = new RUserServiceInfo();
			serviceUseInfo.setPurchaseGuid(userServiceInfo.getPurchaseGuid());
			serviceUseInfo.setServiceItem(userServiceInfo.getServiceItem());
			serviceUseInfo.setUseNum(0L);
			serviceUseInfo.setServiceNum(userServiceInfo.getServiceNum() - userServiceInfo.getUseNum());
			serviceUseInfo.setRusGuid(userServiceInfo.getRusGuid());
			serviceUseInfo.setRemark1(rUserCar == null ? null : rUserCar.getRucCarLpNum());
			serviceUseInfo.setUserGuid(Constants.getUserInfo(this).getUserGuid());
			serviceUseInfo.setServiceGuid(serviceDetailInfo.getServiceGuid());
			serviceUseInfo.setDuserinfoId(serviceDetailInfo.getUserinfoId());
			serviceUseList.add(serviceUseInfo);
		}
		my_service_detail_service_info.setAdapter(new MyServiceDetailInfoAdapter(this, rUserServiceList));
		my_service_detail_service_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyServiceDetailInfoAdapter adapter = (MyServiceDetailInfoAdapter) my_service_detail_service_info.getAdapter();
				MyServiceItemShowDialog dialog = new MyServiceItemShowDialog(adapter.getItem(position));
				dialog.show(getFragmentManager(), "");

			}
		});
		my_service_detail_use_service.setAdapter(new MyServiceUseInfoAdapter(this, serviceUseList));
		// Sets each list's height to the sum of its measured rows so every row is shown at once
		// rather than scrolled inside the list.
		initHeight(my_service_detail_service_info);
		initHeight(my_service_detail_use_service);
	}

	/**
	 * Builds the booking result dialog once; touching outside does not close it, so the user must
	 * press cancel or go-to-order, both handled in onClick.
	 */
	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.my_service_detail_order_dialog, null);
		my_service_order_QR_code = (ImageView) view.findViewById(R.id.my_service_order_QR_code);
		Button my_service_detail_dialog_cancle_bt = (Button) view.findViewById(R.id.my_service_detail_dialog_cancle_bt);
		Button my_service_detail_dialog_goto_order_bt = (Button) view.findViewById(R.id.my_service_detail_dialog_goto_order_bt);
		builder.setView(view);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		my_service_detail_dialog_cancle_bt.setOnClickListener(this);
		my_service_detail_dialog_goto_order_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_service_detail_page_back_btn:
			finish();
			break;
		// 预约
		case R.id.my_service_submit_bt:
			// getUseItem returns the items picked in the bookable list; an empty selection stops
			// with an alert and sends no request.
			MyServiceUseInfoAdapter adapter = (MyServiceUseInfoAdapter) my_service_detail_use_service.getAdapter();
			useServiceList = adapter.getUseItem();
			if (useServiceList.size() == 0) {
				Alert("请选择服务");
				return;
			}
			myGiftService.useService(useServiceList);
			ShowLoading("提交中...");
			break;
		// Cancel closes the dialog and also leaves the page.
		case R.id.my_service_detail_dialog_cancle_bt:
			dialog.dismiss();
			finish();
			break;
		case R.id.my_service_detail_dialog_goto_order_bt:
			// Depends on earlier steps: useServiceList is set by submit, and suGuid and payGuid by
			// the useService reply.
			ServiceUseInfo serviceInfo = new ServiceUseInfo();
			String rusGuid = "";
			// Joins every rus id with "/" and then drops the trailing slash, so ids a and b become
			// "a/b".
			for (RUserServiceInfo userServiceInfo : rUserServiceList) {
				rusGuid += userServiceInfo.getRusGuid() + "/";
			}
			if (rusGuid.length() > 0) {
				rusGuid = rusGuid.substring(0, rusGuid.length() - 1);
			}
			serviceInfo.setRusGuid(rusGuid);
			serviceInfo.setDuserinfoName(serviceDetailInfo.getName());
			serviceInfo.setServiceName(serviceDetailInfo.getServiceName());
			// Status 1 or 2 passes through unchanged; anything larger is sent as 2.
			serviceInfo.setUseState(status > 2 ? 2l : status);
			serviceInfo.setPayGuid(payGuid);
			serviceInfo.setSuGuid(suGuid);
			serviceInfo.setStartDate(serviceDetailInfo.getStartDate());
			serviceInfo.setEndDate(serviceDetailInfo.getEndDate());
			String serviceContent = "";
			// Each chosen item becomes item name, "x", use count, joined by commas, e.g. Wash with
			// 1 and Wax with 2 give "Washx1,Waxx2".
			for (RUserServiceInfo userServiceInfo : useServiceList) {
				serviceContent += userServiceInfo.getServiceItem() + "x" + userServiceInfo.getUseNum() + ",";
			}
			if (serviceContent.length() > 0) {
				serviceContent = serviceContent.substring(0, serviceContent.length() - 1);
			}
			serviceInfo.setServiceContents(serviceContent);
			Intent intent = new Intent();
			intent.setClass(this, RepairOrderInfoActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("serviceInfo", serviceInfo);
			intent.putExtras(b);
			startActivity(intent);
			new StopThread().start();
			break;
		default:
			break;
		}
	}

	// 将数据生成二维码图像显示在图片控件上
	private void setQRImage(String content) {
		// Null or empty content leaves the dialog hidden; an exception while encoding is printed
		// and also leaves it hidden.
		if (content != null && !"".equals(content) && content.length() >= 1) {
			try {
				Bitmap bitmap = createQRBitmap(content);
				my_service_order_QR_code.setImageBitmap(bitmap);
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Encodes content as a UTF-8 QR matrix of QR_WIDTH by QR_HEIGHT and paints matched modules
	 * opaque black on an ARGB bitmap whose other pixels stay 0, which is transparent. The bitmap,
	 * with the computed start offsets, is then passed to MyGiftDialog.combineBitmaps, whose result
	 * is returned.
	 */
	private Bitmap createQRBitmap(String content) throws Exception {
		QRCodeWriter writer = new QRCodeWriter();
		writer.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
		int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
		Bitmap bits[] = new Bitmap[2];
		// 中间图片区域的起点
		int startW = QR_WIDTH / 2 - imageW / 2;
		int startH = QR_HEIGHT / 2 - imageH / 2;
		for (int y = 0; y < QR_HEIGHT; y++) {
			for (int x = 0; x < QR_WIDTH; x++) {
				if ((x <= startW || x >= imageW + startH || y <= startH || y >= imageH) && bitMatrix.get(x, y)) {
					pixels[y * QR_WIDTH + x] = 0xff000000;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
		bits[0] = bitmap;
		return MyGiftDialog.combineBitmaps(bits, startW, startH);
	}

	@Override
	public void DisplayImage(String s, ImageView v) {
		Instance.imageLoader.displayImage(s, v, Instance.options_album);
	}

	/**
	 * 初始化listview高度
	 * @param listView
	 */
	private void initHeight(ListView listView) {
		Adapter adapter = listView.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, listView);
			view.measure(0, 0);
			height += view.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height;
	}

}

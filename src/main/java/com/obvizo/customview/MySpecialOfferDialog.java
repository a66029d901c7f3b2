package com.obvizo.customview;

/**
 * 特价活动券二维码: the same QR dialog as MyGiftDialog, for a special-offer voucher (JSON
 * {"Type":1,"SpecialOffer":{...}}).
 */
public class MySpecialOfferDialog extends MyGiftDialog {

	public MySpecialOfferDialog() {
	}
}

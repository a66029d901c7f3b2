package com.obvizo.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torbelor.obvizo.R;

import java.util.Hashtable;

/**
 * 红包/优惠券二维码: encodes the voucher text as a QR code (ZXing) and shows it in a dialog or
 * puts it into an ImageView.
 */
public class MyGiftDialog {

	/** 二维码边长(像素) */
	public static final int QR_SIZE = 400;

	protected Dialog dialog;

	public MyGiftDialog() {
	}

	/**
	 * 弹出二维码对话框; a tap on it closes it.
	 */
	public void showZxingDialog(Context context, Resources res, String content) {
		Bitmap bitmap = createQRBitmap(content);
		if (bitmap == null) {
			return;
		}
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.zxing_dialog_view);
		ImageView iv = (ImageView) dialog.findViewById(R.id.zxing_dialog_iv);
		iv.setImageBitmap(bitmap);
		dialog.findViewById(R.id.zxing_dialog_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 把二维码画到ImageView上
	 */
	public void createImage(Resources res, String content, ImageView imageView) {
		Bitmap bitmap = createQRBitmap(content);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * The QR code of content as a black-on-white bitmap; null for empty content or when the text
	 * cannot be encoded.
	 */
	public static Bitmap createQRBitmap(String content) {
		if (content == null || content.length() == 0) {
			return null;
		}
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
			int width = bitMatrix.getWidth();
			int height = bitMatrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 合并图片: draws bits[1] (e.g. a logo, may be null) over bits[0] with its top-left corner at
	 * (startW, startH), into a new bitmap the size of bits[0].
	 */
	public static Bitmap combineBitmaps(Bitmap[] bits, int startW, int startH) {
		Bitmap base = bits[0];
		Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(base, 0, 0, null);
		if (bits.length > 1 && bits[1] != null) {
			canvas.drawBitmap(bits[1], startW, startH, null);
		}
		return result;
	}
}

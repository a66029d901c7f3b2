/*
 * Shows a downscaled image from the file path passed in the "path" extra. It finishes with
 * RESULT_OK when the button is pressed, or with RESULT_CANCELED on any touch that no view
 * consumes.
 */
package com.obvizo.customview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obvizo.utils.AppUtils;
import com.obvizo.utils.ImageProcess;
import com.torbelor.obvizo.R;

public class InfoHeadActivity extends Activity {
	
	ImageView imageView;
	Button reBtn;
	/**
	 * Static, so the last path set is shared across instances and outlives the activity.
	 */
	static String currImgPath = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_head);
		imageView = (ImageView) findViewById(R.id.info_head_img);
		reBtn = (Button) findViewById(R.id.info_head_re_btn);
		AppUtils.setFontStyleB(this, reBtn, 3);
		reBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		currImgPath = getIntent().getStringExtra("path");
		// Without a path extra the image view keeps whatever its layout sets.
		if (currImgPath != null) {
			Bitmap b = ImageProcess.getSmallBitmap(currImgPath);
			imageView.setImageBitmap(b);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setResult(RESULT_CANCELED);
		finish();
		return true;
	}
}

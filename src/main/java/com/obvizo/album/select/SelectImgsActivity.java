/*
 * Lets the user tick images from one folder in a grid, shows each pick as a thumbnail in a bottom
 * strip, and stops new picks once the strip holds as many as the upload count in the intent
 * allows. The folder's paths arrive as a parcelable under "data". Grid taps go through
 * onItemClickClass, which updates the checkbox, filelist, hashImage and the strip together, and
 * tapping a strip thumbnail undoes that pick. sendfiles hands the picked paths and the upload
 * parameters to SelectUploadImageActivity and closes this screen.
 */
package com.obvizo.album.select;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.adapter.ImgsAdapter;
import com.obvizo.album.FileTraversal;
import com.obvizo.album.ImgCallBack;
import com.obvizo.album.Util;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.UploadEntry;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于选择图片文件的Activity
 * */
public class SelectImgsActivity extends BaseActivity {


	ImgsAdapter imgsAdapter;
	GridView imgGridView;
	Bundle bundle;
	FileTraversal fileTraversal;
	Util util;
	/**
	 * Maps a grid position to the thumbnail added for it, so unchecking that grid cell can find
	 * the view to take out of the strip; entries are overwritten on a re-pick and are not removed
	 * on an unpick.
	 */
	HashMap<Integer, ImageView> hashImage;
	/**
	 * Picked paths in pick order; sendfiles forwards this list as "files".
	 */
	ArrayList<String> filelist;
	
	RelativeLayout relativeLayout2;
	Button choise_button;
	LinearLayout select_layout;
	TextView title_tv;
	ImageView n_image_tip_icon_iv;
	UploadEntry uploadParams;
	
	@Inject
	UserInfoService userService;
	/**
	 * Replaced by the parsed data of a successful "CanUploadCount" result; the pick limit in
	 * OnItemClick reads uploadParams instead.
	 */
	int MY_PIC_MAX_COUNT = 9;
	
	@Override
	protected void INIT() {
		
		
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		 // Only a successful "CanUploadCount" result changes state, and its data's string form
		 // must parse as an int. The failure branches are reached only for results that do not
		 // match that call, so a failed "CanUploadCount" result raises no alert.
		 if (http.Match(userService.This(),"CanUploadCount")) 
		    {
				if (http.Success()) 
				{
					MY_PIC_MAX_COUNT = Integer.valueOf(http.SuccessData().toString());
				}
		    }
		 else if (http.HttpFail())
		 {
			 Alert(http.Message());
		 }
		 else if(http.ServerError())
		 {
			 Alert(http.Message());
		 }
		 
		 // Runs for every result, matched or not.
		 RemoveLoading();
	}
	
	
	/**
	 * Receives bitmaps that Util.imgExcute loads for a thumbnail and sets them on that thumbnail.
	 */
	ImgCallBack imgCallBack=new ImgCallBack() {
		
		@Override
		public void resultImgCall(ImageView im, Bitmap bitmap) {
			im.setImageBitmap(bitmap);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.album_photogrally);
		 
		 // The upload count from this JSON extra is shown here and parsed again on each pick as
		 // the limit.
		 uploadParams=this.GetIntentJsonValue("uploadParams", UploadEntry.class);
		 
		 Alert("还可以选"+uploadParams.getUploadCount()+"张");
		
		 imgGridView=(GridView)findViewById(R.id.gridView1);
		 bundle=getIntent().getExtras();
		 // filecontent supplies paths by grid position; the adapter and the click handler both
		 // index into this same list.
		 fileTraversal=(FileTraversal)bundle.getParcelable("data");
		 imgsAdapter=new ImgsAdapter(SelectImgsActivity.this, 
				 fileTraversal.filecontent,onItemClickClass);
		 imgGridView.setAdapter(imgsAdapter);
		 
		 
		 select_layout=(LinearLayout)findViewById(R.id.selected_image_layout);;
		 relativeLayout2=(RelativeLayout)findViewById(R.id.relativeLayout2);
		 title_tv=(TextView)findViewById(R.id.title_tv);;
		 choise_button=(Button)findViewById(R.id.button3);
		 hashImage=new HashMap<Integer, ImageView>();
		 filelist=new ArrayList<String>();
		 util=new Util(SelectImgsActivity.this);
		 
		 //设置字体
		 AppUtils.setFontStyle(SelectImgsActivity.this, title_tv, 3);
	}
	

	
	/**
	 * The checkbox's current state decides the action: checked means unpick, unchecked means pick
	 * if the limit allows it.
	 */
	ImgsAdapter.OnItemClickClass onItemClickClass=new ImgsAdapter.OnItemClickClass() {
		
		@Override 
		public void OnItemClick(View v, int Position,CheckBox checkBox) {
			String filapath=fileTraversal.filecontent.get(Position);
			
			
			
			if(checkBox.isChecked())
			{
				checkBox.setChecked(false);
				// filelist.remove(String) drops the first equal path; the counter label is then
				// taken from the strip's child count.
				select_layout.removeView(hashImage.get(Position));
				filelist.remove(filapath);
				choise_button.setText("共选择("+select_layout.getChildCount()+")张");
			}
			else
			{
				try {
					
					//判断是否已经超出了上传张数
					if (Integer.valueOf(uploadParams.getUploadCount())== select_layout.getChildCount()) 
					{
						Toast.makeText(getApplicationContext(), "最多只能选择"+uploadParams.getUploadCount()+"张！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						checkBox.setChecked(true);
						Log.i("img", "img choise position->"+Position);
						// The checkbox is already set here; the thumbnail is passed that checkbox
						// so that tapping it can clear it.
						ImageView im=iconImage(filapath, Position,checkBox);
						if(im!=null)
						{
							
							
							hashImage.put(Position, im);
							filelist.add(filapath);
							select_layout.addView(im);
							choise_button.setText("共选择("+select_layout.getChildCount()+")张");
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
					
			}
		}
	};
	
	@SuppressLint("NewApi")
	public ImageView iconImage(String filepath,int position,CheckBox checkBox) throws FileNotFoundException
	{
		// Square side is the button's measured height minus 10 px, e.g. a 60 px button gives 50×50
		// with a 4 px left margin.
		LinearLayout.LayoutParams vp=new LinearLayout.LayoutParams(choise_button.getMeasuredHeight()-10,
				choise_button.getMeasuredHeight()-10);
		vp.setMargins(4, 0, 0, 0);
		ImageView im =new ImageView(this);
		im.setLayoutParams(vp);
		im.setBackgroundResource(R.drawable.imgbg);
		
		// The bitmap arrives later through imgCallBack, so the thumbnail shows only its background
		// until then.
		util.imgExcute(im, imgCallBack, filepath);
		im.setOnClickListener(new ImgOnclick(filepath,checkBox));
		im.setScaleType(ImageView.ScaleType.CENTER_CROP);

		return im;
	}
	
	public void tobreak(View view)
	{
		this.finish();
	}
	
	/**
	 * The paths go as "files" and the parameters are re-serialised as JSON under "uploadParams",
	 * the keys SelectUploadImageActivity reads.
	 */
	public void sendfiles(View view)
	{
		Intent intent=new Intent(SelectImgsActivity.this,SelectUploadImageActivity.class);
		intent.putExtra("uploadParams", Instance.gson.toJson(uploadParams));
		Bundle bundle=new Bundle();
		bundle.putStringArrayList("files",filelist);
		intent.putExtras(bundle);
		startActivity(intent);
		this.finish();
	}
	/**
	 * Undoes a pick from the strip side: clears the grid checkbox, removes this thumbnail and its
	 * path, and leaves the hashImage entry in place.
	 */
	class ImgOnclick implements View.OnClickListener
	{
		String filepath;
		CheckBox checkBox;
		
		public ImgOnclick(String filepath,CheckBox checkBox)
		{
			this.filepath=filepath;
			this.checkBox=checkBox;
		}
		@Override
		public void onClick(View arg0) {
				checkBox.setChecked(false);
				select_layout.removeView(arg0);
				choise_button.setText("已选择("+select_layout.getChildCount()+")张");
				filelist.remove(filepath);
		}
		
	}
	
	class BottomImgIcon implements AdapterView.OnItemClickListener
	{
		int index;
		public BottomImgIcon(int index)
		{
			this.index=index;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			
		}
		
	}

	
	@Override
	public void onBackPressed()
	{
		this.finish();
		super.onBackPressed();
	}

}

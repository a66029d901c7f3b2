/*
 * A filter dialog for a play list. The user sets a ttype filter with the gril and boy rows, a car
 * filter with the car and car_none rows, an all switch, and one tag. Submit opens PlayListActivity
 * with the choice serialized as JSON in a Play object. onCreate must run setCustomView, then
 * InitTags, then InitClickListener, since the later two use the views the first looks up. Both
 * long filters use 2 for "not set", and each row toggles: pressing the row already chosen returns
 * its filter to 2.
 */
package com.obvizo.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.obvizo.activity.PlayListActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.Tags;
import com.obvizo.rda.entity.Play;
import com.obvizo.utils.Instance;
import com.google.gson.reflect.TypeToken;
import com.torbelor.obvizo.R;

import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;

@ContentView(R.layout.play_list_search)
public class PlaySearchDialog extends Dialog {

	ImageView play_list_search_gril_iv;
	ImageView play_list_search_boy_iv;
	ImageView play_list_search_car_iv;
	ImageView play_list_search_car_none_iv;
	ImageView play_list_search_all_iv;
	LinearLayout play_list_search_gril_layout;
	LinearLayout play_list_search_all_layout;
	LinearLayout play_list_search_boy_layout;
	LinearLayout play_list_search_car_layout;
	LinearLayout play_list_search_car_none_layout;
	Button play_list_search_back_btn;
	Button play_list_search_submit_btn;
	FlowRadioGroup play_list_search_tags_frg;

	/**
	 * 0 after the gril row, 1 after the boy row, 2 for none; 2 is never copied into the search.
	 */
	private long ttype = 2L;

	/**
	 * When true, submit copies neither ttype nor car into the search, whatever their values.
	 */
	private boolean all = false;

	/**
	 * 0 after the car row, 1 after the car_none row, 2 for none.
	 */
	private long car = 2L;

	private Context context;
	/**
	 * Tag list parsed from the database in InitTags; null when nothing could be parsed.
	 */
	private List<Tags> playTags;

	public PlaySearchDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(setCustomView());
		// Tags are added to the flow group only after setCustomView has found it.
		InitTags();
		InitClickListener();
	}

	private View setCustomView() {
		// Inflated with no parent, since setContentView attaches it to the dialog window.
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.play_list_search, null);
		play_list_search_gril_iv = (ImageView) mView.findViewById(R.id.play_list_search_gril_iv);
		play_list_search_boy_iv = (ImageView) mView.findViewById(R.id.play_list_search_boy_iv);
		play_list_search_car_none_iv = (ImageView) mView.findViewById(R.id.play_list_search_car_none_iv);
		play_list_search_car_iv = (ImageView) mView.findViewById(R.id.play_list_search_car_iv);
		play_list_search_all_iv = (ImageView) mView.findViewById(R.id.play_list_search_all_iv);
		play_list_search_gril_layout = (LinearLayout) mView.findViewById(R.id.play_list_search_gril_layout);
		play_list_search_all_layout = (LinearLayout) mView.findViewById(R.id.play_list_search_all_layout);
		play_list_search_boy_layout = (LinearLayout) mView.findViewById(R.id.play_list_search_boy_layout);
		play_list_search_car_layout = (LinearLayout) mView.findViewById(R.id.play_list_search_car_layout);
		play_list_search_car_none_layout = (LinearLayout) mView.findViewById(R.id.play_list_search_car_none_layout);
		play_list_search_back_btn = (Button) mView.findViewById(R.id.play_list_search_back_btn);
		play_list_search_submit_btn = (Button) mView.findViewById(R.id.play_list_search_submit_btn);
		play_list_search_tags_frg = (FlowRadioGroup) mView.findViewById(R.id.play_list_search_tags_frg);
		return mView;
	}

	private void InitClickListener() {
		play_list_search_gril_layout.setOnClickListener(mOnClickListener);
		play_list_search_boy_layout.setOnClickListener(mOnClickListener);
		play_list_search_submit_btn.setOnClickListener(mOnClickListener);
		play_list_search_back_btn.setOnClickListener(mOnClickListener);
		// The all switch listens on its image view, not on play_list_search_all_layout, which gets
		// no listener.
		play_list_search_all_iv.setOnClickListener(mOnClickListener);
		play_list_search_car_layout.setOnClickListener(mOnClickListener);
		play_list_search_car_none_layout.setOnClickListener(mOnClickListener);
	}

	/**
	 * 标签
	 */
	@SuppressWarnings("unchecked")
	public void InitTags() {
		// Reads the "play_tags" JSON from the map DBHelper.queryTags returns; if the key is absent
		// Gson gets null and returns null, so no buttons are added.
		DBHelper db = new DBHelper(context);
		Map<String, String> map = db.queryTags();
		playTags = Instance.gson.fromJson(map.get("play_tags"), new TypeToken<List<Tags>>() {
		}.getType());
		if (playTags != null) {
			for (Tags tag : playTags) {
				// Each tag becomes a radio button whose view tag holds the Tags object, which
				// submit reads back to get the tag id.
				RadioButton rButton = new RadioButton(context);
				rButton.setText(tag.getClubTagName());
				rButton.setTextColor(Color.parseColor("#222222"));
				rButton.setTextSize(12);
				rButton.setButtonDrawable(R.drawable.obvizo_radiobtn_selector2);
				rButton.setTag(tag);
				play_list_search_tags_frg.addView(rButton);
			}
			// setSelected only changes the view's selected state; it does not call setChecked on
			// the first button.
			if (play_list_search_tags_frg.getChildCount() > 0) {
				play_list_search_tags_frg.getChildAt(0).setSelected(true);
			}
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.play_list_search_gril_layout:
				// Pressing gril while ttype is 2 or 1 makes it 0, lights its image, dims boy and
				// all, and clears all; pressing it again at 0 returns ttype to 2 and dims it.
				if (ttype != 0L) {
					ttype = 0L;
					all = false;
					play_list_search_gril_iv.setImageResource(R.drawable.obvizo_global_radiobtn_s);
					play_list_search_boy_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
					play_list_search_all_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
				} else {
					ttype = 2L;
					play_list_search_gril_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
				}
				break;
			case R.id.play_list_search_boy_layout:
				// Mirror of the gril row with value 1: choosing it dims gril and all; pressing it
				// again at 1 resets to 2.
				if (ttype != 1L) {
					ttype = 1L;
					all = false;
					play_list_search_boy_iv.setImageResource(R.drawable.obvizo_global_radiobtn_s);
					play_list_search_gril_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
					play_list_search_all_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
				} else {
					ttype = 2L;
					play_list_search_boy_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
				}
				break;
			case R.id.play_list_search_car_layout:
				// Same toggle as the gender rows; choosing a row also clears all.
				if (car != 0L) {
					car = 0L;
					all = false;
					play_list_search_car_iv.setImageResource(R.drawable.obvizo_global_radiobtn_s);
					play_list_search_car_none_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
					play_list_search_all_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
				} else {
					car = 2L;
					play_list_search_car_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
				}
				break;
			case R.id.play_list_search_car_none_layout:
				// Mirror of the car row with value 1: choosing it dims car and all; pressing it
				// again at 1 resets car to 2.
				if (car != 1L) {
					car = 1L;
					all = false;
					play_list_search_car_none_iv.setImageResource(R.drawable.obvizo_global_radiobtn_s);
					play_list_search_car_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
					play_list_search_all_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
				} else {
					car = 2L;
					play_list_search_car_none_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
				}
				break;
			case R.id.play_list_search_submit_btn:
				// A new Play carries only the filters copied below, e.g. ttype 1, car 2 and all
				// false give a Play with just the ttype set.
				Play search = new Play();
				if (!all) {
					if (ttype != 2L) {
						search.setPlayTType(ttype);
					}
					if (car != 2L) {
						search.setPlayCar(car);
					}
				}
				//标签
				if (play_list_search_tags_frg.getCheckedRadioButtonId() > 0) {
					// Looks up the checked button in the dialog's own view tree and copies the id
					// of its Tags object into the search.
					RadioButton tagRb = (RadioButton) findViewById(play_list_search_tags_frg.getCheckedRadioButtonId());
					Tags tag = (Tags) tagRb.getTag();
					search.setPlayTagId(tag.getId());
				}

				((BaseActivity) context).GoTo(PlayListActivity.class, true, new String[][] { { "play", Instance.gson.toJson(search) } });
				break;
			case R.id.play_list_search_back_btn:
				PlaySearchDialog.this.dismiss();
				break;
			case R.id.play_list_search_all_iv:
				// Switching all on resets ttype to 2 and dims all four row images but leaves car's
				// value, which submit ignores while all is true; switching it off only dims its
				// own image.
				if (all) {
					all = false;
					play_list_search_all_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
				} else {
					all = true;
					ttype = 2L;
					play_list_search_all_iv.setImageResource(R.drawable.obvizo_global_radiobtn_s);
					play_list_search_boy_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
					play_list_search_gril_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
					play_list_search_car_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
					play_list_search_car_none_iv.setImageResource(R.drawable.obvizo_global_radiobtn_u);
				}
				break;
			default:
				break;
			}
		}
	};

}

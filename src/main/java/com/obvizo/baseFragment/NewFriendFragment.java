/*
 * Builds a search form for clubs or teams and opens SearchOrgListResultActivity with the chosen
 * criteria. The spinner picks the search type: position 0 shows the club conditions and 1 the team
 * conditions. Club tags and hot car brands are picked from grids, and a brand from
 * SelectCarBrandActivity can take the hot brand's place. The picked club tag and brand are
 * mirrored in a chosen-conditions grid, rebuilt by initChosenConditionGridView after each change,
 * where tapping an item clears it. beginSearch turns the chosen conditions, team tag, type and
 * typed name into intent extras.
 */
package com.obvizo.baseFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.obvizo.activity.SelectCarBrandActivity;
import com.obvizo.activity.search.SearchOrgListResultActivity;
import com.obvizo.adapter.ClubSearchConditionGridAdapter;
import com.obvizo.adapter.ClubTypeSpinnerAdapter;
import com.obvizo.entity.ClubSearchCondition;
import com.obvizo.rda.entity.CarBrand;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

public class NewFriendFragment extends Fragment implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
		View.OnClickListener {
	private Spinner spinner1;
	private LinearLayout club_search_condition;
	private LinearLayout team_search_condition;
	private EditText club_search_input;
	private GridView club_search_condition_chosen;
	private GridView club_search_tag_grid;
	private ClubSearchConditionGridAdapter clubTagAdapter;
	private GridView club_search_brand_grid;
	private ClubSearchConditionGridAdapter hotBrandAdapter;
	private ClubSearchConditionGridAdapter chosenAdapter;
	private GridView team_search_tag;
	private ClubSearchConditionGridAdapter teamTagAdapter;
	private ImageButton club_search_bt;
	private Button club_search_more_brand;

	private String[] clubTypeArray;
	private String[] clubTagArray;
	private String[] teamTagArray;
	private String[] hotBrandArray;
	/**
	 * onActivityResult accepts a picker result only with this request code and RESULT_OK.
	 */
	public static final int REQUEST_CAR_BRAND = 1;
	/**
	 * Brand from SelectCarBrandActivity; while set it is shown and searched in place of any hot
	 * brand.
	 */
	private ClubSearchCondition otherBrand;
	/**
	 * Spinner position of the search type, sent as the clubType extra; it stays 0 until the
	 * spinner reports a selection.
	 */
	private int type = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.club_search_fragment, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up through the host activity rather than this fragment's own view,
		// which needs the inflated layout attached to the activity, as it is by onActivityCreated.
		spinner1 = (Spinner) getActivity().findViewById(R.id.spinner1);
		club_search_input = (EditText) getActivity().findViewById(
				R.id.club_search_input);
		club_search_condition_chosen = (GridView) getActivity().findViewById(
				R.id.club_search_condition_chosen);
		club_search_tag_grid = (GridView) getActivity().findViewById(
				R.id.club_search_tag_grid);
		club_search_brand_grid = (GridView) getActivity().findViewById(
				R.id.club_search_brand_grid);
		club_search_condition = (LinearLayout) getActivity().findViewById(
				R.id.club_search_condition);
		team_search_tag = (GridView) getActivity().findViewById(
				R.id.team_search_tag);
		team_search_condition = (LinearLayout) getActivity().findViewById(
				R.id.team_search_condition);
		club_search_bt = (ImageButton) getActivity().findViewById(
				R.id.club_search_bt);
		club_search_more_brand = (Button) getActivity().findViewById(
				R.id.club_search_more_brand);
		init();
	}

	private void init() {
		clubTypeArray = getActivity().getResources().getStringArray(
				R.array.club_type);
		clubTagArray = getActivity().getResources().getStringArray(
				R.array.club_tag);
		teamTagArray = getActivity().getResources().getStringArray(
				R.array.team_tag);
		hotBrandArray = getActivity().getResources().getStringArray(
				R.array.club_hot_brand);

		// Condition type codes used throughout: 0 for search types, 1 for tags, 2 for brands; the
		// chosen grid and beginSearch branch on them.
		spinner1.setAdapter(new ClubTypeSpinnerAdapter(getActivity(),
				getConditionList(clubTypeArray, 0)));
		spinner1.setOnItemSelectedListener(this);

		clubTagAdapter = new ClubSearchConditionGridAdapter(getActivity(),
				getConditionList(clubTagArray, 1));
		club_search_tag_grid.setAdapter(clubTagAdapter);

		hotBrandAdapter = new ClubSearchConditionGridAdapter(getActivity(),
				getBrandConditionList());
		club_search_brand_grid.setAdapter(hotBrandAdapter);

		teamTagAdapter = new ClubSearchConditionGridAdapter(getActivity(),
				getConditionList(teamTagArray, 1));
		team_search_tag.setAdapter(teamTagAdapter);

		// Club conditions start visible to match the default type 0, and the chosen grid starts
		// with no data.
		club_search_condition.setVisibility(View.VISIBLE);
		chosenAdapter = new ClubSearchConditionGridAdapter(getActivity(), null,
				true);
		club_search_condition_chosen.setAdapter(chosenAdapter);

		club_search_tag_grid.setOnItemClickListener(this);
		club_search_brand_grid.setOnItemClickListener(this);
		team_search_tag.setOnItemClickListener(this);
		club_search_condition_chosen.setOnItemClickListener(this);
		club_search_bt.setOnClickListener(this);

		club_search_more_brand.setOnClickListener(this);

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Any position is stored as the type, but only 0 and 1 switch the visible panel.
		type = position;
		switch (position) {
		case 0:
			club_search_condition.setVisibility(View.VISIBLE);
			team_search_condition.setVisibility(View.GONE);
			break;
		case 1:
			club_search_condition.setVisibility(View.GONE);
			team_search_condition.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Wraps each string with its index as the value and the given condition type, which is this
	 * parameter and not the type field; e.g. {"A","B"} with type 1 gives values "0" and "1".
	 */
	private List<ClubSearchCondition> getConditionList(String[] array, int type) {
		List<ClubSearchCondition> list = new ArrayList<ClubSearchCondition>();
		for (int i = 0; i < array.length; i++) {
			list.add(new ClubSearchCondition(array[i], "" + i, type));
		}
		return list;
	}

	/** 热门品牌资源项格式为 "名称,编号" */
	private List<ClubSearchCondition> getBrandConditionList() {
		List<ClubSearchCondition> list = new ArrayList<ClubSearchCondition>();
		// Entries that are null or don't split into exactly two parts are skipped; e.g. "Name,12"
		// becomes name Name, value 12, type 2.
		for (int i = 0; i < hotBrandArray.length; i++) {
			String brand = hotBrandArray[i];
			if (brand != null && brand.split(",").length == 2) {
				list.add(new ClubSearchCondition(brand.split(",")[0], brand
						.split(",")[1], 2));
			}
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.club_search_tag_grid:
			clubTagAdapter.select(position);
			initChosenConditionGridView();
			break;
		case R.id.club_search_brand_grid:
			// Picking a hot brand drops any brand from the picker, so the hot one shows in the
			// chosen grid.
			otherBrand = null;
			hotBrandAdapter.select(position);
			initChosenConditionGridView();
			break;
		case R.id.team_search_tag:
			// Team tags toggle: tapping the chosen tag again clears it. Team tags are not mirrored
			// in the chosen grid.
			if (position == teamTagAdapter.getChosenPosition()) {
				teamTagAdapter.select(-1);
			} else {
				teamTagAdapter.select(position);
			}
			break;
		case R.id.club_search_condition_chosen:
			ClubSearchCondition data = chosenAdapter.getItem(position);
			// Tapping a chosen item clears the selection for its type, and the rebuilt grid no
			// longer shows it.
			switch (data.getType()) {
			case 1:
				clubTagAdapter.select(-1);
				initChosenConditionGridView();
				break;
			case 2:
				otherBrand = null;
				hotBrandAdapter.select(-1);
				initChosenConditionGridView();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Lists at most one club tag and one brand, club tag first; a brand from the picker wins over
	 * a hot brand.
	 */
	private void initChosenConditionGridView() {
		List<ClubSearchCondition> list = new ArrayList<ClubSearchCondition>();
		if (clubTagAdapter.getChosenItem() != null) {
			list.add(clubTagAdapter.getChosenItem());
		}
		if (otherBrand != null) {
			list.add(otherBrand);
		} else if (hotBrandAdapter.getChosenItem() != null) {
			list.add(hotBrandAdapter.getChosenItem());
		}
		chosenAdapter.updateData(list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.club_search_bt:
			beginSearch();
			break;
		case R.id.club_search_more_brand:
			Intent intent = new Intent();
			intent.setClass(getActivity(), SelectCarBrandActivity.class);
			// The picker is started on the host activity with REQUEST_CAR_BRAND, the code
			// onActivityResult checks.
			getActivity().startActivityForResult(intent, REQUEST_CAR_BRAND);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CAR_BRAND && resultCode == Activity.RESULT_OK) {
			// Both extras hold JSON for CarBrand objects. The new condition's value is the model
			// id and its extra id the brand id, which beginSearch sends as carMid and carBid.
			CarBrand carBrand = JsonUtil.GetEntity(
					JsonUtil.GetJsonObjByLevel(data.getStringExtra("carBrand")),
					CarBrand.class);
			CarBrand carModel = JsonUtil.GetEntity(
					JsonUtil.GetJsonObjByLevel(data.getStringExtra("carModel")),
					CarBrand.class);
			otherBrand = new ClubSearchCondition(carModel.getCbNm(),
					carModel.getCbId().toString(), 2, carBrand.getCbId()
							.toString());
			// 车型编号为 -1 时显示品牌名称
			if (carModel.getCbId().longValue() == -1L) {
				otherBrand.setName(carBrand.getCbNm());
			}
			// The hot brand selection is cleared so only the picked brand is shown and searched.
			hotBrandAdapter.select(-1);
			initChosenConditionGridView();
		}
	}

	private void beginSearch() {
		List<ClubSearchCondition> list = chosenAdapter.getData();
		// An adapter with no data yields null, handled as an empty list.
		if (list == null) {
			list = new ArrayList<ClubSearchCondition>();
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), SearchOrgListResultActivity.class);
		intent.putExtra("clubType", type + "");
		// A chosen club tag becomes clubTagCode and a brand becomes carBid plus carMid; the chosen
		// list is read for both search types.
		for (ClubSearchCondition data : list) {
			switch (data.getType()) {
			case 1:
				intent.putExtra("clubTagCode", data.getValue());
				break;
			case 2:
				intent.putExtra("carBid", data.getBid());
				intent.putExtra("carMid", data.getValue());
				break;
			default:
				break;
			}
		}
		// 车队搜索带上所选的车队标签
		if (type == 1 && teamTagAdapter.getChosenItem() != null) {
			// Putting clubTagCode again replaces any club tag value set above, so in team mode the
			// team tag wins.
			intent.putExtra("clubTagCode", teamTagAdapter.getChosenItem().getValue());
		}
		// The typed name is sent as clubNm even when it is empty.
		intent.putExtra("clubNm", club_search_input.getText().toString());
		startActivity(intent);
	}
}

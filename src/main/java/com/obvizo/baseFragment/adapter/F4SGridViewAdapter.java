/*
 * Binds a grid of Brand items: the store image, the name, a usage count with the "人使用" suffix, a
 * star rating parsed from the text score, and up to four service icons from brand1 to brand4.
 * Cells are recycled through ViewHolder, so each call rewrites every field, which includes hiding
 * the icon slots whose path is empty. Every image path goes through url, which prefixes
 * Configs.BASE_URL.
 */
package com.obvizo.baseFragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.entity.tab.Brand;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.List;

/**
 * 4S 首页品牌店格子：门店图、名称、使用人数、评分和最多四个维修项目图标（brand1-4）。
 */
public class F4SGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<Brand> listBrand;

	public F4SGridViewAdapter(Context context, List<Brand> listBrand) {
		this.context = context;
		this.listBrand = listBrand;
	}

	@Override
	public int getCount() {
		// The list is stored, not copied, so its current size is read on every call.
		return listBrand.size();
	}

	@Override
	public Brand getItem(int position) {
		return listBrand.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_f4sgridviewadapter, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.f4s_brand_img_iv);
			holder.name = (TextView) convertView.findViewById(R.id.f4s_brand_name_tv);
			holder.person = (TextView) convertView.findViewById(R.id.f4s_brand_person_tv);
			holder.score = (RatingBar) convertView.findViewById(R.id.f4s_brand_score_rb);
			holder.brands = new ImageView[] {
					(ImageView) convertView.findViewById(R.id.f4s_brand_type1_iv),
					(ImageView) convertView.findViewById(R.id.f4s_brand_type2_iv),
					(ImageView) convertView.findViewById(R.id.f4s_brand_type3_iv),
					(ImageView) convertView.findViewById(R.id.f4s_brand_type4_iv) };
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Brand brand = getItem(position);
		holder.name.setText(brand.getName());
		holder.person.setText(brand.getPerson() + "人使用");
		// 评分为空时显示 0 星
		if (!Common.NullOrEmpty(brand.getScore())) {
			// A non-empty score must be numeric text: "4.5" gives four and a half stars, and text
			// that is not a number makes parseFloat throw.
			holder.score.setRating(Float.parseFloat(brand.getScore()));
		} else {
			holder.score.setRating(0f);
		}
		Instance.imageLoader.displayImage(url(brand.getImgUrl()), holder.img, Instance.options_acti);

		// 维修项目图标：有几个显示几个
		String[] types = { brand.getBrand1(), brand.getBrand2(), brand.getBrand3(), brand.getBrand4() };
		// types has one entry per icon slot, so holder.brands.length (4) indexes both arrays; with
		// only brand1 and brand3 set, two icons show and the other two slots are gone.
		for (int i = 0; i < holder.brands.length; i++) {
			if (Common.NullOrEmpty(types[i])) {
				holder.brands[i].setVisibility(View.GONE);
			} else {
				holder.brands[i].setVisibility(View.VISIBLE);
				Instance.imageLoader.displayImage(url(types[i]), holder.brands[i], Instance.options_brand);
			}
		}
		return convertView;
	}

	private String url(String path) {
		// Returns null for an empty path; otherwise backslashes become slashes, so "logo\b.png"
		// gives BASE_URL + "logo/b.png".
		return Common.NullOrEmpty(path) ? null : Configs.BASE_URL + path.replace('\\', '/');
	}

	private static class ViewHolder {
		ImageView img;
		TextView name;
		TextView person;
		RatingBar score;
		ImageView[] brands;
	}
}

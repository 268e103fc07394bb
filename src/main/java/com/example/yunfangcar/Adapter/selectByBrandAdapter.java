/*
 * Lists car brands for the brand selection fragment, with a letter header above the first brand of
 * each letter, plus the brand logo and name. Tapping a row's click area calls the fragment's
 * onbrandclick with that position. It also serves as a SectionIndexer over A to Z: getSections
 * returns 26 one-letter strings, and getPositionForSection maps a section index to the first
 * matching row. Headers only appear once per letter if rows with the same letter are next to each
 * other.
 */
package com.example.yunfangcar.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.yunfangcar.Model.selectByBrandModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.frament.selectByBrand_fragment;
import com.example.yunfangcar.util.StringMatcher;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 按品牌Fragement的品牌列表适配器
 */
public class selectByBrandAdapter extends BaseAdapter implements
		SectionIndexer {
	private ArrayList<selectByBrandModel.data.carBrand> list;
	/**
	 * One holder field shared by all rows; it is reassigned from the view's tag on each getView.
	 */
	private viewholder holder;
	/**
	 * Index i holds the letter of section i, so index 0 is 'A'.
	 */
	private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private selectByBrand_fragment fragment;

	public selectByBrandAdapter(selectByBrand_fragment fragment,
			ArrayList<selectByBrandModel.data.carBrand> objects) {
		super();
		this.list = objects;
		this.fragment = fragment;
	}

	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.select_by_brand_item,
					null);
			holder = new viewholder();
			holder.catalog_text = (TextView) convertView.findViewById(R.id.catalog_text1);
			holder.catalog = convertView.findViewById(R.id.catalog);
			holder.imageView = (ImageView) convertView.findViewById(R.id.lv_item_image);
			holder.brand = (TextView) convertView.findViewById(R.id.lv_item_brand);
			holder.click = (LinearLayout) convertView.findViewById(R.id.brand_item_click);
			convertView.setTag(holder);
		}
		// Read back from the tag for new and recycled rows alike.
		holder = (viewholder) convertView.getTag();

		// 获取位置进行比较
		int section = getSectionForPos(position);
		// The header shows only on the first row with that letter: with letters A, B, B, position
		// 1 shows "B" and position 2 hides it.
		if (position == getPosForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog_text.setText(list.get(position).getLetter());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		Log.e("imgUrl", list.get(position).getImg());
		ImageLoader.getInstance().displayImage(list.get(position).getImg(),
				holder.imageView,
				((MyApplication) fragment.getActivity().getApplication()).options,
				null, null);
		holder.brand
				.setText(list.get(position).getCarBrandName());
		holder.click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fragment.onbrandclick(position);
			}
		});
		return convertView;
	}

	/**
	 * Scans from the top and returns the first index whose upper-cased first letter equals the
	 * char code, or -1 when none does. It runs once per bound row, so its cost grows with the list
	 * length.
	 */
	private int getPosForSection(int section) {
		for (int i = 0; i < getCount(); i++) {

			String sortStr = list.get(i).getLetter();

			char firstChar = sortStr.toUpperCase().charAt(0);

			if (firstChar == section) {
				return i;

			}
		}
		return -1;
	}

	// 根据分类获取该分类在ListView中首次出现的位置
	@Override
	public int getPositionForSection(int section) {
		// Walks down from the requested section, so a letter with no brands lands on the nearest
		// earlier letter that has one. If section 3 ('D') has no brands but C does, this returns
		// the first C row.
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				selectByBrandModel.data.carBrand brand = (selectByBrandModel.data.carBrand) getItem(j);
				String letter = brand.getLetter();
				// At index 0 the first letter is tested with StringMatcher.match against the
				// digits 0 to 9, not against mSections.charAt(0).
				if (i == 0) {
					for (int k = 0; k <= 9; k++) {
						if (StringMatcher.match(
								String.valueOf(letter.charAt(0)),
								String.valueOf(k))) {
							return j;
						}
					}
				} else {
					if (StringMatcher.match(String.valueOf(letter.charAt(0)),
							String.valueOf(mSections.charAt(i)))) {
						return j;
					}
				}
			}
		}
		// Zero when nothing matches all the way down to section 0, so the index falls back to the
		// top row.
		return 0;
	}

	// 根据ListView中的位置获取分类首字母的Char ascii值
	@Override
	public int getSectionForPosition(int position) {

		// The char code of the brand name's first character, taken from the name rather than the
		// letter field.
		return list.get(position).getCarBrandName().charAt(0);
	}

	@Override
	public Object[] getSections() {
		// Built fresh on each call from mSections, one string per letter.
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	private int getSectionForPos(int position) {

		// The char code of the letter field's first character, without upper-casing; getView
		// compares it with getPosForSection.
		return list.get(position).getLetter().charAt(0);
	}

	class viewholder {
		TextView catalog_text;
		ImageView imageView;
		TextView brand;
		View catalog;
		LinearLayout click;

	}

}

/*
 * Runs a two-page car picker in a ViewPager: page 0 is the brand list, or a brand detail fragment
 * that ResetViewPager puts in its place, and page 1 is the condition filter. Radio-button taps and
 * swipes both move between the pages and switch the underline indicator under each tab.
 * mCurrentFragment tracks what page 0 or 1 is showing, so doBack can close an open brand detail
 * before it finishes the screen. The search icon opens the search screen.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.example.yunfangcar.R;
import com.example.yunfangcar.frament.BrandDetail_fragment;
import com.example.yunfangcar.frament.selectByBrand_fragment;
import com.example.yunfangcar.frament.selectByCondition_fragment;

import java.util.ArrayList;

/**
 * 选车页面的Activity（viewpager包含两个fragment）
 */
public class SelectCar_activity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private RadioButton by_brand;
	private RadioButton by_condition;
	private View brand_select;
	private View condition_select;
	private selectByBrand_fragment brand_fragment;
	private selectByCondition_fragment condition_fragment;
	private FragmentStatePagerAdapter vpadapter;
	private ArrayList<Fragment> list_fragment;
	private ViewPager viewpager;
	/**
	 * Stays null until a page is selected or ResetViewPager runs; while it is null, instanceof
	 * fails and back just finishes the activity.
	 */
	private Fragment mCurrentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.select_car_activity);// 绑定布局界面
		initview();
	}

	private void initview() {
		viewpager = (ViewPager) findViewById(R.id.select_car_vp);
		by_brand = (RadioButton) findViewById(R.id.select_by_brand);
		by_condition = (RadioButton) findViewById(R.id.select_by_condition);
		brand_select = findViewById(R.id.select_by_brand_select);
		condition_select = findViewById(R.id.select_by_condition_select);

		View back = findViewById(R.id.back);
		ImageView search = (ImageView) findViewById(R.id.search_car);
		search.setVisibility(View.VISIBLE);
		// 设置监听
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		by_brand.setOnClickListener(this);
		by_condition.setOnClickListener(this);

		brand_fragment = new selectByBrand_fragment();
		condition_fragment = new selectByCondition_fragment();

		// List order sets the page indices, 0 for brand and 1 for condition, which onPageSelected
		// and onClick rely on.
		list_fragment = new ArrayList<Fragment>();
		list_fragment.add(brand_fragment);
		list_fragment.add(condition_fragment);

		vpadapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return list_fragment.size();
			}

			@Override
			public Fragment getItem(int position) {
				return list_fragment.get(position);
			}

			@Override
			public int getItemPosition(Object object) {
				// Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page,
				// so swapping list entry 0 really shows the new fragment instead of the cached old
				// one.
				return POSITION_NONE;
			}
		};
		viewpager.setAdapter(vpadapter);
		viewpager.addOnPageChangeListener(this);
	}

	/**
	 * Replaces page 0 with the given fragment and records it as current, so a later back press
	 * calls closeDetail on it when it is a BrandDetail_fragment.
	 */
	public void ResetViewPager(Fragment fragment) {
		mCurrentFragment = fragment;
		list_fragment.set(0, fragment);
		vpadapter.notifyDataSetChanged();
	}

	/**
	 * Puts the brand list back on page 0, so a later back press finishes the activity instead of
	 * closing a detail.
	 */
	public void ResetViewPager() {
		mCurrentFragment = brand_fragment;
		list_fragment.set(0, brand_fragment);
		vpadapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// There are only two pages, so any position other than 0 is the condition page. Page 0 holds
		// the brand list or a brand detail that ResetViewPager put there.
		if (position == 0) {
			mCurrentFragment = list_fragment.get(0);
			brand_select.setVisibility(View.VISIBLE);
			condition_select.setVisibility(View.GONE);
		} else {
			mCurrentFragment = condition_fragment;
			brand_select.setVisibility(View.GONE);
			condition_select.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// setCurrentItem fires onPageSelected only when the page actually changes, so the
		// indicators are set here as well to stay correct when the tapped tab is already showing.
		switch (v.getId()) {
		case R.id.select_by_brand:
			viewpager.setCurrentItem(0);
			brand_select.setVisibility(View.VISIBLE);
			condition_select.setVisibility(View.GONE);
			break;
		case R.id.select_by_condition:
			viewpager.setCurrentItem(1);
			brand_select.setVisibility(View.GONE);
			condition_select.setVisibility(View.VISIBLE);
			break;
		case R.id.back:
			doBack();
			break;
		case R.id.search_car:
			Intent it = new Intent();
			it.setClass(SelectCar_activity.this, SearchActivity.class);
			startActivity(it);
			SelectCar_activity.this.overridePendingTransition(R.anim.anim, R.anim.no_anim);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack();
		}
		// Returns true for back so the default handling does not also finish the activity after
		// doBack has only closed a detail; other keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	private void doBack() {
		// 判断当前Fragment是否为detail_Fragment
		// 是的话吧当前的fragment消除
		if (mCurrentFragment instanceof BrandDetail_fragment) {
			((BrandDetail_fragment) mCurrentFragment).closeDetail();
		} else {
			finish();
			SelectCar_activity.this.overridePendingTransition(R.anim.no_anim, R.anim.close);
		}
	}
}

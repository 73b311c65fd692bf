/*
 * Fills a cyclic wheel with the non-empty entries of a nation list and reads back the chosen
 * entry. setNations must be called before setupWheel, which finds the wheel in rootView,
 * preselects an entry and sets the item offset. getSelectedNation rebuilds the same filtered list,
 * so the wheel index maps to the right entry.
 */
package com.veldafen.ui;

import android.view.View;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.StringUtils;
import com.time.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 民族滚动列表
 *
 */
public class NationWheelPicker {
	private WheelView wheelView;
	List<String> nations;
	private View rootView;
	public int offset;  // 偏移量
	public View getRootView() {
		return rootView;
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	public NationWheelPicker(View rootView) {
		this.rootView = rootView;
		setRootView(rootView);
	}

	public void setNations(List<String> nations) {
		this.nations = nations;
	}

	/**
	 * Matching uses contains, so a longer stored string still selects its entry, and when several
	 * entries match the last one wins. offset is integer-divided by 120, then multiplied by 4:
	 * offset 250 gives an itemOffset of 8.
	 */
	public void setupWheel(String nation) {
		if (nations != null && !nations.isEmpty()) {
			List<String> tempNations = new ArrayList<String>();
			int selected = 0;
			String temp = null;
			for (int i = 0; i < nations.size(); i++) {
				temp = nations.get(i);
				if (!StringUtils.isEmpty(temp)) {
					tempNations.add(temp);
					if (!StringUtils.isEmpty(nation) && nation.contains(temp)) {
						selected = tempNations.size() - 1;
					}
				}
			}
			wheelView = (WheelView) rootView.findViewById(R.id.nation);
			wheelView.setAdapter(new AreaPickerAdapter(tempNations,
					AreaPickerAdapter.LEVEL.PROVINCE));
			wheelView.setCyclic(true);
			wheelView.setLabel("");
			wheelView.setCurrentItem(selected);
			int offsetY = offset / 120;
			wheelView.itemOffset = offsetY * 4;
		}
	}

	/**
	 * Returns an empty string when no nations are set. It reads wheelView, so setupWheel must have
	 * run first.
	 */
	public String getSelectedNation() {
		StringBuffer nation = new StringBuffer();
		if (nations != null && !nations.isEmpty()) {
			List<String> shownNations = new ArrayList<String>();
			for (String n : nations) {
				if (!StringUtils.isEmpty(n)) {
					shownNations.add(n);
				}
			}
			if (wheelView.getCurrentItem() <= shownNations.size() - 1) {
				String temp = shownNations.get(wheelView.getCurrentItem());
				if (!StringUtils.isEmpty(temp)) {
					nation.append(temp);
				}
			}
			StringUtils.logD("aa", "select nation string = " + nation.toString());
			return nation.toString();
		}
		return "";
	}

}

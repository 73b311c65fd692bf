/*
 * Applies a choice from a ListDialog to a PoliceEE110Frame by writing the chosen code and name
 * into the frame fields for the selector that opened the dialog. category holds that selector's
 * view id, and results and items are parallel lists indexed by the tapped position. A choice
 * higher in the chain clears the ones below it: a new area clears the load and the load section,
 * and a new load clears the section. A change to the load or the section also notifies the frame's
 * listener.
 */
package com.veldafen.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.PoliceLoadResult;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;
import com.veldafen.guardcloud.resources.R;

import java.util.List;

class PoliceSelectListener implements ItemSelectListener {
    final PoliceEE110Frame frame;
    final ListDialog dialog;
    final int category;
    final List results;
    final String[] items;
    final Context context;

    PoliceSelectListener(PoliceEE110Frame frame, ListDialog dialog, int category, List results, String[] items, Context context) {
        this.frame = frame;
        this.dialog = dialog;
        this.category = category;
        this.results = results;
        this.items = items;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes before any field changes, for every category including unknown ones.
        dialog.dismiss();
        switch (category) {
            case R.id.area_layout:
                // results must hold PoliceLoadResult entries at the same positions as items, or
                // the cast or the lookup fails.
                frame.areaCode = ((PoliceLoadResult) results.get(position)).getCode();
                frame.areaName = ((PoliceLoadResult) results.get(position)).getName();
                frame.areaText.setText(items[position]);
                // A new area makes any chosen load and section stale, so their codes become empty
                // and their labels go back to the prompt strings.
                frame.loadCode = "";
                frame.loadName = "";
                frame.loadSectionCode = "";
                frame.loadSectionName = "";
                frame.loadText.setText(context.getString(R.string.police_select_load));
                frame.loadSectionText.setText(context.getString(R.string.police_select_section_load));
                break;
            case R.id.car_category_layout:
                frame.carCategoryCode = ((PoliceLoadResult) results.get(position)).getCode();
                frame.carCategoryName = ((PoliceLoadResult) results.get(position)).getName();
                frame.categoryText.setText(items[position]);
                break;
            case R.id.place_load_layout:
                frame.loadCode = ((PoliceLoadResult) results.get(position)).getCode();
                frame.loadName = ((PoliceLoadResult) results.get(position)).getName();
                frame.loadText.setText(items[position]);
                frame.loadSectionCode = "";
                frame.loadSectionName = "";
                frame.loadSectionText.setText(context.getString(R.string.police_select_section_load));
                // The frame listener is optional, and it is told only about load and section
                // changes, not about area, category or behavior.
                if (frame.policeFrameListener != null) {
                    frame.policeFrameListener.loadChange();
                }
                break;
            case R.id.place_load_duan:
                frame.loadSectionCode = ((PoliceLoadResult) results.get(position)).getCode();
                frame.loadSectionName = ((PoliceLoadResult) results.get(position)).getName();
                frame.loadSectionText.setText(items[position]);
                if (frame.policeFrameListener != null) {
                    frame.policeFrameListener.loadChange();
                }
                break;
            case R.id.illeagl_behavior_layout:
                frame.behaviorCode = ((PoliceLoadResult) results.get(position)).getCode();
                frame.behaviorName = ((PoliceLoadResult) results.get(position)).getName();
                frame.behaviorText.setText(items[position]);
                break;
            default:
                break;
        }
    }
}

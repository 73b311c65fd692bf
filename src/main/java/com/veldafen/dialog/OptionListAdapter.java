/*
 * Adapter that turns a list of IconTextItem entries into single-line rows, each an optional icon
 * followed by text. Row sizes come from the display density, read once in the constructor. getView
 * builds a fresh row on every call, and an item whose iconRes is 0 gets no icon and extra left
 * padding.
 */
package com.veldafen.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class OptionListAdapter extends BaseAdapter
{
  private Context context;
  private ArrayList<IconTextItem> items;
  private DisplayMetrics metrics;
  
  /**
   * The context must be an Activity, because the cast reads the display metrics through its window
   * manager.
   */
  public OptionListAdapter(Context context,ArrayList<IconTextItem> items){
	  this.context = context;
	  this.items = items;
	  
	  metrics = new DisplayMetrics();
	  ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
  }

  @Override
  public int getCount()
  {
	return items.size();
  }

  /**
   * Returns null for every position, so a row is identified only by its position and id.
   */
  @Override
  public Object getItem(int position)
  {
	return null;
  }

  @Override
  public long getItemId(int position)
  {
	return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {  
	  IconTextItem item = items.get(position);
	  
	  LinearLayout layout = new LinearLayout(context);
	  layout.setOrientation(LinearLayout.HORIZONTAL);
	  layout.setGravity(Gravity.CENTER_VERTICAL);
	  
	  ImageView icon = new ImageView(context);
	  icon.setPadding(0, 0, (int)(metrics.density * 15), 0);
	  layout.addView(icon);
	  
	  TextView text = new TextView(context);
	  text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	  text.setSingleLine(true);
	  text.setTextColor(Color.parseColor("#303030"));
	  text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	  layout.addView(text);
	  
	  // 无图标时加大左边距
	  layout.setPadding(
			  item.iconRes == 0 ? (int)(metrics.density * 18) : (int)(metrics.density * 16), 
			  (int)(metrics.density * 10), 
			  0,
			  (int)(metrics.density * 10)
			  );
	  
	  icon.setImageResource(item.iconRes);
	  text.setText(item.text);
	  icon.setVisibility(item.iconRes == 0 ? View.GONE : View.VISIBLE);
	  
	  return layout;
  }
}

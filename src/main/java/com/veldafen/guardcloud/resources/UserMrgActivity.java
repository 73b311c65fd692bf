/*
 * Shows a fixed menu read from the user_mrg string array, with pull refresh and pull load turned
 * off and the "enter" view hidden. Each row tap is handed to UserMrgMenuClickListener along with
 * that row's position.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.List;

public class UserMrgActivity extends BaseActivity {
	private static final String TAG = "UserMrgActivity";
	XListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.want_collect);
		initView();
		
	}
	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.user_mrg));
		listView = (XListView) findViewById(R.id.xlistview);
		findViewById(R.id.enter).setVisibility(View.GONE);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		String[] adapter_data = getResources().getStringArray(R.array.user_mrg);
		listView.setAdapter(new UserMrgAdapter(this, StringUtils.toList(adapter_data), R.layout.collect_main_listitem));
	}
	final class UserMrgAdapter extends BaseListAdapter {

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object data) {
			bindItem(position,holder,parent,(String)data);
		}
		public UserMrgAdapter(Context context, List<String> data, int layout) {
			super(context, data, layout);
		}
		
		/**
		 * Sets the row title from the array entry. Only positions 0 and 1 set an icon background.
		 */
		public void bindItem(int position,ViewHolder holder,ViewGroup parent,final String data){
			TextView title = (TextView) holder.findView(R.id.title);
			title.setText(data);
			ImageView img = (ImageView) holder.findView(R.id.img);
			if(position == 0){
				img.setBackgroundResource(R.drawable.mass_user_icon);
			}else if(position == 1){
				img.setBackgroundResource(R.drawable.wj_user_icon);
			}
			RelativeLayout item = (RelativeLayout) holder.findView(R.id.item);
			// The listener receives only the position, so reordering the user_mrg array changes
			// which position each entry has.
			item.setOnClickListener(new UserMrgMenuClickListener(this, position));
		}

	}

	/**
	 * Starts the screen with no extras.
	 */
	public static void start(Context context){
		Intent intent = new Intent(context, UserMrgActivity.class);
		context.startActivity(intent);
	}

	
}

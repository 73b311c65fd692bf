/*
 * List panel that shows point-of-interest search results and stores a PoiSelectListener for
 * selections. onFinishInflate locates the XListView and empty view, turns off pull-to-refresh and
 * pull-to-load, and attaches a PoiAdapter built on poiList. setPois then replaces that list's
 * contents and notifies the adapter. Each row's click goes to a PoiItemClickListener given the
 * adapter and that row's PoiInfo.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.veldafen.guardcloud.resources.R;

import java.util.ArrayList;
import java.util.List;

public class POISearchView extends LinearLayout {

	public final static String TAG = "POISearchView";
	
	Context context;
	
	XListView listView;
	EmptyListView emptyView;
	
	List<PoiInfo> poiList;
	PoiAdapter adapter;
	
	public interface PoiSelectListener{
		void onPoiSelected(PoiInfo item);
	}
	
	PoiSelectListener poiListener;
	
	public void setPoiListener(PoiSelectListener poiListener) {
		this.poiListener = poiListener;
	}

	final class PoiAdapter extends BaseListAdapter{
		
		/**
		 * Gives code that holds only the adapter a way to reach the enclosing view; bindView
		 * passes the adapter itself to each PoiItemClickListener.
		 */
		final POISearchView searchView = POISearchView.this;
		Context context;
		int layoutId;
		
		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,
				Object object) {
			// Items come from poiList, so each one is a PoiInfo; any other element type would fail
			// this cast.
			bindView(position, holder, parent, (PoiInfo) object);
		}

		public PoiAdapter(Context context, List<PoiInfo> list, int layoutResId) {
			super(context, list, layoutResId);
			this.context = context;
			this.layoutId = layoutResId;
		}
		
		public void bindView(int position, ViewHolder holder, ViewGroup parent, PoiInfo object){
			LinearLayout item = (LinearLayout) holder.findView(R.id.item);
			TextView text = (TextView) holder.findView(R.id.text);
			TextView address = (TextView) holder.findView(R.id.address);
			text.setText(object.name);
			address.setText(object.address);
			// A new listener is made on every bind, so a recycled row always carries the PoiInfo
			// of the position it now shows.
			item.setOnClickListener(new PoiItemClickListener(this, object));
		}
	}

	public POISearchView(Context context) {
		super(context);
		this.context = context;
	}

	public POISearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setVerticalScrollBarEnabled(false);
		emptyView = (EmptyListView) findViewById(R.id.empty);
		
		// setPois and clear change this list in place and never replace it, so the adapter built
		// on it next keeps seeing the current results.
		poiList = new ArrayList<PoiInfo>();
		adapter = new PoiAdapter(context, poiList, R.layout.poi_search_item);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Must be called after onFinishInflate, since poiList and adapter are created there, and pois
	 * must be non-null for addAll. The old entries are removed first, so the list holds exactly
	 * the new results.
	 */
	public void setPois(List<PoiInfo> pois){
		if(poiList != null){
			poiList.clear();
		}
		poiList.addAll(pois);
		adapter.notifyDataSetChanged();;
	}
	
	/**
	 * Unlike setPois, this does not call notifyDataSetChanged.
	 */
	public void clear(){
		if(poiList != null){
			poiList.clear();
		}
	}
	
}

/*
 * Turns a layout resource into a map marker for the Baidu map SDK. MarkerBuilder collects the
 * context, layout, label text and position through chained setters. build inflates the layout,
 * writes the text into its view with id text, and renders it to a bitmap. It then wraps that
 * bitmap in MarkerOptions at the stored position.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.guardcloud.resources.R;

public class MarkerFactory {

	public static final class MarkerBuilder {
		int layoutRes;
		Context context;
		String text;
		LatLng position;
		MarkerCallback callback;

		public MarkerBuilder(Context context) {
			this.context = context;
		}
		
		/**
		 * Unlike the other setters this returns nothing, so it cannot be chained.
		 */
		public void setCallback(MarkerCallback callback) {
			this.callback = callback;
		}

		public MarkerBuilder setPosition(LatLng position) {
			this.position = position;
			return this;
		}
		public MarkerBuilder setText2(String text) {
			this.text = text;
			return this;
		}

		public MarkerBuilder setLayoutRes(int layoutRes) {
			this.layoutRes = layoutRes;
			return this;
		}
		
		/**
		 * The layout must contain a TextView with id text, otherwise findViewById returns null and
		 * setText fails.
		 */
		private Bitmap inflateWithText(int layoutRes, String text) {
			View view = LayoutInflater.from(context).inflate(layoutRes, null);
			TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText(text);
			return captureViewBitmap(view);
		}
		private Bitmap inflateView(int layoutRes) {
			View view = LayoutInflater.from(context).inflate(layoutRes, null);
			return captureViewBitmap(view);
		}
		// renders the view off-screen and returns a copy of its drawing cache
		private Bitmap captureViewBitmap(View view) {
			view.setDrawingCacheEnabled(true);
			// UNSPECIFIED lets the parentless view take its natural size, and layout then places
			// it at that size from the origin so the drawing cache has real dimensions.
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache();
			Bitmap bitmap = view.getDrawingCache(); 
			
			// The bitmap is made from the cache before the cache is recycled, since recycling
			// frees the cache's pixels.
			Bitmap copy = Bitmap.createBitmap(bitmap);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			
			return copy;
			
		}

		public MarkerOptions build() {
			// Layout and text must be set before build, and position too, since it goes straight
			// into the options.
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(inflateWithText(layoutRes, this.text));
			return new MarkerOptions().position(this.position).icon(bitmap);
			
		}
		
		public interface MarkerCallback {
			public void onMarkerBuilt(MarkerOptions options);
			
		}
	}
}

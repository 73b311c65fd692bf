/*
 * Shows a short HTML-formatted text in a full-width popup under an anchor view and closes it after
 * five seconds. showTip opens the window and posts a TipDismissTask on the stored Handler. That
 * task reads the popup and the context back from this object.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;

public class HtmlTipPopup {
	Context context;
	PopupWindow popup;
	String text;
	/**
	 * The Handler binds to the Looper of the thread that constructs this object, so construction
	 * must happen on a thread that has one, normally the main thread.
	 */
	Handler handler = new Handler();
	TextView textView;
	
	public HtmlTipPopup(Context context, String text) {
        this.text = text;
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.popup_menu_item, null);
        view.setBackgroundColor(Color.rgb(57, 55, 45));

        textView = (TextView) view.findViewById(R.id.tvItem);
        // Html.fromHtml turns markup such as <b> into styled spans.
        textView.setText(Html.fromHtml(text));

        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popup.setOutsideTouchable(false);
    }
	
	public void showTip(View anchor, int xOff, int yOff){
        // A null anchor or an already open tip is skipped, so no second window or timer is
        // started.
        if(anchor != null && !popup.isShowing()) {
            popup.showAsDropDown(anchor, xOff, yOff);
            // The tip closes 5000 ms later unless it is already gone.
            handler.postDelayed(new TipDismissTask(this), 5000); 
        }
    }
}

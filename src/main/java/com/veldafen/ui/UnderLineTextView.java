/*
 * A TextView that draws its text underlined by replacing the paint's flags with the underline flag
 * alone, done in every constructor.
 */
package com.veldafen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("NewApi")
public class UnderLineTextView extends TextView {

	public UnderLineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setUnderline();
	}

	public UnderLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUnderline();
	}

	public UnderLineTextView(Context context) {
		super(context);
		setUnderline();
	}
	
	private void setUnderline(){
		getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

}

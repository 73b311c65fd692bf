/*
 * Shows a popup around a caller-supplied view that holds a date picker, with or without a time
 * part, and returns the chosen value as a string. The constructors set up the DateTimePicker with
 * a start value parsed from the given text, or taken from the current time plus the session's time
 * offset, and then build the entry animation. createView stacks a title, a divider, the content
 * view and a confirm button, and bindView styles them from the configurable fields. bindView uses
 * the views that createView creates, so createView must run first.
 */
package com.veldafen.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;
import com.time.ScreenInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerPopup extends BasePopup
{
	/**
	 * Must be assigned before initDatePicker runs, because that method reads this field and casts
	 * it to Activity for the screen size. A non-Activity context throws ClassCastException.
	 */
	Context context;
	
	/**
	 * Durations in milliseconds: 1,800,000 = 30 × 60 × 1000, 60,000 is one minute, 180,000 = 3 ×
	 * 60,000, and NONE is zero.
	 */
	public static final int THIRTY_MINUTES = 1800000;
	
	public static final int ONE_MINUTE = 60000;
	
	public static final int THREE_MINUTES = 180000;
	
	public static final int NONE = 0;
	
    /**
     * Built in the constructor by initDatePicker; getSelectedDate reads its current value.
     */
    com.time.DateTimePicker datePicker;
    
    private float cornerRadius = 5f;
  
    private int backgroundColor = Color.parseColor("#ddffffff");
    
    private String title = "提示";
    private float titleHeight = 48f;
    private int titleTextColor = Color.parseColor("#8F8F8F");
    private float titleTextSize = 17.5f;
    
    private int confirmBackgroundColor = Color.parseColor("#ddffffff");

    private float dividerHeight = 0.8f;
    private int confirmBorderColor = Color.parseColor("#ffcccccc");
    private int confirmTextColor = Color.parseColor("#44A2FF");
    private float confirmTextSize = 17.5f;
    private float confirmHeight = 48f;
    private boolean titleVisible = true;
    
    private int dividerColor = Color.parseColor("#D7D7D9");
    
    private LayoutAnimationController layoutAnimation;
    private TextView confirmView;
	private TextView titleView;
	private View divider;
	private View.OnClickListener clickListener;
    
	/**
	 * Keeps the caller's value as given, even when empty. The substitution of the current time
	 * happens only in initDatePicker's local copy.
	 */
	private String initialTime;
	/**
	 * Passed to the DateTimePicker constructor.
	 */
	boolean withTime = true;
	View contentView;
	
    public DatePickerPopup(Context context, View contentView, View anchor, String initialTime, boolean withTime)
    {
        super(context, anchor);
        this.context = context;
        this.contentView = contentView;
        this.initialTime = initialTime;
        this.withTime = withTime;
        initDatePicker(this.contentView, initialTime, withTime, true);
        initAnimation();
    }
    
    /**
     * Sets up the picker with showDropMax true, the same way as the five-argument constructor.
     */
    public DatePickerPopup(Context context, View contentView, View anchor, String initialTime, boolean withTime, boolean isFutAfPre)
    {
        super(context, anchor);
        this.context = context;
        this.contentView = contentView;
        this.initialTime = initialTime;
        this.withTime = withTime;
        initDatePicker(this.contentView, initialTime, withTime, true);
        initAnimation();
    }
    
    /**
     * Passes the caller's showDropMax to the picker instead of true.
     */
    public DatePickerPopup(Context context, View contentView, View anchor, String initialTime, boolean withTime, boolean isFutAfPre, boolean showDropMax)
    {
        super(context, anchor);
        this.context = context;
        this.contentView = contentView;
        this.initialTime = initialTime;
        this.withTime = withTime;
        initDatePicker(this.contentView, initialTime, withTime, showDropMax);
        initAnimation();
    }

	/**
	 * Creates the DateTimePicker and gives it the screen height. It then sets the start date and
	 * time from the given text or, when that is empty, from the current time plus the session time
	 * offset.
	 */
	private void initDatePicker(View view , String initialTime, boolean withTime, boolean showDropMax) 
    {
        //获取日期格式
      	DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
		//获取屏幕尺寸
		ScreenInfo Sc = new ScreenInfo((Activity)context);
		datePicker = new com.time.DateTimePicker(context, view, withTime);
		datePicker.setShowDropMax(showDropMax);
		datePicker.screenHeight = Sc.getHeight();
		
		//当前时间
		UserSession us = UserSession.getInstance(context);
		// The system time in milliseconds plus the session offset is formatted by
		// StringUtils.formatDateTime. The result reaches the calendar only if it passes the format
		// check below.
		initialTime = StringUtils.isEmpty(initialTime) ?  StringUtils.formatDateTime(System.currentTimeMillis() + us.getTimeOffset()) : initialTime;
		// Starts at the current device time, without the session offset. It keeps that value when
		// the text is not in yyyy-MM-dd HH:mm:ss form or fails to parse, in which case the stack
		// trace is printed.
		Calendar calendar = Calendar.getInstance();
		if(com.time.DateTimeUtils.isDateFormat(initialTime,"yyyy-MM-dd HH:mm:ss")){
			try {
				calendar.setTime(sdf.parse(initialTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}	
		}
		
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so January arrives as 0 and is passed to setDateTime
		// unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Hour, from 0 to 23, and minute are read from the Date in the default time zone.
		int hour = calendar.getTime().getHours();
		int minute = calendar.getTime().getMinutes();
		//设置时间控件
		datePicker.setDateTime(year, month, day, hour, minute);
    }
    
    /**
     * Passes a 0.95 scale to the base class and builds the staggered slide-up animation. Each
     * child moves from six times its own height below to its place over 350 ms after a 150 ms
     * start offset. The 0.12 delay gives a base step of 0.12 × 350 = 42 ms between children, which
     * the decelerate interpolator reshapes.
     */
    private void initAnimation()
    {
        // 缩放
         setScale(0.95f);

        // 偏移
        TranslateAnimation translate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 6f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);

        translate.setInterpolator(new DecelerateInterpolator());
        translate.setDuration(350);
        translate.setStartOffset(150);
        layoutAnimation = new LayoutAnimationController(translate, 0.12f);
        layoutAnimation.setInterpolator(new DecelerateInterpolator());
    }
    
    /**
     * Returns the picker's getDateTime text, or an empty string when no picker exists.
     */
    public String getSelectedDate()
    {
  	  return datePicker !=  null ? datePicker.getDateTime() : "";
    }
    
    /**
     * Stacks, from top to bottom, the title, the divider, a white row holding the caller's content
     * view with 10 dp padding, and the confirm button. The content view gets a new parent here, so
     * it must have none; otherwise addView throws IllegalStateException.
     */
    @Override
    public View createView()
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.TRANSPARENT);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dpToPx(20);
        layout.addView(titleView, titleParams);

        divider = new View(context);
        layout.addView(divider);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setBackgroundColor(Color.WHITE);

        contentView.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
        contentLayout.addView(contentView);
        layout.addView(contentLayout);

        confirmView = new TextView(context);
        confirmView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        confirmParams.topMargin = dpToPx(0);
        confirmParams.bottomMargin = dpToPx(7);
        confirmView.setLayoutParams(confirmParams);

        layout.addView(confirmView);
        layout.setLayoutAnimation(layoutAnimation);
	   
        return layout;
    }

    /**
     * Applies the styling fields to the views that createView built. A field changed after this
     * call shows only if bindView runs again.
     */
    @Override
    public void bindView()
    {
    	float corner = dpToPx(cornerRadius);
        titleView.setHeight(dpToPx(titleHeight));
        Drawable title_bg = DrawableUtils.createCornerDrawable(backgroundColor, new float[]{corner, corner, corner, corner, 0, 0, 0, 0});
        titleView.setBackgroundDrawable(title_bg);
        
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setTextColor(titleTextColor);
        titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);

        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(dividerHeight)));
        divider.setBackgroundColor(dividerColor);
        divider.setVisibility(titleVisible ? View.VISIBLE : View.GONE);

        confirmView.setHeight(dpToPx(confirmHeight));
        confirmView.setText("选择");
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, confirmTextSize);
        confirmView.setTextColor(confirmTextColor);
        
        Drawable confirm_bg = DrawableUtils.createStrokeDrawable(corner, confirmBackgroundColor, confirmBorderColor, 1, 0);
        confirmView.setBackgroundDrawable(confirm_bg);
        Drawable confirm_bg1 = DrawableUtils.createCornerDrawable(confirmBackgroundColor, new float[]{0, corner, 0, corner, corner, corner, corner, corner});
        confirmView.setBackgroundDrawable(confirm_bg1);

        // Unless setConfirmClickListener supplied a listener before this call, the confirm button
        // just dismisses the popup.
        if(clickListener != null)
        	confirmView.setOnClickListener(clickListener);
        else
        	confirmView.setOnClickListener(new PopupDismissListener(this));
    }
    
    public void setConfirmClickListener(View.OnClickListener listener)
    {
    	clickListener = listener;
    }

    /**
     * This setter and the ones below store a value and return the popup for chaining. bindView
     * reads the values, so they apply on the next bind.
     */
    public DatePickerPopup setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public DatePickerPopup setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public DatePickerPopup setTitleHeight(float titleHeight)
    {
        this.titleHeight = titleHeight;
        return this;
    }

    public DatePickerPopup setTitleTextSize(float titleTextSize)
    {
        this.titleTextSize = titleTextSize;
        return this;
    }

    public DatePickerPopup setTitleTextColor(int titleTextColor)
    {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public DatePickerPopup setTitleVisible(boolean titleVisible)
    {
        this.titleVisible = titleVisible;
        return this;
    }

    public DatePickerPopup setConfirmBackgroundColor(int confirmBackgroundColor)
    {
        this.confirmBackgroundColor = confirmBackgroundColor;
        return this;
    }

    public DatePickerPopup setCornerRadius(float cornerRadius)
    {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public DatePickerPopup setConfirmTextColor(int confirmTextColor)
    {
        this.confirmTextColor = confirmTextColor;
        return this;
    }

    public DatePickerPopup setConfirmTextSize(float confirmTextSize)
    {
        this.confirmTextSize = confirmTextSize;
        return this;
    }

    public DatePickerPopup setConfirmHeight(float confirmHeight)
    {
        this.confirmHeight = confirmHeight;
        return this;
    }

    /**
     * Replaces the animation built in the constructor. It must be set before createView reads it.
     */
    public DatePickerPopup setLayoutAnimation(LayoutAnimationController layoutAnimation)
    {
        this.layoutAnimation = layoutAnimation;
        return this;
    }

}

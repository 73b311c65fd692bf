/*
 * Shows a popup around a caller-supplied view that holds a province, city and district picker, and
 * returns the chosen area as text. The area list comes from the bundled area.json asset. The
 * constructor loads that list, builds the AreaPicker on the content view, preselects an area and
 * prepares the entry animation. createView then stacks a title, a divider, the content view and a
 * confirm button, and bindView styles them from the configurable fields. The area list is shared
 * between setup and dismiss, which empties it. bindView uses the views that createView creates, so
 * createView must run first.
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

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.AreaJSON;
import com.veldafen.logic.UserSession;
import com.veldafen.ui.AreaPicker;
import com.veldafen.util.StringUtils;
import com.time.ScreenInfo;

import java.lang.reflect.Type;
import java.util.List;

public class AreaPickerPopup extends BasePopup
{
	/**
	 * Used to build views and read the screen size. setupAreaPicker casts it to Activity, so any
	 * other Context type throws ClassCastException.
	 */
	Context context;

    AreaPicker areaPicker;
	/**
	 * Parsed area list. setupAreaPicker loads it only when it is null and hands it to the picker,
	 * and dismiss empties it and sets it back to null.
	 */
	List<AreaJSON> areas;
	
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
    /**
     * When false, bindView hides both the title and the divider below it.
     */
    private boolean titleVisible = true;
    
    private int dividerColor = Color.parseColor("#D7D7D9");
    
    /**
     * Built by initAnimation in the constructor. createView attaches whatever this holds at that
     * moment, so replacing it after createView has no effect on the built layout.
     */
    private LayoutAnimationController layoutAnimation;
    private TextView confirmView;
	private TextView titleView;
	private View divider;
	/**
	 * Confirm-button listener. If it is still null when bindView runs, the button instead
	 * dismisses the popup.
	 */
	private View.OnClickListener clickListener;
    
	private String initialAddress;
	View contentView;
	
    public AreaPickerPopup(Context context, View contentView, View anchor, String initialAddress)
    {
        super(context, anchor);
        this.context = context;
        this.contentView = contentView;
        this.initialAddress = initialAddress;
        // When contentView is null, setupAreaPicker does nothing and areaPicker stays null, so
        // getSelectedArea then returns an empty string.
        setupAreaPicker(context, this.contentView, initialAddress);
        initAnimation();
    }
    
    /**
     * Loads the area list if it is not loaded yet and creates the AreaPicker on the given view. It
     * then preselects an area taken from the initial string or, when that is empty, from the user
     * session.
     */
    private void setupAreaPicker(Context context, View view, String initial) 
    {
    	if(view != null) {
    		
    		if(areas == null) {
    			Type collectionType = new TypeToken<List<AreaJSON>>() {}.getType();
    			// Gson needs the TypeToken's generic Type to build a List of AreaJSON elements,
    			// because a plain List.class carries no element type.
    			areas = new Gson().fromJson(StringUtils.readAssetFile(context, "area.json"),collectionType);
    			StringUtils.log(TAG, "the area json == " + areas.toString());
    		}
    		
    		//获取屏幕尺寸
    		ScreenInfo Sc = new ScreenInfo((Activity)context);
    		areaPicker = new AreaPicker(context,view);
    		areaPicker.setProvinces(areas);
    		// The value from ScreenInfo.getHeight is stored, as is, in the picker's textSize
    		// field.
    		areaPicker.textSize = Sc.getHeight();
    		
    		String province = "", city = "", district = "";
    		
    		// A non-empty initial value is read as province, city and district separated by
    		// commas: "A,B,C" gives A, B and C. Parts after the third are ignored, and fewer than
    		// three parts throw ArrayIndexOutOfBoundsException.
    		if(!StringUtils.isEmpty(initial)) {			
    			String[] locations = initial.split(",");
    			province = locations[0];
    			city = locations[1];
    			district = locations[2];
    		} else {
    			// Without an initial value, the province, city and district stored in the user
    			// session are preselected.
    			UserSession us = UserSession.getInstance(context);
    			province = us.getProvince();
    			city = us.getCity();
    			district = us.getDistrict();
    		}
    		areaPicker.setSelectedLocation(province, city, district);
    	}
	}

    /**
     * Frees the parsed area list after the base dismiss. Because areas is null again, a later
     * setupAreaPicker call parses the asset anew.
     */
    @Override
	public void dismiss() {
		super.dismiss();
		if(areas != null) {
			StringUtils.log(TAG, "clear area data ==========");
			areas.clear();
			areas = null;
		}
	}

	/**
	 * Same setup as setupAreaPicker, except that the preselected province, city and district come
	 * from the location's address. It falls back to the user session when the location is null.
	 */
	private void setupAreaPickerFromLocation(Context context, View view, BDLocation location) 
    {
    	if(view != null) {
    		
    		if(areas == null) {
    			Type collectionType = new TypeToken<List<AreaJSON>>() {}.getType();
    			areas = new Gson().fromJson(StringUtils.readAssetFile(context, "area.json"),collectionType);
    		}
    		
    		//获取屏幕尺寸
    		ScreenInfo Sc = new ScreenInfo((Activity)context);
    		areaPicker = new AreaPicker(context,view);
    		areaPicker.setProvinces(areas);
    		areaPicker.textSize = Sc.getHeight();
    		
    		String province = "", city = "", district = "";
    		
    		if(location != null) {			
    			Address addr = location.getAddress();
    			province = addr.province;
    			city = addr.city;
    			district = addr.district;
    			areaPicker.setSelectedLocation(province, city, district);
    		} else {
    			UserSession us = UserSession.getInstance(context);
    			province = us.getProvince();
    			city = us.getCity();
    			district = us.getDistrict();
    			areaPicker.setSelectedLocation(province, city, district);
    		}
    		
    	}
	}
    
    /**
     * Passes a 0.95 scale to the base class and builds the layout animation that createView
     * attaches. Each child slides from six times its own height below up to its place, over 350 ms
     * after a 150 ms start offset, slowing as it ends.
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
        // The 0.12 delay is a fraction of the 350 ms duration, so children start in order about
        // 0.12 × 350 = 42 ms apart. The decelerate interpolator set below then reshapes that
        // spacing.
        layoutAnimation = new LayoutAnimationController(translate, 0.12f);
        layoutAnimation.setInterpolator(new DecelerateInterpolator());
    }
    
    /**
     * Returns the picker's current selection, or an empty string when no picker was built.
     */
    public String getSelectedArea()
    {
  	  return areaPicker !=  null ? areaPicker.getSelectedLocation() : "";
    }
    
    /**
     * Stacks, from top to bottom, the title, the divider, a white row holding the caller's content
     * view with 10 dp padding, and the confirm button with a 7 dp bottom margin. The content view
     * gets a new parent here, so it must not already have one; otherwise addView throws
     * IllegalStateException, as a second call with the same view would.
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
     * Applies the styling fields to the views that createView built. Fields changed afterwards
     * take effect only if this runs again. Sizes given in dp go through dpToPx, and text sizes are
     * in sp.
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

        // A listener set through setConfirmClickListener before this call replaces the default,
        // which only dismisses the popup. A listener set later does not reach the button until
        // bindView runs again.
        if(clickListener != null)
        	confirmView.setOnClickListener(clickListener);
        else
        	confirmView.setOnClickListener(new AreaDismissListener(this));
    }
    
    public void setConfirmClickListener(View.OnClickListener listener)
    {
    	clickListener = listener;
    }

    /**
     * This setter and the ones below only store a value and return the popup for chaining.
     * bindView reads the values, so they apply on the next bind.
     */
    public AreaPickerPopup setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public AreaPickerPopup setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public AreaPickerPopup setTitleHeight(float titleHeight)
    {
        this.titleHeight = titleHeight;
        return this;
    }

    public AreaPickerPopup setTitleTextSize(float titleTextSize)
    {
        this.titleTextSize = titleTextSize;
        return this;
    }

    public AreaPickerPopup setTitleTextColor(int titleTextColor)
    {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public AreaPickerPopup setTitleVisible(boolean titleVisible)
    {
        this.titleVisible = titleVisible;
        return this;
    }

    public AreaPickerPopup setConfirmBackgroundColor(int confirmBackgroundColor)
    {
        this.confirmBackgroundColor = confirmBackgroundColor;
        return this;
    }

    public AreaPickerPopup setCornerRadius(float cornerRadius)
    {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public AreaPickerPopup setConfirmTextColor(int confirmTextColor)
    {
        this.confirmTextColor = confirmTextColor;
        return this;
    }

    public AreaPickerPopup setConfirmTextSize(float confirmTextSize)
    {
        this.confirmTextSize = confirmTextSize;
        return this;
    }

    public AreaPickerPopup setConfirmHeight(float confirmHeight)
    {
        this.confirmHeight = confirmHeight;
        return this;
    }

    /**
     * Replaces the animation built in the constructor. createView reads it, so it must be set
     * before the view is created.
     */
    public AreaPickerPopup setLayoutAnimation(LayoutAnimationController layoutAnimation)
    {
        this.layoutAnimation = layoutAnimation;
        return this;
    }
}

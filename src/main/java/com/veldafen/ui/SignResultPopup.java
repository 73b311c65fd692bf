/*
 * A centered popup that shows a success or failure image for a sign action, with close and share
 * buttons. The constructor registers a dismiss listener. show builds the content view each time,
 * dims the activity through setWindowAlpha and displays the popup. Every dismissal path calls
 * setWindowAlpha(1f) to undo the dim.
 */
package com.veldafen.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.GlideHelper;

public class SignResultPopup extends PopupWindow {
	private static final String TAG = "SignResultPopupWindow";
    Activity activity;
    
	private boolean success;//成功或失败
	
    public SignResultPopup(Activity act, boolean isSuccess) {
    	// Only the size is fixed here; the content, background and focus are set later in show.
    	super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = act;
        this.success = isSuccess;
        
        // 弹窗消失监听
        setOnDismissListener(new SignDismissListener());
    }
    
    public void show(View parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.sign_pop, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_result);
        Button btnClose = (Button) view.findViewById(R.id.btn_close);
        Button btnShare = (Button) view.findViewById(R.id.btn_share);
        
        // The success flag fixed at construction picks the drawable, which Glide loads and
        // center-crops.
        int drawableId = success ? R.drawable.sign_success : R.drawable.sign_fail;
        GlideHelper.with(activity).load(Integer.valueOf(drawableId)).centerCrop().into(iv);
        
        btnClose.setOnClickListener(new SignCloseListener(this));
        btnShare.setOnClickListener(new SignShareListener(this));
        
        // 设置PopupWindow属性
        setContentView(view);
        setBackgroundDrawable(new BitmapDrawable()); // 设置背景
        setOutsideTouchable(true); // 设置点击外部可取消PopupWindow
        setFocusable(true);
        setAnimationStyle(R.style.sign_popup_style); // 设置弹窗出现、消失动画
				
		// 设置背景透明度
		setWindowAlpha(0.4f);

        // Must come after setContentView and the property setters, because the window shows
        // whatever content and settings it holds at this moment.
        showAtLocation(parent, Gravity.CENTER, 0, 0); // 弹窗显示在屏幕中央
    }
    
	// 设置背景透明度
	public void setWindowAlpha(float bgAlpha){
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		// A value of exactly 1 clears the dim flag; any other value, such as 0.4, sets
		// FLAG_DIM_BEHIND along with that alpha.
		if (bgAlpha == 1){
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
		}else{
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}
	
	class SignDismissListener implements OnDismissListener{
		@Override
		public void onDismiss() {
			setWindowAlpha(1f);
		}
	}
}

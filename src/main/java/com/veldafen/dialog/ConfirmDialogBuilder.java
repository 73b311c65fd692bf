/*
 * Collects settings for a progress dialog with one to three buttons and turns them into a
 * ButtonDialog when createDialog or show is called. createDialog picks a horizontal bar or a wheel
 * as the progress view and fills in default labels for empty button texts. It then shows the
 * dialog and attaches listeners according to the button count. The built dialog is kept so that
 * progress updates and the several dismiss aliases reach it. Dismiss clears that reference, and
 * progress updates are dropped until the next createDialog.
 */
package com.veldafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.ui.ProgressWheel;
import com.veldafen.util.StringUtils;

public class ConfirmDialogBuilder implements DialogCreator, ButtonDialog.ProgressCallback
{
	Context context;
	DialogStyle contentStyle = null;
	DialogStyle buttonStyle = null;
	
	String message;
	String confirmText; // 确定按钮文字
	String cancelText; // 取消按钮文字
	String continueText; //继续按钮文字
	
	ButtonDialog.ButtonCallback callback;
	
	DialogListener firstListener;
	DialogListener secondListener;
	DialogListener thirdListener;
	
	/**
	 * Set by createDialog and cleared by dismiss. isShowing, onProgress and dismiss each check it
	 * for null before use.
	 */
	ButtonDialog dialog = null;
	
	// 按钮数量
	int buttonCount = 2;
	
	// 任意地方取消
	boolean canceledOnTouchOutside = false;
	
	// 是否可用取消.
	boolean cancelable = true;
	
	boolean useHorizontalBar; //是否使用水平进度条
	
	/**
	 * Defaults: content style slides in from the right, button style is CustomDialogStyle, two
	 * buttons, cancelable, and not canceled by a touch outside.
	 */
	public ConfirmDialogBuilder(Context context, boolean useHorizontalBar)
	{
		this.context = context;
		this.contentStyle = new SlideInFromRightAnimation();
		this.buttonStyle = new CustomDialogStyle(); // 按钮默认样式
		this.useHorizontalBar = useHorizontalBar;
	}
	
	public void setContentStyle(DialogStyle contentStyle)
	{
		this.contentStyle = contentStyle;
	}

	public void setButtonStyle(DialogStyle buttonStyle)
	{
		this.buttonStyle = buttonStyle;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setCancelText(String cancelText)
	{
		this.cancelText = cancelText;
	}
	
	public void setConfirmText(String confirmText)
	{
		this.confirmText = confirmText;
	}
	
	public void setContinueText(String continueText)
	{
		this.continueText = continueText;
	}
	
	public void setUseHorizontalBar(boolean userHorizontalBar)
	{
		this.useHorizontalBar = userHorizontalBar;
	}
		
	public void setButtonCount(int buttonCount)
	{
		this.buttonCount = buttonCount;
	}
	
	public boolean isShowing()
	{
		return dialog == null ? false : dialog.isShowing();
	}
	
	public void setFirstListener(DialogListener firstListener)
	{
		this.firstListener = firstListener;
	}
	
	public void setSecondListener(DialogListener secondListener)
	{
		this.secondListener = secondListener;
	}
	
	public void setThirdListener(DialogListener thirdLister)
	{
		this.thirdListener = thirdLister;
	}

	public void setCallback(ButtonDialog.ButtonCallback callback)
	{
		this.callback = callback;
	}
	
	/**
	 * Dismisses and forgets the current dialog, and does nothing when there is none.
	 * dismissDialog, close, closeDialog and release all delegate here.
	 */
	public void dismiss()
	{
		if(dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public void dismissDialog()
	{
		dismiss();
	}
	
	public void close()
	{
		dismiss();
	}
	
	public void closeDialog()
	{
		dismiss();
	}
	
	public void release()
	{
		dismiss();
	}
	
	/**
	 * The callers' "progress style" is the number of buttons.
	 */
	public void setProgressStyle(int buttonCount)
	{
		setButtonCount(buttonCount);
	}
	
	/**
	 * One listener for every button.
	 */
	public void setListener(DialogListener listener)
	{
		this.firstListener = listener;
		this.secondListener = listener;
		this.thirdListener = listener;
	}
	
	public Dialog show()
	{
		return createDialog();
	}
	
	public void setProgress(int progress)
	{
		onProgress(progress);
	}
	
	public void updateProgress(int progress)
	{
		onProgress(progress);
	}
	
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside)
	{
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}

	public void setCancelable(boolean cancelable)
	{
		this.cancelable = cancelable;
	}

	@Override
	public Dialog createDialog()
	{
		// Each call builds a new ButtonDialog and replaces the stored reference.
		dialog = new ButtonDialog(context, useHorizontalBar);
		
		dialog.setButtonCallback(callback);
		
		// The horizontal flag picks which progress layout is inflated. Either one is inflated
		// without a parent and handed to the dialog.
		if(useHorizontalBar) {
			ProgressBar progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.custom_progressbar_progress, null);
			dialog.setProgressView(progressBar);
		} else {
			ProgressWheel progress = (ProgressWheel) LayoutInflater.from(context).inflate(R.layout.wheel_progress_style, null);
   		    progress.setProgress(1.0f);
   	      	progress.setRimColor(context.getResources().getColor(R.color.progress_wheel_color));
   	      	dialog.setProgressView(progress);
		}
		dialog.setTitle(context.getString(R.string.please_wait));
		dialog.setMessage(message);
		dialog.buttonCount = buttonCount;
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.setCancelable(cancelable);
		
		// Empty labels are replaced by string resources and written back into the fields, so a
		// later createDialog reuses them. One button shows continueText, which defaults to the
		// confirm string; two show cancel then confirm; three show cancel, continue, confirm. Any
		// other count sets no labels.
		if(buttonCount == 1)
		{
			if(StringUtils.isEmpty(continueText))
				continueText = context.getString(R.string.confirm);
			
			dialog.setButtonTexts(new String[] { continueText });
		}
		else if(buttonCount == 2)
		{
			if(StringUtils.isEmpty(cancelText))
				cancelText = context.getString(R.string.cancel);
			if(StringUtils.isEmpty(confirmText))
				confirmText = context.getString(R.string.confirm);
			
			dialog.setButtonTexts(new String[] { cancelText, confirmText });
		}
		else if(buttonCount == 3)
		{
			if(StringUtils.isEmpty(cancelText))
				cancelText = context.getString(R.string.cancel);
			if(StringUtils.isEmpty(confirmText))
				confirmText = context.getString(R.string.confirm);
			if(StringUtils.isEmpty(continueText))
				continueText = context.getString(R.string.continue_text);
			
			dialog.setButtonTexts(new String[] { cancelText, continueText, confirmText });
		}
		
		dialog.show();
		
		// Listeners are attached only after show. A single button uses the third listener; two
		// buttons take the first and second; three map first, second and third to cancel, continue
		// and confirm. Any other count attaches none.
		if(buttonCount == 1)
			dialog.setButtonListeners(new DialogListener[]{thirdListener});
		else if(buttonCount == 2)
			dialog.setButtonListeners(new DialogListener[]{firstListener,secondListener});
		else if(buttonCount == 3)
			dialog.setButtonListeners(new DialogListener[]{firstListener,secondListener,thirdListener});
		
		return dialog;
	}

	/**
	 * Forwards progress from ProgressCallback, setProgress and updateProgress to the live dialog.
	 * Values that arrive while no dialog exists are dropped.
	 */
	@Override
	public void onProgress(int progress)
	{
		if(dialog != null)
			dialog.setProgress(progress);
	}
}

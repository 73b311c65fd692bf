/*
 * Coordinates ID card and licence plate recognition for one Context. switchMode binds the services
 * for a mode, and the connection classes fill in the binder fields and call
 * notifyServiceConnected. recognizeIdCard and recognizeCar then queue a task on one shared
 * single-thread executor. Tasks post to a Handler, whose calls to handleIdCardResult and
 * handleCarResult turn codes into toasts and pass field values to the listener. Binder fields,
 * bound flags and the listener are package-visible state shared with those classes, and unbindAll
 * releases the bindings and the listener.
 */
package com.veldafen.logic;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.DeviceUtils;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ToastUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import wintone.idcard.android.AuthService;
import wintone.idcard.android.RecogService;

public class RecognitionController
{
	/**
	 * Called on the handler's thread after each recognition. onCarRecogCompleted receives nulls
	 * when the plate call reported an error code.
	 */
	public interface RecognitionListener
	{
		void onIDCardRecogCompleted(String name, String idcard, String address, int mode);
		
		void onCarRecogCompleted(String no1, String no2);
	}
	
	/**
	 * A listener of this subtype is also told when a service finishes binding, with the mode
	 * current at that moment.
	 */
	public interface ServiceResultListener extends RecognitionListener
	{
		void onServiceConnected(int mode);
	}
	
	static RecognitionController instance;
	
	/**
	 * Defaults to MODE_CAR. This is the value passed to ServiceResultListener.onServiceConnected.
	 */
	private int mode = MODE_CAR;
	
	/**
	 * IdCardRecogTask, CarRecogTask and ResultHandler use the literals 7878 and 7879, which must
	 * stay equal to these.
	 */
	private static final int MSG_IDCARD = 7878;
	private static final int MSG_CAR = 7879;
	
	// 车牌识别相关变量
	com.wintone.plateid.RecogService.MyBinder plateService;
	/**
	 * True when bindService accepted the plate binding. CarRecogTask and unbindAll clear it, so
	 * each bind is unbound at most once.
	 */
	boolean plateBound;
	
	// 身份证识别相关变量
	AuthService.a_2 authService;
	RecogService.a_2 idCardService;
	boolean idCardBound;
	/**
	 * Stays -1 until AuthServiceConnection stores the activation code. Only 0 counts as success
	 * there.
	 */
	int authResult = -1;
	
	RecognitionListener listener;
	
	public static final int MODE_CAR = 0;
	public static final int MODE_IDCARD = 1;
	
	Context context;
	
	/**
	 * No bound flag is kept because AuthServiceConnection unbinds this connection itself right
	 * after activation.
	 */
	private void bindAuthService()
	{
		Intent Intent = new Intent(context, AuthService.class);
        context.bindService(Intent, authConnection, Context.BIND_AUTO_CREATE);
	}
	
	private void bindIdCardService()
	{
		// 连接服务
		Intent intent = new Intent(context, RecogService.class);
		// Keeping the return value lets IdCardRecogTask and unbindAll unbind only a connection
		// that was actually bound.
		idCardBound = context.bindService(intent, idCardConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Created on first use. ID card and plate tasks share this one worker and run one at a time in
	 * submission order.
	 */
	private ExecutorService getExecutor()
	{
		if (executor == null)
		{
			executor = Executors.newSingleThreadExecutor();
		}
		
		return executor;
	}
	
	private ExecutorService executor;
	
	public void recognizeIdCard()
	{
		recognizeIdCardAt(0);
	}
	
	/**
	 * Does nothing until IdCardServiceConnection has stored a binder.
	 */
	public void recognizeIdCardAt(final int mode)
	{
		if (idCardService != null)
		{
			getExecutor().execute(new IdCardRecogTask(this, mode));
		}
	}
	
	/**
	 * Developer code sent with every call to the auth, ID card and plate services.
	 */
	public static final String devCode = "YOUR_DEV_CODE";
	
	/**
	 * ResultHandler uses Handler's no-argument constructor, so results are handled on the Looper
	 * of the thread that builds this controller.
	 */
	Handler handler = new ResultHandler(this);
	
	private void clearCache()
	{
		// Removes everything under AndroidWT on external storage, including nested directories,
		// but keeps AndroidWT itself.
		String dir = Environment.getExternalStorageDirectory() + "/" + "AndroidWT/";
		
		File deleteDir = new File(dir);
		deleteRecursively(deleteDir);
		
		StringUtils.logInfo("recognize", "delete all cache recognize files");
	}
	
	/**
	 * Depth first: a directory's children go before the directory, because File.delete fails on a
	 * non-empty directory. For a plain file listFiles returns null, so the recursive call does
	 * nothing and the file is then deleted.
	 */
	private void deleteRecursively(File file)
	{
		File[] files = file.listFiles();
		
		if (files != null)
		{
			for (File f : files)
			{
				if (f.isDirectory())
				{
					deleteRecursively(f);
                    try
                    {
                        // 删除所有文件
                        f.delete();
                    }
                    catch (Exception e)
                    {
                    }
				}
				else
				{
					if (f.exists())
					{
						deleteRecursively(f);
						try
						{
							f.delete();
						}
						catch (Exception e)
						{
						}
					}
				}
			}
		}
	}
	
	public int getMode()
	{
		return mode;
	}
	
	/**
	 * Success needs h, f and e all zero and g above zero. The failure branch tests the same fields
	 * in that order and shows only the first matching toast.
	 */
	void handleIdCardResult(wintone.idcard.android.k result, int mode)
	{
		if (result.h == 0 && result.f == 0 && result.e == 0 && result.g > 0)
		{
			String[] info = result.b;
			// The length of at least 7 makes index 6 valid. Entries 1, 6 and 2 go to the listener
			// as name, idcard and address.
			if (info != null && info.length >= 7)
			{
				// An empty field only adds a toast. The listener is still called with the empty
				// value.
				if (StringUtils.isEmpty(info[6]))
				{
					ToastUtils.showShortRes(context, R.string.exception8);
				}
				
				if (StringUtils.isEmpty(info[1]))
				{
					ToastUtils.showShortRes(context, R.string.exception9);
				}

				if (StringUtils.isEmpty(info[2]))
				{
					ToastUtils.showShortRes(context, R.string.exception10);
				}
				
				if (listener != null)
				{
					listener.onIDCardRecogCompleted(info[1], info[6], info[2], mode);
				}
			}
			else
			{
				ToastUtils.showShortRes(context, R.string.exception7);
			}
		}
		else
		{
			// -100000 is tested before the general non-zero case for h, so it gets its own
			// message.
			if (result.h == -100000)
			{
				ToastUtils.showShortRes(context, R.string.exception);
			}
			else if (result.h != 0)
			{
				ToastUtils.showShortRes(context, R.string.exception1);
			}
			else if (result.f != 0)
			{
				ToastUtils.showShortRes(context, R.string.exception2);
			}
			else if (result.e != 0)
			{
				if (result.e == 3)
				{
					ToastUtils.showShortRes(context, R.string.exception3);
				}
				else if (result.e == 1)
				{
					ToastUtils.showShortRes(context, R.string.exception4);
				}
				else
				{
					ToastUtils.showShortRes(context, R.string.exception5);
				}
			}
			else
			{
				// Reached when h, f and e are zero but g is not positive. A negative g shows a
				// toast, while g == 0 shows nothing.
				if (result.g != 0)
				{
					ToastUtils.showShortRes(context, R.string.exception6);
				}
			}
		}
	}
	
	public RecognitionController(Context context)
	{
		this.context = context;
	}
	
	public void setListener(RecognitionListener listener)
	{
		this.listener = listener;
	}
	
	public void clearListener()
	{
		this.listener = null;
	}
	
	/**
	 * MODE_IDCARD binds the auth and ID card services, MODE_CAR binds the plate service, and any
	 * other value only sets the mode. The mode is set first so the connect callback reports the
	 * new mode.
	 */
	public void switchMode(int mode)
	{
		setMode(mode);
		if (mode == MODE_IDCARD)
		{
			bindAuthService();
			bindIdCardService();
		}
		else if (mode == MODE_CAR)
		{
			bindPlateService();
		}
	}
	
	public void setMode(int mode)
	{
		this.mode = mode;
	}

	
	/**
	 * The same ServiceConnection object must be passed to unbindService as was passed to
	 * bindService, so these fields are reused for both.
	 */
	public ServiceConnection authConnection = new AuthServiceConnection(this);
	
	public ServiceConnection idCardConnection = new IdCardServiceConnection(this);
	
	public ServiceConnection plateConnection = new PlateServiceConnection(this);
	
	/**
	 * Releases only the ID card and plate bindings, each guarded by its flag so that a connection
	 * already unbound by a task is skipped. Clearing the listener stops later results from
	 * reaching a caller.
	 */
	public void unbindAll()
	{
		if (idCardBound)
		{
			context.unbindService(idCardConnection);
			idCardBound = false;
		}
		
		if (plateBound)
		{
			context.unbindService(plateConnection);
			plateBound = false;
		}
		
		clearListener();
	}
	
	// =============== 车牌识别相关方法开始 ================= //
	
	private void bindPlateService()
	{
		// Skipped on emulators: plateBound stays false and plateService null, so recognizeCar does
		// nothing there.
		if (!DeviceUtils.isEmulator())
		{
			Intent intent = new Intent(context, com.wintone.plateid.RecogService.class);
			plateBound = context.bindService(intent, plateConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	/**
	 * Listeners that are not ServiceResultListener are ignored.
	 */
	final void notifyServiceConnected()
	{
		if (listener != null && listener instanceof ServiceResultListener)
		{
			((ServiceResultListener)listener).onServiceConnected(getMode());
		}
	}
	
	public void recognizeCar()
	{
		if (plateService != null)
		{
			getExecutor().execute(new CarRecogTask(this));
		}
	}
	
	/**
	 * With code 0, resultList must hold at least two entries. With any other code it is not read,
	 * and both values passed to the listener stay null.
	 */
	void handleCarResult(String[] resultList, int errorCode)
	{
		String result1 = null;
		String result2 = null;
		if (errorCode == 0)
		{
			String strResultTemp = resultList[0];
			String[] resultArrayTempTwo;
			if (!StringUtils.isEmpty(strResultTemp))
			{
				// An entry may hold several candidates separated by ';', and only the first is
				// kept: "A;B" gives "A", while "A" stays "A". An empty entry leaves null.
				resultArrayTempTwo = strResultTemp.split(";");
				if (resultArrayTempTwo.length == 1)
				{
					result1 = resultList[0];
				}
				else
				{
					// 返回多个识别结果;返回1个结果时,米有分隔符
					result1 = resultList[0].split(";")[0];
				}
			}
			
			String strResultTempTwo = resultList[1];
			if (!StringUtils.isEmpty(strResultTempTwo))
			{
				if (strResultTempTwo.split(";").length == 1)
				{
					result2 = resultList[1];
				}
				else
				{
					// 返回多个识别结果;返回1个结果时,米有分隔符
					result2 = resultList[1].split(";")[0];
				}
			}
		}
		else
		{
			// 处理错误代码
			String strCode = errorCode + "";
			// Listed codes map to string resources. Any other code is shown as its number.
			if (strCode.equals("-1001"))
			{
				ToastUtils.showShortRes(context, R.string.failed_readJPG_error);
			}
			else if (strCode.equals("-10001"))
			{  
				ToastUtils.showShortRes(context, R.string.failed_noInit_function);
			}
			else if (strCode.equals("-10003"))
			{ 
				ToastUtils.showShortRes(context, R.string.failed_validation_faile);
			}
			else if (strCode.equals("-10004"))
			{ 
				ToastUtils.showShortRes(context, R.string.failed_serial_number_null);
			}
			else if (strCode.equals("-10005"))
			{ 
				ToastUtils.showShortRes(context, R.string.failed_disconnected_server);
			}
			else if (strCode.equals("-10006"))
			{ 
				ToastUtils.showShortRes(context, R.string.failed_obtain_activation_code);
			}
			else if (strCode.equals("-10007"))
			{ 
				ToastUtils.showShortRes(context, R.string.failed_noexist_serial_number);
			}
			else if (strCode.equals("-10008"))
			{ 
				ToastUtils.showShortRes(context, R.string.failed_serial_number_used);
			}
			else if (strCode.equals("-10009"))
			{ 
				ToastUtils.showShortRes(context, R.string.failed_unable_create_authfile);
			}
			else if (strCode.equals("-10010"))
			{ 
				ToastUtils.showShortRes(context, R.string.failed_check_activation_code);
			}
			else if (strCode.equals("-10011"))
			{ 
				ToastUtils.showShortRes(context, R.string.failed_other_errors);
			}
			else if (strCode.equals("-10012"))
			{ 
				ToastUtils.showShortRes(context, R.string.failed_not_active);
			}
			else if (strCode.equals("-10015"))
			{ 
				ToastUtils.showShortRes(context, R.string.failed_check_failure);
			}
			else
			{
				ToastUtils.showShort(context, errorCode + "");
			}
		}
		
		// Runs on both paths, so after an error the listener receives (null, null).
		if (listener != null)
		{
			listener.onCarRecogCompleted(result1, result2);
		}
	}
}

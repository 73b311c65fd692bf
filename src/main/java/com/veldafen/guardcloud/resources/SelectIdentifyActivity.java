/*
 * Drives a registration step where the user picks one role from one of two server-supplied
 * constant lists, and must have a location fix before submitting it. On creation it fires two
 * constant requests that share key 238 and joins the user's stored group codes into a comma
 * string. Only after both responses have filled their lists does it build the first list and
 * preselect an item: the matching stored code in the re-check flow, or the first item otherwise.
 * Header clicks switch the visible list and redo that preselection, and the next button posts the
 * checked values under key 239. LocationDispatcher updates, with reverse geocoding as a fallback,
 * keep latitude, longitude and address current. A successful 239 response opens
 * PhotoRegisterActivity with the roles and the source.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择身份界面
 */
public class SelectIdentifyActivity extends BaseActivity implements  OnGetGeoCoderResultListener,    
LocationDispatcher.LocationChangeListener{
    /**
     * These mirror the listViewIdx values 0 and 1 used by selectByValue and selectByIndex, which
     * compare against the literals rather than these constants.
     */
    public static final int LIST_SOCIETY = 0;
    public static final int LIST_HELP = 1;
    /**
     * Raw stored user JSON, read once in onCreate and parsed with Gson into AttachUserResult.
     */
    String userJson;
    /**
     * Codes of the user's groups, each followed by a comma: groups "a" and "b" give "a,b,". It
     * stays null when the stored user parses to null.
     */
    String groupCodes;
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_identify_screen);
        initView();
        //是否是第二次验收
        src = getIntent().getIntExtra("src", WriteRegisterInfoActivity.RegisterSource.NORMAL_REGISTER.ordinal());
        // The geocoder is created and given this listener before location updates are subscribed,
        // so onLocationDataChange always has an instance to reverse-geocode with.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        LocationDispatcher.getInstance(this).setListener(this);
        // Starts both constant requests. The lists are only filled once afterCrazyWork holds a
        // parsed result for each.
        loadConstants();
        userJson =UserSession.getInstance(this).getUserJson();
        AttachUserResult u = new Gson().fromJson(userJson, AttachUserResult.class);
        if(u != null)
        {
        	List<UserGroup> userGroups = u.getUserGroups();
        	StringBuilder sb = new StringBuilder();
        	// Null groups are skipped. The trailing comma is left in place, which does not matter
        	// because selectByValue matches by substring.
        	for(UserGroup group : userGroups)
        	{
        		if(group != null)
        		{
        			sb.append(group.getCode()).append(",");
        		}
        	}
        	groupCodes = sb.toString();
        	StringUtils.log("BaseActivity", "the codeStr ========= " + groupCodes);
        }
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		// The location service is started on every onStart and stopped only in onDestroy, not in
		// onStop.
		startLocationService();
	}
	private void showLocationDialog() 
	{
		// dialogShown is raised before the dialog appears.
		dialogShown =true;
		// A single-button prompt whose confirm action is handed to SelectIdentifyFinishCallback
		// together with the dialog itself.
		ConfirmDialog prompt = new ConfirmDialog(SelectIdentifyActivity.this);
		prompt.setMessage(getString(R.string.location_not_xiamen));
		prompt.setConfirmText(getString(R.string.confirm));
		prompt.setButtonCount(1);
		prompt.setOnConfirmListener(new SelectIdentifyFinishCallback(this,prompt));
		prompt.show();
	}

	/**
	 * With update true the CHECK_AGAIN ordinal is sent, so the lists preselect the user's existing
	 * group codes instead of the first item.
	 */
	public static void launch(Context ctx, boolean update)
	{
		Intent intent = new Intent(ctx, SelectIdentifyActivity.class);
		intent.putExtra("src", update ? WriteRegisterInfoActivity.RegisterSource.CHECK_AGAIN.ordinal() : WriteRegisterInfoActivity.RegisterSource.NORMAL_REGISTER.ordinal());
		ctx.startActivity(intent);
	}
    //定义界面元素
    LinearLayout blank1Layout, blank2Layout;
    TextView blank1Title, blank1Subtitle, blank2Title, blank2Subtitle;
    LinearLayout blank1ListLayout, blank2ListLayout;
    ListView blank1ListView, blank2ListView;
    Button nextPageButton;
    TextView loginNowView, profileTextView;
    LinearLayout toaskInclude;
    TextView taskExecStatus;
    
    List<ConstantBean> blank1Items = new ArrayList<ConstantBean>();// MASS_SOCIETY  常量字典的集合
    List<ConstantBean> blank2Items = new ArrayList<ConstantBean>(); //MASS_HELP字典的集合
    /**
     * Replaced by a new ItemAdapter on every selection change, so it refers to whichever list was
     * rebuilt last.
     */
    ItemAdapter adapter;
	/**
	 * Parsed responses for mass_society and mass_help. Each stays null until its own response
	 * parses, and that null check gates filling the displayed lists.
	 */
	List<ConstantBean> societyConstants = null;
    List<ConstantBean> helpConstants = null;
    int currentTab = 0;// 0-blank 1, 1-blank 2
    ArrayList<String> selectedRoles = new ArrayList<String>();//选择后的角色
	int src ;

    @Override
    protected void initView() {
        // Each header's two TextViews are looked up inside its own layout (text1/text2 under
        // blank1, text3/text4 under blank2).
        super.initView();
        profileTextView = (TextView) findViewById(R.id.profile_text);

        blank1Layout = (LinearLayout) findViewById(R.id.blank1);
        blank1Title = (TextView) blank1Layout.findViewById(R.id.text1);
        blank1Subtitle = (TextView) blank1Layout.findViewById(R.id.text2);

        blank2Layout = (LinearLayout) findViewById(R.id.blank2);
        blank2Title = (TextView) blank2Layout.findViewById(R.id.text3);
        blank2Subtitle = (TextView) blank2Layout.findViewById(R.id.text4);

        blank1ListLayout = (LinearLayout) findViewById(R.id.blank1_list);
        blank1ListView = (ListView) blank1ListLayout.findViewById(R.id.blank1_listview);
        blank1ListView.setVerticalScrollBarEnabled(false);

        blank2ListLayout = (LinearLayout) findViewById(R.id.blank2_list);
        blank2ListView = (ListView) blank2ListLayout.findViewById(R.id.blank2_listview);
        blank2ListView.setVerticalScrollBarEnabled(false);

        nextPageButton = (Button) findViewById(R.id.next_page);
        // The activity is the click listener for the next button, the login link, both headers and
        // the close icon, and onClick dispatches on the view id.
        nextPageButton.setOnClickListener(this);
        loginNowView = (TextView) findViewById(R.id.login_now);
        loginNowView.setOnClickListener(this);
        
        blank1Layout.setOnClickListener(this);
        blank2Layout.setOnClickListener(this);

        toaskInclude = (LinearLayout) findViewById(R.id.toask_include);
        ((ImageView) toaskInclude.findViewById(R.id.img)).setBackgroundResource(R.drawable.location_icon);
        ((ImageView) toaskInclude.findViewById(R.id.close)).setOnClickListener(this);
        taskExecStatus = (TextView) toaskInclude.findViewById(R.id.task_exec_status);
        taskExecStatus.setText("");
    }
    private void fillConstantLists(List<ConstantBean> socieConstants, List<ConstantBean> helConstants) 
    {
        // Both lists must be non-null; otherwise the displayed lists are left untouched.
        if (socieConstants == null || helConstants == null) {
            return;
        }
        // Clearing first makes a repeated response replace the items instead of appending
        // duplicates.
        blank1Items.clear();
        blank2Items.clear();
        for (int i = 0; i < socieConstants.size(); i++) {
            blank1Items.add(socieConstants.get(i));
        }
        for (int j = 0; j < helConstants.size(); j++) {
            blank2Items.add(helConstants.get(j));
        }
	}
    /**
     * 勾选编码包含在setCodes中的项，没有匹配时选中defaultSelect项，然后刷新列表
     * @param listViewIdx
     * @param setCodes
     * @param defaultSelect
     */
    private void selectByValue(int listViewIdx, String setCodes, int defaultSelect) {
        // canSet turns true at the first match. Every later item, even one that would also match,
        // is deselected.
        boolean canSet = false;
        if (listViewIdx == 0) {
            if (!blank1Items.isEmpty()) {
                for (int i = 0; i < blank1Items.size(); i++) {
                    ConstantBean constantBean = blank1Items.get(i);
                    // Matching is by substring on the comma-joined codes, so an item also counts
                    // if its cfgValue occurs inside a longer code. For example, "ab" matches in
                    // "xabc,". Only the first item that matches is selected.
                    if (!canSet && setCodes.contains(constantBean.getCfgValue())) {
                        constantBean.setIsSelect(true);
                        canSet = true;
                    } else {
                    	constantBean.setIsSelect(false);
                    	blank1Items.set(i, constantBean);
                    }
                }

                // defaultSelect must be a valid index. For example, with setCodes "x," and no
                // cfgValue contained in it, the item at defaultSelect (0 from every caller here)
                // is checked.
                if (!canSet) {
                    ConstantBean constantBean = blank1Items.get(defaultSelect);
                    constantBean.setIsSelect(true);
                    blank1Items.set(defaultSelect, constantBean);
                }
            }
        } else {
            // Same matching rules for the second list.
            if (!blank2Items.isEmpty()) {
                for (int i = 0; i < blank2Items.size(); i++) {
                    ConstantBean constantBean = blank2Items.get(i);
                    if (!canSet && setCodes.contains(constantBean.getCfgValue())) {
                        constantBean.setIsSelect(true);
                        canSet = true;
                    } else {
                    	constantBean.setIsSelect(false);
                    	blank2Items.set(i, constantBean);
                    }
                }

                if (!canSet) {
                    ConstantBean constantBean = blank2Items.get(defaultSelect);
                    constantBean.setIsSelect(true);
                    blank2Items.set(defaultSelect, constantBean);
                }
            }
        }

        // A fresh adapter is built over the same list so the rows redraw with the new flags, and
        // the ListView height is then recomputed through StringUtils.setListViewHeight. List 0
        // uses reg_listitem2 and list 1 uses reg_listitem.
        if(listViewIdx == 0) {
            adapter=new ItemAdapter(SelectIdentifyActivity.this, blank1Items, R.layout.reg_listitem2, 0);
            blank1ListView.setAdapter(adapter);
            StringUtils.setListViewHeight(blank1ListView, true);
        } else {
            adapter=new ItemAdapter(SelectIdentifyActivity.this, blank2Items, R.layout.reg_listitem, 1);
            blank2ListView.setAdapter(adapter);
            StringUtils.setListViewHeight(blank2ListView, true);
        }
    }

    /**
     * @param listViewIdx 0-blank1, 1-blank2
     * @param position
     */
    void selectByIndex(int listViewIdx, int position) {
        // Single selection: only the item at position is marked. An out-of-range position, such as
        // 5 with 3 items or -1, leaves nothing selected, and submitSelection then shows the
        // at-least-one-role toast.
        if (listViewIdx == 0) {
            if (!blank1Items.isEmpty()) {
                for (int i = 0; i < blank1Items.size(); i++) {
                    ConstantBean constantBean = blank1Items.get(i);
                    if (i == position && position < blank1Items.size()) {
                        constantBean.setIsSelect(true);
                    } else {
                    	constantBean.setIsSelect(false);
                    }
                    blank1Items.set(i, constantBean);
                }
            }
        } else {
            if (!blank2Items.isEmpty()) {
                for (int i = 0; i < blank2Items.size(); i++) {
                    ConstantBean constantBean = blank2Items.get(i);
                    if (i == position && position < blank2Items.size()) {
                        constantBean.setIsSelect(true);
                    } else {
                    	constantBean.setIsSelect(false);
                    }
                    blank2Items.set(i, constantBean);
                }
            }
        }

        if(listViewIdx == 0) {
            adapter=new ItemAdapter(SelectIdentifyActivity.this, blank1Items, R.layout.reg_listitem2, 0);
            blank1ListView.setAdapter(adapter);
            StringUtils.setListViewHeight(blank1ListView, true);
        } else {
            adapter=new ItemAdapter(SelectIdentifyActivity.this, blank2Items, R.layout.reg_listitem, 1);
            blank2ListView.setAdapter(adapter);
            StringUtils.setListViewHeight(blank2ListView, true);
        }
    }

    private void loadConstants() 
    {
        // The two maps differ only in the constants value. That value is what afterCrazyWork later
        // reads back from the response url to tell the two answers apart.
        Map<String, Object> keyValues = new HashMap<String, Object>();
        keyValues.put("constants", "mass_society");
        Map<String, Object> keyValues2 = new HashMap<String, Object>();
        keyValues2.put("constants", "mass_help");

        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setListener(this);
        BaseRequest constantCRequest;
        
        // Both requests use key 238, so the handler cannot use the key to tell which list a
        // response carries.
        constantCRequest = requestManager.createRequest(238,
                keyValues, ApiClient.constantsAltUrl, BaseRequest.HttpMethod.GET.ordinal(), requestManager,
                getString(R.string.acquire_ongoing), BaseRequest.LoadingMode.DIALOG);
        constantCRequest.setPersistent(true);
        constantCRequest.setForceRefresh(true);
        BaseRequest constantCRequest2;
        constantCRequest2 = requestManager.createRequest(238, keyValues2,
                ApiClient.constantsAltUrl, BaseRequest.HttpMethod.GET.ordinal(), requestManager,
                getString(R.string.acquire_ongoing), BaseRequest.LoadingMode.DIALOG);
        constantCRequest2.setPersistent(true);
        constantCRequest2.setForceRefresh(true);
        // Both requests are started in a single startRequests call.
        RequestManager.getInstance(SelectIdentifyActivity.this)
                .startRequests(constantCRequest, constantCRequest2);
    }
    
    /**
     * 提交所选角色
     * @param result
     */
    private void submitRoles(ArrayList<String> result) {
   
        // Re-registers this activity as listener on the RequestManager returned by getInstance, so
        // the 239 response reaches afterCrazyWork.
        RequestManager.getInstance(SelectIdentifyActivity.this).setListener(this);

        Map<String, Object> keyValues = new HashMap<String, Object>();
        // Roles are comma-joined: ["a","b"] becomes "a,b".
        keyValues.put("userGroups", StringUtils.join(result, ","));
        BaseRequest request = RequestManager.getInstance(this).createRequest(
                239, keyValues,
                ApiClient.inRegisterTimeUrl, BaseRequest.HttpMethod.FORM.ordinal(),
                getString(R.string.verify_ongoing), BaseRequest.LoadingMode.DIALOG);

        RequestManager.getInstance(SelectIdentifyActivity.this).startRequests(request);
    }

    @Override
    public void afterCrazyWork(String result, int resultCode, String url, int requestKey, boolean isOk) {
        super.afterCrazyWork(result, resultCode, url, requestKey, isOk);

        if (requestKey == 238)
        {
            // An empty result is checked before isOk, so an empty successful response also shows
            // acquire_fail.
            if(StringUtils.isEmpty(result))
            {
                showToast(R.string.acquire_fail);
            }
            else if (isOk) 
            {
                List<NameValuePair> param_data = null;
                if (!StringUtils.isEmpty(url)){
                    //使用httpclient的方法解析url
                    param_data = URLEncodedUtils.parse(URI.create(url), "utf-8");
                    for (NameValuePair para : param_data) {
                        if (para.getName().equals("constants")) {
                            try {
								JSONObject jsonObj = new JSONObject(result);
								// A missing or null data field leaves that list null, so filling
								// keeps waiting.
								if(!jsonObj.isNull("data"))
								{
									Gson gson = new Gson();
									// The target type for Gson comes from SelectIdentifyTypeToken.
									Type type = new SelectIdentifyTypeToken(this).getType();

								    JSONObject jsonObjxx = jsonObj.getJSONObject("data");
								    String cOfType = para.getValue();
								    // Any other constants value is ignored.
								    if(cOfType.equals("mass_society"))
								    {
								    	String jsonStr = jsonObjxx.getString("constants");
								    	//解析服务器发过来的json数据
								    	societyConstants = gson.fromJson(jsonStr, type);
								    }
								    else if(cOfType.equals("mass_help"))
								    {
								    	String jsonStr = jsonObjxx.getString("constants");
								    	//解析服务器发过来的json数据
								    	helpConstants = gson.fromJson(jsonStr, type);
								    }
								}
							} catch (JSONException e) {
								// A JSON error shows a toast, but the parameter loop continues.
								e.printStackTrace();
								showToast(R.string.acquire_fail);
							}
                        }
                    }
                }
                // The first response to arrive leaves the other list null, so nothing is shown
                // yet. Once both lists are parsed, each later 238 response refills the lists and
                // resets the selection.
                if ((societyConstants != null) && (helpConstants != null))
                {
                    //将取回的两组数据填充到两个最终的集合中去
                    fillConstantLists(societyConstants, helpConstants);
                    if(src == WriteRegisterInfoActivity.RegisterSource.CHECK_AGAIN.ordinal())
                    {
                    	StringUtils.log("BaseActivity", "the code string === " + groupCodes);
                    	//将已选定的角色选中
                    	selectByValue(0, groupCodes, 0);
                    }
                    else
                    {
                    	selectByIndex(0, 0);//设置默认选中
                    }
                    // After the list is shown, the user is prompted if GPS is off, because the
                    // next button needs a location fix.
                    if(!StringUtils.isGpsOpen(this))
                    {
                    	StringUtils.showMessage(this, getString(R.string.register_request_gpsopen), 0, false);
                    }
                }
            }
            else 
            {
                // A failed request shows the server's error message taken from the result body.
                ApiClient client = ApiClient.getInstance(this);
                showToast(client.getErrorMessage(result));
                return;
            }
        }else if(requestKey == 239){
            // On success, the activity moves on with selectedRoles as submitSelection filled it,
            // so that field must not change between submit and response.
            if(isOk){
            	goToPhotoRegister(selectedRoles);
            }else{
                showToast(ApiClient.getInstance(this).getErrorMessage(result));
            }
        }
    }

    @Override
    public void onClick(View v) 
    {
        super.onClick(v);
        
    	switch (v.getId())
        {
        case R.id.blank1:
            // The profile text is hidden for list 0 and shown for list 1.
            profileTextView.setVisibility(View.GONE);
            
            currentTab = 0;
            blank1ListLayout.setVisibility(View.VISIBLE);
            blank2ListLayout.setVisibility(View.GONE);

            blank1Layout.setBackgroundResource(R.drawable.select_reg_press);
            blank2Layout.setBackgroundResource(R.drawable.select_reg_normal);

            blank1Title.setTextColor(getResources().getColor(R.color.reg_text_press));
            blank1Subtitle.setTextColor(getResources().getColor(R.color.reg_text_press));
            blank2Title.setTextColor(getResources().getColor(R.color.reg_text_normal));
            blank2Subtitle.setTextColor(getResources().getColor(R.color.reg_text_normal));
            // Every header click redoes the preselection, so a row picked before switching tabs is
            // lost on return.
            if(src == WriteRegisterInfoActivity.RegisterSource.CHECK_AGAIN.ordinal())
            {
            	StringUtils.log("BaseActivity", "the code string === " + groupCodes);
            	selectByValue(0, groupCodes, 0);
            }
            else
            {
            	selectByIndex(0, 0);//设置默认选中
            }
            
            break;
        case R.id.blank2:
            profileTextView.setVisibility(View.VISIBLE);
            currentTab = 1;
            blank1Layout.setBackgroundResource(R.drawable.select_reg_normal);
            blank2Layout.setBackgroundResource(R.drawable.select_reg_press);

            blank1Title.setTextColor(getResources().getColor(R.color.reg_text_normal));
            blank1Subtitle.setTextColor(getResources().getColor(R.color.reg_text_normal));
            blank2Title.setTextColor(getResources().getColor(R.color.reg_text_press));
            blank2Subtitle.setTextColor(getResources().getColor(R.color.reg_text_press));

            blank1ListLayout.setVisibility(View.GONE);
            blank2ListLayout.setVisibility(View.VISIBLE);
            if(src == WriteRegisterInfoActivity.RegisterSource.CHECK_AGAIN.ordinal())
            {
            	StringUtils.log("BaseActivity", "the code string === " + groupCodes);
            	selectByValue(1, groupCodes, 0);
            }
            else
            {
            	selectByIndex(1, 0);//设置默认选中
            }
            break;
        case R.id.next_page:
        	// Latitude and longitude stay 0 until onLocationDataChange first runs, so either
        	// coordinate being exactly 0 counts as no fix yet.
        	if(latitude == 0 || longitude == 0)
        	{
        		showToast(R.string.havent_loc_address_toast);
        	}
        	else
        	{
                submitSelection();
        	}
            break;
        case R.id.login_now:
            Intent intent = new Intent(SelectIdentifyActivity.this, LoginActivity.class);
            startActivity(intent);
            // Finishing keeps this screen out of the back stack behind the login screen.
            finish();
            break;

        case R.id.close:
            // INVISIBLE hides the banner but keeps its layout space.
            toaskInclude.setVisibility(View.INVISIBLE);
            break;
        }
        
    }

    /**
     * 提交角色选择
     */
    private void submitSelection() {
    	
        // Only the visible tab's list is submitted; selection flags in the other list are ignored.
        List<ConstantBean> dataItems = (currentTab == 0) ? blank1Items : blank2Items;
        if (dataItems == null) { return; }

        // Cleared first because the field is reused and later read when the 239 response arrives.
        selectedRoles.clear();
        for (ConstantBean constantBean : dataItems) 
        {
            if((constantBean != null) && constantBean.isSelect())
            {
                selectedRoles.add(constantBean.getCfgValue());
            }
        }
        // With nothing selected, no request is sent.
        if(selectedRoles.size() == 0)
        {
            showToast(R.string.please_select_onerole_atleast);
        }
        else
        {
        	submitRoles(selectedRoles);
        }
    }

    private void goToPhotoRegister(ArrayList<String> roles)
    {
    	StringUtils.log("BaseActivity", "the select roles when register ======= " + roles);
        // This activity is not finished. The roles and src are forwarded to the photo step.
        Intent intent = new Intent(this, PhotoRegisterActivity.class);
        intent.putStringArrayListExtra("roles", roles);
        intent.putExtra("src", src);
        startActivity(intent);
    }
	
    boolean dialogShown = false;
	private GeoCoder geoCoder;
	String address;
	/**
	 * Coordinates from the latest location update. They stay 0 before the first one, which the
	 * next button treats as no fix.
	 */
	double latitude, longitude;
	
	
	private final static int MSG_ADDRESS = 1;
	/**
	 * Receives MSG_ADDRESS from notifyAddressReady; how it reacts is defined in
	 * SelectIdentifyHandler.
	 */
	private Handler handler = new SelectIdentifyHandler(this);
	
	@Override
	public void onLocationDataChange(BDLocation location) {
		// Coordinates are stored before any address check, so the next button unlocks even when no
		// address is available.
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		
		String tempAddr = "";
		// Both branches read getAddrStr, so location type 161 and every other type give the same
		// address.
		if(location.getLocType() == 161)
		{
			tempAddr = location.getAddrStr();
		}
		else
		{
			tempAddr = location.getAddrStr();
		}
		// An empty address starts an asynchronous reverse geocode, whose answer comes back through
		// onGetReverseGeoCodeResult.
		if(StringUtils.isEmpty(tempAddr))
		{
			//发起反向地理编码检索 
			LatLng ll = new LatLng(latitude, longitude);
			ReverseGeoCodeOption option =  new ReverseGeoCodeOption()
					.location(ll);
					geoCoder.reverseGeoCode(option);
		}
		
		// This logs the address stored before this update, not tempAddr.
		StringUtils.log("BaseActivity", "the address === " + address);
		if(!StringUtils.isEmpty(tempAddr))
		{
			address = tempAddr;
			notifyAddressReady();
		}
	}
	
	

	 /**
	  * Only reverse geocoding is requested, so the forward result callback does nothing.
	  */
	 @Override
	 public void onGetGeoCodeResult(GeoCodeResult result) 
	 {

	 }

	 @Override
	 public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) 
	 {
	     // A null result or any error is only logged; address stays as it was and no message is
	     // sent.
	     if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) 
	     {
	         StringUtils.printLog("BaseActivity", "error str = " + (result == null ? null : result.error));
	     }
	     else
	     {
	    	 StringUtils.printLog("BaseActivity",  "onGetReverseGeoCodeResult callback address = " + result.getAddress());
	    	 
	    	 if(!StringUtils.isEmpty(result.getAddress()))
		    	{
		    		address = result.getAddress();
		    		notifyAddressReady();
		    	}
	     }
	 }
	 
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the setup from onCreate and onStart: the location service is stopped, this
		// activity is removed as LocationDispatcher listener, and the geocoder is destroyed.
		endLocationService();
		LocationDispatcher.getInstance(this).clearListener();
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		// geoCoder is nulled after destroy, whether or not it existed.
		geoCoder = null;
		blank1Items.clear();
        blank2Items.clear();
        // The parsed response lists are cleared along with the displayed ones.
        if(societyConstants != null)
        {
        	societyConstants.clear();
        }
        if(helpConstants != null)
        {
        	helpConstants.clear();
        }
	}
	/**
	 * Each of the three helpers sends its own action string to GuardService through startService;
	 * the service decides what each action does.
	 */
	private void startLocationService()
	{
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("start_location_action");
		startService(intent);
	}
	private void endLocationService()
	{
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("end_location_action");
		startService(intent);
	}
	private void requestLocationService()
	{
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("request_location_action");
		startService(intent);
	}
	
	private void notifyAddressReady()
	{
		// Posts an empty MSG_ADDRESS message to the handler after address has been updated.
		handler.sendEmptyMessage(MSG_ADDRESS);
	}
	/**
	 * Binds ConstantBean rows to the item layout chosen by the caller. layoutType records which
	 * list, 0 or 1, the adapter serves.
	 */
	final class ItemAdapter extends BaseListAdapter {
        int layoutType;
        Context context;

        @Override
        public void convert(int pos, ViewHolder vh, ViewGroup vg, Object obj) {
            // Each list element is cast to ConstantBean, so the list must hold only ConstantBean
            // items.
            this.bindItem(pos, vh, vg, (ConstantBean)obj);
        }

        public ItemAdapter(Context context, List<ConstantBean> list, int res, int layoutType) {
            super(context, list, res);
            this.layoutType = layoutType;
            this.context = context;
        }

        public void bindItem(int pos, ViewHolder vh, ViewGroup vg, ConstantBean obj) {
			// The row click goes to SelectIdentifyItemClickListener with this adapter and the row
			// position. The checkbox only mirrors isSelect, so a new flag shows once the adapter
			// is rebuilt.
			ConstantBean data = (ConstantBean) obj;
            ((LinearLayout) vh.findView(R.id.item)).setOnClickListener(new SelectIdentifyItemClickListener(this, pos));
            ((TextView) (vh.findView(R.id.name))).setText(data.getCfgText());
            ((CheckBox) (vh.findView(R.id.check))).setChecked(data.isSelect());
        }
    }
 

}

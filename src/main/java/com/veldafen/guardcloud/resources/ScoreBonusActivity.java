/*
 * Shows how many gift packets exist, how many have been exchanged and how many remain, fetched
 * once as request 204 when the screen opens, and sizes two picture views to the screen width.
 * loadData fetches into responseData. refreshView binds the counts only when the state flag is
 * true and a non-null PacketInfo is present; otherwise the counts keep their layout defaults. The
 * right title text opens the exchange record list.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.bean.PacketInfo;
import com.veldafen.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分奖品兑换
 */
public class ScoreBonusActivity extends BaseActivity {
	
	private TextView alreadyExchangeView; //当前已兑换
	private TextView allExchangeView; //当前共
	private TextView canExchangeView; //还可以兑换
	
	private Map<String, Object> responseData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_bonus);
		initView();
        requestPacketInfo();
	}
	
	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.score_bonus);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(R.string.exchange_record);
        alreadyExchangeView= (TextView) findViewById(R.id.alread_exchange_count);
        allExchangeView = (TextView) findViewById(R.id.all_exchange_count);
        canExchangeView = (TextView) findViewById(R.id.can_exchange_count);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        
        View pic1 = findViewById(R.id.pic1);
        View pic2 = findViewById(R.id.pic2);
        // Heights follow the screen width: on a 1080-pixel screen, pic1 is 1080/1.27 truncated to
        // 850, and pic2 is 540 by integer division.
        pic1.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / 1.27)));
        pic2.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / 2)));
	}
	
	@Override
    public void onClick(View v){
    	super.onClick(v);
    	// Only the right title text is handled here; every click is first passed to the base
    	// class.
    	if(v.getId() == R.id.right_text) {
            ExchangeRecordList.start(this);
        }
    }
	
	/**
	 * 请求礼品包信息
	 */
    private void requestPacketInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 204);
        startLoad(params, true);
    }
    
    @Override
    protected void loadData(Map<String, Object> params) {
    	super.loadData(params);
    	int type = (Integer) params.get("type");
    	if (type == 204) {
            responseData = ApiClient.getInstance(this).fetchPacketInfo();
        }
    }
    
    @Override
    protected void refreshView(int type) {
    	super.refreshView(type);
        // A null response or a failed state leaves the counts unchanged and shows no message.
        if(type == 204 && responseData != null){
            if((Boolean) responseData.get("state") && responseData.containsKey("result")){
                PacketInfo info = (PacketInfo) responseData.get("result");
                if (info != null) {
                	bindPacketInfo(info);
                }
            }
        }
    }
    
    private void bindPacketInfo(PacketInfo info) {
    	if (info != null) {
    		allExchangeView.setText(String.valueOf(info.getTotal()));
    		alreadyExchangeView.setText(String.valueOf(info.getExchange_total()));
    		// The remaining count is total minus exchanged, so 10 total with 3 exchanged shows 7.
    		canExchangeView.setText(String.valueOf((info.getTotal() - info.getExchange_total())));
    	}
    }
	
	public static void start(Context context) {
        Intent intent = new Intent(context, ScoreBonusActivity.class);
        context.startActivity(intent);
    }
}

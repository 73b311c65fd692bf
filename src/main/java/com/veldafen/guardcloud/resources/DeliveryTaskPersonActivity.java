/*
 * Lets the user choose how staff are dispatched to a set of addresses and how many people go, then
 * returns the edited addresses to the caller. startWithMethod launches it for a result, passing a
 * JSON address list and a method code. onCreate parses that JSON into markers and fills a
 * read-only address list, plus a person-count list whose rows depend on the method. The method row
 * opens a choice dialog. The confirm button runs submit, which re-parses the original JSON,
 * rewrites each marker's count and limit flag by method, checks counts for methods 1 and 2, and
 * returns the JSON and method with RESULT_OK.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.dialog.ListDialog;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 派警指定执行人员
 */
public class DeliveryTaskPersonActivity extends BaseActivity{
    XListView addressList;
    XListView personList;
    LinearLayout deliveryMethodLayout;
    TextView deliveryMethodText;
    EditText deliveryCount;
    LinearLayout enterLayout;
    Button enterButton;
    PersonAdapter personAdapter;
    /**
     * Raw JSON from the launching intent; submit parses it again and, on success, overwrites it
     * with the JSON that is returned.
     */
    String locations;
    /**
     * Method code: 0 and 1 show a single count row and 2 shows one count row per address; any
     * other value attaches no person adapter and leaves the label text as it was.
     */
    int deliveryMethod = 0;
    /**
     * Parsed in onCreate, shared by both adapters and edited in place by submit; stays null when
     * the extra is missing or empty, or when it parses to null.
     */
    List<MarkerInfo> markers = null;
    boolean submitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_person_layout);
        initView();
        locations = getIntent().getStringExtra("locations");
        if(!StringUtils.isEmpty(locations)){
            Gson jsonMapper = new Gson();
            // Gson maps the JSON object onto MarkerWrapper; malformed JSON makes fromJson throw
            // rather than return null.
            MarkerWrapper wrapper = jsonMapper.fromJson(locations,MarkerWrapper.class);
            if(wrapper != null){
                markers = wrapper.getMarkers();
            }
        }
        addressList.setAdapter(new AddressAdapter(this, markers, R.layout.address_listitem));
        // The height is set from the rows after the adapter is attached, because the list itself
        // has scrolling turned off in initView.
        StringUtils.setListViewHeightBasedOnChildren(addressList);

        // initView already ran while deliveryMethod held its default 0, so the label is refreshed
        // here once the passed-in method is known.
        deliveryMethod = getIntent().getIntExtra("deliveryMethod", 0);
        updateMethodText(deliveryMethod);


        if(markers != null && !markers.isEmpty()){
            personList.setVisibility(View.VISIBLE);
            if(deliveryMethod == 0 || deliveryMethod == 1){
                // subList returns a view of markers, so the single row binds the very object at
                // markers.get(0), the same one submit treats as first.
                List<MarkerInfo> _markers = markers.subList(0,1);
                personAdapter = new PersonAdapter(this, _markers, R.layout.single_person_listitem);
                personList.setAdapter(personAdapter);
            }else if(deliveryMethod == 2 ){
                personAdapter = new PersonAdapter(this, markers, R.layout.single_person_listitem);
                personList.setAdapter(personAdapter);
            }

            StringUtils.setListViewHeightBasedOnChildren(personList);
        }
    }
    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.person_delivery_string));
        addressList = (XListView) findViewById(R.id.address_list);
        personList = (XListView) findViewById(R.id.person_list);

        deliveryMethodLayout = (LinearLayout) findViewById(R.id.delivery_method_layout);
        // The label is looked up inside the method row, and the row, not the label, receives
        // clicks.
        deliveryMethodText = (TextView)deliveryMethodLayout.findViewById(R.id.delivery_method);
        deliveryMethodLayout.setOnClickListener(this);

        deliveryCount = (EditText) findViewById(R.id.delivery_count);
        enterLayout = (LinearLayout) findViewById(R.id.enter);
        enterButton = (Button) enterLayout.findViewById(R.id.enter_btn);
        enterButton.setOnClickListener(this);

        // Both lists are disabled and have pull refresh and load-more turned off, so they act as
        // static displays; only the person list gets a divider height above 0.
        addressList.setEnabled(false);
        addressList.setPullRefreshEnable(false);
        addressList.setPullLoadEnable(false);
        addressList.setVerticalScrollBarEnabled(false);
        addressList.setDivider(getResources().getDrawable(R.color.driver_line_color));
        addressList.setDividerHeight(0);

        personList.setEnabled(false);
        personList.setPullRefreshEnable(false);
        personList.setPullLoadEnable(false);
        personList.setVerticalScrollBarEnabled(false);
        personList.setDivider(getResources().getDrawable(R.color.driver_line_color));
        personList.setDividerHeight(3);


        updateMethodText(deliveryMethod);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.delivery_method_layout){//调配方式
            showDeliveryMethodDialog(this);
        }else if(v.getId() == R.id.enter_btn){//确定
            submit();
        }
    }


    private void submit(){
        Intent i = new Intent();
        // With no locations extra, no result is set and the screen just finishes, so the caller
        // receives RESULT_CANCELED.
        if(!StringUtils.isEmpty(locations)){
            Gson jsonMapper = new Gson();
            // A fresh wrapper is parsed, but for methods 0, 1 and 2 its marker list is replaced by
            // the edited markers from onCreate, so the returned JSON carries the on-screen values.
            MarkerWrapper wrapper = jsonMapper.fromJson(locations,MarkerWrapper.class);
            if(wrapper != null){
                // Method 2: every address keeps its own count and is flagged as limited.
                if(deliveryMethod == 2){
                    if(markers != null){
                        List<MarkerInfo> _markers = new ArrayList<MarkerInfo>();
                        if(!markers.isEmpty()){
                            for(MarkerInfo info: markers){
                                info.setLimitPerson(true);
                                _markers.add(info);
                            }
                            wrapper.setMarkers(_markers);
                        }
                    }
                }else if(deliveryMethod == 1){
                    if(markers != null){
                        List<MarkerInfo> _markers = new ArrayList<MarkerInfo>();
                        if(!markers.isEmpty()){
                            MarkerInfo first = markers.get(0);
                           for(MarkerInfo info:markers){
                               info.setNum(first.getNum());
                               info.setLimitPerson(true);
                               _markers.add(info);
                           }
                            wrapper.setMarkers(_markers);
                        }
                    }
                }else if(deliveryMethod == 0){
                    if(markers != null){
                        List<MarkerInfo> _markers = new ArrayList<MarkerInfo>();
                        if(!markers.isEmpty()){
                            MarkerInfo first = markers.get(0);
                            for(int j= 0 ;j < markers.size(); j++){
                                MarkerInfo info = markers.get(j);
                                if(j == 0){
                                    info.setNum(first.getNum());
                                }else{
                                    info.setNum(null);
                                }
                                info.setLimitPerson(false);
                                _markers.add(info);
                            }
                            wrapper.setMarkers(_markers);
                        }
                    }

                }
            }
            // Methods 1 and 2 need a non-empty count on every non-null marker; a single empty
            // count shows a toast and returns without setting a result, keeping the screen open.
            // Method 0 skips this check.
            boolean isSubmit = true;
            if(deliveryMethod == 2 || deliveryMethod == 1){
                List<MarkerInfo> method2Markers = wrapper.getMarkers();
                if(method2Markers != null && !method2Markers.isEmpty()){
                    for(MarkerInfo _info: method2Markers){
                        if(_info == null || !StringUtils.isEmpty(_info.getNum())){
                            continue;
                        }
                        isSubmit = false;
                        break;
                    }
                }
            }

            if(isSubmit){
                // The wrapper is serialised back, stored in locations and put in the result intent
                // under "markers", with the method under "method".
                locations = jsonMapper.toJson(wrapper,MarkerWrapper.class);
                i.putExtra("markers", locations);
                i.putExtra("method", deliveryMethod);
                setResult(RESULT_OK, i);
                // The list is emptied and dropped once the result is set. Both adapters hold this
                // same list object, so they are detached first.
                if(markers != null){
                    addressList.setAdapter(null);
                    personList.setAdapter(null);
                    markers.clear();
                    markers = null;
                }
            }else{
                showToast(R.string.each_address_person_empty);
                return;
            }

        }
        // Reached either with no locations extra or after a result has been set.
        finish();
    }

    /**
     * 显示当前选择的调配方式
     */
    void updateMethodText(int method){
        // Codes map to strings out of order: 0 to method1, 1 to method2, 2 to method3.
        if(method == 0){
            deliveryMethodText.setText(getString(R.string.person_delivery_method1));
        }else if(method == 2){
            deliveryMethodText.setText(getString(R.string.person_delivery_method3));
        }else if(method == 1){
            deliveryMethodText.setText(getString(R.string.person_delivery_method2));
        }
    }

    public void showDeliveryMethodDialog(Context context){
        // Items come from a string array; the click listener is attached after show() and is given
        // this activity, the dialog and the context.
        String[] items = getResources().getStringArray(R.array.delivery_method_array);
        final ListDialog listDialog = new ListDialog(context,items,null);
        listDialog.createDialog(false).show();
        listDialog.setOnItemClickListener(new PersonTypeItemClickListener(this, listDialog, context));
    }

    /**
     * Launches with method 0; context must be an Activity because startWithMethod casts it to call
     * startActivityForResult.
     */
    public static void start(Context context,String locations, int requestCode) {
        startWithMethod(context, locations, requestCode, 0);
    }
    public static void startWithMethod(Context context,String locations, int requestCode, int method) {
        Intent intent = new Intent(context, DeliveryTaskPersonActivity.class);
        intent.putExtra("locations", locations);
        // These two extra keys are the ones onCreate reads back.
        intent.putExtra("deliveryMethod", method);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    final class PersonAdapter extends BaseListAdapter<MarkerInfo> {
        final DeliveryTaskPersonActivity activity = DeliveryTaskPersonActivity.this;
        Context context;
        int layoutId;

        public PersonAdapter(Context context, List<MarkerInfo> datas, int layoutId){
            super(context, datas, layoutId);
            this.context = context;
            this.layoutId = layoutId;
        }
        @Override
        public void convert(int position, ViewHolder viewHolder, ViewGroup root, MarkerInfo carInfo) {
            bindPerson(position, viewHolder,root,carInfo);
        }

        public void bindPerson(int position, ViewHolder viewHolder, ViewGroup root, MarkerInfo markerInfo ){
            TextView addressTag = (TextView) viewHolder.findView(R.id.address_tag);
            // Only method 2 numbers the address in the label, since each row then stands for one
            // address; position 0 reads as address 1.
            if(deliveryMethod == 0 || deliveryMethod == 1){
                addressTag.setText("执行人数:");
            }else{
                addressTag.setText("地址"+(position+1)+"执行人数:");
            }
            EditText deliveryCount = (EditText) viewHolder.findView(R.id.delivery_count);
            // A null or empty count shows as an empty field, and a new watcher for this marker and
            // position is added each time the row is bound.
            deliveryCount.setText(StringUtils.isEmpty(markerInfo.getNum()) ? "":markerInfo.getNum());
            deliveryCount.addTextChangedListener(new MarkerNumTextWatcher(this,markerInfo,position));
        }
    }


    private final class AddressAdapter extends BaseListAdapter<MarkerInfo> {
        Context context;
        int layoutId;

        public AddressAdapter(Context context, List<MarkerInfo> datas, int layoutId){
            super(context, datas, layoutId);
            this.context = context;
            this.layoutId = layoutId;
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, ViewGroup root, MarkerInfo carInfo) {
            bindAddress(position, viewHolder,root,carInfo);
        }

        public void bindAddress(int position, ViewHolder viewHolder, ViewGroup root, MarkerInfo markerInfo ){
            TextView tvAddress = (TextView) viewHolder.findView(R.id.content);
            // Position is zero-based, so the first row is labelled 地址1 followed by the marker's
            // address.
            tvAddress.setText("地址"+(position + 1)+":"+markerInfo.getAddress());
        }
    }

}

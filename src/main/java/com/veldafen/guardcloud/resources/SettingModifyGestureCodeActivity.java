/*
 * Shows the settings list for the gesture code and hands each tap to GestureLockActivity. Which
 * list appears depends on UserSession.getGesturePassword. With no stored gesture there is one
 * switch row (GestureCodeAdapter over gestureCodeItems); with one there is a switch row plus a
 * modify row (ModifyGestureAdapter over modifyGestureItems). onItemClick picks the lock action
 * from the row and the stored gesture. onActivityResult reads the returned action, shows a toast
 * and, for open or close, rebuilds the list through handleLockAction and updateGestureState. Once
 * a list is built only one of the two item lists holds entries, and onItemClick relies on that to
 * know which is on screen.
 */
package com.veldafen.guardcloud.resources;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingModifyGestureCodeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = "SettingModifyGestureCodeActivity";
	/**
	 * Request code for startGestureLock; onActivityResult ignores results that carry any other
	 * code.
	 */
	private static final int REQUEST_GESTURE_LOCK = 101;

	/**
	 * Row indexes in the list: row 0 is the on/off switch and row 1 is the modify entry, which
	 * exists only while a gesture is stored.
	 */
	public static final int POSITION_OPEN = 0;
	public static final int POSITION_MODIFY = 1;

	public static  final  String KEY_OPEN_GESTURE = "pref_key_open_gesture";
	public static  final  String KEY_MODIFY_GESTURE = "pref_key_modify_gesture";

	/**
	 * Sent to GestureLockActivity under "lock_action" and read back from its result under
	 * "action_lock".
	 */
	public static final int ACTION_CLOSE = 1;
	public static final int ACTION_OPEN = 2;
	public static final int ACTION_MODIFY = 3;

	public static final int SLOT_FOUR = 4;
	public static final int SLOT_FIVE = 5;
	public static final int SLOT_SIX = 6;
	public static final int SLOT_SEVEN = 7;


	/**
	 * The length of each key array sets how many rows its list builds, so it must not exceed the
	 * length of the matching item class's titleIds.
	 */
	public static String[] OPEN_GESTURE_KEYS = {
			KEY_OPEN_GESTURE };
	public static String[] GESTURE_KEYS = {
			KEY_OPEN_GESTURE ,
			KEY_MODIFY_GESTURE   };

	ListView settingList;
	UserSession prefHelper;

	private GestureCodeAdapter gestureCodeAdapter;
	private ModifyGestureAdapter modifyGestureAdapter;
	/**
	 * Backing lists for the two adapters; whichever one is empty tells onItemClick which adapter
	 * is showing.
	 */
	List<GestureCodeItem> gestureCodeItems = new ArrayList<GestureCodeItem>();
	List<ModifyGestureItem> modifyGestureItems = new ArrayList<ModifyGestureItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_modify_gesture_code_screen);
		// Shared session object; every branch in this class re-reads the stored gesture through it
		// instead of caching it.
		prefHelper= UserSession.getInstance(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();

		settingList = (ListView) findViewById(R.id.setting_list1);
		settingList.setOnItemClickListener(this);

		tvMiddleTitle.setText(R.string.gesture_code);
		tvBackText.setOnClickListener(new SettingModifyGestureCodeFinishListener(this));

		// A stored gesture code shows both the switch and the modify entry
		if(!StringUtils.isEmpty(prefHelper.getGesturePassword(this))) {
			// Builds one ModifyGestureItem per entry of GESTURE_KEYS, so indexes 0 and 1 give the
			// switch row and the modify row.
			for (int i = 0; i < GESTURE_KEYS.length; i++) {
				ModifyGestureItem item = new ModifyGestureItem(i);
				// Repeats the outer test, so with a stored gesture each row ends with checkedState
				// 1 and draws the checked icon.
				if (!StringUtils.isEmpty(prefHelper.getGesturePassword(this))) {
					item.checkedState = 1;
				} else {
					item.checkedState = 0;
				}
				// Both entries of GESTURE_KEYS match one of these keys, so every index is added;
				// the test only drops keys other than the two known ones.
				if(KEY_OPEN_GESTURE.equals(GESTURE_KEYS[i])|| KEY_MODIFY_GESTURE.equals(GESTURE_KEYS[i])) {
					modifyGestureItems.add(item);
				}
			}
			modifyGestureAdapter =
						new ModifyGestureAdapter(SettingModifyGestureCodeActivity.this,
								modifyGestureItems, 1);
			settingList.setAdapter(modifyGestureAdapter);
		}else {
			// With no stored gesture the single switch row ends with checkedState 0 and draws the
			// unchecked icon.
			for (int i = 0; i < OPEN_GESTURE_KEYS.length; i++) {
				GestureCodeItem item = new GestureCodeItem(i);
				if (!StringUtils.isEmpty(prefHelper.getGesturePassword(this))) {
					item.checkedState = 1;
				} else {
					item.checkedState = 0;
				}
				if(KEY_OPEN_GESTURE.equals(OPEN_GESTURE_KEYS[i])|| KEY_MODIFY_GESTURE.equals(OPEN_GESTURE_KEYS[i])) {
					gestureCodeItems.add(item);
				}
			}
			gestureCodeAdapter =
					new GestureCodeAdapter(SettingModifyGestureCodeActivity.this,
							gestureCodeItems, 1);
			settingList.setAdapter(gestureCodeAdapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = (ListView) parent;
		Button switchButton = (Button) view.findViewById(R.id.switch_button);
		if (listView == settingList) {
			// Example: with no gesture, gestureCodeItems holds one row, so tapping position 0
			// calls startGestureLock(0, ...). With a gesture, gestureCodeItems is empty and the
			// position is checked against modifyGestureItems instead.
			if(gestureCodeItems ==null || gestureCodeItems.isEmpty()) {
				if (modifyGestureItems != null && !modifyGestureItems.isEmpty() && position < modifyGestureItems.size()) {
					startGestureLock(position, switchButton);
				}
			}else {
				if(position < gestureCodeItems.size()) {
					startGestureLock(position, switchButton);
				}
			}
		}
	}

	/**
	 * Opens the gesture lock screen for closing, modifying or setting the gesture code.
	 *
	 * @param position
	 * @param switchButton
	 */
	final void startGestureLock(int position, Button switchButton) {
		Intent intent = new Intent(this, GestureLockActivity.class);
		// Example: with a gesture stored, row 0 sends lock_action 1 (ACTION_CLOSE) and row 1 sends
		// 3 (ACTION_MODIFY). With none, every row sends 2 (ACTION_OPEN).
		if(!StringUtils.isEmpty(prefHelper.getGesturePassword(this))){
			if(position==POSITION_OPEN){
				intent.putExtra("lock_action", ACTION_CLOSE);
			}else  if(position==POSITION_MODIFY){
				intent.putExtra("lock_action", ACTION_MODIFY);
			}
		}else {
			intent.putExtra("lock_action", ACTION_OPEN);
		}
		// Adds the boolean "form_setting" next to the action; the outcome returns to
		// onActivityResult under REQUEST_GESTURE_LOCK.
		intent.putExtra("form_setting", true);
		startActivityForResult(intent, REQUEST_GESTURE_LOCK);
	}

	/**
	 * Caches one row's child views on the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public TextView titleView;
		public ImageView moreIcon;
		public Button switchButton;
		public CheckBox checkBox;
	}

	public class GestureCodeItem {
		public int[] titleIds = {
				R.string.gesture_code  };
		public int[] stateValues = {
				0  };

		private int titleRes;
		private int checkedState;

		/**
		 * titleIds and stateValues each hold one entry, so 0 is the only valid index and any other
		 * throws ArrayIndexOutOfBoundsException. The state taken here is only a start value that
		 * callers overwrite.
		 */
		public GestureCodeItem(int which) {
			this.titleRes = titleIds[which];
			this.checkedState = stateValues[which];
		}
	}
	public class ModifyGestureItem {
		public int[] titleIds = {
				R.string.gesture_code,  R.string.modify_gesture_code};
		public int[] stateValues = {
				0,  0};
		private int titleRes;
		private int checkedState;

		/**
		 * Index 0 gives the gesture_code title and 1 the modify_gesture_code title, matching the
		 * order of GESTURE_KEYS.
		 */
		public ModifyGestureItem(int which) {
			this.titleRes = titleIds[which];
			this.checkedState = stateValues[which];
		}
	}

	class GestureCodeAdapter extends BaseAdapter {
		List<GestureCodeItem> items;
		final SettingModifyGestureCodeActivity activity = SettingModifyGestureCodeActivity.this;
		private LayoutInflater inflater;
		private int listType;

		public GestureCodeAdapter(Context context, List<GestureCodeItem> items, int listType){
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			this.listType = listType;
		}

		@Override
		public int getCount() {
			return items !=null ? items.size():0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and then recycled. Each bind below therefore sets visibility
			// and background explicitly, or a reused row would keep its previous look.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.message_setting_list_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.switchButton = (Button) convertView.findViewById(R.id.switch_button);
				holder.moreIcon = (ImageView) convertView.findViewById(R.id.icon_more);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (items != null && items.size() > 0) {
				GestureCodeItem item = items.get(position);
				ContentValues values = new ContentValues();

				// Stores the row position under the TAG key in the switch button's tag, so a
				// listener handed only the button can find its row.
				values.put(TAG, position);
				holder.titleView.setText(item.titleRes);
				holder.switchButton.setTag(values);

				// Row 1 shows the "more" arrow instead of the switch; row 0 shows the switch. The
				// check box is hidden in both.
				if(position==1){
					holder.moreIcon.setVisibility(View.VISIBLE);
					holder.switchButton.setVisibility(View.GONE);
					holder.checkBox.setVisibility(View.GONE);
				}else if(position==0){
					holder.moreIcon.setVisibility(View.GONE);
					holder.switchButton.setVisibility(View.VISIBLE);
					holder.checkBox.setVisibility(View.GONE);
				}

				// checkedState 0 selects the unchecked drawable and 1 the checked one; any other
				// value leaves whatever background the recycled button had.
				if(item.checkedState == 0) {
					holder.switchButton.setBackgroundResource(R.drawable.icon_checkbox_unchecked);
				} else if(item.checkedState == 1) {
					holder.switchButton.setBackgroundResource(R.drawable.icon_checkbox_checked);
				}

				holder.switchButton.setOnClickListener(new SettingModifyGestureCodeListClickListener(this));
			}
			return convertView;
		}
	}

	/**
	 * Binds ModifyGestureItem rows exactly as GestureCodeAdapter binds its rows; only the listener
	 * set on the switch button differs.
	 */
	class ModifyGestureAdapter extends  BaseAdapter{

		List<ModifyGestureItem> items;
		final SettingModifyGestureCodeActivity activity = SettingModifyGestureCodeActivity.this;
		private LayoutInflater inflater;
		private int listType;

		public ModifyGestureAdapter(Context context, List<ModifyGestureItem> items, int listType){
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			this.listType = listType;
		}

		@Override
		public int getCount() {
			return items !=null ? items.size():0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.message_setting_list_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.switchButton = (Button) convertView.findViewById(R.id.switch_button);
				holder.moreIcon = (ImageView) convertView.findViewById(R.id.icon_more);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (items != null && items.size() > 0) {
				ModifyGestureItem item = items.get(position);
				ContentValues values = new ContentValues();

				values.put(TAG, position);
				holder.titleView.setText(item.titleRes);
				holder.switchButton.setTag(values);

				if(position==1){
					holder.moreIcon.setVisibility(View.VISIBLE);
					holder.switchButton.setVisibility(View.GONE);
					holder.checkBox.setVisibility(View.GONE);
				}else if(position==0){
					holder.moreIcon.setVisibility(View.GONE);
					holder.switchButton.setVisibility(View.VISIBLE);
					holder.checkBox.setVisibility(View.GONE);
				}

				if(item.checkedState == 0) {
					holder.switchButton.setBackgroundResource(R.drawable.icon_checkbox_unchecked);
				} else if(item.checkedState == 1) {
					holder.switchButton.setBackgroundResource(R.drawable.icon_checkbox_checked);
				}

				holder.switchButton.setOnClickListener(new SettingModifyGestureCodeOtherClickListener(this));
			}
			return convertView;
		}
}
	
	// Sets the ListView height to the sum of its rows
	public void fitGestureCodeListHeight(ListView listview) {

		// The cast requires the list's adapter to be a GestureCodeAdapter; with another adapter
		// type it throws ClassCastException, and with none nothing changes.
		GestureCodeAdapter adapter = (GestureCodeAdapter) listview.getAdapter();

		if (adapter != null) {
			int height = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View temp = adapter.getView(i, null, listview);
				// Each row is built fresh with a null convertView. measure(0, 0) passes
				// MeasureSpec UNSPECIFIED, so each row reports its natural height.
				temp.measure(0, 0);
				height += temp.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			int space = listview.getDividerHeight();
			// Example: two 60 px rows with a 1 px divider give 120 + 1 × 1 = 121, plus the fixed 5
			// px, so 126. An empty adapter yields 5 minus one divider height.
			params.height = height + space * (adapter.getCount() - 1);
			params.height = params.height + 5;
			listview.setLayoutParams(params);
		}
	}

	// Sets the ListView height to the sum of its rows
	public void fitModifyGestureListHeight(ListView listview) {

		// Same measurement as fitGestureCodeListHeight, but the cast requires a
		// ModifyGestureAdapter.
		ModifyGestureAdapter adapter = (ModifyGestureAdapter) listview.getAdapter();

		if (adapter != null) {
			int height = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View temp = adapter.getView(i, null, listview);
				temp.measure(0, 0);
				height += temp.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			int space = listview.getDividerHeight();
			params.height = height + space * (adapter.getCount() - 1);
			params.height = params.height + 5;
			listview.setLayoutParams(params);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			if (resultCode == RESULT_OK) {
				if (requestCode == REQUEST_GESTURE_LOCK) {
					// A result without the "action_lock" extra counts as ACTION_OPEN.
					int actionLock = data.getIntExtra("action_lock", ACTION_OPEN);
					if(actionLock == ACTION_OPEN){
						showToast(getString(R.string.gesture_set_ok));
						// After an open, the list switches to the two-row form only if a gesture
						// is now stored; otherwise only the toast appears.
						if (!StringUtils.isEmpty(prefHelper.getGesturePassword(this))) {
							handleLockAction(actionLock);
						}
					}else  if(actionLock == ACTION_CLOSE){
						showToast(getString(R.string.close_gesture_success));
						handleLockAction(actionLock);
					}else  if(actionLock == ACTION_MODIFY){
						showToast(getString(R.string.modify_gesture_success));
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Turns the gesture lock on or off and swaps in the matching list. The other list is cleared
	 * so onItemClick can tell which one is showing.
	 */
	private  void  updateGestureState(boolean isOpen){
		if(isOpen){
			gestureCodeItems.clear();
			// Sets the enabled flag in the session before the rows are rebuilt; the rows' checked
			// state still comes from whether a gesture is stored.
			prefHelper.setGestureEnabled(true);
			for (int i = 0; i < GESTURE_KEYS.length; i++) {
				ModifyGestureItem item = new ModifyGestureItem(i);
				if (!StringUtils.isEmpty(prefHelper.getGesturePassword(this))) {
					item.checkedState = 1;
				} else {
					item.checkedState = 0;
				}
				if(KEY_OPEN_GESTURE.equals(GESTURE_KEYS[i])|| KEY_MODIFY_GESTURE.equals(GESTURE_KEYS[i])) {
					modifyGestureItems.add(item);
				}
			}
			modifyGestureAdapter =
					new ModifyGestureAdapter(SettingModifyGestureCodeActivity.this,
							modifyGestureItems, 1);
			settingList.setAdapter(modifyGestureAdapter);
		}else {

			// Closing clears the modify rows and turns the flag off. The single switch row shows
			// checked only if getGesturePassword still returns a value.
			modifyGestureItems.clear();
			prefHelper.setGestureEnabled(false);
			for (int i = 0; i < OPEN_GESTURE_KEYS.length; i++) {
				GestureCodeItem item = new GestureCodeItem(i);
				if (!StringUtils.isEmpty(prefHelper.getGesturePassword(this))) {
					item.checkedState = 1;
				} else {
					item.checkedState = 0;
				}
				if(KEY_OPEN_GESTURE.equals(OPEN_GESTURE_KEYS[i])|| KEY_MODIFY_GESTURE.equals(OPEN_GESTURE_KEYS[i])) {
					gestureCodeItems.add(item);
				}
			}
			gestureCodeAdapter =
					new GestureCodeAdapter(SettingModifyGestureCodeActivity.this,
							gestureCodeItems, 1);
			settingList.setAdapter(gestureCodeAdapter);
		}
	}

	/**
	 * Only ACTION_OPEN and ACTION_CLOSE change the list; ACTION_MODIFY and any other value do
	 * nothing here.
	 */
	private void handleLockAction(int action) {
		if (action == ACTION_OPEN) {
			updateGestureState(true);
		} else if (action == ACTION_CLOSE) {
			updateGestureState(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		setResult(RESULT_OK, null);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Leaving with back leaves the gesture lock on only while a gesture is stored.
		disableGestureLock();
		super.onBackPressed();
	}


	final void disableGestureLock() {
		// Only the enabled flag changes here: it stays on while a gesture is stored.
		prefHelper.setGestureEnabled(!StringUtils.isEmpty(prefHelper.getGesturePassword(this)));
	}

	/**
	 * Launches with plain startActivity, so no request code is involved, unlike startGestureLock.
	 */
	public static void start(Context context) {
		Intent should = new Intent(context, SettingModifyGestureCodeActivity.class);
		context.startActivity(should);
	}
}

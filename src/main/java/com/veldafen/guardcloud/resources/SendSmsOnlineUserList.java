/*
 * Lets the user pick recipients from OnlineFJBean users passed in as JSON, then either text them
 * or pass them to WJRPublishTaskActivity. onCreate starts in multi-select mode and calls
 * loadUsers, which goes through startLoad with type 242. loadData parses, sorts and checks every
 * user, and refreshView shows the count and builds the adapter. The users list, mode and header
 * positions are shared with OnlineUserAdapter, which reads mode to show or hide checkboxes and
 * writes check changes back into users. sendSms and publishTask both need at least one checked
 * user.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.OnlineFJBean;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.UserSession;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SendSmsOnlineUserList extends BaseActivity {

    OnlineUserAdapter adapter;
    XListView listView;
    EmptyListView emptyView;
    List<OnlineFJBean> users;
    LinearLayout bottomBar;
    Button enterButton;
    Button publishButton;
    SelectMode mode;
    String category;
    /**
     * List positions that show a section header. refreshAdapter sets normalHeadPos to 0 and
     * policeHeadPos to the first usertype 0 user.
     */
    int normalHeadPos = 0, policeHeadPos = 0;
    int userType;

    public SendSmsOnlineUserList() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_online_list);
        initView();
        category = getIntent().getStringExtra("category");
        String jsonData = getIntent().getStringExtra("users");
        userType = getIntent().getIntExtra("userType", 1);
        // The screen opens already in multi-select mode, with the right text reading cancel and
        // the bottom bar visible, as toggleMode sets for that mode.
        mode = SelectMode.MUL_SELECT_MODE;
        tvRightText.setText(getString(R.string.cancel));
        bottomBar.setVisibility(View.VISIBLE);
        users = new ArrayList<OnlineFJBean>();
        loadUsers(jsonData);
    }

    private void loadUsers(String jsonData) {
        java.util.Map<String, Object> params = new HashMap<String, Object>();
        // Type 242 is the key that loadData and refreshView check; the raw JSON travels to
        // loadData in params.
        params.put("type", 242);
        params.put("users", jsonData);
        startLoad(params, true);
    }

    /**
     * Returns null for empty input or a null Gson result. Otherwise it sorts highest usertype
     * first: usertypes 0, 2, 1, 0 become 2, 1, 0, 0, and Collections.sort is stable, so equal
     * usertypes keep their input order.
     */
    private List<OnlineFJBean> parseUsers(String jsonData) {
        List<OnlineFJBean> users = null;
        if (StringUtils.isEmpty(jsonData))
            return users;
        java.lang.reflect.Type type = new SendSmsOnlineUserListToken(this).getType();
        Gson mapper = new Gson();
        users = (List<OnlineFJBean>) mapper.fromJson(jsonData, type);
        if (users == null)
            return null;
        Collections.sort(users, new UserTypeComparator());
        return users;
    }

    public static void start(Context context, String users, String category, int userType) {
        android.content.Intent intent = new Intent(context, SendSmsOnlineUserList.class);
        intent.putExtra("users", users);
        intent.putExtra("category", category);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }

    protected void initView() {
        super.initView();
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.select_all));
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        bottomBar = (LinearLayout) findViewById(R.id.enter);
        enterButton = (Button) bottomBar.findViewById(R.id.enter_btn);
        enterButton.setOnClickListener(this);
        publishButton = (Button) bottomBar.findViewById(R.id.publish_btn);
        publishButton.setOnClickListener(this);
        // The publish button is made visible only when the session role equals MANAGER's ordinal.
        if (UserSession.getInstance(this).getRole() == AppConstants.PersonnelRole.MANAGER
                .ordinal())
            publishButton.setVisibility(View.VISIBLE);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.right_text)
            toggleMode();
        else if (v.getId() == R.id.enter_btn)
            sendSms();
        else if (v.getId() == R.id.back_text) {
            // Back leaves multi-select mode instead of closing, so a second tap, now in normal
            // mode, finishes the activity.
            if (mode == SelectMode.MUL_SELECT_MODE)
                toggleMode();
            else
                finish();
        } else if (v.getId() == R.id.publish_btn) {
            publishTask();
        }
    }

    /**
     * Counts checked users, skipping null entries. showCount below writes a given number without
     * counting.
     */
    private void updateSelectedCount() {
        int selectedCount = 0;
        for (OnlineFJBean user : users) {
            if (user == null)
                continue;
            if (user.isCheck()) {
                selectedCount++;
            }
        }
        tvMiddleTitle.setText(String.format(getString(R.string.select_sms_person_count),
                selectedCount));
    }

    private void showCount(int number) {
        tvMiddleTitle.setText(String.format(getString(R.string.select_sms_person_count), number));
    }

    /**
     * Joins the phones of checked users with semicolons and drops the trailing one, e.g. checked
     * 111 and 222 give smsto:111;222. A checked user with an empty phone still counts, so if every
     * checked phone is empty the URI is just smsto:. The send button shows only in multi-select
     * mode, so toggleMode afterwards returns to normal mode and clears the checks.
     */
    private void sendSms() {
        int count = 0;
        StringBuilder telephones = new StringBuilder();
        for (OnlineFJBean user : users) {
            if (user == null)
                continue;
            if (user.isCheck()) {
                count++;
                if (!StringUtils.isEmpty(user.getTelephone()))
                    telephones.append(user.getTelephone()).append(";");
            }
        }
        StringUtils.logInfo("BaseActivity", "select user send === " + count);
        if (count == 0) {
            showToast(R.string.sms_receiver_empty);
        } else {
            if (telephones.length() > 0)
                telephones.deleteCharAt(telephones.length() - 1);
            Uri smsToUri = Uri.parse((new StringBuilder("smsto:")).append(telephones.toString())
                    .toString());
            android.content.Intent sendIntent = new Intent("android.intent.action.SENDTO", smsToUri);
            startActivity(sendIntent);
            toggleMode();
        }
    }

    /**
     * Needs at least one checked user, then serializes the whole users list, unchecked entries
     * included, for WJRPublishTaskActivity as an ONLINE_POWER source. The JSON is built before
     * toggleMode clears the checks, and then the screen finishes.
     */
    private void publishTask() {
        int count = 0;
        StringBuilder telephones = new StringBuilder();
        for (OnlineFJBean user : users) {
            if (user == null)
                continue;
            if (user.isCheck()) {
                count++;
                if (!StringUtils.isEmpty(user.getTelephone()))
                    telephones.append(user.getTelephone()).append(";");
            }
        }
        StringUtils.logInfo("BaseActivity", "select user send === " + count);
        if (count == 0) {
            showToast(R.string.sms_receiver_empty);
        } else {
            java.lang.reflect.Type type = new SendSmsOnlineUserListTokenSecond(this).getType();
            Gson mapper = new Gson();
            String jsonData = mapper.toJson(users, type);
            WJRPublishTaskActivity.launchSimple(this, jsonData,
                    WJRPublishTaskActivity.SourceType.ONLINE_POWER);
            toggleMode();
            finish();
        }
    }

    /**
     * Entering multi-select checks every user and shows users.size(); leaving it unchecks everyone
     * and shows 0. refreshAdapter then rebuilds the adapter so the rows pick up the new mode.
     */
    private void toggleMode() {
        if (mode == SelectMode.NORMAL_MODE) {
            mode = SelectMode.MUL_SELECT_MODE;
            tvRightText.setText(getString(R.string.cancel));
            bottomBar.setVisibility(View.VISIBLE);
            setAllChecked(users, true);
            showCount(users.size());
        } else if (mode == SelectMode.MUL_SELECT_MODE) {
            mode = SelectMode.NORMAL_MODE;
            tvRightText.setText(getString(R.string.select_all));
            bottomBar.setVisibility(View.GONE);
            setAllChecked(users, false);
            showCount(0);
        }
        refreshAdapter();
    }

    /**
     * Sets each bean's flag in place, then refills the same list with the same beans in the same
     * order, so the argument itself is returned. Null or empty input comes back unchanged.
     */
    private List<OnlineFJBean> setAllChecked(List<OnlineFJBean> onlineUsers, boolean onfoot) {
        if (onlineUsers == null || onlineUsers.isEmpty())
            return onlineUsers;
        List<OnlineFJBean> result = new ArrayList<OnlineFJBean>();
        for (OnlineFJBean user : onlineUsers) {
            user.setCheck(onfoot);
            result.add(user);
        }
        onlineUsers.clear();
        onlineUsers.addAll(result);
        return onlineUsers;
    }

    /**
     * Handles only type 242. It appends the parsed and checked users to users; empty input or a
     * null parse leaves users unchanged.
     */
    protected void loadData(java.util.Map<String, Object> params) {
        super.loadData(params);
        int type = ((Integer) params.get("type")).intValue();
        if (type == 242) {
            List<OnlineFJBean> modelUsers = parseUsers((String) params.get("users"));
            if (modelUsers == null)
                return;
            List<OnlineFJBean> selectUsers = setAllChecked(modelUsers, true);
            users.addAll(selectUsers);
        }
    }

    protected void refreshView(int type) {
        super.refreshView(type);
        if (type == 242) {
            // Every loaded user was checked in loadData, so the full size is the selected count.
            if (users != null)
                showCount(users.size());
            refreshAdapter();
        }
    }

    /**
     * Because the sort puts higher usertypes first, policeHeadPos marks where the usertype 0 block
     * starts: usertypes 2, 1, 0, 0 give headers at 0 and 2. If no user has usertype 0,
     * policeHeadPos keeps its previous value. A new adapter is set on every call.
     */
    private void refreshAdapter() {
        normalHeadPos = 0;
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                OnlineFJBean u = users.get(i);
                if (u != null && u.getUsertype() == 0) {
                    policeHeadPos = i;
                    break;
                }
            }
        }
        StringUtils.logInfo("BaseActivity", "the normal ,police group head pos = "
                + normalHeadPos + "," + policeHeadPos);
        adapter = new OnlineUserAdapter(this, users, R.layout.sms_online_item);
        listView.setAdapter(adapter);
    }

    final class OnlineUserAdapter extends BaseListAdapter {

        int lastIndex;
        int itemLayout;
        Context context;

        public void convert(int i, ViewHolder viewholder, ViewGroup viewgroup, Object obj) {
            bindItem(i, viewholder, viewgroup, (OnlineFJBean) obj);
        }

        public OnlineUserAdapter(Context context, List<OnlineFJBean> aList, int layoutId) {
            super(context, aList, layoutId);
            this.context = context;
            itemLayout = layoutId;
        }

        public void bindItem(int i, ViewHolder viewholder, ViewGroup viewgroup, OnlineFJBean user) {
            LinearLayout item = (LinearLayout) viewholder.findView(R.id.item);
            TextView nameTextView = (TextView) viewholder.findView(R.id.name);
            TextView categoryTextView = (TextView) viewholder.findView(R.id.name_cateogry);
            TextView telTextView = (TextView) viewholder.findView(R.id.tel);
            TextView addressTextView = (TextView) viewholder.findView(R.id.address);
            CheckBox moreView = (CheckBox) viewholder.findView(R.id.more);
            TextView headTextView = (TextView) viewholder.findView(R.id.head_text);
            // In normal mode, binding a row clears that user's check and writes it back, so hidden
            // checkboxes leave no selections behind.
            if (mode == SelectMode.NORMAL_MODE) {
                moreView.setVisibility(View.GONE);
                user.setCheck(false);
                users.set(i, user);
                moreView.setChecked(false);
            } else if (mode == SelectMode.MUL_SELECT_MODE) {
                moreView.setVisibility(View.VISIBLE);
                moreView.setChecked(user.isCheck());
            }
            if (!StringUtils.isEmpty(user.getAddress()))
                addressTextView.setText(user.getAddress());
            else
                addressTextView.setText(getString(R.string.temp_noaddress));
            nameTextView.setText(user.getReal_name());
            // Only users whose usertype is not 0 show a category, wrapped in parentheses: group
            // text A becomes (A), and empty group text gives an empty label.
            if (user.getUsertype() != 0) {
                StringBuilder categoryText = new StringBuilder();
                if (!StringUtils.isEmpty(user.getUserGroupText())) {
                    categoryText.append("(").append(user.getUserGroupText()).append(")");
                }
                categoryTextView.setText(categoryText);
            } else {
                categoryTextView.setText("");
            }
            if (user.getUsertype() == 0)
                headTextView.setText(getString(R.string.police_person_power));
            else
                headTextView.setText(getString(R.string.normal_person_power));
            // When both positions are 0, only the first row gets a header.
            if (i == normalHeadPos || i == policeHeadPos)
                headTextView.setVisibility(View.VISIBLE);
            else
                headTextView.setVisibility(View.GONE);
            telTextView.setText(user.getTelephone());
            SendSmsOnlineUserClickListener listener = new SendSmsOnlineUserClickListener(this,
                    user, i);
            item.setOnClickListener(listener);
        }

        /**
         * Flips the check only in multi-select mode, then refreshes the activity's current adapter
         * and recounts the title. A null user or normal mode does nothing.
         */
        final void toggleCheck(OnlineFJBean user, int position) {
            if (user == null)
                return;
            if (mode == SelectMode.MUL_SELECT_MODE) {
                user.setCheck(!user.isCheck());
                users.set(position, user);
                adapter.notifyDataSetChanged();
                updateSelectedCount();
            } else if (mode == SelectMode.NORMAL_MODE) {

            }
        }

    }

    /**
     * Sorts by usertype, highest first, by returning type2 minus type1: types 1 and 0 compare as
     * -1, so the type 1 user comes first.
     */
    public class UserTypeComparator implements java.util.Comparator {

        public int compare(Object obj1, Object obj2) {
            OnlineFJBean mb1 = (OnlineFJBean) obj1;
            OnlineFJBean mb2 = (OnlineFJBean) obj2;
            int type1 = mb1.getUsertype();
            int type2 = mb2.getUsertype();
            return type2 - type1;
        }
    }

    /**
     * Outside multi-select mode, and for any other key code, the result comes from the superclass.
     */
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        boolean result = false;
        // With key code 4 in multi-select mode, the key leaves selection mode and returns true.
        if (i == 4) {
            if (mode == SelectMode.MUL_SELECT_MODE) {
                toggleMode();
                result = true;
            } else {
                result = super.onKeyDown(i, keyevent);
            }
        } else {
            result = super.onKeyDown(i, keyevent);
        }
        return result;
    }


    /**
     * NORMAL_MODE hides the checkboxes and bottom bar and keeps every check cleared;
     * MUL_SELECT_MODE shows them and lets row clicks toggle checks.
     */
    private enum SelectMode {
        NORMAL_MODE, MUL_SELECT_MODE
    }

}

/*
 * Shows a read-only list of UserScope entries that arrive in the "datas" extra written by launch.
 * onCreate reads that list and wraps it in UserScopeAdapter. For each row the adapter shows a
 * user's real name with a call button, or an organisation's name with the button hidden.
 * Pull-to-refresh and load-more are switched off, so the list never changes after it is shown.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veldafen.bean.UserScope;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XEditText;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceivePersonList extends BaseActivity {
    private XListView listView;
    private EmptyListView emptyView;

    /**
     * Renders each UserScope into a receive_person_list_item row; the base adapter calls convert,
     * which hands the row to bindView.
     */
    final class UserScopeAdapter extends BaseListAdapter {
        Context context;
        int layoutRes;
        int mode;

        public UserScopeAdapter(Context context, List<UserScope> dateList, int resource, int mode) {
            super(context, dateList, resource);
            this.context = context;
            this.layoutRes = resource;
            this.mode = mode;
        }

        /**
         * Users get their real name and a visible call button whose listener receives this adapter
         * and the entry. Organisations get their name and an INVISIBLE button, which keeps its
         * space in the row. A name is only written when non-empty, so an empty name leaves the
         * TextView's current text. Entries that are neither user nor organisation are not touched.
         */
        public void bindView(int position, ViewHolder view, ViewGroup parent, UserScope data) {
            TextView userName = (TextView) view.findView(R.id.user_name);
            Button callphone = (Button) view.findView(R.id.call_phone);
            if (data.isUser()) {
                if(!StringUtils.isEmpty(data.getUserRealName())) {
                    userName.setText(data.getUserRealName());
                }
                callphone.setVisibility(View.VISIBLE);
                callphone.setOnClickListener(new ReceivePersonCallListener(this, data));
            } else if (data.isOrg()) {
                if(!StringUtils.isEmpty(data.getOrgName())) {
                    userName.setText(data.getOrgName());
                }
                callphone.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void convert(int position, ViewHolder view, ViewGroup parent, Object data) {
            // The cast means every item in the list must be a UserScope, or this throws
            // ClassCastException.
            bindView(position, view, parent, (UserScope)data);
        }
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.usual_record_list);
        initView();

        // The key matches the one launch writes; the result is null if the activity was started
        // without that extra.
        ArrayList<UserScope> userScopes = getIntent().getParcelableArrayListExtra("datas");

        UserScopeAdapter adapter = new UserScopeAdapter(this, userScopes, R.layout.receive_person_list_item, 0);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        super.initView();
        mLayout.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText(R.string.receive_person);

        listView = (XListView) findViewById(R.id.xlistview);
        // Both pull gestures are off because the whole list comes in the intent and there is
        // nothing more to fetch.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setVisibility(View.VISIBLE);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        searchInput = (XEditText) findViewById(R.id.search_bars);
        // The empty view is shown in place of the list when the adapter has no rows.
        listView.setEmptyView(emptyView);
    }


    /**
     * Single entry point for this screen: the list travels as a parcelable extra under "datas".
     */
    public static void launch(Context context, ArrayList<UserScope> datas) {
        Intent intent = new Intent(context, ReceivePersonList.class);
        intent.putParcelableArrayListExtra("datas", datas);
        context.startActivity(intent);
    }
}

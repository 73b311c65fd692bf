/*
 * Applies a delivery method picked from a ListDialog to DeliveryTaskPersonActivity. The row
 * position becomes deliveryMethod, which is saved in UserSession, shown through updateMethodText
 * and used to rebuild the person list adapter.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class PersonTypeItemClickListener implements ItemSelectListener {

    final DeliveryTaskPersonActivity activity;
    final ListDialog callback;
    final Context context;

    PersonTypeItemClickListener(DeliveryTaskPersonActivity deliveryTaskPersonActivity, ListDialog listDialog, Context context2) {
        activity = deliveryTaskPersonActivity;
        callback = listDialog;
        context = context2;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        callback.dismiss();

        // Positions 0, 1 and 2 become the same method number, and any other position falls back to
        // 0.
        switch (position) {
            case 0:
                activity.deliveryMethod = 0;
                break;
            case 1:
                activity.deliveryMethod = 1;
                break;
            case 2:
                activity.deliveryMethod = 2;
                break;
            default:
                activity.deliveryMethod = 0;
                break;
        }

        // Saved before the list is rebuilt, keyed by the value of
        // StringUtils.getAccountKey(context).
        com.veldafen.logic.UserSession.getInstance(context).saveDeliveryMethod(StringUtils.getAccountKey(context), activity.deliveryMethod);
        activity.updateMethodText(activity.deliveryMethod);

        // With no markers, the list and its adapter are left as they were. This also keeps
        // subList(0, 1) below from throwing on an empty list.
        if (!activity.markers.isEmpty()) {
            activity.personList.setVisibility(View.VISIBLE);
            if (activity.deliveryMethod == 0 || activity.deliveryMethod == 1) {
                // Methods 0 and 1 show only the first marker. subList returns a view backed by
                // markers, so edits made through this adapter land in the same list.
                activity.personAdapter = activity.new PersonAdapter(context, activity.markers.subList(0, 1),
                        R.layout.single_person_listitem);
                activity.personList.setAdapter(activity.personAdapter);
            } else if (activity.deliveryMethod == 2) {
                // Method 2 shows every marker in the list.
                activity.personAdapter = activity.new PersonAdapter(context, activity.markers,
                        R.layout.single_person_listitem);
                activity.personList.setAdapter(activity.personAdapter);
            }

            StringUtils.adjustListViewHeight(activity.personList);
        }
    }
}

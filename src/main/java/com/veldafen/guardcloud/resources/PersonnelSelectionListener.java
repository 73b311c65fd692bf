/*
 * Handles item choice for two list dialogs on the personnel form, told apart by fieldId:
 * certificate type and dispose result. For each, it takes the label and the ConstantBean at the
 * same position, stores the bean's cfgValue on the activity and shows the label. Any other field
 * id only closes the popup.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.ConstantBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class PersonnelSelectionListener implements ItemSelectListener {
    final PersonnelCollectActivity activity;
    final ListDialog popup;
    final int fieldId;
    final String[] labels;
    /**
     * A raw list that is read as ConstantBean by index, so it must hold ConstantBean items in the
     * same order as labels.
     */
    final List beans;

    PersonnelSelectionListener(PersonnelCollectActivity activity, ListDialog popup, int fieldId, String[] labels, List beans) {
        this.activity = activity;
        this.popup = popup;
        this.fieldId = fieldId;
        this.labels = labels;
        this.beans = beans;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        if (fieldId == R.id.certificate_type_layout) {
            String name = labels[position];
            activity.certificateType = ((ConstantBean) beans.get(position)).getCfgValue();
            activity.certificateTypeText.setText(name);
            // Every certificate type shows the jhszd row and hides the nation row.
            activity.jhszdLayout.setVisibility(View.VISIBLE);
            activity.nationLayout.setVisibility(View.GONE);
        } else if (fieldId == R.id.dispose_result_layout) {
            String disposeName = labels[position];
            activity.disposeType = ((ConstantBean) beans.get(position)).getCfgValue();
            activity.disposeResultText.setText(disposeName);
            // Example: cfgValue "1" hides the arrest situation and transfer address rows together
            // with their dividers. Any other value, say "2", shows all four.
            boolean isSuccess = activity.disposeType.equals("1");
            activity.arrestSituationLayout.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
            activity.transferAddressLayout.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
            activity.arrestSituationDivider.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
            activity.transferAddressDivider.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
        }
    }
}

/*
 * Filter cell for a start or end time. applyFilterResult shows the received time as the cell's
 * label, falling back to a start or end placeholder string when the time is empty. It then
 * forwards the strings to the result listener with code 14 for start cells and 15 for end cells.
 * Clicking the cell runs performFilterAction.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.StringUtils;

public class TimeFilterCell extends FilterCell<String> {
    /**
     * Set only by the Context and boolean constructor; cells created through the AttributeSet
     * constructor keep false and act as end-time cells.
     */
    boolean isStartTime;
    public static final String TAG = TimeFilterCell.class.getSimpleName();
    public TimeFilterCell(Context context, boolean isStartTime) {
        super(context);
        this.isStartTime = isStartTime;
    }

    public TimeFilterCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyFilterResult(String... str) {
        if(str == null || str.length < 1){
            return;
        }
        if(str == null || str.length == 0){
            return;
        }
        String timeStr = (StringUtils.isEmpty(str[0])) ? (isStartTime ? getResources().getString(R.string.start_task_time_string) : getResources().getString(R.string.end_task_time_string)) : str[0];
        setFilterName(timeStr);
        if(filterResultListener != null) {
            if (isStartTime)
                filterResultListener.onResult(14,str);
            else
                filterResultListener.onResult(15,str);
        }
    }

    @Override
    public void onCellClicked() {
        performFilterAction();
    }
}

/*
 * Refreshes the area wheel of an AreaPicker whenever its city wheel turns, using the province
 * wheel's current position to find the city list.
 */
package com.veldafen.ui;

import com.veldafen.bean.CityBean;
import com.time.OnWheelChangedListener;
import com.time.WheelView;

import java.util.List;

class CityChangeListener implements OnWheelChangedListener {

    final AreaPicker picker;

    CityChangeListener(AreaPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        int city_position = newValue + 1;
        
        // The province position is read live from the wheel, so the city index is resolved against
        // whichever province is currently shown.
        int f_selected = picker.provinceWheel.getCurrentItem();
        List<CityBean> city_li = picker.provinces.get(f_selected).getCity();
        List<String> districts = city_li.get(newValue).getArea();

        // A city without areas leaves the area wheel showing its previous adapter.
        if (districts != null) {

            AreaPickerAdapter adapter_district = new AreaPickerAdapter(
                    districts, AreaPickerAdapter.LEVEL.DISTRICT);
            picker.areaWheel.setAdapter(adapter_district);
        }
        
    }
}

/*
 * Refills the city and area wheels of an AreaPicker when its province wheel turns, using the new
 * position as an index into the picker's province list.
 */
package com.veldafen.ui;

import com.veldafen.bean.CityBean;
import com.time.OnWheelChangedListener;
import com.time.WheelView;

import java.util.ArrayList;
import java.util.List;

class ProvinceChangeListener implements OnWheelChangedListener {
    
    final AreaPicker picker;

    ProvinceChangeListener(AreaPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        
        List<CityBean> city_li = picker.provinces.get(newValue).getCity();

        // A province with no city list leaves both lower wheels unchanged.
        if (city_li != null) {

            List<String> city_names = new ArrayList<String>();

            for (int t = 0; t < city_li.size(); t++) {
                city_names.add(city_li.get(t).getName());
            }

            AreaPickerAdapter adapter_city = new AreaPickerAdapter(city_names,
                    AreaPickerAdapter.LEVEL.CITY);

            picker.cityWheel.setAdapter(adapter_city);

            // The area wheel is filled from the first city's areas; reading index 0 requires a
            // non-null city list to hold at least one entry.
            if (city_li.get(0) != null) {
                List<String> district_li = city_li.get(0).getArea();
                AreaPickerAdapter adapter_district = new AreaPickerAdapter(
                        district_li, AreaPickerAdapter.LEVEL.DISTRICT);
                picker.areaWheel.setAdapter(adapter_district);
            }
        }
        
    }
    
}

/*
 * Drives a three-level province, city and area chooser built from three WheelViews found inside a
 * root view. setProvinces supplies the data. setSelectedLocation then looks up the wheels, fills
 * them with adapters, preselects the entries that match the given strings and attaches
 * ProvinceChangeListener and CityChangeListener. Those listeners read this object's
 * package-private wheel and province fields to refill the lower wheels when a higher one turns.
 * getSelectedLocation reads the three wheels back into one string, so it needs setSelectedLocation
 * to have run first whenever provinces is non-null.
 */
package com.veldafen.ui;

import android.content.Context;
import android.view.View;

import com.veldafen.bean.AreaJSON;
import com.veldafen.bean.CityBean;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.StringUtils;
import com.time.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AreaPicker {

    WheelView provinceWheel;
    WheelView cityWheel;
    WheelView areaWheel;
    Context context;
    /**
     * Static, so these year bounds are shared by every AreaPicker instance, and setMinYear and
     * setMaxYear change them for all of them.
     */
    private static int minYear = 1990;
    private static int maxYear = 2100;
    /**
     * Base size that setSelectedLocation scales before copying it onto the three wheels, so it
     * must be set before that call.
     */
    public int textSize;
    private View rootView;

    public View getView() {
        return rootView;
    }

    public void setView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * @return the minYear
     */
    public static int getMinYear() {
        return minYear;
    }

    /**
     * @param minYear
     *            the minYear to set
     */
    public static void setMinYear(int minYear) {
        AreaPicker.minYear = minYear;
    }

    /**
     * @return the maxYear
     */
    public static int getMaxYear() {
        return maxYear;
    }

    /**
     * @param maxYear
     *            the maxYear to set
     */
    public static void setMaxYear(int maxYear) {
        AreaPicker.maxYear = maxYear;
    }

    /**
     * Leaves context null; only the two-argument constructor stores one.
     */
    public AreaPicker(View view) {
        this.rootView = view;
        setView(view);
    }

    public AreaPicker(Context context, View view) {
        this.rootView = view;
        this.context = context;
        setView(view);
    }

    /**
     * Province tree shared with the change listeners: each entry holds its cities and each city
     * holds its area names. It stays null until setProvinces is called, and while it is null
     * setSelectedLocation does nothing and getSelectedLocation returns an empty string.
     */
    List<AreaJSON> provinces;

    public void setProvinces(List<AreaJSON> provinces) {
        this.provinces = provinces;
    }

    /**
     * Matching is by substring: an entry is chosen when the given string contains its name, the
     * last matching index wins, and no match leaves position 0. For names "North" and "North East"
     * with input "North East", both match and the later index is kept. The three strings must be
     * non-null once the lists they are compared against hold entries.
     */
    public void setSelectedLocation(String provinceStr, String cityStr, String areaStr) {
        if (provinces != null) {
            List<String> li_province = new ArrayList<String>();
            int pos = 0;
            for (int i = 0; i < provinces.size(); i++) {
                AreaJSON areaJson = provinces.get(i);
                if (areaJson != null) {
                    li_province.add(areaJson.getName());
                    if (provinceStr.contains(areaJson.getName())) {
                        pos = i;
                    }
                }
            }

            // The wheels are looked up only here, so the wheel fields stay null until this method
            // runs with provinces set.
            provinceWheel = (WheelView) rootView.findViewById(R.id.province);
            AreaPickerAdapter f_adapter = new AreaPickerAdapter(li_province, AreaPickerAdapter.LEVEL.PROVINCE);
            provinceWheel.setAdapter(f_adapter);
            provinceWheel.setCyclic(true);
            provinceWheel.setLabel("");
            provinceWheel.setCurrentItem(pos);

            // Cities come from the preselected province index, so the city wheel starts out
            // consistent with the province wheel.
            List<CityBean> cities = provinces.get(pos).getCity();
            // Both lower wheels are looked up even when the city list is null, because the
            // listener and text-size steps below use them unconditionally.
            cityWheel = (WheelView) rootView.findViewById(R.id.district);
            areaWheel = (WheelView) rootView.findViewById(R.id.area);

            if (cities != null) {

                List<String> li_city = new ArrayList<String>();
                int city_pos = 0;
                for (int i = 0; i < cities.size(); i++) {
                    li_city.add(cities.get(i).getName());
                    if (cityStr.contains(cities.get(i).getName())) {
                        city_pos = i;
                    }
                }

                AreaPickerAdapter t_adapter = new AreaPickerAdapter(li_city, AreaPickerAdapter.LEVEL.CITY);
                cityWheel.setAdapter(t_adapter);
                cityWheel.setCyclic(true);
                cityWheel.setLabel("");
                cityWheel.setCurrentItem(city_pos);

                // The area list is taken from the preselected city, mirroring what
                // CityChangeListener does when the city wheel later moves.
                List<String> areas = cities.get(city_pos).getArea();

                if (areas != null) {

                    List<String> li_area = new ArrayList<String>();
                    int area_pos = 0;
                    for (int i = 0; i < areas.size(); i++) {
                        li_area.add(areas.get(i));
                        if (areaStr.contains(areas.get(i))) {
                            area_pos = i;
                        }
                    }

                    areaWheel.setCyclic(true);
                    AreaPickerAdapter thr_adapter = new AreaPickerAdapter(li_area, AreaPickerAdapter.LEVEL.DISTRICT);
                    areaWheel.setAdapter(thr_adapter);
                    areaWheel.setLabel("");
                    areaWheel.setCurrentItem(area_pos);
                }

            }

            // Listeners are attached only after the initial positions are set. Only the province
            // and city wheels get one, since the area wheel has no level below it.
            ProvinceChangeListener pl = new ProvinceChangeListener(this);
            CityChangeListener cl = new CityChangeListener(this);
            provinceWheel.addChangingListener(pl);
            cityWheel.addChangingListener(cl);

            // Integer division runs first: textSize 480 gives 480 / 120 = 4, times 3 = 12, while
            // any textSize below 120 gives 0.
            int textsize = (textSize / 120) * 3;

            provinceWheel.textSize = textsize;
            cityWheel.textSize = textsize;
            areaWheel.textSize = textsize;
        }

    }

    /**
     * 返回选中的地区字符串
     * 
     * @return 省市区
     */
    public String getSelectedLocation() {
        // Without data there is nothing to read, and the wheel fields may still be null, so an
        // empty string is returned.
        if (provinces == null) {
            return "";
        }

        // Names are appended with no separator, so province "A", city "B" and area "C" give "ABC".
        StringBuffer sb = new StringBuffer();

        AreaJSON paj = null;

        // An index past the end of the list leaves paj null, which ends the method with an empty
        // string just below.
        if (provinceWheel.getCurrentItem() > provinces.size() - 1) {
        } else {
            paj = provinces.get(provinceWheel.getCurrentItem());

            if (paj != null) {
                sb.append(paj.getName());
            }
        }

        if (paj == null) {
            return sb.toString();
        }

        List<CityBean> cbs = paj.getCity();

        // A missing or empty city list ends the string at the province name.
        if (cbs == null || cbs.isEmpty()) {
            return sb.toString();
        }

        // An out-of-range city index keeps only the province name.
        if (cityWheel.getCurrentItem() > cbs.size() - 1) {
            return sb.toString();
        }

        CityBean cb = cbs.get(cityWheel.getCurrentItem());

        if (cb == null) {
            return sb.toString();
        }

        sb.append(cb.getName());

        List<String> ads = cb.getArea();

        // A missing or empty area list ends the string at the city name.
        if (ads == null || ads.isEmpty()) {
            return sb.toString();
        }

        // An out-of-range area index leaves the result at province plus city.
        if (areaWheel.getCurrentItem() <= ads.size() - 1) {
            sb.append(ads.get(areaWheel.getCurrentItem()));
        }

        StringUtils.log("aa", "select location string = " + sb.toString());

        return sb.toString();

    }

}

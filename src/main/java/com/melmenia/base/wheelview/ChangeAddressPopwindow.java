/*
 * Three-wheel province, city and district picker. The constructor loads the whole region tree from
 * a JSON asset into parallel arrays and then fills the wheels. Changing the province wheel
 * rebuilds the city and district wheels, and changing the city wheel rebuilds the district wheel.
 * onSure looks up the names at the wheels' current positions and hands them to the listener.
 */
package com.melmenia.base.wheelview;

import android.content.Context;

import com.melmenia.base.wheelview.adapter.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 籍贯选择窗口：省、市、区三个联动的滚轮，数据来自assets/pop_wheel_address.json，
 * 点“确定”把选中的省、市、区交给OnAddressCListener。
 */
public class ChangeAddressPopwindow extends WheelPopwindow {
    /**
     * cities[i] holds the cities of provinces[i], and areas[i][j] holds the districts of
     * cities[i][j]; every lookup indexes these arrays with the wheel positions.
     */
    private String[] provinces;
    private String[][] cities;
    private String[][][] areas;
    private OnAddressCListener listener;

    public ChangeAddressPopwindow(Context context) {
        super(context, 3);
        // Must run before any wheel gets an adapter, because the adapters read these arrays.
        readData();
        wheels[0].setViewAdapter(new ArrayWheelAdapter(context, provinces));
        updateCities();
        wheels[0].addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        });
        wheels[1].addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateAreas();
            }
        });
    }

    /**
     * Expects a JSON array of provinces, each with a name and a city array, and each city with a
     * name and an area array of strings. Any read or parse failure becomes a RuntimeException, so
     * the constructor fails instead of leaving the arrays null.
     */
    private void readData() {
        try {
            InputStream in = context.getAssets().open("pop_wheel_address.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONArray ps = new JSONArray(out.toString("UTF-8"));
            provinces = new String[ps.length()];
            cities = new String[ps.length()][];
            areas = new String[ps.length()][][];
            for (int i = 0; i < ps.length(); i++) {
                JSONObject p = ps.getJSONObject(i);
                provinces[i] = p.getString("name");
                JSONArray cs = p.getJSONArray("city");
                cities[i] = new String[cs.length()];
                areas[i] = new String[cs.length()][];
                for (int j = 0; j < cs.length(); j++) {
                    JSONObject c = cs.getJSONObject(j);
                    cities[i][j] = c.getString("name");
                    JSONArray as = c.getJSONArray("area");
                    areas[i][j] = new String[as.length()];
                    for (int k = 0; k < as.length(); k++) {
                        areas[i][j][k] = as.getString(k);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("读取地区数据失败", e);
        }
    }

    private void updateCities() {
        // setViewAdapter resets the city wheel to position 0 without calling its listeners, so
        // updateAreas is called directly to match it.
        wheels[1].setViewAdapter(new ArrayWheelAdapter(context, cities[wheels[0].getCurrentItem()]));
        updateAreas();
    }

    private void updateAreas() {
        wheels[2].setViewAdapter(new ArrayWheelAdapter(context,
                areas[wheels[0].getCurrentItem()][wheels[1].getCurrentItem()]));
    }

    /** 设置初始选中的省、市、区 */
    public void setAddress(String province, String city, String area) {
        // Order matters: each setCurrentItem that moves a wheel fires its listener, which reloads
        // the wheels below it at position 0 before the next lookup runs. An unknown name gives
        // index -1, which setCurrentItem ignores, so that wheel stays where it was.
        wheels[0].setCurrentItem(Arrays.asList(provinces).indexOf(province));
        wheels[1].setCurrentItem(Arrays.asList(cities[wheels[0].getCurrentItem()]).indexOf(city));
        wheels[2].setCurrentItem(Arrays.asList(
                areas[wheels[0].getCurrentItem()][wheels[1].getCurrentItem()]).indexOf(area));
    }

    public void setAddresskListener(OnAddressCListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSure() {
        if (listener != null) {
            int p = wheels[0].getCurrentItem(), c = wheels[1].getCurrentItem();
            listener.onClick(provinces[p], cities[p][c], areas[p][c][wheels[2].getCurrentItem()]);
        }
    }

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }
}

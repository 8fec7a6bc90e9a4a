/*
 * Stand-in for the city picker (com.lljjcoder.citypickerview), which no package registry serves:
 * only the members that AddressDetailViewAty calls. It has no region data and no wheels: show()
 * shows the preset choice and hands it to onSelected as province, city and district.
 */
package com.lljjcoder.citypickerview.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The choice is the province, city and district given to the Builder; the look settings are
 * ignored.
 */
public class CityPicker {

    private final Context context;
    private final String province;
    private final String city;
    private final String district;
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        this.context = builder.context;
        this.province = builder.province;
        this.city = builder.city;
        this.district = builder.district;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * show() calls onSelected at once, on the calling thread and before it returns, with the three
     * preset strings (null for any the Builder never got). The library's picker instead opens a
     * wheel popup and answers only when the user confirms. Here a listener set after show() hears
     * nothing.
     */
    public void show() {
        Toast.makeText(context, province + " " + city + " " + district, Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onSelected(province, city, district);
        }
    }

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    public static class Builder {
        private final Context context;
        private String province;
        private String city;
        private String district;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            return this;
        }

        public Builder backgroundPop(int color) {
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            return this;
        }

        public Builder title(String title) {
            return this;
        }

        public Builder titleTextColor(String color) {
            return this;
        }

        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean isOnly) {
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}

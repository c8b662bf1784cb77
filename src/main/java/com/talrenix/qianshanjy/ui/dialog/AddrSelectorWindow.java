/*
 * Shows two lists side by side in a popup below an anchor: tapping a province fills the city list
 * through showCities, and tapping a city closes the popup and calls onAddressSelected with the
 * last shown province. The city adapter wraps the cities list itself, so showCities refills that
 * same list and notifies the adapter instead of making a new one.
 */
package com.talrenix.qianshanjy.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.AddressPickerDialog;
import app.dialog2.OverlayPopup;

/**
 * Drop-down under a tab bar with provinces on the left and the chosen province's cities on the
 * right; tapping a city closes it and reports province and city through onAddressSelected.
 */
public class AddrSelectorWindow extends OverlayPopup {
    public ListView provinceList, cityList;
    public List<String> provinces = AddressPickerDialog.provinces();
    /**
     * Backing list of cityAdapter; it is cleared and refilled in place and must not be replaced.
     */
    public List<String> cities = new ArrayList<>();
    public ArrayAdapter<String> cityAdapter;
    public String province;

    public AddrSelectorWindow(Context context, int location) {
        super(context, location);
        LinearLayout lists = new LinearLayout(context);
        // Both lists get a fixed height of 300 dp, and each takes half the width through a weight
        // of 1.
        int height = (int) (300 * context.getResources().getDisplayMetrics().density);
        provinceList = new ListView(context);
        provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        provinceList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, provinces));
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCities(provinces.get(position));
            }
        });
        cityList = new ListView(context);
        cityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cityAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, cities);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, then reported; province is the one last passed to showCities.
                dismiss();
                onAddressSelected(province, cities.get(position));
            }
        });
        lists.addView(provinceList, new LinearLayout.LayoutParams(0, height, 1));
        lists.addView(cityList, new LinearLayout.LayoutParams(0, height, 1));
        addToContainer(lists);
    }

    public final void showCities(String province) {
        this.province = province;
        cities.clear();
        cities.addAll(AddressPickerDialog.cities(province));
        cityAdapter.notifyDataSetChanged();
        // Checks the province row so the left list shows which province the cities belong to.
        provinceList.setItemChecked(provinces.indexOf(province), true);
    }

    /**
     * Opens on this province with this city marked.
     */
    public void selectAddress(String province, String city) {
        // A province not in the list falls back to the first one; a city not in its province
        // leaves no city checked.
        if (!provinces.contains(province)) province = provinces.get(0);
        showCities(province);
        int index = cities.indexOf(city);
        if (index >= 0) cityList.setItemChecked(index, true);
    }

    public void show(View anchor) {
        showBelow(anchor);
    }

    /**
     * Empty hook; callers override it to receive the choice.
     */
    public void onAddressSelected(String province, String city) {
    }
}

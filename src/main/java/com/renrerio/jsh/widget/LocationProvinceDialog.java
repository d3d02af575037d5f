/*
 * Shows a province picker by turning each LocationEntity into its province name and passing that
 * list, with the preselected name, to SingleWheelDialog.
 */
package com.renrerio.jsh.widget;

import android.content.Context;

import com.renrerio.jsh.entites.LocationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份, 交回省份名称
 */
public class LocationProvinceDialog extends SingleWheelDialog {

    public LocationProvinceDialog(Context context, List<LocationEntity> provinces, String defaultName) {
        super(context, names(provinces), defaultName);
    }

    /**
     * Keeps list order, so row i in the dialog is provinces.get(i); a null list throws
     * NullPointerException in the loop.
     */
    private static List<String> names(List<LocationEntity> provinces) {
        List<String> names = new ArrayList<>();
        for (LocationEntity province : provinces) {
            names.add(province.getProv_name());
        }
        return names;
    }
}

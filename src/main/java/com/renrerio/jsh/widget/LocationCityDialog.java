/*
 * Shows a city picker by turning each LocationEntity into its city name and handing that list,
 * with the preselected name, to SingleWheelDialog.
 */
package com.renrerio.jsh.widget;

import android.content.Context;

import com.renrerio.jsh.entites.LocationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市, 交回城市名称
 */
public class LocationCityDialog extends SingleWheelDialog {

    public LocationCityDialog(Context context, List<LocationEntity> cities, String defaultName) {
        super(context, names(cities), defaultName);
    }

    /**
     * Keeps list order, so row i in the dialog is cities.get(i); a null list throws
     * NullPointerException in the loop.
     */
    private static List<String> names(List<LocationEntity> cities) {
        List<String> names = new ArrayList<>();
        for (LocationEntity city : cities) {
            names.add(city.getCity_name());
        }
        return names;
    }
}

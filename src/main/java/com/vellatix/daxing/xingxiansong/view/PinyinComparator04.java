/*
 * Orders CountryModel entries by their CityOrder strings.
 */
package com.vellatix.daxing.xingxiansong.view;

import com.vellatix.daxing.xingxiansong.model.CountryModel;

import java.util.Comparator;

/**
 * 按 CityOrder 排序，"#" 的条目排在最后
 */
public class PinyinComparator04 implements Comparator<CountryModel> {


    @Override
    public int compare(CountryModel o1, CountryModel o2) {

        // Special-cased because plain compareTo would put "#" before letters. Example: "B" against
        // "#" gives -1, so "#" sorts last.
        if (o2.CityOrder.equals("#")) {
            return o1.CityOrder.equals("#") ? 0 : -1;
        } else if (o1.CityOrder.equals("#")) {
            return 1;
        } else {
            return o1.CityOrder.compareTo(o2.CityOrder);
        }
    }
}

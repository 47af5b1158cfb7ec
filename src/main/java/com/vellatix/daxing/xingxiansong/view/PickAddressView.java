/*
 * Shows a four-level cascading address picker (province, city, county and street wheels) plus a
 * text line that joins the four current names. setData fills every wheel from an AddressModel tree
 * and picks the first entry at each level. Each wheel's endSelect listener rebuilds the wheels
 * below it from the chosen node, resets them to index 0 and refreshes the text. The listeners
 * share the bean lists, the StringItemModel row lists and the mCurrent*Name fields. setData must
 * run before the province wheel reports a selection, because that listener reads addressBeanList.
 */
package com.vellatix.daxing.xingxiansong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.listener.PickAddressInterface;
import com.vellatix.daxing.xingxiansong.model.AddressModel;
import com.vellatix.daxing.xingxiansong.model.StringItemModel;

import java.util.ArrayList;
import java.util.List;

public class PickAddressView extends LinearLayout
{
    //region 声明
    public List<AddressModel> addressBeanList;
    private Context context;
    public WheelView mProvincePicker;
    public WheelView mCityPicker;
    public WheelView mCountyPicker;
    public WheelView mStreetPicker;
    public TextView ok;
    public TextView cancel;
    private TextView showAddress;
    public PickAddressInterface pickAddressInterface;
    /**
     * Current name at each level. The four are joined in this order for showAddress, and an empty
     * string drops that level from the text.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName;
    protected String mCurrentStreetName;
    /**
     * Wheel rows built from the bean lists, one StringItemModel per node with its code and name,
     * in the same order, so a wheel id indexes both.
     */
    public ArrayList<StringItemModel> mProvinceDatas = new ArrayList();
    public ArrayList<StringItemModel> mCityData = new ArrayList();
    public ArrayList<StringItemModel> mDistrictData = new ArrayList();
    public ArrayList<StringItemModel> mStreetData = new ArrayList();
    protected boolean isDataLoaded = false;
    /**
     * Children of the currently shown province, city and county. The city, county and street
     * listeners read these by wheel id, so each must be replaced whenever the wheel above it
     * changes.
     */
    public List<AddressModel.CityChildsBean> cityChildsBeans = new ArrayList<>();
    public List<AddressModel.CityChildsBean.CountyChildsBean> countyChildsBeans = new ArrayList<>();
    public List<AddressModel.CityChildsBean.CountyChildsBean.StreetChildsBean> streetChildsBeans = new ArrayList<>();
    //endregion

    //region 构造方法, 初始化数据
    public PickAddressView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
        // Inflates R.layout.address into this LinearLayout before initData, because initData looks
        // up the wheels and text views among these children.
        LayoutInflater.from(context).inflate(R.layout.address, this);
        this.context = context;
        initData();
    }


    /**
     * Only runs the superclass constructor: the layout is not inflated and initData is not called,
     * so the picker and text fields remain null.
     */
    public PickAddressView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Looks up the child views and attaches one select listener per wheel. Each listener acts only
     * in endSelect, once a scroll has settled, and drives the wheels below it.
     */
    private void initData()
    {
        // These ids come from R.layout.address, so this must run after the inflate in the
        // constructor.
        mProvincePicker = (WheelView) findViewById(R.id.province);
        mCityPicker = (WheelView) findViewById(R.id.city);
        mCountyPicker = (WheelView) findViewById(R.id.county);
        mStreetPicker = (WheelView) findViewById(R.id.street);
        showAddress = (TextView) findViewById(R.id.tv_address);
        ok = (TextView) findViewById(R.id.box_ok);
        cancel = (TextView) findViewById(R.id.box_cancel);

        mProvincePicker.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                if (addressBeanList.size() > 0) {
                    try {
                        String tempProviceName = mProvinceDatas.get(id).getName();
                        // Re-selecting the current province only refreshes the text. A new
                        // province clears the lower names first, so a level with no children shows
                        // as empty rather than keeping the old name.
                        if (!mCurrentProviceName.equals(tempProviceName)) {
                            mCurrentStreetName = "";
                            mCurrentCityName = "";
                            mCurrentDistrictName = "";
                            mCurrentProviceName = tempProviceName;
                            mCityData.clear();
                            // id indexes addressBeanList directly, since mProvinceDatas was built
                            // from it in the same order. Example: id 2 picks the third province
                            // and its getStateData list.
                            cityChildsBeans = addressBeanList.get(id).getStateData();
                            for (int i = 0; i < cityChildsBeans.size(); i++) {
                                StringItemModel stringItemModel = new StringItemModel();
                                stringItemModel.setCode(cityChildsBeans.get(i).getStateCode());
                                stringItemModel.setName(cityChildsBeans.get(i).getStateName());
                                mCityData.add(stringItemModel);
                            }
                            // The city wheel gets the rebuilt rows, then setDefault(0) and
                            // mCurrentCityName both point at the first city, which keeps the wheel
                            // and the state fields in step.
                            mCityPicker.resetData(mCityData);

                            // When the province has no cities, the wheel gets no default and
                            // mCurrentCityName stays empty from the reset above.
                            if (mCityData.size() > 0) {
                                mCityPicker.setDefault(0);
                                mCurrentCityName = mCityData.get(0).getName();
                            }
                            mDistrictData.clear();
                            // The lower levels follow the first city, matching setDefault(0)
                            // above. An empty city list empties the county and street wheels.
                            countyChildsBeans = cityChildsBeans.size() > 0 ? cityChildsBeans.get(0).getCityData()
                                    : new ArrayList<AddressModel.CityChildsBean.CountyChildsBean>();
                            for (int i = 0; i < countyChildsBeans.size(); i++) {
                                StringItemModel stringItemModel = new StringItemModel();
                                stringItemModel.setCode(countyChildsBeans.get(i).getCityCode());
                                stringItemModel.setName(countyChildsBeans.get(i).getCityName());
                                mDistrictData.add(stringItemModel);
                            }
                            mCountyPicker.resetData(mDistrictData);
                            if (mDistrictData.size() > 0) {
                                mCountyPicker.setDefault(0);
                                mCurrentDistrictName = mDistrictData.get(0).getName();
                            }
                            mStreetData.clear();
                            // Streets follow the first county in the same way. With no counties
                            // the street list becomes empty.
                            streetChildsBeans = countyChildsBeans.size() > 0 ? countyChildsBeans.get(0).getAreaData()
                                    : new ArrayList<AddressModel.CityChildsBean.CountyChildsBean.StreetChildsBean>();
                            for (int i = 0; i < streetChildsBeans.size(); i++) {
                                StringItemModel stringItemModel = new StringItemModel();
                                stringItemModel.setCode(streetChildsBeans.get(i).getAreaCode());
                                stringItemModel.setName(streetChildsBeans.get(i).getAreaName());
                                mStreetData.add(stringItemModel);
                            }
                            mStreetPicker.resetData(mStreetData);
                            if (mStreetData.size() > 0) {
                                mStreetPicker.setDefault(0);
                                mCurrentStreetName = mStreetData.get(0).getName();
                            }
                        }
                        // Example: names A, B, C and D give the text ABCD with no separator. After
                        // a province with no cities, the text is just that province's name.
                        showAddress.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName + mCurrentStreetName);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Positions passed while scrolling are ignored.
            @Override
            public void selecting(int id, String text) {

            }
        });
        mCityPicker.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // This guard tests the city list of the current province. id
                // indexes cityChildsBeans, which mirrors mCityData.
                if (cityChildsBeans.size() > 0) {
                    try {
                        mDistrictData.clear();
                        countyChildsBeans = cityChildsBeans.get(id).getCityData();
                        mCurrentCityName = cityChildsBeans.get(id).getStateName();
                        for (int i = 0; i < countyChildsBeans.size(); i++) {
                            StringItemModel stringItemModel = new StringItemModel();
                            stringItemModel.setCode(countyChildsBeans.get(i).getCityCode());
                            stringItemModel.setName(countyChildsBeans.get(i).getCityName());
                            mDistrictData.add(stringItemModel);
                        }
                        mCountyPicker.resetData(mDistrictData);
                        // Cleared before the size check, so a city without counties leaves the
                        // county name empty instead of the previous one. The street name is reset
                        // the same way below.
                        mCurrentDistrictName = "";
                        if (mDistrictData.size() > 0) {
                            mCountyPicker.setDefault(0);
                            mCurrentDistrictName = mDistrictData.get(0).getName();
                        }
                        // The street list comes from the first county, matching setDefault(0) on
                        // the county wheel.
                        streetChildsBeans = countyChildsBeans.size() > 0 ? countyChildsBeans.get(0).getAreaData()
                                : new ArrayList<AddressModel.CityChildsBean.CountyChildsBean.StreetChildsBean>();
                        mStreetData.clear();
                        for (int i = 0; i < streetChildsBeans.size(); i++) {
                            StringItemModel stringItemModel = new StringItemModel();
                            stringItemModel.setCode(streetChildsBeans.get(i).getAreaCode());
                            stringItemModel.setName(streetChildsBeans.get(i).getAreaName());
                            mStreetData.add(stringItemModel);
                        }
                        mStreetPicker.resetData(mStreetData);
                        mCurrentStreetName = "";
                        if (mStreetData.size() > 0) {
                            mStreetPicker.setDefault(0);
                            mCurrentStreetName = mStreetData.get(0).getName();
                        }
                        showAddress.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName + mCurrentStreetName);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        mCountyPicker.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                try {
                    if (countyChildsBeans.size() > 0) {
                        // id indexes countyChildsBeans, which setData or the city listener filled
                        // with the current city's counties in the order shown on the county wheel.
                        String tempCountyName = countyChildsBeans.get(id).getCityName();
                        // Settling on the same county keeps the current street choice. A different
                        // county rebuilds the street wheel from that county's getAreaData and
                        // selects its first street.
                        if (!mCurrentDistrictName.equals(tempCountyName)) {
                            mCurrentDistrictName = tempCountyName;
                            streetChildsBeans = countyChildsBeans.get(id).getAreaData();
                            mStreetData.clear();
                            for (int i = 0; i < streetChildsBeans.size(); i++) {
                                StringItemModel stringItemModel = new StringItemModel();
                                stringItemModel.setCode(streetChildsBeans.get(i).getAreaCode());
                                stringItemModel.setName(streetChildsBeans.get(i).getAreaName());
                                mStreetData.add(stringItemModel);
                            }
                            mStreetPicker.resetData(mStreetData);
                            mCurrentStreetName = "";
                            if (mStreetData.size() > 0) {
                                mStreetPicker.setDefault(0);
                                mCurrentStreetName = mStreetData.get(0).getName();
                            }
                        }
                    }
                    // Runs even when the county did not change or has no entries, so the text is
                    // refreshed on every settled county selection.
                    showAddress.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName + mCurrentStreetName);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        mStreetPicker.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                try {
                    // id indexes mStreetData, the rows last given to the street wheel. Only the
                    // street name changes, since no level lies below.
                    if (mStreetData.size() > 0) {
                        mCurrentStreetName = mStreetData.get(id).getName();
                        showAddress.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName + mCurrentStreetName);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
    }
    //endregion

    //region 设置数据, 销毁数据
    public void setOnTopClicklistener(PickAddressInterface listener)
    {
        // Only stores the callback in pickAddressInterface.
        this.pickAddressInterface = listener;
    }

    /**
     * Loads a new address tree and shows its first path: province 0, its city 0, that city's
     * county 0 and that county's street 0. An empty list only replaces addressBeanList and empties
     * cityChildsBeans, leaving the wheels as they were. A null list throws inside the try and is
     * only printed.
     */
    public void setData(List<AddressModel> beanList)
    {
        try {
            this.addressBeanList = beanList;
            // A fresh list, filled below with addAll, so cityChildsBeans holds the first
            // province's cities without being the model's own list object.
            cityChildsBeans = new ArrayList<>();
            if (addressBeanList.size() > 0) {
                mProvinceDatas.clear();
                for (int i = 0; i < addressBeanList.size(); i++) {
                    StringItemModel stringItemModel = new StringItemModel();
                    stringItemModel.setCode(addressBeanList.get(i).getCountryCode());
                    stringItemModel.setName(addressBeanList.get(i).getCountryName());
                    mProvinceDatas.add(stringItemModel);
                }
                if (mProvinceDatas.size() > 0) {
                    mProvincePicker.setData(mProvinceDatas);
                    mProvincePicker.setDefault(0);
                    mCurrentProviceName = mProvinceDatas.get(0).getName();
                }
                cityChildsBeans.addAll(addressBeanList.get(0).getStateData());
                mCityData.clear();
                for (int i = 0; i < cityChildsBeans.size(); i++) {
                    StringItemModel stringItemModel = new StringItemModel();
                    stringItemModel.setCode(cityChildsBeans.get(i).getStateCode());
                    stringItemModel.setName(cityChildsBeans.get(i).getStateName());
                    mCityData.add(stringItemModel);
                }
                if (mCityData.size() > 0) {
                    mCityPicker.setData(mCityData);
                    mCityPicker.setDefault(0);
                    mCurrentCityName = mCityData.get(0).getName();
                }
                // get(0) throws when the first province has no cities. The catch below only prints
                // it, so the county and street wheels keep their earlier rows. The street step
                // behaves the same when the first city has no counties.
                countyChildsBeans = cityChildsBeans.get(0).getCityData();
                mDistrictData.clear();
                for (int i = 0; i < countyChildsBeans.size(); i++) {
                    StringItemModel stringItemModel = new StringItemModel();
                    stringItemModel.setCode(countyChildsBeans.get(i).getCityCode());
                    stringItemModel.setName(countyChildsBeans.get(i).getCityName());
                    mDistrictData.add(stringItemModel);
                }
                if (mDistrictData.size() > 0) {
                    mCountyPicker.setData(mDistrictData);
                    mCountyPicker.setDefault(0);
                    mCurrentDistrictName = mDistrictData.get(0).getName();
                }
                streetChildsBeans = countyChildsBeans.get(0).getAreaData();
                mStreetData.clear();
                for (int i = 0; i < streetChildsBeans.size(); i++) {
                    StringItemModel stringItemModel = new StringItemModel();
                    stringItemModel.setCode(streetChildsBeans.get(i).getAreaCode());
                    stringItemModel.setName(streetChildsBeans.get(i).getAreaName());
                    mStreetData.add(stringItemModel);
                }
                if (mStreetData.size() > 0) {
                    mStreetPicker.setData(mStreetData);
                    mStreetPicker.setDefault(0);
                    mCurrentStreetName = mStreetData.get(0).getName();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties every bean list and gives each wheel an empty row list. addressBeanList is the list
     * object passed to setData, so the caller's list is cleared as well. setData must be called
     * again before the wheels can cascade.
     */
    public void onDistory()
    {
        addressBeanList.clear();
        cityChildsBeans.clear();
        countyChildsBeans.clear();
        streetChildsBeans.clear();
        mProvincePicker.resetData(new ArrayList<StringItemModel>());
        mCityPicker.resetData(new ArrayList<StringItemModel>());
        mStreetPicker.resetData(new ArrayList<StringItemModel>());
        mCountyPicker.resetData(new ArrayList<StringItemModel>());
    }
    //endregion
}

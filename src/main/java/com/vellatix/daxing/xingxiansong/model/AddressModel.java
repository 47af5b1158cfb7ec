/*
 * A tree for the address picker: a country holds its states in stateData, each state its cities in
 * cityData, and each city its districts in areaData, with every level pairing an int code with a
 * name. The nested classes are static and Serializable, so the whole tree serializes with the
 * country. Getters hand back the stored lists themselves, so changes made through them change the
 * model; an unset list stays null, and callers walking the tree must check each level.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;
import java.util.List;

/**
 * A country with its regions, three levels deep, for the address picker.
 */
public class AddressModel implements Serializable {

    /**
     * Fixed at 1; each nested class carries its own, since each is serialized as its own class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * int codes read 0 when unset, where AddressInfoModel's Integer codes read null.
     */
    private int countryCode;
    private String countryName;
    private List<CityChildsBean> stateData;

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public List<CityChildsBean> getStateData() {
        return stateData;
    }

    public void setStateData(List<CityChildsBean> stateData) {
        this.stateData = stateData;
    }

    /**
     * A state or province of the country.
     */
    public static class CityChildsBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int stateCode;
        private String stateName;
        /**
         * The cities of this state; like every list in the tree, it may be null.
         */
        private List<CountyChildsBean> cityData;

        public int getStateCode() {
            return stateCode;
        }

        public void setStateCode(int stateCode) {
            this.stateCode = stateCode;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public List<CountyChildsBean> getCityData() {
            return cityData;
        }

        public void setCityData(List<CountyChildsBean> cityData) {
            this.cityData = cityData;
        }

        /**
         * A city of the state.
         */
        public static class CountyChildsBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private int cityCode;
            private String cityName;
            /**
             * The districts of this city, the last level of the tree.
             */
            private List<StreetChildsBean> areaData;

            public int getCityCode() {
                return cityCode;
            }

            public void setCityCode(int cityCode) {
                this.cityCode = cityCode;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public List<StreetChildsBean> getAreaData() {
                return areaData;
            }

            public void setAreaData(List<StreetChildsBean> areaData) {
                this.areaData = areaData;
            }

            /**
             * A district of the city.
             */
            public static class StreetChildsBean implements Serializable {

                private static final long serialVersionUID = 1L;

                /**
                 * Also an int, so a missing district code cannot be told apart from 0.
                 */
                private int areaCode;
                private String areaName;

                public int getAreaCode() {
                    return areaCode;
                }

                public void setAreaCode(int areaCode) {
                    this.areaCode = areaCode;
                }

                public String getAreaName() {
                    return areaName;
                }

                public void setAreaName(String areaName) {
                    this.areaName = areaName;
                }
            }
        }
    }
}

/*
 * Serializable bean pairing two description strings with a list of nested name-and-price lines.
 * The outer class stores the list reference as given and never sums or inspects the lines itself.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;
import java.util.List;

/**
 * The breakdown of a bill entry.
 */
public class BillDetailsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String detailsDesc;
    private String sumFieldNameDesc;
    /**
     * Holds whatever list reference the setter received, null until set; later changes the caller
     * makes to that same list show through here.
     */
    private List<Items> items;

    public String getDetailsDesc() {
        return detailsDesc;
    }

    public void setDetailsDesc(String detailsDesc) {
        this.detailsDesc = detailsDesc;
    }

    public String getSumFieldNameDesc() {
        return sumFieldNameDesc;
    }

    public void setSumFieldNameDesc(String sumFieldNameDesc) {
        this.sumFieldNameDesc = sumFieldNameDesc;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    /**
     * One line of the breakdown.
     */
    public static class Items implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        /**
         * Primitive double, so an unset price reads as 0.0 and cannot be told apart from a real
         * zero.
         */
        private double price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}

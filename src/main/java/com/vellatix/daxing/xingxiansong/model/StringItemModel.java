package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A code and its name, as one wheel of a picker shows it.
 */
public class StringItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

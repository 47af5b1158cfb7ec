/*
 * Serializable bean of one dictionary code and name plus a picked flag stored on the entry.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A dictionary entry (code and name) and whether it is picked.
 */
public class GetDictModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dictCode;
    private String dictName;
    /**
     * Picked state defaults to false and is read with isClickFalg; a list keeping a single choice
     * must clear the others itself.
     */
    private boolean clickFalg;

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public boolean isClickFalg() {
        return clickFalg;
    }

    public void setClickFalg(boolean clickFalg) {
        this.clickFalg = clickFalg;
    }
}

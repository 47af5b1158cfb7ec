/*
 * Holds one note type's code and name plus whether it is visible, as a serializable bean.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A note type and whether the user shows it.
 */
public class MyNotesTypeModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int notesTypeCode;
    private String notesTypeName;
    private boolean visibility;

    public int getNotesTypeCode() {
        return notesTypeCode;
    }

    public void setNotesTypeCode(int notesTypeCode) {
        this.notesTypeCode = notesTypeCode;
    }

    public String getNotesTypeName() {
        return notesTypeName;
    }

    public void setNotesTypeName(String notesTypeName) {
        this.notesTypeName = notesTypeName;
    }

    /**
     * The boolean reader is named getVisibility rather than isVisibility; JavaBeans introspection
     * accepts either form, so the property is still visibility.
     */
    public boolean getVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }
}

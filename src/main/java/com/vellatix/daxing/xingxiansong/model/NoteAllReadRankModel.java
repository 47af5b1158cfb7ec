/*
 * Combines a note's total read count with a list of NoteReadRankModel rows; the list is kept by
 * reference and is null until set.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;
import java.util.List;

/**
 * The total reads of a note and its reader ranking.
 */
public class NoteAllReadRankModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * readAllNum is a primitive int, so it reads 0 when never set.
     */
    private int readAllNum;
    private List<NoteReadRankModel> subList;

    public int getReadAllNum() {
        return readAllNum;
    }

    public void setReadAllNum(int readAllNum) {
        this.readAllNum = readAllNum;
    }

    public List<NoteReadRankModel> getSubList() {
        return subList;
    }

    public void setSubList(List<NoteReadRankModel> subList) {
        this.subList = subList;
    }
}

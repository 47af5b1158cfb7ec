/*
 * Holds one reader's nickname, avatar, rank image and counts for reads, praises and evaluations as
 * a serializable bean with plain accessors.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A reader of a note with his rank and counts.
 */
public class NoteReadRankModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String memberNickName;
    private String avatarPic;
    /**
     * rankPic is plain text; the class stores whatever is set and does not tie it to the counts
     * below.
     */
    private String rankPic;
    /**
     * The three counts are primitive ints starting at 0, so a reader whose counts were never set
     * reads as having zero reads, praises and evaluations rather than null.
     */
    private int readNum;
    private int praiseNum;
    private int notesEvaluateNum;

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public String getAvatarPic() {
        return avatarPic;
    }

    public void setAvatarPic(String avatarPic) {
        this.avatarPic = avatarPic;
    }

    public String getRankPic() {
        return rankPic;
    }

    public void setRankPic(String rankPic) {
        this.rankPic = rankPic;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getNotesEvaluateNum() {
        return notesEvaluateNum;
    }

    public void setNotesEvaluateNum(int notesEvaluateNum) {
        this.notesEvaluateNum = notesEvaluateNum;
    }
}

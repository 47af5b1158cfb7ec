/*
 * Describes one questionnaire by id, name, description and question count, each passed through its
 * getter and setter unchanged.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A questionnaire that can be shared.
 */
public class QuestionnaireModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String questionnaireID;
    private String questionnaireName;
    private String questionnaireDesc;
    /**
     * An int that starts at 0, so a questionnaire never given a count cannot be told apart from
     * one with no questions; the setter also takes negative values as they are.
     */
    private int questionNum;

    public String getQuestionnaireID() {
        return questionnaireID;
    }

    public void setQuestionnaireID(String questionnaireID) {
        this.questionnaireID = questionnaireID;
    }

    public String getQuestionnaireName() {
        return questionnaireName;
    }

    public void setQuestionnaireName(String questionnaireName) {
        this.questionnaireName = questionnaireName;
    }

    public String getQuestionnaireDesc() {
        return questionnaireDesc;
    }

    public void setQuestionnaireDesc(String questionnaireDesc) {
        this.questionnaireDesc = questionnaireDesc;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }
}

/*
 * Declares a single void call sending feedback content with a parameter.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface ComplaintProposalModel {
    void feedBack(String param, String content);
}

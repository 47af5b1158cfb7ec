/*
 * Abstract feedback contract; unlike the login presenters, it does not extend BasePresenter.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class ComplaintProposalPresenter {
    public abstract void feedBack(String userID, String content);
}

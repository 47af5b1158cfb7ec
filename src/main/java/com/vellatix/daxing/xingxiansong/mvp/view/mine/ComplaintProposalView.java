package com.vellatix.daxing.xingxiansong.mvp.view.mine;

import com.vellatix.daxing.xingxiansong.model.ResponseModel;

/**
 * Callbacks for one request: success receives a ResponseModel, error receives a message string.
 */
public interface ComplaintProposalView {

    void onSuccess (ResponseModel message);
    void onError(String message);

}

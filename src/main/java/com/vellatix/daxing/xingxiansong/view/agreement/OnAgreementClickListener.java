package com.vellatix.daxing.xingxiansong.view.agreement;

/**
 * Told when the agreement line is tapped.
 */
public interface OnAgreementClickListener {
    /**
     * @param tag     "0" service agreement, "1" privacy policy, "2" the check box itself
     * @param id      the title of the tapped document ("" for the check box)
     * @param checked whether the box is ticked after the tap
     */
    void clickListener(String tag, String id, boolean checked);
}

package com.vellatix.daxing.xingxiansong.model;

/**
 * The member data of a switched-to account; the same bean as UserModel.
 */
public class MemberInfoModel extends UserModel {

    private static final long serialVersionUID = 1L;
}

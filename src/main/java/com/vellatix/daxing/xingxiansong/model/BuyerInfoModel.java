/*
 * Serializable profile bean: the buyer's own contact and display fields, the supplier he is linked
 * to, several boolean capability flags, an integer application status and a list of activity
 * links. Every accessor passes its value straight through without checks, so unset strings and the
 * list read null, flags read false and the status reads 0.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;
import java.util.List;

/**
 * The buyer profile with his supplier and the activities he distributes.
 */
public class BuyerInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Grade kept as a code string; nothing in this class restricts its values.
     */
    private String memberGradeCode;
    private String email;
    private String mobile;
    private String slogan;
    /**
     * Text, not an enum, so any string the caller sets is kept.
     */
    private String sex;
    private String avatarPic;
    /**
     * The four supplier fields are independent; nothing here keeps them from describing different
     * suppliers or clears them together.
     */
    private String supplierID;
    private String supplierName;
    private String supplierSlogan;
    private String supplierAvatarPic;
    private boolean ifSpecialSupplyMember;
    private boolean ifEditBuyer;
    private boolean ifCanPayLeaguer;
    private boolean ifMulitAccount;
    /**
     * An int whose codes are not defined in this class; an unset value reads 0, which callers
     * cannot tell from a stored 0.
     */
    private int applySupplierStatus;
    /**
     * Elements are ActivityLinkUrlModel objects stored by reference; this class never copies or
     * reads them.
     */
    private List<ActivityLinkUrlModel> distributorActivities;

    public String getMemberGradeCode() {
        return memberGradeCode;
    }

    public void setMemberGradeCode(String memberGradeCode) {
        this.memberGradeCode = memberGradeCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatarPic() {
        return avatarPic;
    }

    public void setAvatarPic(String avatarPic) {
        this.avatarPic = avatarPic;
    }

    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierSlogan() {
        return supplierSlogan;
    }

    public void setSupplierSlogan(String supplierSlogan) {
        this.supplierSlogan = supplierSlogan;
    }

    public String getSupplierAvatarPic() {
        return supplierAvatarPic;
    }

    public void setSupplierAvatarPic(String supplierAvatarPic) {
        this.supplierAvatarPic = supplierAvatarPic;
    }

    /**
     * Boolean accessors here use the is prefix, the form JavaBeans tools expect for primitive
     * booleans.
     */
    public boolean isIfSpecialSupplyMember() {
        return ifSpecialSupplyMember;
    }

    public void setIfSpecialSupplyMember(boolean ifSpecialSupplyMember) {
        this.ifSpecialSupplyMember = ifSpecialSupplyMember;
    }

    public boolean isIfEditBuyer() {
        return ifEditBuyer;
    }

    public void setIfEditBuyer(boolean ifEditBuyer) {
        this.ifEditBuyer = ifEditBuyer;
    }

    public boolean isIfCanPayLeaguer() {
        return ifCanPayLeaguer;
    }

    public void setIfCanPayLeaguer(boolean ifCanPayLeaguer) {
        this.ifCanPayLeaguer = ifCanPayLeaguer;
    }

    public boolean isIfMulitAccount() {
        return ifMulitAccount;
    }

    public void setIfMulitAccount(boolean ifMulitAccount) {
        this.ifMulitAccount = ifMulitAccount;
    }

    public int getApplySupplierStatus() {
        return applySupplierStatus;
    }

    public void setApplySupplierStatus(int applySupplierStatus) {
        this.applySupplierStatus = applySupplierStatus;
    }

    public List<ActivityLinkUrlModel> getDistributorActivities() {
        return distributorActivities;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear in this bean.
     */
    public void setDistributorActivities(List<ActivityLinkUrlModel> distributorActivities) {
        this.distributorActivities = distributorActivities;
    }
}

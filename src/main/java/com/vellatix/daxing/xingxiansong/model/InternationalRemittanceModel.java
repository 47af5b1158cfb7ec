/*
 * Holds the seventeen text fields of one remittance form as a mutable, serializable bean, with one
 * getter and one setter per field and no logic of its own. Every value, the amount included, is a
 * String, so the text a caller sets is the text read back. Nothing here parses, trims or validates
 * it.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * The international remittance form as it is sent.
 */
public class InternationalRemittanceModel implements Serializable {

    /**
     * The serialization version is pinned at 1, so Java serialization keeps accepting streams
     * written before a field was added or removed while this value stays the same; fields missing
     * from such a stream read back as null.
     */
    private static final long serialVersionUID = 1L;

    private String memberID;
    /**
     * The amount is kept as text rather than a number: setAmount("12.50") stores exactly "12.50".
     * Any arithmetic needs the caller to parse it, and new BigDecimal("") or new
     * BigDecimal("12,50") throws NumberFormatException.
     */
    private String amount;
    /**
     * Because the getter is getOBEName, java.beans introspection reports the property as OBEName,
     * since a name whose first two letters are capitals keeps its case. Tools that go by bean
     * properties and tools that go by field names therefore see different keys.
     */
    private String oBEName;
    private String registrationNumber;
    private String businessCountry;
    private String institutionsAddress;
    /**
     * The same naming rule makes this the SWIFTCode property for bean tools, and likewise
     * SWIFTName and SWIFTAddress below.
     */
    private String sWIFTCode;
    private String sWIFTName;
    private String sWIFTAddress;
    private String accountNumber;
    private String accountName;
    private String collectionAccountCountries;
    private String mobilePhone;
    private String contactInfo;
    private String email;
    private String branchCode;
    private String bankCode;

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOBEName() {
        return oBEName;
    }

    public void setOBEName(String oBEName) {
        this.oBEName = oBEName;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getBusinessCountry() {
        return businessCountry;
    }

    public void setBusinessCountry(String businessCountry) {
        this.businessCountry = businessCountry;
    }

    public String getInstitutionsAddress() {
        return institutionsAddress;
    }

    public void setInstitutionsAddress(String institutionsAddress) {
        this.institutionsAddress = institutionsAddress;
    }

    public String getSWIFTCode() {
        return sWIFTCode;
    }

    public void setSWIFTCode(String sWIFTCode) {
        this.sWIFTCode = sWIFTCode;
    }

    public String getSWIFTName() {
        return sWIFTName;
    }

    public void setSWIFTName(String sWIFTName) {
        this.sWIFTName = sWIFTName;
    }

    public String getSWIFTAddress() {
        return sWIFTAddress;
    }

    public void setSWIFTAddress(String sWIFTAddress) {
        this.sWIFTAddress = sWIFTAddress;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getCollectionAccountCountries() {
        return collectionAccountCountries;
    }

    public void setCollectionAccountCountries(String collectionAccountCountries) {
        this.collectionAccountCountries = collectionAccountCountries;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}

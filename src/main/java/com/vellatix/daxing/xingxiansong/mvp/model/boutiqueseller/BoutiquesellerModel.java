/*
 * Declares seven void operations on suppliers, default buyers, passwords and a monetary amount,
 * each taking a user id and a token; since nothing is returned, any outcome must reach callers
 * another way.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.boutiqueseller;

public interface BoutiquesellerModel {
    void selectSelectedSuppliers(String userId,String token,String lan);
    void switchSuppliers(String userId,String buyerId,String newSupplier,String token);
    void settingDefaultBuyer(String userId,String supplierId,String buyerId,String token);
    void checkPassword(String userId,String password,String type,String token);
    void isHasPassword(String userId,String token,String lan);
    void addOrUpdateSuppliersByCondition(String userId,String buyerId,int status,String token,String guid);
    void monetaryTransaction(String userId,String amount,String token);
}

/*
 * Queries the contacts provider for phone rows sorted by display name and normalizes each number.
 * It returns one ContactInfoModel per distinct number, named after the first contact met in that
 * order.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.vellatix.daxing.xingxiansong.model.ContactInfoModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the phone's contacts.
 */
public class ContactUtil {

    /**
     * Every contact phone number with its contact's name (spaces and dashes removed from the
     * number; each number once). Empty when the contacts can't be read (e.g. no READ_CONTACTS).
     */
    public static List<ContactInfoModel> getContactInfo(Context context) {
        List<ContactInfoModel> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            if (cursor == null) {
                return list;
            }
            // getColumnIndex returns -1 for a missing column; the checks below then treat that
            // value as null instead of failing.
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            while (cursor.moveToNext()) {
                String number = numberIndex < 0 ? null : cursor.getString(numberIndex);
                if (number == null) {
                    continue;
                }
                // Only spaces and dashes are stripped, so "12-34 56" becomes "123456", while
                // "+1234" keeps its plus and differs from "1234".
                number = number.replace(" ", "").replace("-", "");
                // seen.add returns false for a number already taken, so a number shared by two
                // contacts is kept once, under the name that sorts first.
                if (number.length() == 0 || !seen.add(number)) {
                    continue;
                }
                String name = nameIndex < 0 ? null : cursor.getString(nameIndex);
                ContactInfoModel model = new ContactInfoModel();
                model.setMemberName(name == null ? "" : name);
                model.setMobile(number);
                list.add(model);
            }
        } catch (Exception e) {
            // Any rows collected before a failure are still returned, so the result may be partial
            // or empty.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed on success and failure alike.
                cursor.close();
            }
        }
        return list;
    }
}

/*
 * Builds the ordered list of share buttons (icon, label and type code) that a share menu displays.
 * getShareButton adds a fixed set of entries and inserts extra ones depending on shareType.
 * getMallIndexShareButton adds the common entries, then appends one entry per activity link stored
 * in preferences as a JSON array. The type codes are the same strings that
 * ShareDialogUtil.dataManipulation branches on: "1" to "9" and "copyLinkUrl". Each call assigns a
 * new ArrayList to the shared static field, so lists returned by earlier calls are not changed by
 * later ones.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.ActivityLinkUrlModel;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 分享btn
 */

public class ShareButtonUtil {
    static private ShareTitleModel title0;
    static private ShareTitleModel title1;
    static private ShareTitleModel title2;
    static private ShareTitleModel title3;
    static private ShareTitleModel title4;
    static private ShareTitleModel title5;
    static private ShareTitleModel title6;
    static private ShareTitleModel title7;
    static private ShareTitleModel title8;
    static private ShareTitleModel title9;

    /**
     * Reassigned on every call and returned directly, so the caller receives this same list
     * object.
     */
    static private List<ShareTitleModel> mTitleListt;

    /**
     * shareType is compared as the literal's equals argument, so null is accepted and yields the
     * base entries only. Example: "pro" gives types 1,2,3,4,5,6,7,8 (eight entries);
     * "invitationcode" gives 2,3,4,5,6,8,9 (seven); any other value gives 2,3,4,5,6,8 (six).
     */
    public static List<ShareTitleModel> getShareButton(String shareType) {
        mTitleListt = new ArrayList<>();
        if ("pro".equals(shareType)) {
            title1 = new ShareTitleModel();
            title1.setTitleImg(R.drawable.jiugongdiagram);
            title1.setTitleName("九宫格");
            title1.setTitleType("1");
            mTitleListt.add(title1);
        }
        title2 = new ShareTitleModel();
        title2.setTitleImg(R.drawable.shareweixin);
        title2.setTitleName("微信");
        title2.setTitleType("2");
        mTitleListt.add(title2);
        // Field names do not match type codes (title4 carries "3" and title3 carries "4"); list
        // order and type codes follow the add calls.
        title4 = new ShareTitleModel();
        title4.setTitleImg(R.drawable.circleoffriends);
        title4.setTitleName("朋友圈");
        title4.setTitleType("3");
        mTitleListt.add(title4);
        title3 = new ShareTitleModel();
        title3.setTitleImg(R.drawable.qq);
        title3.setTitleName("QQ");
        title3.setTitleType("4");
        mTitleListt.add(title3);
        title5 = new ShareTitleModel();
        title5.setTitleImg(R.drawable.weibo);
        title5.setTitleName("微博");
        title5.setTitleType("5");
        mTitleListt.add(title5);
        title6 = new ShareTitleModel();
        title6.setTitleImg(R.drawable.twocode);
        title6.setTitleName("二维码");
        title6.setTitleType("6");
        mTitleListt.add(title6);
        if ("pro".equals(shareType)) {
            title7 = new ShareTitleModel();
            title7.setTitleImg(R.drawable.o2o);
            title7.setTitleName("标签");
            title7.setTitleType("7");
            mTitleListt.add(title7);
        }

        title8 = new ShareTitleModel();
        title8.setTitleImg(R.drawable.copylinks);
        title8.setTitleName("复制链接");
        title8.setTitleType("8");
        mTitleListt.add(title8);
        // The invitation-code entry goes after copy-link, so it is always last when present.
        if ("invitationcode".equals(shareType)) {
            title9 = new ShareTitleModel();
            title9.setTitleImg(R.drawable.o2o);
            title9.setTitleName("邀请码");
            title9.setTitleType("9");
            mTitleListt.add(title9);
        }
        return mTitleListt;
    }

    /**
     * Only the six common entries are fixed here; the grid, tag and invitation-code entries are
     * never added.
     */
    public static List<ShareTitleModel> getMallIndexShareButton(String shareType,Context context) {
        mTitleListt = new ArrayList<>();
        title2 = new ShareTitleModel();
        title2.setTitleImg(R.drawable.shareweixin);
        title2.setTitleName("微信");
        title2.setTitleType("2");
        mTitleListt.add(title2);
        title4 = new ShareTitleModel();
        title4.setTitleImg(R.drawable.circleoffriends);
        title4.setTitleName("朋友圈");
        title4.setTitleType("3");
        mTitleListt.add(title4);
        title3 = new ShareTitleModel();
        title3.setTitleImg(R.drawable.qq);
        title3.setTitleName("QQ");
        title3.setTitleType("4");
        mTitleListt.add(title3);
        title5 = new ShareTitleModel();
        title5.setTitleImg(R.drawable.weibo);
        title5.setTitleName("微博");
        title5.setTitleType("5");
        mTitleListt.add(title5);
        title6 = new ShareTitleModel();
        title6.setTitleImg(R.drawable.twocode);
        title6.setTitleName("二维码");
        title6.setTitleType("6");
        mTitleListt.add(title6);

        title8 = new ShareTitleModel();
        title8.setTitleImg(R.drawable.copylinks);
        title8.setTitleName("复制链接");
        title8.setTitleType("8");
        mTitleListt.add(title8);

        // A blank or missing preference leaves the list at the six fixed entries.
        String activityLinkUrlModelList = Pref.getString(context, "listActivityLinkUrlModel", "");
        if(StringUtils.isNotBlank(activityLinkUrlModelList)){
            List<ActivityLinkUrlModel> activityLinkUrlModel = JSON.parseArray(activityLinkUrlModelList,ActivityLinkUrlModel.class);
            // Defaults to "", so when no member is stored the placeholder is replaced by an empty
            // string.
            String member = Pref.getString(context, "MEMBERID", "");
            if(activityLinkUrlModel != null && activityLinkUrlModel.size() > 0){
                for(int i=0; i<activityLinkUrlModel.size(); i++){
                    ActivityLinkUrlModel activity = activityLinkUrlModel.get(i);
                    // Every activity reuses the copy-link icon; the activity name becomes the
                    // label.
                    ShareTitleModel tile = new ShareTitleModel();
                    tile.setTitleImg(R.drawable.copylinks);
                    tile.setTitleName(activity.getActivityName());
                    // StringUtils.replace replaces every occurrence of the placeholder and returns
                    // null when the activity URL is null.
                    String activityUrl = StringUtils.replace(activity.getActivityUrl(),"{$memebrID}",member);
                    // A relative picture path is prefixed with the image base URL; when the
                    // picture is blank, the entry's activity picture stays unset.
                    if (StringUtils.isNotBlank(activity.getActivityPic())) {
                        String activityPic = Consts.getIMG_URL(context) + activity.getActivityPic();
                        tile.setActivityPic(activityPic);
                    }
                    tile.setActivityUrl(activityUrl);
                    // This shared type code lets the dialog code copy the per-entry activity URL
                    // instead of the share URL.
                    tile.setTitleType("copyLinkUrl");
                    mTitleListt.add(tile);
                }
            }
        }
        return mTitleListt;
    }

}

/*
 * Sends a link share with a title, text and image to WeChat, WeChat Moments or Sina Weibo through
 * ShareSDK, or to QQ through the Tencent SDK. Each public share method first picks the text
 * through a fallback chain. That chain runs over stored slogans and then the ShareDesc defaults
 * loaded once in the static block. Each method then dispatches on shareType: "4" goes to
 * qqShareDate, while "2", "3" and "5" fill a Platform.ShareParams for the matching ShareSDK
 * platform. The outcome reaches the user only as toasts from the two shared listeners. Every share
 * method ends by calling ShareDialogUtil.cancleShareDialog, both after a share and after a caught
 * exception.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.vellatix.daxing.xingxiansong.MainApplication;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.ShareDesc;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class ShareHelper {		

	/**
	 * Filled from Pref a single time, when the class initialises, so MainApplication's app context
	 * must already exist by then; this class never reads those keys again afterwards.
	 */
	private static ShareDesc shareDesc = new ShareDesc();
	static{
		shareDesc.setBuyerShareDesc(Pref.getString(MainApplication.getAppContext(), "buyerShareDesc",null));
	    shareDesc.setOrdertShareDesc(Pref.getString(MainApplication.getAppContext(), "ordertShareDesc", null));
	    shareDesc.setProductShareDesc(Pref.getString(MainApplication.getAppContext(), "productShareDesc", null));
	    shareDesc.setProductShareForSubmitDesc(Pref.getString(MainApplication.getAppContext(),"productShareForSubmitDesc",null));
	    shareDesc.setBuyerShareForSubmitDesc(Pref.getString(MainApplication.getAppContext(),"buyerShareForSubmitDesc",null));
	    shareDesc.setPromotionShareForSubmitDesc(Pref.getString(MainApplication.getAppContext(),"promotionShareForSubmitDesc",null));
	}
	
	/**
	 * Image URL that shareInvitePartners hands to QQ, where the other platforms get the app icon
	 * as a bitmap instead.
	 */
	private static String qqsharePic="http://scn.share.example/SharePic/logo_jpj.png!100";
	private static String content = "别忘了告诉我，你淘了什么哦！";
	
	private static int tsharePic = R.drawable.abv_new;

	private static int sharePic = R.drawable.icon;

	private static String taoshouShareUrl = "http://www.share.example:8686/ShareBuyer?BuyerID=";

	private static String dingdanShareUrl = "http://www.share.example:8686/ShareOrder?orderID="; ;

	private static String RepingShareUrl = "http://www.share.example:8686/ShareGoods?ProductID="; ;

	/**
	 * One listener instance serves every ShareSDK share; it only toasts the error, success or
	 * cancel outcome via the application context and, being created in a static field, keeps no
	 * reference to any activity.
	 */
	private static PlatformActionListener platformListener = new PlatformActionListener() {
		
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			Toast.makeText(MainApplication.getAppContext(),
					"分享错误", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			Toast.makeText(MainApplication.getAppContext(),
					"分享成功", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onCancel(Platform platform, int action) {
			Toast.makeText(MainApplication.getAppContext(),
					"分享取消", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Counterpart for the Tencent QQ path in qqShareDate, showing the same three toasts.
	 */
	private static IUiListener qqListener = new IUiListener() {
		
		@Override
		public void onError(UiError error) {
			Toast.makeText(MainApplication.getAppContext(),
					"分享错误", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onComplete(Object response) {
			Toast.makeText(MainApplication.getAppContext(),
					"分享成功", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onCancel() {
			Toast.makeText(MainApplication.getAppContext(),
					"分享取消", Toast.LENGTH_SHORT).show();
		}
	};


	/**
	 * True only when ShareSDK returns a Wechat platform and that platform reports a valid client;
	 * the platform is looked up once for the null check and again for the call.
	 */
	public static boolean isWechatState() {
		return ShareSDK.getPlatform(Wechat.NAME) != null
				&& ShareSDK.getPlatform(Wechat.NAME).isClientValid();
	}

	/**
	 * Same check as isWechatState, for QQ.
	 */
	public static boolean isQQState() {
		return ShareSDK.getPlatform(QQ.NAME) != null
				&& ShareSDK.getPlatform(QQ.NAME).isClientValid();
	}

	/**
	 * Same check as isWechatState, for Sina Weibo.
	 */
	public static boolean isSinaWeiboState() {
		return ShareSDK.getPlatform(SinaWeibo.NAME) != null
				&& ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid();
	}
	
	/**
	 * 分享消息
	 * @param shareFrom
	 * @param shareType
	 * @param shareUrl
	 * @param desc
	 * @param tittle
	 * @param activity
	 */
	public static void shareCustomSlogan(String shareFrom,String shareType, String shareUrl, String desc,String tittle, Activity activity ,String submitShareDesc) {
		try {
		    // A non-blank submitShareDesc from the caller is used as is; otherwise the text falls
		    // back to the stored shareSlogan, then supplierSlogan, then a ShareDesc default.
		    if(StringUtils.isBlank(submitShareDesc)){
				String shareSlogan = Pref.getString(MainApplication.getAppContext(), "shareSlogan",Pref.getString(MainApplication.getAppContext(), "shareSlogan", ""));
				if (StringUtils.isEmpty(shareSlogan)) {
					shareSlogan = Pref.getString(MainApplication.getAppContext(), "supplierSlogan",null);
					if (StringUtils.isEmpty(shareSlogan)) {
						 // Only the exact value "BuyerShare" picks the buyer text; any other
						 // shareFrom, null included, picks the promotion text.
						 if("BuyerShare".equals(shareFrom)){
							 submitShareDesc=shareDesc.getBuyerShareForSubmitDesc();
						 }else{
							 submitShareDesc=shareDesc.getPromotionShareForSubmitDesc();
						 }
					}else{
						submitShareDesc=shareSlogan;
					}
				}else{
					submitShareDesc = shareSlogan;
				}
			}
		    
		    // Type "4" is QQ and bypasses ShareSDK entirely; desc travels as the image URL there,
		    // just as it does below.
		    if ("4".equals(shareType)) {
		    	qqShareDate(activity, tittle, shareUrl, desc, submitShareDesc);
			}else{
		    
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
	        sp.setTitle(tittle);
	        sp.setText(submitShareDesc);
	        
	        // Stays null for any shareType other than "2", "3" or "5", so the call on plat below
	        // throws, the catch prints it, and nothing is shared.
	        Platform plat=null;
	        
	        if("2".equals(shareType))//微信分享
	        {
	        	sp.setUrl(shareUrl);
		        sp.setImageUrl(desc);//网络图片
		        plat = ShareSDK.getPlatform(Wechat.NAME);
		        
	        }else if("3".equals(shareType))//微信朋友圈分享
	        {   
	        	sp.setUrl(shareUrl);
	        	sp.setImageUrl(desc);//网络图片
	        	 plat = ShareSDK.getPlatform(WechatMoments.NAME);
	        	
	        }else if("5".equals(shareType))//新浪微博分享
	        	{
	        	sp.setUrl(shareUrl);
	        	sp.setImageUrl(desc);//网络图片
		            // Weibo gets one text joining title, description and URL: title "Sale",
		            // description "Hi" and URL "u" give "SaleHi u"; defaultString turns a null
		            // description into "".
		            sp.setText(tittle+StringUtils.defaultString(submitShareDesc)+" "+shareUrl);
		        	plat = ShareSDK.getPlatform(SinaWeibo.NAME);
	        	}
			plat.setPlatformActionListener(platformListener );
	        // 执行图文分享
	        plat.share(sp);
	        
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sits outside the try so the share dialog is closed even after an exception.
		ShareDialogUtil.cancleShareDialog();
	}
	
	/**
	 * 分享消息
	 * @param shareType
	 * @param shareUrl
	 * @param desc
	 * @param tittle
	 * @param activity
	 */
	public static void shareOrder( String shareFrom,String shareType, String shareUrl, String desc,String tittle,Activity activity) {
		try {
			// There is no caller-supplied text here: the stored shareSlogan comes first, with
			// USER_SLOGAN's value passed as its default, then supplierSlogan, then the ShareDesc
			// default picked by shareFrom.
			String shareSlogan = Pref.getString(MainApplication.getAppContext(), "shareSlogan",Pref.getString(MainApplication.getAppContext(), "USER_SLOGAN", null));
			String submitShareDesc=shareSlogan;
			if (StringUtils.isEmpty(shareSlogan)) {
				shareSlogan = Pref.getString(MainApplication.getAppContext(), "supplierSlogan",null);
				if (StringUtils.isEmpty(shareSlogan)) {
					 if("BuyerShare".equals(shareFrom)){
						 submitShareDesc=shareDesc.getBuyerShareForSubmitDesc();
					 }else{
						 submitShareDesc=shareDesc.getPromotionShareForSubmitDesc();
					 }
				}else{
					submitShareDesc=shareSlogan;
				}
			}else{
				submitShareDesc = shareSlogan;
			}
			
			if ("4".equals(shareType)) {
		    	qqShareDate(activity, tittle, shareUrl, desc, submitShareDesc);
			}else{
		    
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
	        sp.setTitle(tittle);
	        sp.setText(submitShareDesc);
	        
	        Platform plat=null;
	        
	        if("2".equals(shareType))//微信分享
	        {
	        	sp.setUrl(shareUrl);
		        sp.setImageUrl(desc);//网络图片
		        plat = ShareSDK.getPlatform(Wechat.NAME);
		        
	        }else if("3".equals(shareType))//微信朋友圈分享
	        {   
	        	sp.setUrl(shareUrl);
	        	sp.setImageUrl(desc);//网络图片
	        	 plat = ShareSDK.getPlatform(WechatMoments.NAME);
	        	
	        }else if("5".equals(shareType))//新浪微博分享
	        	{
	        	sp.setUrl(shareUrl);
	        	sp.setImageUrl(desc);//网络图片
		            sp.setText(tittle+StringUtils.defaultString(submitShareDesc)+" "+shareUrl);
		        	plat = ShareSDK.getPlatform(SinaWeibo.NAME);
	        	}
			plat.setPlatformActionListener(platformListener );
	        // 执行图文分享
	        plat.share(sp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs whether or not the share threw.
		ShareDialogUtil.cancleShareDialog();
	}
	
	/**
	 * 分享优惠信息链接
	 * @param shareType
	 * @param shareUrl
	 * @param desc
	 * @param tittle
	 * @param activity
	 */
	public static void shareBuyLinks( String shareType, String shareUrl, String desc,String tittle,Activity activity) {
		try {
			// Only USER_SLOGAN and then supplierSlogan are tried; the last fallback is always the
			// promotion text, since this method takes no shareFrom.
			String shareSlogan = Pref.getString(MainApplication.getAppContext(), "USER_SLOGAN",null);
			String submitShareDesc=shareSlogan;
			if (StringUtils.isEmpty(shareSlogan)) {
				shareSlogan = Pref.getString(MainApplication.getAppContext(), "supplierSlogan",null);
				if (StringUtils.isEmpty(shareSlogan)) {
					submitShareDesc=shareDesc.getPromotionShareForSubmitDesc();
				}else{
					submitShareDesc=shareSlogan;
				}
			}else{
				submitShareDesc = shareSlogan;
			}
			
			if ("4".equals(shareType)) {
		    	qqShareDate(activity, tittle, shareUrl, desc, submitShareDesc);
			}else{
		    
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
	        sp.setTitle(tittle);
	        // A null description is sent as empty text.
	        sp.setText(StringUtils.defaultString(submitShareDesc));
	        
	        Platform plat=null;
	        
	        if("2".equals(shareType))//微信分享
	        {
	        	sp.setUrl(shareUrl);
		        sp.setImageUrl(desc);//网络图片
		        plat = ShareSDK.getPlatform(Wechat.NAME);
		        
	        }else if("3".equals(shareType))//微信朋友圈分享
	        {   
	        	sp.setUrl(shareUrl);
	        	sp.setImageUrl(desc);//网络图片
	        	 plat = ShareSDK.getPlatform(WechatMoments.NAME);
	        	
	        }else if("5".equals(shareType))//新浪微博分享
	        	{
	        	sp.setUrl(shareUrl);
	        	sp.setImageUrl(desc);//网络图片
		            sp.setText(tittle+StringUtils.defaultString(submitShareDesc)+" "+shareUrl);
		        	plat = ShareSDK.getPlatform(SinaWeibo.NAME);
	        	}
			plat.setPlatformActionListener(platformListener );
	        // 执行图文分享
	        plat.share(sp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ShareDialogUtil.cancleShareDialog();
	}
	
	
	/**
	 * 淘货APP首页分享分销对象邀请合伙人，使用应用图标作为图片
	 * @param activity
	 * @param shareType
	 * @param shareUrl
	 * @param title 淘货名称
	 */
	public static void shareInvitePartners(Activity activity,String shareType,String shareUrl,String title)
	{
				try {
					// Same slogan chain as shareBuyLinks.
					String shareSlogan = Pref.getString(MainApplication.getAppContext(), "USER_SLOGAN",null);
					String submitShareDesc=shareSlogan;
					if (StringUtils.isEmpty(shareSlogan)) {
						shareSlogan = Pref.getString(MainApplication.getAppContext(), "supplierSlogan",null);
						if (StringUtils.isEmpty(shareSlogan)) {
								submitShareDesc=shareDesc.getPromotionShareForSubmitDesc();
						}else{
							submitShareDesc=shareSlogan;
						}
					}else{
						submitShareDesc = shareSlogan;
					}
					
					if ("4".equals(shareType)) {
				    	// QQ takes an image URL, so the fixed qqsharePic is sent, while the other
				    	// platforms get the decoded icon bitmap.
				    	qqShareDate(activity, title, shareUrl, qqsharePic, submitShareDesc);
					}else{
				    
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setShareType(Platform.SHARE_WEBPAGE);
			        sp.setTitle(title);
			        sp.setText(StringUtils.defaultString(submitShareDesc));
			        
			        Platform plat=null;
			        
			        if("2".equals(shareType))//微信分享
			        {
			        	sp.setUrl(shareUrl);
				        // Each branch decodes R.drawable.icon afresh through the activity's
				        // resources, so activity must be non-null for these types; the bitmap goes
				        // in as image data rather than as a URL.
				        Bitmap bm= BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
				        sp.setImageData(bm);
				        plat = ShareSDK.getPlatform(Wechat.NAME);
				        
			        }else if("3".equals(shareType))//微信朋友圈分享
			        {   
			        	sp.setUrl(shareUrl);
			        	 Bitmap bm= BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
					        sp.setImageData(bm);
			        	 plat = ShareSDK.getPlatform(WechatMoments.NAME);
			        	
			        }else if("5".equals(shareType))//新浪微博分享
			        	{
			        	sp.setUrl(shareUrl);
			        	 Bitmap bm= BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
					        sp.setImageData(bm);
					        sp.setText(title+StringUtils.defaultString(submitShareDesc)+" "+shareUrl);
				        	plat = ShareSDK.getPlatform(SinaWeibo.NAME);
			        	}
					plat.setPlatformActionListener(platformListener );
			        // 执行图文分享
			        plat.share(sp);
			        
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ShareDialogUtil.cancleShareDialog();
		
	}
				
	/**
	 * Builds the Bundle for Tencent.shareToQQ: the title (the app name when the title is empty),
	 * the target link, desc as the image URL, the summary text and the app name, with req_type put
	 * as the int 1. A new Tencent instance is created on every call, and results go to qqListener.
	 */
	private static void qqShareDate(Activity activity,String tittle,String shareUrl,String desc,String submitShareDesc){
		
		if (StringUtils.isEmpty(tittle)) {
			tittle = activity.getResources().getString(R.string.app_name);
		}
		
		Bundle bundle = new Bundle();
        bundle.putString("title",tittle);
        bundle.putString("targetUrl", shareUrl);
        bundle.putString("imageUrl",desc);
        bundle.putString("summary",submitShareDesc);
      bundle.putString("appName", activity.getResources().getString(R.string.app_name));
      bundle.putInt("req_type", 1);
      Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
      tencent.shareToQQ(activity, bundle ,qqListener);
	}
	
	
}

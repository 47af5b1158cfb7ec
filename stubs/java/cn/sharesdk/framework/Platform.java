// Stand-in for ShareSDK (cn.sharesdk, MobTech): a plain stand-in that lets the code run.
// No client app is installed here: isClientValid() answers false, and sign-in (showUser) and
// share report an error to the PlatformActionListener on the main looper.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform() {
        db = new PlatformDb(getName());
    }

    public abstract String getName();

    /** Whether the platform's client app is installed and usable: never, here. */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Asks for the user's profile: fails, since there is no client or service to sign in with. */
    public void showUser(String account) {
        reportError(ACTION_USER_INFOR, getName() + " client is not installed; sign-in is not available");
    }

    /** Shares the given content: fails, since there is no client to share through. */
    public void share(ShareParams params) {
        reportError(ACTION_SHARE, getName() + " client is not installed; sharing is not available");
    }

    private void reportError(final int action, String message) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        final Throwable error = new IllegalStateException(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, action, error);
            }
        });
    }

    /** What to share; a plain holder of the values set. */
    public static class ShareParams {

        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public ShareParams() {
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public int getShareType() {
            Object value = values.get("shareType");
            return value instanceof Integer ? (Integer) value : 0;
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public String getTitle() {
            return (String) values.get("title");
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public String getText() {
            return (String) values.get("text");
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public String getUrl() {
            return (String) values.get("url");
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return (String) values.get("imageUrl");
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public Bitmap getImageData() {
            return (Bitmap) values.get("imageData");
        }
    }
}

// Stand-in for ShareSDK (cn.sharesdk, MobTech): a plain stand-in that lets the code run.
// No client app is installed here: isClientValid() answers false, and sign-in (showUser) and
// share report an error to the PlatformActionListener on the main looper. A test may give a
// platform the profile its client would sign in with (setProfileForTest, set only from test code):
// the client then counts as installed and showUser answers with that profile.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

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
    /** The signed-in user's profile (PlatformDb keys "userID", "nickname", "icon", "gender"); null: no client. */
    private HashMap<String, String> profile;

    protected Platform() {
        db = new PlatformDb(getName());
    }

    public abstract String getName();

    /** Test hook, set only from test code: the profile the client signs in with; null for no client. */
    public void setProfileForTest(HashMap<String, String> profile) {
        this.profile = profile;
    }

    /** Whether the platform's client app is installed and usable: only when a test gave a profile. */
    public boolean isClientValid() {
        return profile != null;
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

    /** Asks for the user's profile: the test's profile, put in the PlatformDb; else fails (no client). */
    public void showUser(String account) {
        final PlatformActionListener target = listener;
        if (profile == null) {
            reportError(ACTION_USER_INFOR, getName() + " client is not installed; sign-in is not available");
            return;
        }
        for (Map.Entry<String, String> entry : profile.entrySet()) {
            db.put(entry.getKey(), entry.getValue());
        }
        db.put("token", "token-" + profile.get("userID"));
        final HashMap<String, Object> result = new HashMap<String, Object>(profile);
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onComplete(Platform.this, ACTION_USER_INFOR, result);
                }
            });
        }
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

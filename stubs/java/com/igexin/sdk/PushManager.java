// Stand-in for the Getui push SDK (com.igexin.sdk): a plain stand-in that lets the code run.
// There is no push service here. The client id is local (a UUID kept in the app's
// SharedPreferences, the same on every call); once an intent service is registered it is told
// the client id, its online state and each bind-alias result, by starting it with the matching
// GTIntentService action.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.igexin.sdk.message.GTCmdMessage;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "getui_stand_in";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final String KEY_ALIAS = "alias";

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts push for this app; serviceClass is the app's own push Service. */
    public synchronized void initialize(Context context, Class<?> serviceClass) {
        pushServiceClass = serviceClass;
        clientId(context);
    }

    public synchronized void registerPushIntentService(Context context,
                                                       Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
        Context app = context.getApplicationContext();
        Intent pid = serviceIntent(app, GTIntentService.ACTION_SERVICE_PID);
        if (pid == null) {
            return;
        }
        pid.putExtra(GTIntentService.EXTRA_PID, android.os.Process.myPid());
        start(app, pid);
        Intent cid = serviceIntent(app, GTIntentService.ACTION_CLIENT_ID);
        cid.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId(app));
        start(app, cid);
        Intent online = serviceIntent(app, GTIntentService.ACTION_ONLINE_STATE);
        online.putExtra(GTIntentService.EXTRA_ONLINE, true);
        start(app, online);
    }

    /** Binds an alias to this client; answers whether the request was taken. */
    public synchronized boolean bindAlias(Context context, String alias) {
        if (alias == null || alias.length() == 0) {
            return false;
        }
        Context app = context.getApplicationContext();
        prefs(app).edit().putString(KEY_ALIAS, alias).apply();
        Intent result = serviceIntent(app, GTIntentService.ACTION_COMMAND_RESULT);
        if (result != null) {
            result.putExtra(GTIntentService.EXTRA_ACTION, GTCmdMessage.ACTION_BIND_ALIAS);
            result.putExtra(GTIntentService.EXTRA_CODE, "0");
            result.putExtra(GTIntentService.EXTRA_SN, UUID.randomUUID().toString());
            start(app, result);
        }
        return true;
    }

    /** The client id, or null before initialize. */
    public synchronized String getClientid(Context context) {
        if (pushServiceClass == null && intentServiceClass == null) {
            return null;
        }
        return clientId(context.getApplicationContext());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String clientId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).commit();
        }
        return id;
    }

    private Intent serviceIntent(Context app, String action) {
        if (intentServiceClass == null) {
            return null;
        }
        return new Intent(app, intentServiceClass).setAction(action);
    }

    private static void start(Context app, Intent intent) {
        try {
            app.startService(intent);
        } catch (RuntimeException e) {
            // Background start limits (API 26+) refuse it while the app is in the background;
            // the callback is then lost, as a dropped push would be.
        }
    }
}

/*
 * Turns push data into the Intent that a notification or the splash screen should open.
 * parsePayload maps JSON to a payload class with Gson. createIntent then switches on the payload's
 * type code to build an in-app web page, an external view, an exported-activity intent or a
 * launcher intent. getPushIntent is the splash-screen entry: it reads the "push" extra and, when
 * that gives no intent but a "type" extra exists, reports a click and attaches the parsed
 * notification config to the caller's intent.
 */
package cn.norvavio.pdf.share.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.share.config2.JsonConfigParser;
import cn.norvavio.pdf.share.push.payload.PushPayload;

import com.google.gson.Gson;

public class PushIntentFactory {

    private static final String tag = "g";

    /**
     * Any Gson failure is logged and returns null, so callers treat bad JSON exactly like a
     * missing payload.
     */
    public static <T> T parsePayload(String pushJson, Class<T> cls) {
        T pagePayload = null;
        try {
            Gson gson = new Gson();
            pagePayload = gson.fromJson(pushJson, cls);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(tag, e.getMessage());
        }
        return pagePayload;
    }

    /**
     * Relaunches the app's own launcher activity in a new task. Returns null when the package has
     * no launch activity.
     */
    private static Intent buildLaunchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        return intent;
    }

    /**
     * 创建打开页面的 Intent
     *
     * @param context context
     * @param payload payload
     * @return intent
     */
    public static Intent createIntent(Context context, PushPayload payload) {
        // With no payload the app is simply brought to the front. An unknown type code falls to
        // the default branch and yields null.
        if (payload == null) {
            return buildLaunchIntent(context);
        }

        Intent intent = null;
        int type = payload.getType();
        switch (type) {
            case 1:
                // The casts rely on each payload class reporting its own code: 1 for PagePayload
                // and 2 for MessagePayload.
                intent = createPageIntent(context, (PagePayload) payload);
                break;
            case 2:
                intent = createMessageIntent(context, (MessagePayload) payload);
                break;
            default:
                break;
        }

        return intent;
    }

    private static Intent createMessageIntent(Context context, MessagePayload messagePayload) {
        Intent intent = buildLaunchIntent(context);
        intent.putExtra("type", messagePayload.getTypeName());
        intent.putExtra("info", messagePayload.getInfo());
        return intent;
    }

    private static Intent createPageIntent(Context context, PagePayload payload) {
        Intent intent = null;
        PushLink link = payload.getUri();
        String pagePath = payload.getPage();

        // A link wins over a page path. Local links open PushActivity with the link as "push_url",
        // and other links become an ACTION_VIEW intent for the system to resolve.
        if (link != null) {
            if (link.getLocal()) {
                intent = new Intent(context, PushActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("push_url", link.getLink());
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getLink()));
            }
        } else if (!TextUtils.isEmpty(pagePath) && isExportedActivity(context, pagePath)) {
            intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), pagePath));
        }

        return intent;
    }

    private static boolean isExportedActivity(Context context, String className) {
        try {
            return context.getPackageManager().getActivityInfo(
                    new ComponentName(context.getPackageName(), className), 0).exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Intent getPushIntent(Activity splashActivity, Intent putToThisIntent) {
        if (splashActivity == null) {
            return null;
        }

        String pushString = null;
        Intent launchIntent = splashActivity.getIntent();
        if (launchIntent == null) {
            return null;
        }

        Bundle extras = launchIntent.getExtras();
        if (extras != null) {
            pushString = (String) extras.get("push");
            LogUtils.debug("pushString", "JSON ---> " + pushString);
        }

        PagePayload pagePayload = null;
        if (!TextUtils.isEmpty(pushString)) {
            pagePayload = parsePayload(pushString, PagePayload.class);
        }

        Intent intent = null;
        if (pagePayload != null) {
            intent = createIntent(splashActivity, pagePayload);
        }

        // Fallback for plain notifications: a click is reported and the caller's intent is
        // returned with the parsed config. If parsing gives null, the null intent is returned.
        if (intent == null && launchIntent.hasExtra("type")) {
            // notification event.
            PushMessageFactory.newBuilder().setAction("click").send();
            JsonConfigParser parser = NotifyHelper.parseIntent(launchIntent);
            if (parser != null) {
                putToThisIntent.putExtra("notify_config", parser);
                return putToThisIntent;
            }
        }

        return intent;
    }
}

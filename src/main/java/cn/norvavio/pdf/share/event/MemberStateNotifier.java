package cn.norvavio.pdf.share.event;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.base.AppContext;

/**
 * Tells the screens that the stored membership state changed, by a local broadcast of
 * ACTION_MEMBER_STATE_CHANGED sent on the main thread. Receivers read the new state themselves.
 */
public class MemberStateNotifier {
    public static final String ACTION_MEMBER_STATE_CHANGED = "cn.norvavio.pdf.action.MEMBER_STATE_CHANGED";

    private static final MemberStateNotifier INSTANCE = new MemberStateNotifier();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MemberStateNotifier getInstance() {
        return INSTANCE;
    }

    private MemberStateNotifier() {
    }

    public void notifyChanged() {
        mainHandler.post(() -> LocalBroadcastManager.getInstance(AppContext.getContext2())
                .sendBroadcast(new Intent(ACTION_MEMBER_STATE_CHANGED)));
    }
}

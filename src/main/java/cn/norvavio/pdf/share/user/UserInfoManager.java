package cn.norvavio.pdf.share.user;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.login.account.LoginEvents;
import cn.norvavio.pdf.login.account.bean.LoginUser;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;

/**
 * Loads the signed-in user's info (name, avatar) off the main thread and hands it back on it.
 */
public final class UserInfoManager {

    private static final UserInfoManager instance = new UserInfoManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return instance;
    }

    /**
     * @param callback gets the info, or null when no user is signed in or the signed-in user is
     *                 not the one of userKey.
     * @param userKey  the user's key; empty means whoever is signed in.
     */
    public void loadUserInfo(Callback callback, String userKey) {
        BackgroundExecutor.execute(() -> {
            LoginUser user = LoginEvents.getCurrentUser();
            UserInfoItem item = null;
            if (user != null && (TextUtils.isEmpty(userKey) || userKey.equals(user.getUserKey()))) {
                item = new UserInfoItem(user.getUserId(), user.getName(), user.getAvatar());
            }
            final UserInfoItem result = item;
            mainHandler.post(() -> callback.onUserInfo(result));
        });
    }

    public interface Callback {
        void onUserInfo(UserInfoItem item);
    }
}

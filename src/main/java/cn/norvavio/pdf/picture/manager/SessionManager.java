package cn.norvavio.pdf.picture.manager;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import cn.norvavio.pdf.picture.data.PictureSession;

/**
 * The screens' picture sessions, one per activity and screen class.
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private final Map<String, PictureSession> sessions = new HashMap<>();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized PictureSession getSession(Activity activity, Class<?> owner) {
        String key = (activity == null ? "" : activity.getClass().getName()) + "/" + owner.getName();
        PictureSession session = sessions.get(key);
        if (session == null) {
            session = new PictureSession(key);
            sessions.put(key, session);
        }
        return session;
    }

    public synchronized void removeSession(PictureSession session) {
        if (session != null) {
            sessions.remove(session.getOwner());
        }
    }

    public synchronized void release() {
        sessions.clear();
    }
}

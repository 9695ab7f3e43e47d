package cn.norvavio.pdf.editor;

import cn.norvavio.business.AdDelegate;
import cn.norvavio.business.AdManager;
import cn.norvavio.business.AdState;
import cn.norvavio.pdf.share.BaseApplication;

import java.util.Map;

import kotlin.Pair;

/** The app base with ads switched off, as OfficeApp's start leaves it for a user without ads. */
public class ReaderApp extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AdState ads = new AdState();
        ads.setEnabled(false);
        AdManager.init(this, ads, new AdDelegate() {
            public String getUserId() { return null; }
            public boolean isPrivilege() { return false; }
            public boolean isSignIn() { return false; }
            public void reportAd2FB(String eventName, Map<String, String> params) { }
            public Pair<Boolean, String> checkPolicy(String adId) { return null; }
        });
    }
}

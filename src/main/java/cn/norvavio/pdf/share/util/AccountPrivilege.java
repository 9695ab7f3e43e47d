package cn.norvavio.pdf.share.util;

import java.util.function.Supplier;

import cn.norvavio.pdf.share.ShareConfig;

/**
 * What the current account may do (a valid membership as the pay server reported it) and the
 * home screen experiment groups this installation is in. The groups are drawn once per
 * installation from its id, so an install stays in its group.
 */
public final class AccountPrivilege {
    /** The privilege of the account signed in now. */
    public static final Supplier<AccountPrivilege> holder = () -> new AccountPrivilege(ShareConfig.getInstance().isPremiumUser());

    private final boolean privileged;

    private AccountPrivilege(boolean privileged) {
        this.privileged = privileged;
    }

    public boolean hasPrivilege() {
        return privileged;
    }

    /** Home top bar experiment: "s1" (with the tools entry) or "s2". */
    public static String getHomeTopGroup() {
        return bucket("home_top") == 0 ? "s1" : "s2";
    }

    /** Tools tab experiment: "tools" (labelled Tools) or "more" (labelled More). */
    public static String getToolsTabGroup() {
        return bucket("tools_tab") == 0 ? "tools" : "more";
    }

    /** The gift (upgrade offer) entry on the home screen is on for half the installations. */
    public static boolean isGiftEnabled() {
        return bucket("gift") == 0;
    }

    /** 0 or 1 for this installation and experiment. */
    private static int bucket(String experiment) {
        return Math.floorMod((ShareConfig.getInstance().getIdentifier() + experiment).hashCode(), 2);
    }
}

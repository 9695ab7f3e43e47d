package cn.norvavio.base.debug;

import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.util.LogUtils;

/**
 * Checks that hold in a correct run; a failure is logged (and thrown in debug builds).
 */
public class DebugAssert {

    public static void assertNotNull(Object value) {
        if (value == null) {
            if (BaseBuildConfig.DEBUG) {
                throw new AssertionError("unexpected null");
            }
            LogUtils.w("DebugAssert", "unexpected null");
        }
    }
}

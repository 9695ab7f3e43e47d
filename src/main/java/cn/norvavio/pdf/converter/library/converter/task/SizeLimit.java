package cn.norvavio.pdf.converter.library.converter.task;

import java.io.File;

import cn.norvavio.pdf.share.config.VipConfig;

/**
 * The size limit of a conversion: no file larger than the VIP maximum is converted.
 */
public final class SizeLimit {
    private SizeLimit() {
    }

    public static boolean exceedsVipSize(File file) {
        return file.length() > VipConfig.getInstance().getVipMaxFileSize();
    }
}

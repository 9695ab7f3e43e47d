/*
 * Checks conversion requests, hands them off, and translates error codes. convert runs four checks
 * in a fixed order: network, item, file, then the VIP size limit. On the first failure it tells
 * every listener the matching error code through onStateChanged and returns; only when all four
 * pass does the work go to its ConvertTaskManager. The static helpers turn a code into a readable
 * name in debug builds, and look a code up by reflection on the public constants of
 * ConvertErrorCode to get its level. A single instance is created lazily through a holder class.
 */
package cn.norvavio.pdf.converter.library.converter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.log.Logger;
import cn.norvavio.base.util.FileUtils;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.converter.library.ConvertTracer;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.converter.task.ConvertTaskManager;
import cn.norvavio.pdf.converter.library.converter.task.SizeLimit;
import cn.norvavio.pdf.converter.library.core.api.ConvertErrorCode;
import cn.norvavio.pdf.converter.library.core.api.ConvertListener;
import cn.norvavio.pdf.converter.library.core.api.ErrorInfo;
import cn.norvavio.pdf.share.config.VipConfig;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class ConvertManager {

    private static final boolean DEBUG = BaseBuildConfig.DEBUG;

    /**
     * Receives every request that passes the checks in convert, and is told of finished items
     * through onFinished.
     */
    private ConvertTaskManager executor = new ConvertTaskManager();

    /**
     * A file counts as valid only if it is non-null, exists and has more than zero bytes, so an
     * empty file fails with 160.
     */
    private boolean isValidFile(File file) {
        return file != null && FileUtils.exists(file.getPath()) && FileUtils.getSize(file) > 0;
    }

    /**
     * No active network yields false, as does an active network that reports itself unavailable.
     */
    private boolean isNetworkAvailable(Context context) {
        Logger.d(context);
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Debug builds map each known code to its constant name and anything else to unknown plus the
     * number; release builds return just the decimal number, e.g. 158 becomes "158".
     */
    public static String errorCodeName(@ConvertErrorCode int errorCode) {
        if (DEBUG) {
            switch (errorCode) {
                case -1:
                    return "ERROR_UNKNOWN - 1";
                case 153:
                    return "CONVERT_FAILED_FILE_ERROR";
                case 158:
                    return "CONVERT_FAILED_AUTHORIZATION_EXCEED_MAX_FILE_SIZE_ERROR";
                case 159:
                    return "CONVERT_AUTHORIZATION_PDF_EXCEED_MAX_RECT_ERROR";
                case 155:
                    return "CONVERT_FAILED_CANCEL_ERROR";
                case 157:
                    return "CONVERT_FAILED_AUTHORIZATION_ERROR";
                case 156:
                    return "CONVERT_FAILED_PARAMS_ERROR";
                case 7:
                    return "CONVERT_FAILED_EXIT";
                case 8:
                    return "CONVERT_FAILED_ALREADY_EXIST_RUNNING_TASK";
                case 10:
                    return "CONVERT_FAILED_EXCEED_MAX_TASK_NUM";
                case 9:
                    return "CONVERT_FAILED_EXCEED_MAX_RUNNING_TASK_NUM";

                case 160:
                    return "FILE_UNKNOWN_ERROR";
                case 161:
                    return "FILE_PDF_SUFFIX_ERROR";
                case 162:
                    return "FILE_PDF_DAMAGED_ERROR";
                case 163:
                    return "FILE_PDF_UNSUPPORTED_SECURITY_ERROR";
                case 164:
                    return "FILE_PDF_CERTIFICATE_ERROR";
                case 165:
                    return "FILE_DOCUMENT_PASSWORD_CANCEL_ERROR";
                case 166:
                    return "FILE_PDF_PASSWORD_ERROR";
                case 167:
                    return "FILE_PDF_OWNER_PASSWORD_ERROR";
                case 168:
                    return "FILE_PDF_CLOSE_ERROR";
                case 169:
                    return "NET_UNAVAILABLE_ERROR";

                // net info
                case 170:
                    return "NET_CONVERT_TIMEOUT_ERROR";
                case 171:
                    return "NET_RES_CODE_STATUS_PARAM_WRONG_ERROR";
                case 172:
                    return "NET_RES_CODE_STATUS_SING_FAILED_ERROR";
                case 173:
                    return "NET_RES_CODE_STATUS_CERTIFICATE_FAILED_ERROR";
                case 174:
                    return "NET_RES_CODE_STATUS_EXPIRE_ERROR";
                case 175:
                    return "NET_RES_CODE_STATUS_MD5_VALIDATE_FAILED_ERROR";
                case 176:
                    return "NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR";
                case 177:
                    return "NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_PWD_WRONG_ERROR";
                case 178:
                    return "NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_DAMAGE_WRONG_ERROR";
                case 179:
                    return "NET_RES_CODE_STATUS_SERVER_CACHE_SIZE_NOT_ENOUGH_ERROR";
                default:
                    return "unknown - " + errorCode;
            }
        } else {
            return "" + errorCode;
        }
    }

    /**
     * Scans every public field of ConvertErrorCode, reads it as a static int and, on a match,
     * pairs the code with the level from that field's own ConvertErrorCode annotation. The loop
     * does not stop at a match, so when values repeat the last field wins. A code with no field,
     * e.g. 12345, gets ErrorInfo(-1, -1).
     */
    public static ErrorInfo getErrorInfo(@ConvertErrorCode int errorCode) {
        ErrorInfo item = null;
        Field[] fields = ConvertErrorCode.class.getFields();
        for (Field field : fields) {
            try {
                int code = (int) field.get(null);
                if (code == errorCode) {
                    item = new ErrorInfo(
                            code,
                            field.getAnnotation(ConvertErrorCode.class).level()
                    );
                }
            } catch (IllegalAccessException e) {
                LogUtils.error("NetConvert_ConvertManager", "getErrorInfo, error : ", e);
            }
        }
        if (item == null) {
            item = new ErrorInfo(-1, -1);
        }
        return item;
    }

    /**
     * The holder class is loaded on the first call, so the instance is built once and lazily, with
     * JVM class initialization guarding concurrent first calls.
     */
    public static ConvertManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ConvertManager() {
    }

    public void convert(File file, ConverterItem item, Activity activity, ConvertListener... listeners) {
        // Arrays.asList gives a fixed-size view of the varargs, which notifyListeners only
        // iterates.
        convert(file, item, activity, Arrays.asList(listeners));
    }

    /**
     * A null list is allowed and means nobody is told; each listener gets the same code in list
     * order.
     */
    private void notifyListeners(List<ConvertListener> listeners, @ConvertErrorCode int errorCode) {
        if (listeners == null) {
            return;
        }
        for (ConvertListener listener : listeners) {
            listener.onStateChanged(errorCode);
        }
    }

    public void convert(File file, ConverterItem item, Activity activity, List<ConvertListener> listeners) {
        // Network is checked first, even before a null item, so with no network the result is
        // always 169 plus a toast, whatever else is wrong.
        ConvertTracer.begin("check");
        if (!isNetworkAvailable(activity.getApplicationContext())) {
            ConvertTracer.fail("check", "network unavailable");
            notifyListeners(listeners, 169);
            if (DEBUG) {
                LogUtils.debug("NetConvert_ConvertManager", "convert Ignore, reason: net is available ");
            }
            ToastUtils.show(activity.getBaseContext(), R.string.pdf_converter_net_not_available);
            return;
        } else if (item == null) { // 入参错误时，后续都无法处理，直接返回即可
            ConvertTracer.fail("check", "param null");
            notifyListeners(listeners, 156);
            if (DEBUG) {
                LogUtils.debug("NetConvert_ConvertManager", "convert Ignore, reason: param is not available ");
            }
            return;
        } else if (!isValidFile(file)) { //文件有异常时，直接返回即可，不需要再进去判断后续
            ConvertTracer.fail("check", "file invalid");
            notifyListeners(listeners, 160);
            if (DEBUG) {
                LogUtils.debug("NetConvert_ConvertManager", "convert Ignore, reason: file is invalidate");
            }
            return;
        } else if (SizeLimit.exceedsVipSize(file)) {
            ConvertTracer.fail("check", String.format("> vip size(%s)", VipConfig.getInstance().getVipMaxFileSize()));
            notifyListeners(listeners, 158);
            return;
        } else {
            executor.convert(file, item, activity, listeners);
        }
    }

    /**
     * Removes the finished item from the executor; the log line is written only in debug builds.
     */
    public void onFinished(ConverterItem item) {
        if (DEBUG) {
            LogUtils.info("NetConvert_ConvertManager", "finished: " + item);
        }
        Logger.d(item);
        executor.remove(item);
    }

    private static class InstanceHolder {
        private static final ConvertManager INSTANCE = new ConvertManager();
    }
}

package cn.norvavio.pdf.converter.library.core.api;

import cn.norvavio.pdf.converter.library.R;

/**
 * A conversion code with its level (LEVEL_*) and the message shown for it.
 */
public final class ErrorInfo {
    /** A code that tells a state of the queue, not a failure. */
    public static final int LEVEL_IGNORE = 0;
    /** A failure of the task. */
    public static final int LEVEL_ERROR = 1;

    private final int code;
    private final int level;

    public ErrorInfo(int code, int level) {
        this.code = code;
        this.level = level;
    }

    public int getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Codes that tell a state rather than a failure are not stored as the task's state.
     */
    public boolean isIgnored() {
        return level == LEVEL_IGNORE;
    }

    public int getMessageId() {
        switch (code) {
            case ConvertErrorCode.NET_UNAVAILABLE_ERROR:
                return R.string.pdf_converter_net_not_available;
            case ConvertErrorCode.FILE_DOCUMENT_PASSWORD_CANCEL_ERROR:
            case ConvertErrorCode.FILE_PDF_PASSWORD_ERROR:
            case ConvertErrorCode.FILE_PDF_OWNER_PASSWORD_ERROR:
            case ConvertErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_PWD_WRONG_ERROR:
                return R.string.pdf_converter_error_tip_file_pd_wrong;
            case ConvertErrorCode.CONVERT_FAILED_FILE_ERROR:
            case ConvertErrorCode.FILE_UNKNOWN_ERROR:
            case ConvertErrorCode.FILE_PDF_SUFFIX_ERROR:
            case ConvertErrorCode.FILE_PDF_DAMAGED_ERROR:
            case ConvertErrorCode.FILE_PDF_UNSUPPORTED_SECURITY_ERROR:
            case ConvertErrorCode.FILE_PDF_CERTIFICATE_ERROR:
            case ConvertErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_DAMAGE_WRONG_ERROR:
                return R.string.pdf_converter_error_tip_file_damaged;
            case ConvertErrorCode.CONVERT_FAILED_AUTHORIZATION_EXCEED_MAX_FILE_SIZE_ERROR:
                return R.string.pdf_converter_error_tip_file_too_large;
            case ConvertErrorCode.CONVERT_AUTHORIZATION_PDF_EXCEED_MAX_RECT_ERROR:
                return R.string.pdf_converter_error_tip_too_many_pages;
            case ConvertErrorCode.CONVERT_FAILED_CANCEL_ERROR:
                return R.string.pdf_converter_error_tip_cancelled;
            case ConvertErrorCode.NET_CONVERT_TIMEOUT_ERROR:
            case ConvertErrorCode.NET_RES_CODE_STATUS_PARAM_WRONG_ERROR:
            case ConvertErrorCode.NET_RES_CODE_STATUS_SING_FAILED_ERROR:
            case ConvertErrorCode.NET_RES_CODE_STATUS_CERTIFICATE_FAILED_ERROR:
            case ConvertErrorCode.NET_RES_CODE_STATUS_EXPIRE_ERROR:
            case ConvertErrorCode.NET_RES_CODE_STATUS_MD5_VALIDATE_FAILED_ERROR:
            case ConvertErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR:
            case ConvertErrorCode.NET_RES_CODE_STATUS_SERVER_CACHE_SIZE_NOT_ENOUGH_ERROR:
                return R.string.pdf_converter_error_tip_net_server_busy;
            default:
                return R.string.pdf_converter_error_tip_failed;
        }
    }
}

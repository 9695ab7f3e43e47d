package cn.norvavio.pdf.converter.library.core.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The result codes of a conversion. Each constant carries its level; every public field here must
 * be such an annotated int (ConvertManager.getErrorInfo reads them by reflection).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD, ElementType.LOCAL_VARIABLE})
public @interface ConvertErrorCode {

    int level() default ErrorInfo.LEVEL_ERROR;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_IGNORE)
    int CONVERT_FAILED_EXIT = 7;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_IGNORE)
    int CONVERT_FAILED_ALREADY_EXIST_RUNNING_TASK = 8;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_IGNORE)
    int CONVERT_FAILED_EXCEED_MAX_RUNNING_TASK_NUM = 9;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_IGNORE)
    int CONVERT_FAILED_EXCEED_MAX_TASK_NUM = 10;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int CONVERT_FAILED_FILE_ERROR = 153;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int CONVERT_FAILED_CANCEL_ERROR = 155;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int CONVERT_FAILED_PARAMS_ERROR = 156;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int CONVERT_FAILED_AUTHORIZATION_ERROR = 157;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int CONVERT_FAILED_AUTHORIZATION_EXCEED_MAX_FILE_SIZE_ERROR = 158;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int CONVERT_AUTHORIZATION_PDF_EXCEED_MAX_RECT_ERROR = 159;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int FILE_UNKNOWN_ERROR = 160;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int FILE_PDF_SUFFIX_ERROR = 161;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int FILE_PDF_DAMAGED_ERROR = 162;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int FILE_PDF_UNSUPPORTED_SECURITY_ERROR = 163;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int FILE_PDF_CERTIFICATE_ERROR = 164;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int FILE_DOCUMENT_PASSWORD_CANCEL_ERROR = 165;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int FILE_PDF_PASSWORD_ERROR = 166;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int FILE_PDF_OWNER_PASSWORD_ERROR = 167;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int FILE_PDF_CLOSE_ERROR = 168;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int NET_UNAVAILABLE_ERROR = 169;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int NET_CONVERT_TIMEOUT_ERROR = 170;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int NET_RES_CODE_STATUS_PARAM_WRONG_ERROR = 171;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int NET_RES_CODE_STATUS_SING_FAILED_ERROR = 172;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int NET_RES_CODE_STATUS_CERTIFICATE_FAILED_ERROR = 173;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int NET_RES_CODE_STATUS_EXPIRE_ERROR = 174;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int NET_RES_CODE_STATUS_MD5_VALIDATE_FAILED_ERROR = 175;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR = 176;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_PWD_WRONG_ERROR = 177;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_DAMAGE_WRONG_ERROR = 178;

    @ConvertErrorCode(level = ErrorInfo.LEVEL_ERROR)
    int NET_RES_CODE_STATUS_SERVER_CACHE_SIZE_NOT_ENOUGH_ERROR = 179;
}

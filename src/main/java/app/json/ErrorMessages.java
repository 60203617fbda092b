/*
 * Converts any Throwable into an ApiException and derives a code and a user-facing message from
 * it. Each lookup tries the exception's own fields first, then a response body parsed from it,
 * then fixed fallbacks. handleAndReport passes that code and message to the global interceptor and
 * runs the logout callback for 401, 10086 and 10087. When the exception carries a SequenceToken,
 * that callback is gated by the token. Within toApiError only the NetworkException path reports;
 * an ApiException found in the cause chain is returned without reporting.
 */
package app.json;

import app.net.error.ApiException;
import app.net.error.DataParseException;
import app.net.error.NetworkException;
import app.net.error.ResponseDataException;
import app.sync.SequenceToken;

import com.evrafen.basic.base.AppGlobals;
import com.evrafen.basic.net.retrofit.GenericResponse;

import java.util.concurrent.CancellationException;

public final class ErrorMessages {
    /**
     * A CancellationException is rethrown rather than converted, so cancellation still ends the
     * caller's flow.
     */
    public static ApiException toApiError(Throwable e){
        if(e instanceof CancellationException){
            e.getMessage();
            throw (CancellationException) e;
        }
        e.getMessage();
        e.printStackTrace();
        ApiException raw = findApiException(e);
        if (raw != null) return raw;

        // Only a direct ResponseDataException cause qualifies; deeper nesting falls through to
        // NetworkException.
        if (e instanceof RuntimeException && e.getCause() instanceof ResponseDataException) {
            String msg = e.getMessage() != null ? e.getMessage() : "数据解析失败，请稍后重试";
            return new DataParseException(msg, e);
        }
        NetworkException apiError = new NetworkException(e);
        handleAndReport(apiError);
        return apiError;
    }
    // 沿 cause 链最多查找 6 层
    private static ApiException findApiException(Throwable throwable) {
        // The starting throwable counts as level one, so it and at most five causes are checked;
        // the cap also ends the walk on a cyclic cause chain.
        int deep = 0;
        Throwable current = throwable;
        while (current != null && deep < 6) {
            if (current instanceof ApiException) return (ApiException) current;
            current = current.getCause();
            deep++;
        }
        return null;
    }
    public static int getErrorCode(ApiException e) {
        // Falls back from the exception's own code to the parsed body, then to the raw response's
        // code(); a null e gives -1. Example: no own code, an unparsable body and a 401 response
        // yield 401.
        if (e != null && e.getCode() != null) return e.getCode();
        GenericResponse<?> response = safeGetResponse(e);
        if (response != null) return response.getCode();
        return e != null && e.getResponse() != null ? e.getResponse().code() : -1;
    }
    public static String getErrorMessage(ApiException e) {
        if (e != null && e.getErrorMessage() != null && !e.getErrorMessage().isEmpty()) {
            return e.getErrorMessage();
        }
        GenericResponse<?> response = safeGetResponse(e);
        if (response != null && response.getMsg() != null && !response.getMsg().isEmpty()) {
            return response.getMsg();
        }

        // These fixed texts are used only when neither the exception nor its parsed body carries a
        // non-empty message.
        switch (getErrorCode(e)) {
            case 401:
                return "登录已过期，请重新登录";
            case 429:
                return "请求过快，或者已超过限制";
            case 444:
                return "试用次数已用完，若需继续使用，请订购套餐或者搜索次数";
            case 10086:
                return "账户禁用或删除！";
            case 10087:
                return "请登录后查看！";
            default:
                break;
        }

        return e != null && e.getMessage() != null ? e.getMessage() : "";
    }

    private static GenericResponse<?> safeGetResponse(ApiException e) {
        if (e == null) return null;
        try {
            // Any exception thrown while parsing counts as no body, so the lookups fall through to
            // their next source.
            return e.parseGenericResponse();
        } catch (Exception ignored) {
            return null;
        }
    }

    private static boolean handleCode(int code, String msg) {
        // An interceptor that claims the message keeps the logout callback from running.
        if (AppGlobals.interceptMessage(code, msg)) return true;
        switch (code) {
            case 401:
                AppGlobals.runLogoutCallback();
                return true;
            case 10086:
            case 10087:
                AppGlobals.runLogoutCallback();
                return true;
            default:
                return false;
        }
    }
    // The names the callers use; each takes any Throwable and looks for an ApiException in its
    // cause chain (none: code -1, empty message).
    public static int codeOf(Throwable t) { return getErrorCode(findApiException(t)); }
    public static int code(Throwable t) { return codeOf(t); }
    public static int getCode(Throwable t) { return codeOf(t); }
    public static String messageOf(Throwable t) { return getErrorMessage(findApiException(t)); }
    public static String message(Throwable t) { return messageOf(t); }
    /** True when the error was taken care of globally (intercepted, or logout), so nothing is shown. */
    public static boolean isSilent(Throwable t) { return handleAndReport(findApiException(t)); }
    public static ApiException toApiException(Throwable t) { return toApiError(t); }
    public static ApiException checkResponseAndThrow(Throwable t) { return toApiError(t); }

    public static boolean handleAndReport(ApiException e) {
        int code = getErrorCode(e);
        String msg = getErrorMessage(e);
        SequenceToken token = e == null ? null : e.getErrorInfo();

        if (token != null && (code == 401 || code == 10086 || code == 10087)) {
            // 未执行时视为已处理，执行后以处理结果为准
            boolean[] handled = new boolean[] { false };
            // handled carries the lambda's result out, because a lambda can only capture
            // effectively final locals.
            if (!token.runIfValid(() -> handled[0] = handleCode(code, msg))) {
                return true;
            }
            return handled[0];
        }

        return handleCode(code, msg);
    }
}

package cn.com.chinatelecom.account.api;

/**
 * Stand-in for the China Telecom account SDK's trace logger interface (a carrier sign-in service,
 * not served by any registry).
 */
public interface TraceLogger {
    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message, Throwable throwable);
}

package cn.org.welmevan.util;

/**
 * Backend addresses. Each is a JVM system property with a loopback default, and ends with "/".
 */
public class ServerConfig {

    public static String getApiServer() {
        return System.getProperty("welmevan.api.server", "http://127.0.0.1:8686/");
    }

    /**
     * The workers' university backend (RetrofitClient.getSecondaryRetrofit()).
     */
    public static String getSchoolServer() {
        return System.getProperty("welmevan.school.server", "http://127.0.0.1:8686/");
    }
}

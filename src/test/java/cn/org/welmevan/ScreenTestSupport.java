package cn.org.welmevan;

import android.support.v4.content.FileProvider;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import cn.org.welmevan.util.RetrofitClient;

/** What the screen tests share: waiting on the main looper, and ButterKnife's click debounce. */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        waitFor("the condition", condition);
    }

    /**
     * ButterKnife ignores clicks until a runnable it posts has run; a test that ended before that
     * (its looper then reset) leaves clicks ignored for the tests after it.
     */
    public static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * FileProvider keeps each authority's roots for the whole run, under the folders of the first
     * test that used it; a test that shares or receives a file starts with them forgotten.
     */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the backend setting pointed at a closed loopback port. */
    public static void offline(Step step) throws Exception {
        String api = System.getProperty("welmevan.api.server");
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        System.setProperty("welmevan.api.server", "http://127.0.0.1:" + deadPort + "/");
        RetrofitClient.initClient();
        try {
            step.run();
        } finally {
            System.setProperty("welmevan.api.server", api);
            RetrofitClient.initClient();
        }
    }
}

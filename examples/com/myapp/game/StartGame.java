package com.myapp.game;

import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.callbacks.SdkManager;
import com.myapp.sdkproxy.util.HttpClient;

import backend.BackendServer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the example game under Robolectric as a device would: the backend stand-in runs on this
 * machine, the application (MyApplication) starts its client, the game's activity is created and
 * the SDK's init runs; then it prints what a user would check. Run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    /** SdkManager keeps these for its own package; the example only reads them. */
    private static Object sdkField(String name) throws Exception {
        Field field = SdkManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        System.setProperty(HttpClient.BACKEND_PROPERTY, backend.url());
        try {
            System.out.println("backend stand-in: " + backend.url());
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            String launcher = SdkManager.getLauncherClassName(RuntimeEnvironment.getApplication());
            System.out.println("launcher: " + launcher);
            MainActivity game = Robolectric.buildActivity(Class.forName(launcher).asSubclass(MainActivity.class)).setup().get();
            long end = System.currentTimeMillis() + 10000;
            while (!(Boolean) sdkField("initialized") && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            ShadowLooper.idleMainLooper();
            System.out.println("activity: " + game.getClass().getName());
            System.out.println("client: " + sdkField("sdkClient").getClass().getName());
            System.out.println("init done: " + sdkField("initialized"));
            System.out.println("app id: " + SdkManager.getAppId() + ", channel: " + SdkManager.getChannel());
            System.out.println("config from the backend: " + SdkProxy.getConfig());
            for (PayPoint point : SdkManager.getPayPoints()) {
                System.out.println("pay point: " + point.getCode() + " " + point.getName() + " " + point.getLocalizedPriceString());
            }
        } finally {
            backend.stop();
        }
    }
}

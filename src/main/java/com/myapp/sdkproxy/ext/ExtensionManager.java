/*
 * Finds extension classes at startup by reading the class names in the app's loaded dex files,
 * then fans out app, activity, ad, payment and event callbacks to every extension it found. The
 * scan pulls the dex list out of the context class loader's private fields, keeps classes under
 * two package prefixes that extend IExtension, and creates one instance of each. initExtensions
 * must run first: it fills the shared static list that each dispatch method walks. Until then that
 * list is empty and every dispatch does nothing.
 */
package com.myapp.sdkproxy.ext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.myapp.sdkproxy.PayOrder;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Holds only static members; being abstract stops it from being created directly.
 */
public abstract class ExtensionManager {

    /**
     * Shared registry that initExtensions appends to and each dispatch method reads in insertion
     * order; a second initExtensions call appends a second set of new instances.
     */
    private static List<IExtension> extensions = new ArrayList<>();

    // Scans the loaded dex files for IExtension implementations in the extension packages.
    private static List<IExtension> loadExtensions() {
        List<IExtension> extensions = new ArrayList<>();
        List<DexFile> files = new ArrayList<>();
        try {
            // If the context loader is not a BaseDexClassLoader the cast throws, the generic catch
            // below handles it, and an empty list is returned.
            BaseDexClassLoader pathClassLoader = (BaseDexClassLoader) Thread.currentThread().getContextClassLoader();
            // The field is looked up on the loader's direct superclass, so it is found only when
            // that superclass is the one declaring pathList, as with PathClassLoader extending
            // BaseDexClassLoader.
            Field pathListField = pathClassLoader.getClass().getSuperclass().getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Object pathListObj = pathListField.get(pathClassLoader);
            Field dexElementsField = pathListObj.getClass().getDeclaredField("dexElements");
            dexElementsField.setAccessible(true);
            Object dexElements = dexElementsField.get(pathListObj);
            int len = Array.getLength(dexElements);
            Field dexFileField = null;
            for (int i = 0; i < len; i++) {
                Object dexPathElement = Array.get(dexElements, i);
                // The dexFile field is resolved once from the first element and reused for the
                // rest, which assumes every element has the same class.
                if (dexFileField == null) {
                    dexFileField = dexPathElement.getClass().getDeclaredField("dexFile");
                    dexFileField.setAccessible(true);
                }
                DexFile dexFile = (DexFile) dexFileField.get(dexPathElement);
                // Elements without a dex file are skipped, so only real dex files are scanned.
                if (dexFile != null) {
                    files.add(dexFile);
                }
            }
            for (DexFile file : files) {
                Enumeration<String> entries = file.entries();
                while (entries.hasMoreElements()) {
                    // Entries are fully qualified class names in dotted form, so they can be
                    // matched against the prefixes and passed straight to Class.forName.
                    String entryName = entries.nextElement();
                    try {
                        // The two package prefixes are built by removing the backtick characters
                        // from these literals; a class matching either one is considered.
                        if (entryName.startsWith("c`om`.my`a`pp`.su`p`por`t.sd`k.e`x`t".replace("`", "")) || entryName.startsWith("c`o`m.o`m`e`g".replace("`", ""))) {
                            // The base type itself is excluded by name; Class.forName loads and
                            // initializes each matching class, so its static initializers run even
                            // when it turns out not to be an extension.
                            if (!entryName.equals(IExtension.class.getName()) && IExtension.class.isAssignableFrom(Class.forName(entryName))) {
                                // A second forName returns the same class; newInstance needs an
                                // accessible no-argument constructor, so abstract classes or
                                // failing constructors throw here and are skipped.
                                extensions.add((IExtension) Class.forName(entryName).newInstance());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extensions;
    }

    /**
     * Each dispatch method calls one hook on every registered extension in discovery order; an
     * exception thrown by one extension propagates to the caller and skips the ones after it.
     */
    public static void dispatchBannerAdClicked() {
        for (IExtension ext : extensions) {
            ext.onBannerAdClicked();
        }
    }

    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (IExtension ext : extensions) {
            ext.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void dispatchActive(Activity act) {
        for (IExtension ext : extensions) {
            ext.onActive(act);
        }
    }

    /**
     * Calls the (Activity, String) overload, which is separate from the init(Context) call made in
     * initExtensions.
     */
    public static void dispatchInit(Activity act, String config) {
        for (IExtension ext : extensions) {
            ext.init(act, config);
        }
    }

    public static void dispatchPay(Activity act, String payId, PayOrder order) {
        for (IExtension ext : extensions) {
            ext.onPay(act, payId, order);
        }
    }


    public static void dispatchPayResult(Activity act, String payId, PayOrder order, int payResult, String message) {
        for (IExtension ext : extensions) {
            ext.onPayResult(act, payId, order, payResult, message);
        }
    }

    /**
     * Each extension gets init(Context) before it is registered. If one throws, the outer catch
     * ends the loop: with three found and the second failing, only the first is registered.
     */
    public static void initExtensions(Context application) {
        try {
            List<IExtension> extlist = loadExtensions();
            for (IExtension ext : extlist) {
                ext.init(application);
                extensions.add(ext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dispatchNewIntent(Intent intent) {
        for (IExtension ext : extensions) {
            ext.onNewIntent(intent);
        }
    }


    public static void dispatchLogEvent(String event, String property) {
        for (IExtension ext : extensions) {
            ext.logEvent(event, property);
        }
    }

    public static void dispatchBannerAdClosed() {
        for (IExtension ext : extensions) {
            ext.onBannerAdClosed();
        }
    }

    public static void dispatchAgreePrivacy(Activity act) {
        for (IExtension ext : extensions) {
            ext.onAgreePrivacy(act);
        }
    }

    public static void dispatchBannerAdOpened() {
        for (IExtension ext : extensions) {
            ext.onBannerAdOpened();
        }
    }

    /**
     * The base onCreate stores the activity and builds the handler, so an override that does not
     * call super leaves getActivity and getHandler returning null.
     */
    public static void dispatchCreate(Activity activity) {
        for (IExtension ext : extensions) {
            ext.onCreate(activity);
        }
    }

    public static void dispatchDestroy() {
        for (IExtension ext : extensions) {
            ext.onDestroy();
        }
    }

    public static void dispatchExit(Activity act) {
        for (IExtension ext : extensions) {
            ext.onExit(act);
        }
    }

    public static void dispatchLogin(Activity act, String userInfo) {
        for (IExtension ext : extensions) {
            ext.onLogin(act, userInfo);
        }
    }

    public static void dispatchEnterBackground(Activity act) {
        for (IExtension ext : extensions) {
            ext.onEnterBackground(act);
        }
    }

    public static void dispatchFullScreenAdClicked() {
        for (IExtension ext : extensions) {
            ext.onFullScreenAdClicked();
        }
    }

    public static void dispatchPause(Activity act) {
        for (IExtension ext : extensions) {
            ext.onPause(act);
        }
    }

    public static void dispatchFullScreenAdClosed() {
        for (IExtension ext : extensions) {
            ext.onFullScreenAdClosed();
        }
    }

    public static void dispatchResume(Activity act) {
        for (IExtension ext : extensions) {
            ext.onResume(act);
        }
    }

    public static void dispatchFullScreenAdOpened() {
        for (IExtension ext : extensions) {
            ext.onFullScreenAdOpened();
        }
    }

    public static void dispatchInterstitialAdClicked() {
        for (IExtension ext : extensions) {
            ext.onInterstitialAdClicked();
        }
    }

    public static void dispatchInterstitialAdClosed() {
        for (IExtension ext : extensions) {
            ext.onInterstitialAdClosed();
        }
    }

    public static void dispatchInterstitialAdOpened() {
        for (IExtension ext : extensions) {
            ext.onInterstitialAdOpened();
        }
    }


    public static void dispatchRestart() {
        for (IExtension ext : extensions) {
            ext.onRestart();
        }
    }

    public static void dispatchRewardVideoAdClosed() {
        for (IExtension ext : extensions) {
            ext.onRewardVideoAdClosed();
        }
    }

    public static void dispatchRewardVideoAdOpened() {
        for (IExtension ext : extensions) {
            ext.onRewardVideoAdOpened();
        }
    }

    public static void dispatchStart() {
        for (IExtension ext : extensions) {
            ext.onStart();
        }
    }

    public static void dispatchStop() {
        for (IExtension ext : extensions) {
            ext.onStop();
        }
    }


}

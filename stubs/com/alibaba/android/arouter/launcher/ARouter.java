// Stand-in for ARouter (its served runtime needs the old support library and finds routes by
// scanning dex files). A path leads to the activity of the app's manifest whose class carries the
// served @Route annotation with that path. @Route is kept only in the class file (retention CLASS),
// so it is read from there.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ARouter {
    private static final String TAG = "ARouter";
    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final ARouter instance = new ARouter();
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static ARouter getInstance() {
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * No class of the app has @Autowired fields, so there is nothing to fill in.
     */
    public void inject(Object thiz) {
    }

    public void destroy() {
        sApplication = null;
    }

    /**
     * Starts the activity routed to the postcard's path; a context that is no activity starts it
     * in a new task.
     */
    public void navigation(Context context, Postcard postcard) {
        Context from = context == null ? sApplication : context;
        try {
            ActivityInfo[] activities = from.getPackageManager()
                    .getPackageInfo(from.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                if (postcard.getPath().equals(routePath(info.name))) {
                    Intent intent = new Intent().setClassName(from, info.name);
                    if (!(from instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    from.startActivity(intent);
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException | IOException e) {
            Log.e(TAG, "navigation: " + e);
        }
        Log.w(TAG, "There's no route matched: " + postcard.getPath());
    }

    /**
     * The path of the class's @Route, read from the RuntimeInvisibleAnnotations of its class file,
     * or null.
     */
    private static String routePath(String className) throws IOException {
        InputStream in = ARouter.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class");
        if (in == null) {
            return null;
        }
        try (DataInputStream d = new DataInputStream(new BufferedInputStream(in))) {
            d.skipBytes(8);
            String[] utf8 = new String[d.readUnsignedShort()];
            for (int i = 1; i < utf8.length; i++) {
                int tag = d.readUnsignedByte();
                if (tag == 1) {
                    utf8[i] = d.readUTF();
                } else if (tag == 5 || tag == 6) {
                    d.skipBytes(8);
                    i++;
                } else {
                    d.skipBytes(tag == 15 ? 3 : tag == 7 || tag == 8 || tag == 16 || tag >= 19 ? 2 : 4);
                }
            }
            d.skipBytes(6);
            d.skipBytes(2 * d.readUnsignedShort());
            for (int members = 0; members < 2; members++) {
                for (int n = d.readUnsignedShort(); n > 0; n--) {
                    d.skipBytes(6);
                    for (int a = d.readUnsignedShort(); a > 0; a--) {
                        d.skipBytes(2);
                        d.skipBytes(d.readInt());
                    }
                }
            }
            for (int a = d.readUnsignedShort(); a > 0; a--) {
                String name = utf8[d.readUnsignedShort()];
                int length = d.readInt();
                if (!"RuntimeInvisibleAnnotations".equals(name)) {
                    d.skipBytes(length);
                    continue;
                }
                for (int n = d.readUnsignedShort(); n > 0; n--) {
                    String type = utf8[d.readUnsignedShort()];
                    for (int p = d.readUnsignedShort(); p > 0; p--) {
                        String key = utf8[d.readUnsignedShort()];
                        int tag = d.readUnsignedByte();
                        if (ROUTE.equals(type) && "path".equals(key)) {
                            return utf8[d.readUnsignedShort()];
                        }
                        skipValue(d, tag);
                    }
                }
            }
        }
        return null;
    }

    private static void skipValue(DataInputStream d, int tag) throws IOException {
        if (tag == 'e') {
            d.skipBytes(4);
        } else if (tag == '@') {
            d.skipBytes(2);
            for (int p = d.readUnsignedShort(); p > 0; p--) {
                d.skipBytes(2);
                skipValue(d, d.readUnsignedByte());
            }
        } else if (tag == '[') {
            for (int v = d.readUnsignedShort(); v > 0; v--) {
                skipValue(d, d.readUnsignedByte());
            }
        } else {
            d.skipBytes(2);
        }
    }
}

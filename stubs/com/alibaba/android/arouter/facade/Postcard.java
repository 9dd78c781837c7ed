// Stand-in for ARouter's Postcard: the path built by ARouter.build, on its way to navigation.
package com.alibaba.android.arouter.facade;

import com.alibaba.android.arouter.launcher.ARouter;

public class Postcard {
    private final String path;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void navigation() {
        ARouter.getInstance().navigation(null, this);
    }
}

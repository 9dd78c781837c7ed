/*
 * Asks for Bluetooth permission through CheckBluetoothPermissionUtils and calls onPermissionOk
 * once it is granted. onPermissionOk is empty here, and nothing in this class calls
 * initPermissions.
 */
package com.normevik.tpms.base;

import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.permission.CheckBluetoothPermissionUtils;
import com.normevik.modulebase.permission.OnPermissionListener;

/**
 * @Des @摩托车 模块基类
 */
public class BaseTpmsActivity extends BaseLanguageActivity {


    //蓝牙权限
    protected void initPermissions() {
        CheckBluetoothPermissionUtils mCheckPermission = new CheckBluetoothPermissionUtils(this);
        mCheckPermission.checkPermissions(new OnPermissionListener() {
            @Override
            public void onPermissionsSuccess(String[] permission) {
                onPermissionOk();
            }
        });
    }

    protected void onPermissionOk() {

    }
}

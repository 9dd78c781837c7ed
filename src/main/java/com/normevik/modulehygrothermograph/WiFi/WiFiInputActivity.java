/*
 * Screen for entering Wi-Fi details, built by WiFiInputUtils with intents to the config screen and
 * the list screen. On creation it sends the device the server IP, then the port, then the URL path
 * through HumitureBleData. The IP and the path go out in chunks of at most 14 bytes, each flagged
 * 1 while more data follows and 0 on the last chunk.
 */
package com.normevik.modulehygrothermograph.WiFi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.WiFiBaseInfo.WiFiInputUtils;
import com.normevik.modulebase.WiFiBaseInfo.WiFiUrlConfig;
import com.normevik.modulehygrothermograph.Ble.HumitureBleData;

import java.util.Arrays;

public class WiFiInputActivity extends BaseLanguageActivity {
    private WiFiInputUtils wiFiInputUtils;
    /**
     * isSendIp starts false in every new instance, so each onCreate sends the settings once; a
     * recreated activity sends them again.
     */
    private boolean isSendIp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wiFiInputUtils = new WiFiInputUtils(this, new Intent(this, WiFiConfigActivity.class), new Intent(this, WiFiInfoListActivity.class));
        setContentView(wiFiInputUtils.getViewId());
        wiFiInputUtils.initView();
        if (!isSendIp) {
            isSendIp = true;
            // setIp and setIpPath call the singleton without a null check, so they must run only
            // inside this check.
            if (HumitureBleData.getInstance() != null) {
                setIp(WiFiUrlConfig.ipUrl());//IP数据
                HumitureBleData.getInstance().environmentPort(WiFiUrlConfig.Port);//端口
                setIpPath(WiFiUrlConfig.urlPath());//URL
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Example: 30 bytes go out as bytes 0-13 with flag 1, bytes 14-27 with flag 1, then bytes
     * 28-29 with flag 0. 28 bytes give two chunks of 14 with flags 1 and 0. 14 bytes or fewer go
     * out as one chunk with flag 0.
     */
    private void setIp(byte[] hex) {
        if (hex.length <= 14) {
            HumitureBleData.getInstance().environmentIp(0, hex);
        } else {
            byte[] bytes = hex;
            int start = 0;
            boolean isCom = false;
            while (!isCom) {
                if (bytes.length > 14) {
                    byte[] bytes1 = new byte[14];
                    System.arraycopy(hex, start, bytes1, 0, 14);
                    HumitureBleData.getInstance().environmentIp(1, bytes1);
                    start += 14;
                    // bytes tracks only how many bytes remain, hex.length - start; the data itself
                    // is always copied from hex at start.
                    bytes = Arrays.copyOf(hex, hex.length - start);
                } else {
                    byte[] bytes1 = new byte[hex.length - start];
                    System.arraycopy(hex, start, bytes1, 0, bytes1.length);
                    HumitureBleData.getInstance().environmentIp(0, bytes1);
                    isCom = true;
                }
            }
        }
    }

    /**
     * Splits the URL path into chunks exactly as setIp does, but sends them through
     * environmentUrl.
     */
    private void setIpPath(byte[] hex) {
        if (hex.length <= 14) {
            HumitureBleData.getInstance().environmentUrl(0, hex);
        } else {
            byte[] bytes = hex;
            int start = 0;
            boolean isCom = false;
            while (!isCom) {
                if (bytes.length > 14) {
                    byte[] bytes1 = new byte[14];
                    System.arraycopy(hex, start, bytes1, 0, 14);
                    HumitureBleData.getInstance().environmentUrl(1, bytes1);
                    start += 14;
                    bytes = Arrays.copyOf(hex, hex.length - start);
                } else {
                    byte[] bytes1 = new byte[hex.length - start];
                    System.arraycopy(hex, start, bytes1, 0, bytes1.length);
                    HumitureBleData.getInstance().environmentUrl(0, bytes1);
                    isCom = true;
                }
            }
        }
    }
}

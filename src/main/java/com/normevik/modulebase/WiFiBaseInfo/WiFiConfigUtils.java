/*
 * The host activity uses getViewId as its layout, calls initView once, and then forwards each
 * device answer to onConfigState, onBleConnectStatus, onWiFiName and onDid. Every command goes out
 * through Listener. One main-thread handler holds both the timeout and the poll. Success and fail
 * clear it with removeCallbacksAndMessages, so neither can run afterwards. The connecting flag
 * opens the window in which status answers count.
 */
package com.normevik.modulebase.WiFiBaseInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.normevik.greendaolib.bean.Device;
import com.normevik.modulebase.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The page that hands the chosen network to the device, step by step (A6 commands through the
 * listener, each answered by onConfigState(command, 0) when taken): 0x84 + network name; 0x86
 * password packets (packet number from 1, 0x80 added on the last, up to 14 bytes each); 0x88
 * connect; then the Wi-Fi state (0x26) every 2 s until it is 3 (connected), when it asks for the
 * network in use (0x94) and the device number (0x93). A refused step or 60 s without a connection
 * fails; "Try again" opens the next intent (the network list).
 */
public class WiFiConfigUtils {
    private static final int CMD_NAME = 0x84;
    private static final int CMD_PASSWORD = 0x86;
    private static final int CMD_CONNECT = 0x88;
    private static final byte CMD_SN = (byte) 0x93;
    /**
     * Bytes of password per packet, after the two header bytes.
     */
    private static final int CHUNK = 14;
    private static final long TIME_OUT = 60 * 1000;
    private static final long POLL = 2 * 1000;
    private final Activity activity;
    private final Device device;
    private final Intent nextIntent;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tvState, tvDid, tvButton;
    private View pbConfig;
    /**
     * True from the connect step's acceptance until the first connected status or a failure.
     * Status answers outside that window are ignored.
     */
    private boolean connecting;
    private byte[] password;

    /**
     * Reschedules itself every POLL. If the activity is finishing, it clears the handler, timeout
     * included, and stops.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (activity.isFinishing()) {
                handler.removeCallbacksAndMessages(null);
                return;
            }
            listener.onSpecialGetWiFiState();
            handler.postDelayed(this, POLL);
        }
    };

    public WiFiConfigUtils(Activity activity, Device device, Intent nextIntent, Listener listener) {
        this.activity = activity;
        this.device = device;
        this.nextIntent = nextIntent;
        this.listener = listener;
    }

    public int getViewId() {
        return R.layout.wifi_base_config;
    }

    public void initView() {
        WiFiInputUtils.showBack(activity, R.string.wifi_base_config_title);
        String name = activity.getIntent().getStringExtra(WiFiInputUtils.WIFI_NAME);
        String password = activity.getIntent().getStringExtra(WiFiInputUtils.WIFI_PASSWORD);
        TextView tvTitle = activity.findViewById(R.id.tv_wifi_config_title);
        tvTitle.setText(activity.getString(R.string.wifi_base_config_device, device == null ? "" : device.getDeviceName(), name));
        tvState = activity.findViewById(R.id.tv_wifi_config_state);
        tvDid = activity.findViewById(R.id.tv_wifi_config_did);
        tvButton = activity.findViewById(R.id.tv_wifi_config_button);
        pbConfig = activity.findViewById(R.id.pb_wifi_config);
        // The 60 s clock starts here and covers every step, not just the connect step.
        handler.postDelayed(() -> fail(R.string.wifi_base_config_timeout), TIME_OUT);
        tvState.setText(R.string.wifi_base_config_name);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        // The command byte goes first and the UTF-8 name follows; "Home" becomes 5 bytes.
        byte[] mac = new byte[nameBytes.length + 1];
        mac[0] = (byte) CMD_NAME;
        System.arraycopy(nameBytes, 0, mac, 1, nameBytes.length);
        // A null password becomes empty, which still yields one packet.
        this.password = password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8);
        listener.onSendMac(mac);
    }

    private List<byte[]> passwordPackets() {
        List<byte[]> list = new ArrayList<>();
        // The i == 0 test makes an empty password produce a single packet [0x86, 0x81]. A 20-byte
        // password gives packet 1 with 14 bytes, then packet 0x82 with 6 bytes.
        for (int i = 0; i == 0 || i < password.length; i += CHUNK) {
            int n = Math.min(CHUNK, password.length - i);
            byte[] packet = new byte[n + 2];
            packet[0] = (byte) CMD_PASSWORD;
            // The packet number is 1-based; the last packet also carries 0x80.
            packet[1] = (byte) ((i / CHUNK + 1) | (i + n >= password.length ? 0x80 : 0));
            System.arraycopy(password, i, packet, 2, n);
            list.add(packet);
        }
        return list;
    }

    public void onConfigState(int type, int state) {
        // Any nonzero state fails the whole setup, whichever command it answers.
        if (state != 0) {
            fail(R.string.wifi_base_config_refused);
            return;
        }
        // The mask turns a sign-extended byte back into the command; for example, -124 becomes
        // 0x84.
        switch (type & 0xFF) {
            case CMD_NAME:
                tvState.setText(R.string.wifi_base_config_password);
                listener.onSendPaw(passwordPackets());
                break;
            case CMD_PASSWORD:
                tvState.setText(R.string.wifi_base_config_connect);
                listener.onStartConnect(new byte[]{(byte) CMD_CONNECT});
                break;
            case CMD_CONNECT:
                connecting = true;
                // post runs the first poll at once, and it repeats every 2 s after that.
                handler.post(poll);
                break;
            // Answers to other commands, such as the queries sent after connecting, change nothing
            // here.
            default:
                break;
        }
    }

    public void onBleConnectStatus(int status, int code) {
        // Repeated connected answers after success do nothing, because connecting is already
        // false.
        if (!connecting || status != 3) {
            return;
        }
        connecting = false;
        // Cancels both the timeout and the poll.
        handler.removeCallbacksAndMessages(null);
        pbConfig.setVisibility(View.GONE);
        tvState.setText(R.string.wifi_base_state_connected);
        tvButton.setText(R.string.wifi_base_config_done);
        tvButton.setVisibility(View.VISIBLE);
        tvButton.setOnClickListener(v -> activity.finish());
        // Their answers come back through onWiFiName and onDid, which fill the state and number
        // texts.
        listener.onCheckWiFiName(new byte[]{WiFiInfoListUtil.CMD_NAME});
        listener.onCheckDeviceId(new byte[]{CMD_SN});
    }

    public void onWiFiName(String name) {
        tvState.setText(activity.getString(R.string.wifi_base_list_current, name));
    }

    public void onDid(long did) {
        tvDid.setText(activity.getString(R.string.wifi_base_config_did, did));
    }

    private void fail(int message) {
        connecting = false;
        handler.removeCallbacksAndMessages(null);
        pbConfig.setVisibility(View.GONE);
        tvState.setText(message);
        tvButton.setText(R.string.wifi_base_config_retry);
        tvButton.setVisibility(View.VISIBLE);
        tvButton.setOnClickListener(v -> {
            // Retrying opens nextIntent and closes this page, so setup restarts from there.
            activity.startActivity(nextIntent);
            activity.finish();
        });
    }

    public interface Listener {
        /**
         * Sends the network name (0x84 + name) to the device.
         */
        void onSendMac(byte[] bytes);

        /**
         * Sends the password packets, in order.
         */
        void onSendPaw(List<byte[]> data);

        /**
         * Sends the single connect command byte.
         */
        void onStartConnect(byte[] bytes);

        void onCheckWiFiName(byte[] bytes);

        void onCheckDeviceId(byte[] bytes);

        /**
         * Asks the device for its Wi-Fi state (answered through onBleConnectStatus).
         */
        void onSpecialGetWiFiState();
    }
}

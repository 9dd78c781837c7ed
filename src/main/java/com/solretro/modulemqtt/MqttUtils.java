/*
 * Holds one shared MQTT client, created by initMqttUtils and reached through getInstance.
 * configureMqtt asks the server for a broker URL, then setUp builds the client once, installs its
 * callback and calls connect. Connect results, including a lost connection, go through onConnect
 * to the connect listener. Subscribe and publish results and incoming payloads go through post to
 * the data listener. onSubscribe and publishMessage report failure at once when there is no live
 * connection.
 */
package com.solretro.modulemqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.MqttConfigBean;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * MQTT link to the Wi-Fi devices: the app publishes to TOPIC_TO_DEVICE + deviceId and receives
 * what a device publishes to TOPIC_FROM_DEVICE + deviceId. The broker comes from the server
 * (getMQTT); when that fails, from the system property mqtt.broker (default
 * tcp://localhost:1883). Every callback reaches its listener on the main thread.
 */
public class MqttUtils {
    private static final String TAG = MqttUtils.class.getSimpleName();
    public static final String TOPIC_TO_DEVICE = "app2dev/";
    public static final String TOPIC_FROM_DEVICE = "dev2app/";
    /**
     * Set only by initMqttUtils; its context argument is not stored.
     */
    private static MqttUtils mqttUtils;
    /**
     * Every listener call is posted to this main-looper handler, whichever thread Paho calls back
     * on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Built by the first setUp and kept. Later configureMqtt calls reuse it even if the server
     * returns another broker.
     */
    private MqttAsyncClient mClient;
    /**
     * Replaced by each configureMqtt call, even while an earlier request is still pending.
     */
    private OnMqttConnectListener mOnMqttConnectListener;
    private OnMqttListener mOnMqttListener;

    public static void initMqttUtils(Context context) {
        if (mqttUtils == null) {
            mqttUtils = new MqttUtils();
        }
    }

    /**
     * Returns null until initMqttUtils has been called.
     */
    public static MqttUtils getInstance() {
        return mqttUtils;
    }

    /**
     * Asks the server for the broker, then connects as userId; the result reaches listener.
     */
    public void configureMqtt(String userId, OnMqttConnectListener listener) {
        mOnMqttConnectListener = listener;
        new DeviceHttpUtils().postMqttConfig(userId, new DeviceHttpUtils.OnMqttConfigListener() {
            @Override
            public void onSuccess(MqttConfigBean data) {
                // The server URL is used only when data is present and the code is 200. Otherwise
                // setUp gets null and falls back to the property.
                String url = data.getData() == null ? null : data.getData().getUrl();
                setUp(userId, data.getCode() == 200 ? url : null);
            }

            @Override
            public void onFailed(MqttConfigBean data) {
                setUp(userId, null);
            }
        });
    }

    private void setUp(String userId, String url) {
        if (mClient == null) {
            String broker = url != null ? url : System.getProperty("mqtt.broker", "tcp://localhost:1883");
            try {
                // The generated suffix makes the client id differ even for the same userId.
                // MemoryPersistence keeps QoS 1 in-flight state only in memory.
                mClient = new MqttAsyncClient(broker, userId + "_" + MqttAsyncClient.generateClientId(), new MemoryPersistence());
            } catch (MqttException e) {
                Log.e(TAG, "broker " + broker + ": " + e);
                // mClient stays null here, so a later configureMqtt tries to build the client
                // again.
                onConnect(false);
                return;
            }
            mClient.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    // A lost link is reported as a connect failure. Nothing here reconnects, so
                    // connect must be called again.
                    onConnect(false);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    // The payload is read on the Paho thread, and only the listener call is
                    // posted.
                    byte[] payload = message.getPayload();
                    post(listener -> listener.onMqttReceive(payload));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
        }
        // connect also runs when the client already existed, so a repeat configureMqtt reconnects
        // a dropped link.
        connect();
    }

    /**
     * Connects once configureMqtt has set up the client; does nothing while connected.
     */
    public void connect() {
        if (mClient == null || mClient.isConnected()) {
            return;
        }
        MqttConnectOptions options = new MqttConnectOptions();
        // With a clean session the broker forgets subscriptions between connections, so
        // onSubscribe must be called again after each connect.
        options.setCleanSession(true);
        try {
            mClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    onConnect(true);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    Log.e(TAG, "connect: " + e);
                    onConnect(false);
                }
            });
        } catch (MqttException e) {
            // a connect already under way reports its own result
            Log.e(TAG, "connect: " + e);
        }
    }

    private void onConnect(boolean success) {
        mHandler.post(() -> {
            // The listener is read when the task runs, not when it was posted.
            if (mOnMqttConnectListener == null) {
                return;
            }
            if (success) {
                mOnMqttConnectListener.connectSuccess();
            } else {
                mOnMqttConnectListener.connectFail();
            }
        });
    }

    public boolean isConnectSuccess() {
        return mClient != null && mClient.isConnected();
    }

    public void onSubscribe(String deviceId) {
        try {
            // Throwing here sends the not-connected case into the same subscribeFail path as a
            // client error.
            if (!isConnectSuccess()) {
                throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
            }
            // QoS 1 on the device's dev2app topic. The outcome is posted through action.
            mClient.subscribe(TOPIC_FROM_DEVICE + deviceId, 1, null,
                    action(OnMqttListener::subscribeSuccess, OnMqttListener::subscribeFail));
        } catch (MqttException e) {
            post(OnMqttListener::subscribeFail);
        }
    }

    public void onUnsubscribe(String deviceId) {
        try {
            // Unsubscribing while disconnected does nothing, and no listener is told.
            if (isConnectSuccess()) {
                mClient.unsubscribe(TOPIC_FROM_DEVICE + deviceId);
            }
        } catch (MqttException e) {
            Log.e(TAG, "unsubscribe: " + e);
        }
    }

    public void publishMessage(String deviceId, byte[] bytes) {
        try {
            if (!isConnectSuccess()) {
                throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
            }
            // QoS 1, not retained. A broker keeps nothing for a device that subscribes later.
            mClient.publish(TOPIC_TO_DEVICE + deviceId, bytes, 1, false, null,
                    action(OnMqttListener::pushMessageSuccess, OnMqttListener::pushMessageFail));
        } catch (MqttException e) {
            post(OnMqttListener::pushMessageFail);
        }
    }

    /**
     * null stops the callbacks.
     */
    public void setOnMqttListener(OnMqttListener listener) {
        mOnMqttListener = listener;
    }

    private interface ListenerCall {
        void on(OnMqttListener listener);
    }

    /**
     * Hands the call to the listener of the moment, on the main thread.
     */
    private void post(ListenerCall call) {
        // A listener set to null before the task runs gets nothing. A listener set in between gets
        // the call instead.
        mHandler.post(() -> {
            if (mOnMqttListener != null) {
                call.on(mOnMqttListener);
            }
        });
    }

    /**
     * Turns a Paho action result into one of the two listener calls, posted to the main thread.
     */
    private IMqttActionListener action(ListenerCall success, ListenerCall failure) {
        return new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                post(success);
            }

            @Override
            public void onFailure(IMqttToken token, Throwable e) {
                post(failure);
            }
        };
    }

    public interface OnMqttConnectListener {
        void connectSuccess();

        void connectFail();
    }

    public interface OnMqttListener {
        void subscribeSuccess();

        void subscribeFail();

        void pushMessageSuccess();

        void pushMessageFail();

        void onMqttReceive(byte[] bs);
    }
}

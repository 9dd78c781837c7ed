// Stand-in for the push library's callback (cloud push is not available here): the push service
// reports an opened notification and arriving messages through it.
package zalvotia.net.ailipushlibrary;

import java.util.Map;

public interface AliNotificaltionCallback {
    /**
     * @param title the notification's extras as JSON, e.g. {"deviceId":"12"}
     */
    void onNotificationOpened(String title);

    void onAliNotification();

    void onAliNotification(String title, String content, Map<String, String> extras);
}

// Stand-in for the smart watch module's background service (the module is not in this tree): a
// plain service that MyApplication can start.
package com.solretro.modulehsdwatch.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AILinkWatchServer extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

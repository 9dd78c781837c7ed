// Stand-in for the smart watch module's Bluetooth settings (the module is not in this tree): the
// service UUID that watches advertise, a value of its own here.
package com.solretro.modulehsdwatch.config;

import java.util.UUID;

public class WatchBleConfig {
    public static final UUID UUID_SERVER = UUID.fromString("d0df3b9a-ef71-467c-9240-817df5625dbd");
}

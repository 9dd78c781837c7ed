package com.normevik.modulebase.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Alarm sound of the device screens: the system notification sound.
 */
public class WarmSoundUnit {
    private static WarmSoundUnit instance;
    private Ringtone mRingtone;

    public static WarmSoundUnit getInstance() {
        if (instance == null) {
            instance = new WarmSoundUnit();
        }
        return instance;
    }

    public void init(Context context) {
        if (mRingtone == null) {
            mRingtone = RingtoneManager.getRingtone(context.getApplicationContext(),
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
    }

    /**
     * Plays the sound once, unless it is still playing.
     */
    public void playerWarm() {
        if (mRingtone != null && !mRingtone.isPlaying()) {
            mRingtone.play();
        }
    }
}

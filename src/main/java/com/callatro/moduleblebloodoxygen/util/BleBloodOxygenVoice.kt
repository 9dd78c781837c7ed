/*
 * Plays a bundled alarm sound in a loop and stops it, using one shared MediaPlayer. Starting opens
 * the asset, releases any earlier player, then prepares a new one from the asset's offset and
 * length and starts it looping. Stopping halts and resets the current player. Any exception is
 * swallowed, including the one thrown when stop runs before any player has been created.
 */
package com.callatro.moduleblebloodoxygen.util

import android.app.Activity
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer

object BleBloodOxygenVoice {
    lateinit var mAssetFileDescriptor: AssetFileDescriptor
    lateinit var mMediaPlayer: MediaPlayer

    /**
     * 媒体播放器
     */
    fun startVoiceLoop(isStart: Boolean, mActivity: Activity) {
        try {
            // Each start releases the previous player and creates a new one.
            if (isStart) {//启动循环播放声音
                mAssetFileDescriptor = mActivity.assets.openFd("dididi_alarm.mp3")
                //创建一个mediaplayer
                if (::mMediaPlayer.isInitialized) mMediaPlayer.release()
                mMediaPlayer = MediaPlayer()
                //将assert打开的文件设置给mediaplayer
                mMediaPlayer.setDataSource(mAssetFileDescriptor.fileDescriptor,
                    mAssetFileDescriptor.startOffset,
                    mAssetFileDescriptor.length)
                mAssetFileDescriptor.close()
                //预加载
                mMediaPlayer.prepare()

                mMediaPlayer.isLooping = true//循环模式：true
                mMediaPlayer.start()//开启播放

            } else {//停止播放声音
                mMediaPlayer.stop()
                mMediaPlayer.reset()//适用准备下一段音乐
            }
        } catch (e: Exception) {
        }
    }
}

/*
 * Keeps a single shared registry of NotifyListener callbacks keyed by string tag, and lets callers
 * refresh one tag or all of them. getInstance returns null until init has run, and again after
 * onDestroy.
 */
package com.solretro.moduleairdetector.ble;

import android.util.ArrayMap;
import android.util.Log;

import java.util.Iterator;

public class NotifyListenerUtils {
    private static NotifyListenerUtils notifyListenerUtils;
    private ArrayMap<String,NotifyListener> mapListener=new ArrayMap<>();

    /**
     * Drops every listener and clears the shared instance.
     */
    public void onDestroy(){
        mapListener.clear();
        notifyListenerUtils=null;
    }

    /**
     * Each call replaces the instance, discarding listeners registered on the previous one.
     */
    public static void init(){
        notifyListenerUtils=null;
        notifyListenerUtils=new NotifyListenerUtils();
    }
    public static NotifyListenerUtils getInstance(){
        return notifyListenerUtils;
    }
    private NotifyListenerUtils(){};

    /**
     * A tag already in use is overwritten, and a null listener throws at the log call before
     * anything is stored.
     */
    public void addListener(String tag,NotifyListener notifyListener){
        Log.e("devuser","tag"+tag+" notifyListener"+notifyListener.hashCode());
        mapListener.put(tag,notifyListener);
    }
    public void removeListener(String tag){
        mapListener.remove(tag);
    }

    /**
     * Unknown tags are silently ignored.
     */
    public void toNotify(String tag){
        if (mapListener!=null){
            if (mapListener.get(tag)!=null){
                Log.e("devuser","toNotify");
                mapListener.get(tag).refreshData();
            }

        }
    }

    /**
     * Calls refreshData on every registered listener.
     */
    public void toNotifyAll(){
        Iterator<String> iterator = mapListener.keySet().iterator();
        while (iterator.hasNext()){
            mapListener.get(iterator.next()).refreshData();
        }
    }
}

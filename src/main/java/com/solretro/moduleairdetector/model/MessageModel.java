/*
 * Turns stored warning records for one device into a flat, day-grouped list for display.
 * getAllData first asks the database for the distinct warning days, then loads each day's
 * warnings. It emits a header entry for the day followed by one entry per warning, and hands the
 * rebuilt list to the listener synchronously.
 */
package com.solretro.moduleairdetector.model;

import com.solretro.moduleairdetector.adapter.MessageBean;
import com.normevik.greendaolib.bean.AirDetectorWarm;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageModel extends BaseModel{
    private MessageInterface messageInterface;
    /**
     * Reused and rebuilt on every getAllData call; the same list instance goes to the listener
     * each time.
     */
    private List<MessageBean> messageBeans;

    public MessageModel(Device device, MessageInterface messageInterface) {
        super(device, "message");
        messageBeans=new ArrayList<>();
        this.messageInterface=messageInterface;
    }

    public interface MessageInterface {
        void onMessageData(List<MessageBean> list);
    }
    /**
     * 获取全部信息
     * */
    public void getAllData(){

        List<AirDetectorWarm> listDay= DBHelper.getInstance().getDbAirDetectorHelper().getWarmGroupByDay(device.getDeviceId());

        // Clearing first keeps repeated calls from appending duplicates.
        messageBeans.clear();
        for (AirDetectorWarm daWarm:listDay) {
            // Row kind 1 is a day header carrying only the day text.
            messageBeans.add(new MessageBean(daWarm.getDataDay(),null,1));
            List<AirDetectorWarm> listTemp=DBHelper.getInstance().getDbAirDetectorHelper().getWarmByDay(device.getDeviceId(),daWarm.getDataDay());
            for (int i = 0; i <listTemp.size() ; i++) {

                AirDetectorWarm airDetectorWarm=listTemp.get(i);
                // The last warning of a day gets kind 4 and the others kind 2, so a day with three
                // warnings yields kinds 1, 2, 2, 4.
                if (i==listTemp.size()-1||listTemp.size()==1){
                    messageBeans.add(new MessageBean(airDetectorWarm.getDataHM(),airDetectorWarm.getWarm(),4));

                }else {
                    messageBeans.add(new MessageBean(airDetectorWarm.getDataHM(),airDetectorWarm.getWarm(),2));
                }
            }
            listTemp.clear();
        }
        listDay.clear();
        if (messageInterface!=null){
            messageInterface.onMessageData(messageBeans);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageInterface=null;
        messageBeans.clear();
        // Nulls the list, so getAllData must not run after destroy.
        messageBeans=null;
    }
}

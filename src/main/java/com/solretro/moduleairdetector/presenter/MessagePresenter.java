/*
 * Builds the message list: the constructor creates the model and starts loading every message for
 * the device at once, so the activity must be ready for onMessageData as soon as the presenter
 * exists. onMessageData hands the list to MessageActivity. onDestroy stops the model and drops
 * both references.
 */
package com.solretro.moduleairdetector.presenter;

import com.solretro.moduleairdetector.activity.MessageActivity;
import com.solretro.moduleairdetector.adapter.MessageBean;
import com.solretro.moduleairdetector.model.MessageModel;
import com.normevik.greendaolib.bean.Device;

import java.util.List;

public class MessagePresenter extends BasePresenter implements MessageModel.MessageInterface {
    private MessageActivity messageActivity;
    private MessageModel messageModel;


    public MessagePresenter(Device device, MessageActivity messageActivity) {
        super(device);
        this.messageActivity = messageActivity;
        messageModel = new MessageModel(device, this);
        messageModel.getAllData();
    }

    @Override
    public void onMessageData(List<MessageBean> messageBeans) {
        messageActivity.showMessage(messageBeans);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageModel.onDestroy();
        messageModel = null;
        messageActivity = null;
    }


}

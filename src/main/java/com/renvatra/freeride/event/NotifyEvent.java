/*
 * Flattens a push notification into four strings (ask type, order id, title and a custom text),
 * whichever of the two message types it came from, so consumers read both the same way.
 */
package com.renvatra.freeride.event;

import com.renvatra.freeride.bean.MsgModel;
import com.umeng.message.entity.UMessage;

public class NotifyEvent {
    String asktype;
    String orderId;
    String title;
    /**
     * Holds the body ticker for a MsgModel source and the custom payload for a UMessage source.
     */
    String custom;

    /**
     * getExtra() and getBody() must both be non-null, otherwise this throws NullPointerException.
     */
    public static NotifyEvent newInstance(MsgModel msg) {
        NotifyEvent ne = new NotifyEvent();
        ne.setAsktype(msg.getExtra().getAsktype());
        ne.setOrderId(msg.getExtra().getOrderId());
        ne.setTitle(msg.getBody().getTitle());
        ne.setCustom(msg.getBody().getTicker());
        return ne;
    }
    /**
     * asktype and orderId are looked up by key in the extra map; a missing key leaves that field
     * null.
     */
    public static NotifyEvent newInstance(UMessage msg) {
        NotifyEvent ne = new NotifyEvent();
        ne.setAsktype(msg.extra.get("asktype"));
        ne.setOrderId(msg.extra.get("orderId"));
        ne.setTitle(msg.title);
        ne.setCustom(msg.custom);
        return ne;
    }

    public String getAsktype() {
        return asktype;
    }

    public void setAsktype(String asktype) {
        this.asktype = asktype;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }
}

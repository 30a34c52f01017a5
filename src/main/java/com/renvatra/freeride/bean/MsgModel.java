/*
 * Models a push message as two nested parts, extra and body, each reached through its own getter.
 * Either part stays null until set, so callers must check it before reading its fields.
 */
package com.renvatra.freeride.bean;

/**
 * A push message: its extra fields and its displayed body.
 */
public class MsgModel {

    private Extra extra;
    private Body body;

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Values carried beside the message text; both are kept as strings, so the order id is not
     * parsed to a number here.
     */
    public static class Extra {
        private String asktype;
        private String orderId;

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
    }

    /**
     * The text to show for the message: a title and a ticker string.
     */
    public static class Body {
        private String title;
        private String ticker;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTicker() {
            return ticker;
        }

        public void setTicker(String ticker) {
            this.ticker = ticker;
        }
    }
}

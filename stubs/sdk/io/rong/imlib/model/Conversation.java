// Stand-in for the RongCloud IM SDK and its server: it keeps the connection, the info providers, the groups joined and the unread counts; its chat screens are not rebuilt.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM
    }
}

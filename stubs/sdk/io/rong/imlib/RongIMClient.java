// Stand-in for the RongCloud IM SDK and its server: it keeps the connection, the info providers, the groups joined and the unread counts; its chat screens are not rebuilt.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;

import java.util.LinkedHashMap;
import java.util.Map;

public class RongIMClient {
    private static RongIMClient instance = new RongIMClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String token;
    private final Map<String, String> groups = new LinkedHashMap<>();
    private final Map<Conversation.ConversationType, Integer> unread = new LinkedHashMap<>();

    public enum ErrorCode {
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        NOT_IN_GROUP(22406, "not in group"),
        RC_CONN_NOT_AUTHRORIZED(31004, "token incorrect");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static void init(Context context) {
        instance = new RongIMClient();
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Keeps the token; an empty one is refused. The answer comes on the main thread. */
    public void connect(final String token, final ConnectCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                } else {
                    RongIMClient.this.token = token;
                    callback.onSuccess(token);
                }
            }
        });
    }

    /** The token of the connection, or null before one is made. */
    public String getToken() {
        return token;
    }

    public int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation.ConversationType type : types) {
            Integer n = unread.get(type);
            if (n != null) count += n;
        }
        return count;
    }

    /** Counts a message that arrived in a conversation of the given type and is not read yet. */
    public void receiveMessage(Conversation.ConversationType type) {
        Integer n = unread.get(type);
        unread.put(type, n == null ? 1 : n + 1);
    }

    public void joinGroup(final String groupId, final String groupName, final OperationCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                } else {
                    groups.put(groupId, groupName);
                    callback.onSuccess();
                }
            }
        });
    }

    public void quitGroup(final String groupId, final OperationCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (groups.remove(groupId) == null) {
                    callback.onError(ErrorCode.NOT_IN_GROUP);
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    /** The groups joined, id to name. */
    public Map<String, String> getGroups() {
        return groups;
    }
}

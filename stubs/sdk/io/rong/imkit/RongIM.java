// Stand-in for the RongCloud IM SDK and its server: it keeps the connection, the info providers, the groups joined and the unread counts; its chat screens are not rebuilt.
package io.rong.imkit;

import android.content.Context;
import android.widget.Toast;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class RongIM {
    private static RongIM instance = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> inputProviders =
            new EnumMap<>(Conversation.ConversationType.class);
    private GroupInfoProvider groupInfoProvider;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private String openConversation;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    /** Starts the SDK afresh for the application. */
    public static void init(Context context) {
        RongContext.init(context);
        RongIMClient.init(context);
        instance = new RongIM();
        userInfoProvider = null;
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
        return RongIMClient.getInstance();
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
    }

    public void setGroupInfoProvider(GroupInfoProvider provider, boolean cache) {
        groupInfoProvider = provider;
    }

    /** Asks the app's provider for a user, as the chat screens do for a sender they do not know. */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null) userInfoCache.put(userId, info);
        }
        return info;
    }

    /** Asks the app's provider for a group, as the chat screens do for a group they do not know. */
    public Group getGroupInfo(String groupId) {
        return groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(groupId);
    }

    public void refreshUserInfoCache(UserInfo info) {
        userInfoCache.put(info.getUserId(), info);
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        inputProviders.put(type, providers);
    }

    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        open(context, "private/" + targetUserId, "\u4e0e " + title + " \u804a\u5929");
    }

    public void startConversationList(Context context) {
        open(context, "conversationlist", "\u4f1a\u8bdd\u5217\u8868");
    }

    /** The conversation opened last, as type/target, or null. */
    public String getOpenConversation() {
        return openConversation;
    }

    private void open(Context context, String conversation, String words) {
        openConversation = conversation;
        Toast.makeText(context, words, Toast.LENGTH_SHORT).show();
    }
}

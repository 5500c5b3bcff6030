package io.rong.imkit.userinfo;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for the IM client SDK's user info manager: caches of users and groups, filled by the
 * app through refresh*Cache. On a miss it asks the app's provider (which may answer later through
 * the refresh call), or for a user with no provider, the IM service. Each refresh redraws the
 * views that show users or groups (the observers), as the SDK does.
 */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private UserInfoProvider userInfoProvider;
    private GroupInfoProvider groupInfoProvider;
    private final List<Runnable> observers = new ArrayList<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
        notifyObservers();
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
        notifyObservers();
    }

    /** Runs observer on the main thread after each refresh of a user or a group. */
    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void notifyObservers() {
        for (Runnable observer : new ArrayList<>(observers)) {
            new Handler(Looper.getMainLooper()).post(observer);
        }
    }

    /** The cached user, or null while it is being fetched. */
    public UserInfo getUserInfo(String userId) {
        if (users.containsKey(userId)) {
            return users.get(userId);
        }
        if (userInfoProvider != null) {
            UserInfo user = userInfoProvider.getUserInfo(userId);
            if (user != null) {
                refreshUserInfoCache(user);
            }
        } else {
            RongIMClient.getInstance().getUserInfo(userId, new RongIMClient.ResultCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo user) {
                    refreshUserInfoCache(user);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
            });
        }
        return users.get(userId);
    }

    /** The cached group, or null while the provider fetches it. */
    public Group getGroupInfo(String groupId) {
        if (!groups.containsKey(groupId) && groupInfoProvider != null) {
            Group group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null) {
                refreshGroupInfoCache(group);
            }
        }
        return groups.get(groupId);
    }

    /** The app's source of user info; may return null and answer later through refreshUserInfoCache. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** The app's source of group info; may return null and answer later through refreshGroupInfoCache. */
    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }
}

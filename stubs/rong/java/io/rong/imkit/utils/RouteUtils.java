package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.rong.imlib.model.Conversation;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the IM client SDK's router: starts the activities the app registered for the
 * conversation screen and the sub-conversation list.
 */
public class RouteUtils {
    private static final Map<RongActivityType, Class<? extends Activity>> ACTIVITIES =
            new EnumMap<>(RongActivityType.class);

    public static void registerActivity(RongActivityType type, Class<? extends Activity> activity) {
        ACTIVITIES.put(type, activity);
    }

    public static void routeToConversationActivity(Context context, Conversation.ConversationType type,
                                                   String targetId) {
        routeToConversationActivity(context, type, targetId, null);
    }

    /** Extras: "targetId" and "ConversationType" (the type's name), plus the bundle's. */
    public static void routeToConversationActivity(Context context, Conversation.ConversationType type,
                                                   String targetId, Bundle bundle) {
        Intent intent = new Intent().putExtra("targetId", targetId).putExtra("ConversationType", type.name());
        start(context, RongActivityType.ConversationActivity, bundle == null ? intent : intent.putExtras(bundle));
    }

    public static void routeToSubConversationListActivity(Context context, Conversation.ConversationType type,
                                                          String title) {
        start(context, RongActivityType.SubConversationListActivity,
                new Intent().putExtra("ConversationType", type.name()).putExtra("title", title));
    }

    private static void start(Context context, RongActivityType type, Intent intent) {
        // This stub starts nothing for a type with no registered activity, while the SDK falls
        // back to its own default screen for that type.
        if (ACTIVITIES.containsKey(type)) {
            context.startActivity(intent.setClass(context, ACTIVITIES.get(type)));
        }
    }

    /** The screens the app may register. */
    public enum RongActivityType {
        ConversationActivity, SubConversationListActivity
    }
}

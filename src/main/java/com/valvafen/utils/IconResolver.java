/*
 * Maps a notification's body key to a pair of drawable ids, the regular icon and its white form,
 * found by resource name.
 */
package com.valvafen.utils;

import android.content.Context;

import com.valvafen.R;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.Notification2;

public class IconResolver {

    private static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int[] getIconIds(Context context, Notification2 notification2) {
        String key = notification2.getBody();
        // The key must contain an underscore: "ico_food" gives the white key "ico_white_food", and
        // a key without one makes vals[1] throw.
        String[] vals = key.split("_");
        String whiteKey = vals[0]+"_white_"+vals[1];
        int whiteIconId = getDrawableId(context, whiteKey);
        int iconId = getDrawableId(context, key);
		// Only the regular icon falls back to a default; a missing white drawable stays 0, the
		// value getIdentifier returns when no resource matches.
		if (iconId == 0) {
			iconId = R.drawable.ico_yiban;
		}
        return new int[] { iconId, whiteIconId };
    }

    public static int[] getIconIds(Context context, String sender) {
        Notification2 notification2 = LogicProvider.getBackupLogic(context).findByKey(sender);
        return notification2 == null ? new int[] { R.drawable.ico_yiban, R.drawable.ico_white_yiban }
                : getIconIds(context, notification2);
    }
}

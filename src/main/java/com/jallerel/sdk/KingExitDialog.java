/*
 * Builds a permission-required dialog on top of CommonDialog. Its confirm button runs the caller's
 * toSetting, and its cancel button calls VivoAds.exitGameProcess. It logs through the shared
 * CommonSdk instance and formats the permission name into the content string.
 */
package com.jallerel.sdk;

import android.content.Context;

import com.jallerel.vivo.R;

/**
 * Says that the game needs a permission: one button opens the permission settings through
 * toSetting, the other exits the game.
 */
public class KingExitDialog extends CommonDialog {

    public KingExitDialog(Context context, String permission, Runnable toSetting) {
        super(context, CommonSdk.getInstance());
        title(context.getString(R.string.permission_title))
                .content(context.getString(R.string.permission_content, permission))
                .setConfirm(context.getString(R.string.permission_setting))
                .setCancel(context.getString(R.string.exit_game))
                .setConfirmClick(v -> toSetting.run())
                .setCancelClick(v -> VivoAds.exitGameProcess(context));
    }
}

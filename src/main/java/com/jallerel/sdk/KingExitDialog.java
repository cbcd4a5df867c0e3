package com.jallerel.sdk;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A confirm dialog: shows the message and runs onConfirm when the player confirms.
 */
public class KingExitDialog extends AlertDialog {
    public KingExitDialog(Context context, String message, Runnable onConfirm) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> onConfirm.run());
        // Cancel only closes the dialog; nothing else runs.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> { });
    }
}

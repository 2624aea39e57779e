/*
 * Builds a ConfirmDialog by applying each setter straight to one dialog created up front. The
 * setters can come in any order, and each returns the builder for chaining. create() hands back
 * that same instance, so calling it twice gives one dialog, and setters called after create()
 * still change it.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui;

import android.content.Context;

/**
 * Builds a ConfirmDialog step by step.
 */
public class DialogBuilder {
    private final ConfirmDialog dialog;

    public DialogBuilder(Context context) {
        dialog = new ConfirmDialog(context);
    }

    public DialogBuilder setTitle(int titleId) {
        dialog.setTitle(titleId);
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        // The message id is resolved through the dialog's own context, then set as a string.
        dialog.setMessage(dialog.getContext().getString(messageId));
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogListener listener) {
        dialog.setPositiveButton(textId, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogListener listener) {
        dialog.setNegativeButton(textId, listener);
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setOnCancelListener(DialogCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public ConfirmDialog create() {
        return dialog;
    }
}

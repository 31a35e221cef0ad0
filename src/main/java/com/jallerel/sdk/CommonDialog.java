/*
 * Builds the SDK's non-cancellable two-button dialog through chainable setters that fill one
 * shared layout, and offers ready-made privacy and age-prompt presets. The constructor inflates
 * dialog_common and wires each button once to close. close reads the confirm or cancel listener
 * field only at click time, so setConfirmClick and setCancelClick take effect whether they are
 * called before or after show. show logs the current title through the CommonSdk passed in, then
 * displays the dialog.
 */
package com.jallerel.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jallerel.vivo.R;

/**
 * A dialog that cannot be cancelled: each button runs its listener and closes the dialog.
 */
public class CommonDialog extends Dialog {
    private final CommonSdk sdk;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView confirmButton;
    private final TextView cancelButton;
    /**
     * Null until a setter runs; close then only dismisses, with no callback.
     */
    private View.OnClickListener confirmClick;
    private View.OnClickListener cancelClick;

    public CommonDialog(Context context, CommonSdk sdk) {
        super(context);
        this.sdk = sdk;
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        setCancelable(false);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        confirmButton = findViewById(R.id.dialog_confirm);
        cancelButton = findViewById(R.id.dialog_cancel);
        // The lambdas read confirmClick and cancelClick when clicked, not now, which is why
        // listeners set later still fire.
        confirmButton.setOnClickListener(v -> close(v, confirmClick));
        cancelButton.setOnClickListener(v -> close(v, cancelClick));
    }

    private void close(View v, View.OnClickListener listener) {
        if (listener != null) {
            // The listener runs before dismiss, so it can still read the dialog's views; dismiss
            // follows even when the listener is null.
            listener.onClick(v);
        }
        dismiss();
    }

    public CommonDialog title(String text) {
        titleView.setText(text);
        return this;
    }

    public CommonDialog content(String text) {
        contentView.setText(text);
        return this;
    }

    public CommonDialog setConfirm(String text) {
        confirmButton.setText(text);
        return this;
    }

    /**
     * Package-private, unlike the other setters, so only classes in this package, such as
     * KingExitDialog, can relabel cancel.
     */
    CommonDialog setCancel(String text) {
        cancelButton.setText(text);
        return this;
    }

    public CommonDialog hideCancel() {
        cancelButton.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog setConfirmClick(View.OnClickListener listener) {
        confirmClick = listener;
        return this;
    }

    public CommonDialog setCancelClick(View.OnClickListener listener) {
        cancelClick = listener;
        return this;
    }

    /**
     * Sets texts only; the caller still has to attach the agree and disagree listeners.
     */
    public CommonDialog setPrivacyDialog() {
        return title(getContext().getString(R.string.privacy_title))
                .content(getContext().getString(R.string.privacy_content))
                .setConfirm(getContext().getString(R.string.privacy_agree))
                .setCancel(getContext().getString(R.string.privacy_disagree));
    }

    /**
     * setConfirm is not called here, so confirm keeps the label it already has.
     */
    public CommonDialog setAgePrompt() {
        return title(getContext().getString(R.string.age_title))
                .content(getContext().getString(R.string.age_content)).hideCancel();
    }

    @Override
    public void show() {
        // Logs the title shown at this moment, so set it before show; sdk must be non-null at this
        // point.
        sdk.log("dialog: " + titleView.getText());
        super.show();
    }
}

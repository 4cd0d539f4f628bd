package com.valvafen.ui.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvafen.R;

/**
 * The app's dialog: a title, a body (a message or any view) and a row of buttons. Every button
 * runs its listener, then closes the dialog unless autoDismiss is off. The short names (a, b, c,
 * d, h, i) are the ones DialogHelper calls.
 */
public class CustomDialog extends Dialog {

    boolean autoDismiss = true;
    private final TextView titleView;
    private final LinearLayout body;
    private final LinearLayout buttons;
    private boolean bare;

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_custom);
        titleView = (TextView) findViewById(R.id.dlg_title);
        body = (LinearLayout) findViewById(R.id.dlg_body);
        buttons = (LinearLayout) findViewById(R.id.dlg_buttons);
    }

    public static CustomDialog create(Context context) {
        return new CustomDialog(context);
    }

    public static CustomDialog newInstance(Context context) {
        return create(context);
    }

    public static CustomDialog newDialog(Context context) {
        return create(context);
    }

    public static CustomDialog createDialog(Context context) {
        return create(context);
    }

    public static CustomDialog d(Activity activity) {
        return create(activity);
    }

    public static CustomDialog createLight(Context context) {
        return create(context);
    }

    /** Dark frame with white title; the body keeps its own background. */
    public static CustomDialog createDark(Context context) {
        CustomDialog dialog = create(context);
        dialog.findViewById(R.id.dlg_panel).setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        dialog.titleView.setTextColor(Color.WHITE);
        return dialog;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(bare || title == null ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        TextView view = (TextView) findViewById(R.id.dlg_message);
        view.setText(message);
        view.setVisibility(View.VISIBLE);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getText(resId));
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void a(String message) {
        setMessage(message);
    }

    public void d(int resId) {
        setMessage(resId);
    }

    public void setLoadingText(int resId) {
        setMessage(resId);
    }

    /** Hides the title and the button row: the body alone is shown. */
    public void c() {
        bare = true;
        titleView.setVisibility(View.GONE);
        refreshButtons();
    }

    /** Adds a button; a null listener makes a button that only closes the dialog. */
    public Button addButton(CharSequence text, final View.OnClickListener listener) {
        final CancelableDismissListener close = new CancelableDismissListener(this);
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            close.onClick(v);
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        refreshButtons();
        return button;
    }

    public void addButton(int textId, View.OnClickListener listener) {
        addButton(getContext().getText(textId), listener);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        addButton(textId, listener);
    }

    public void b(int textId, View.OnClickListener listener) {
        addButton(textId, listener);
    }

    public void setNegativeButton(int textId) {
        addButton(textId, null);
    }

    public void setNegativeText(int textId) {
        addButton(textId, null);
    }

    public void addDismissButton(int textId) {
        addButton(textId, null);
    }

    public void addCancelButton(int textId) {
        addButton(textId, null);
    }

    public void h(int textId) {
        addButton(textId, null);
    }

    /** The button row shows only when it has buttons and the dialog is not bare. */
    public void refreshButtons() {
        buttons.setVisibility(!bare && buttons.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void finishSetup() {
        refreshButtons();
    }

    /** Off: neither back nor the buttons close the dialog. */
    public void setCloseable(boolean closeable) {
        setCancelable(closeable);
        autoDismiss = closeable;
    }

    public void setCancelEnabled(boolean enabled) {
        setCloseable(enabled);
    }

    public View inflateLayout(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, body, false);
    }

    public View i(int layoutId) {
        return inflateLayout(layoutId);
    }

    /** Replaces the body (and so the message) with the view. */
    public void setDialogContent(View view) {
        body.removeAllViews();
        body.addView(view);
    }

    public void setContentLayout(int layoutId) {
        setDialogContent(inflateLayout(layoutId));
    }

    public void setContentLayout(View view) {
        setDialogContent(view);
    }

    public void a(View view) {
        setDialogContent(view);
    }

    /** Adds the view under the body's current content. */
    public void setBodyView(View view) {
        body.addView(view);
    }

    public void setContentBackgroundColor(int color) {
        body.setBackgroundColor(color);
    }

    /** Single-choice list adapter; selectedPosition is -1 while nothing is chosen. */
    public static class ChoiceAdapter<T> extends ArrayAdapter<T> {
        int selectedPosition = -1;

        public ChoiceAdapter(Context context, int layoutId, T[] items) {
            super(context, layoutId, items);
        }
    }
}

/*
 * Builds the app's standard dialog from the dialog_yun_base layout. Callers set options on a
 * Builder, call create(), then show the result themselves or through showCanceledOnTouchOutside.
 * create() fills the title, message area and both buttons from the Builder's fields. Each button
 * click dismisses the dialog before reporting to the one listener as negative (left) or positive
 * (right).
 */
package com.elrolor.hdbaselibrary.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elrolor.ysdinghuo.R;

/**
 * The app's dialog: an optional title bar, the caller's content, and a left and a right button.
 */
public class YunBaseDialog extends Dialog {

    /**
     * Package-private, so dialogs are made only through Builder. The no-title feature is requested
     * here because it must come before setContentView, which create() calls next.
     */
    YunBaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void showCanceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        show();
    }

    /**
     * Collects the options; unset fields stay at cancelable true, no title, null texts, no message
     * view, no button type and no listener.
     */
    public static class Builder {

        public enum DialogType {
            /** The right button's text in blue. */
            TYPE_RIGHT_BLUE
        }

        private final Context context;
        private boolean cancelable = true;
        private boolean haveTitle;
        private String title;
        private int titleColor;
        private int titleBgColor;
        private View messageView;
        private String leftButtonText;
        private String rightButtonText;
        private DialogType buttonType;
        private DialogInterface.OnClickListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setCancleable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder haveTitle(boolean haveTitle) {
            this.haveTitle = haveTitle;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setMessageView(View messageView) {
            this.messageView = messageView;
            return this;
        }

        public Builder setLeftButtonText(String leftButtonText) {
            this.leftButtonText = leftButtonText;
            return this;
        }

        public Builder setRightButtonText(String rightButtonText) {
            this.rightButtonText = rightButtonText;
            return this;
        }

        public Builder setButtonType(DialogType buttonType) {
            this.buttonType = buttonType;
            return this;
        }

        public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the current fields. titleColor and titleBgColor are
         * applied as ARGB color ints, not resource ids.
         */
        public YunBaseDialog create() {
            YunBaseDialog dialog = new YunBaseDialog(context);
            dialog.setContentView(R.layout.dialog_yun_base);
            dialog.setCancelable(cancelable);
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            // With haveTitle false the title view is hidden even if a title was set.
            if (haveTitle) {
                tvTitle.setText(title);
                tvTitle.setTextColor(titleColor);
                tvTitle.setBackgroundColor(titleBgColor);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            // messageView must not already have a parent, since addView refuses a child that has
            // one, so a Builder holding a view can create only one dialog.
            if (messageView != null) {
                ((FrameLayout) dialog.findViewById(R.id.fl_message)).addView(messageView);
            }
            TextView tvLeft = dialog.findViewById(R.id.tv_left);
            TextView tvRight = dialog.findViewById(R.id.tv_right);
            tvLeft.setText(leftButtonText);
            tvRight.setText(rightButtonText);
            // Any other or null button type leaves the right text color from the layout.
            if (buttonType == DialogType.TYPE_RIGHT_BLUE) {
                tvRight.setTextColor(ContextCompat.getColor(context, R.color.blue));
            }
            // Left maps to BUTTON_NEGATIVE and right to BUTTON_POSITIVE, so one listener can tell
            // them apart by its which argument.
            tvLeft.setOnClickListener(v -> click(dialog, DialogInterface.BUTTON_NEGATIVE));
            tvRight.setOnClickListener(v -> click(dialog, DialogInterface.BUTTON_POSITIVE));
            return dialog;
        }

        /**
         * Dismisses first, then calls the listener if one is set; with no listener a click only
         * closes the dialog.
         */
        private void click(YunBaseDialog dialog, int which) {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        }
    }
}

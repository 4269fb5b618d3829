/*
 * Builds a loading dialog from the dialog_loading layout with the MyDialogStyle theme. It can
 * place a message in the layout's tipTextView, and touches outside the dialog do not dismiss it.
 */
package com.example.indofunsdk.config;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.indofunsdk.R;

/**
 * 加载中对话框（layout dialog_loading）
 */
public class SdkLoadingDialog extends Dialog {

    public SdkLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public SdkLoadingDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView tipTextView = view.findViewById(R.id.tipTextView);
            // With no message set, or no tipTextView in the layout, the text from the layout is
            // kept.
            if (tipTextView != null && message != null) {
                tipTextView.setText(message);
            }
            SdkLoadingDialog dialog = new SdkLoadingDialog(context, R.style.MyDialogStyle);
            dialog.setContentView(view);
            // Only outside touches are blocked; the back key can still cancel the dialog unless
            // the caller turns that off.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}

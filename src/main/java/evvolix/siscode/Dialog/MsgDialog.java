/*
 * Builds a themed custom dialog from the msg_dialog layout: the Builder collects a message, an
 * image resource and a click listener, and create() inflates the layout, applies them and returns
 * the dialog without showing it. The layout's single image button passes its click to the listener
 * as BUTTON_POSITIVE, together with the dialog itself. The button does nothing else, so the
 * listener is what dismisses the dialog.
 */
package evvolix.siscode.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import evvolix.siscode.R;

public class MsgDialog extends Dialog {

    public MsgDialog(Context context) {
        super(context);
    }

    public MsgDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        /**
         * Defaults to the girl drawable when setImageLady is never called.
         */
        private int imageRes = R.drawable.girl;
        OnClickListener positiveButtonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setListener(OnClickListener listener) {
            this.positiveButtonListener = listener;
            return this;
        }

        public Builder setImageLady(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        //通过布局文件创建自定义样式对话框
        public MsgDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MsgDialog dialog = new MsgDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.msg_dialog, null);
            // The layout is added at wrap-content size, so the dialog takes the size of its
            // layout.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((ImageView) layout.findViewById(R.id.iv_msgdlg_girl)).setBackgroundResource(imageRes);

            // A null message leaves the layout's own text in place.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tv_msgdlg_msg))
                        .setText(message);
            }

            ((ImageButton) layout.findViewById(R.id.ib_msgdlg))
                    .setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            positiveButtonListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
            return dialog;
        }

    }
}

/*
 * Small reusable dialogs; LoadingDialog builds its title-less dialog with a transparent background
 * on the first show and reuses it after that.
 */
package app.live.chat.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.belsavik.random.livechat.R;

/** The app's small dialogs. */
public class Dialogs {

    /** A spinner over the screen while the app waits for a server. */
    public static class LoadingDialog {
        private final Context context;
        /**
         * Read at each show, so a change takes effect on the next show.
         */
        public boolean cancelable = true;
        private Dialog dialog;

        public LoadingDialog(Context context) {
            this.context = context;
        }

        public void show() {
            // Lazy building keeps one dialog per LoadingDialog, so repeated shows reuse it.
            if (dialog == null) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_loading);
            }
            dialog.setCancelable(cancelable);
            dialog.show();
        }

        public void dismiss() {
            // Does nothing before the first show or when the dialog is already hidden.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}

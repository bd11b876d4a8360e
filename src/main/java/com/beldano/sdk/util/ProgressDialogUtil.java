/*
 * Keeps one shared loading dialog for the whole process. Every show overload funnels into the
 * six-argument show. That method builds the dialog on first use, or again when the old one's
 * context was destroyed, then applies the cancel flags and both texts, and shows it unless the
 * activity is finishing. Only an Activity context produces a dialog; any other context is ignored.
 * close dismisses and releases the dialog, so the next show builds a fresh one.
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.beldano.sdk.ui.view.progress.TranslucentLoadingDialog;

public class ProgressDialogUtil {
  /**
   * Single instance, so the dialog fields below are shared by every caller.
   */
  private final static ProgressDialogUtil INSTANCE = new ProgressDialogUtil();
  private final String DEFAULT = "default";
  /**
   * Also compared against msg in the full show, so passing this exact string as the message clears
   * the first text.
   */
  private final String TRANSLUCENT = "translucant";
  private Dialog loadingDialog;
  /**
   * After a show this is the same object as loadingDialog, kept with its subclass type; close
   * calls stop on it.
   */
  private TranslucentLoadingDialog translucentLoadingDialog;

  private ProgressDialogUtil() {
  }

  public static ProgressDialogUtil getInstance() {
    return INSTANCE;
  }

  /**
   * Posted to the main looper, then shown with back and outside cancel both on and the default
   * style; the other overloads run on the caller's thread.
   */
  public void show(final Context context) {
    MainLooper.getInstance().post(new Runnable() {
      @Override
      public void run() {
        show(context, true);
      }
    });
  }

  public void show(Context context, boolean cancelable) {
    show(context, null, cancelable, cancelable, DEFAULT, null);
  }

  public void show(Context context, String tipOne, String tipTwo) {
    show(context, tipOne, true, false, DEFAULT, tipTwo);
  }

  public void show(Context context, boolean backCancelable, boolean outsideCancelable) {
    show(context, null, backCancelable, outsideCancelable, TRANSLUCENT, null);
  }

  public void show(Context context, String msg) {
    show(context, msg, true, true, TRANSLUCENT, null);
  }

  public void show(Context context, String msg, boolean backCancelable, boolean outsideCancelable) {
    show(context, msg, backCancelable, outsideCancelable, TRANSLUCENT, null);
  }

  /**
   * type picks the style only when a new dialog is built, since an existing dialog is reused.
   */
  public void show(Context context, boolean backCancelable, String type) {
    show(context, null, backCancelable, backCancelable, type, null);
  }

  public void show(Context context, String msg, boolean backCancelable, boolean outsideCancelable,
      String type, String otherMsg) {
    if (ContextUtil.isDestroy(context)) {
      return;
    }

    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      if (type == null) {
        type = DEFAULT;
      }
      // The style is chosen only when the dialog is created. Later calls with another type reuse
      // it and change only its texts and cancel flags; one left on a destroyed activity is replaced.
      if (loadingDialog == null || ContextUtil.isDestroy(loadingDialog.getContext())) {
        if (type.equals(TRANSLUCENT)) {
          loadingDialog = new TranslucentLoadingDialog(activity);
        } else {
          loadingDialog = new TranslucentLoadingDialog(activity,
              ResourceUtil.getStyleId(activity, "aw_dialog_custom_no_black_bg"));
        }
      }
      loadingDialog.setCancelable(backCancelable);
      loadingDialog.setCanceledOnTouchOutside(outsideCancelable);
      // The cast holds because both branches above construct a TranslucentLoadingDialog.
      translucentLoadingDialog = (TranslucentLoadingDialog) loadingDialog;

      if (type.equals(TRANSLUCENT)) {
        translucentLoadingDialog.setNewTextGone(true);
      }
      // A null or empty msg, or one equal to the translucent tag, sets the first text to "".
      if (!TextUtils.isEmpty(msg) && !msg.equals(TRANSLUCENT)) {
        translucentLoadingDialog.setText(msg);
      } else {
        translucentLoadingDialog.setText("");
      }

      // The second text shows only for a non-translucent type; for example, otherMsg "wait" with
      // type TRANSLUCENT sets it to "".
      if (!TextUtils.isEmpty(otherMsg) && !type.equals(TRANSLUCENT)) {
        translucentLoadingDialog.setNewText(otherMsg);
      } else {
        translucentLoadingDialog.setNewText("");
      }

      if (!activity.isFinishing()) {
        // A failing show is only logged, so callers never see the exception.
        try {
          loadingDialog.show();
        } catch (Exception e) {
          LogTool.e(e.getMessage());
        }
      }
    }
  }

  public void close() {
    if (null != loadingDialog) {
      Context context = loadingDialog.getContext();
      if (!ContextUtil.isDestroy(context)) {
        try {
          loadingDialog.dismiss();
        } catch (Exception e) {
          LogTool.e("ProgressDialogUtil", e);
        }
      }
      // Cleared even when dismiss was skipped for a destroyed context, so the next show always
      // builds a new dialog.
      loadingDialog = null;
      translucentLoadingDialog.stop();
      translucentLoadingDialog = null;
    }
  }

  /**
   * Applies only to the current dialog; called before show, or after close, it does nothing.
   */
  public void setDismissListener(DismissListener dismissListener) {
    if (loadingDialog != null) {
      ((TranslucentLoadingDialog) loadingDialog).setDismissListener(dismissListener);
    }
  }

  public interface DismissListener {
    void dismiss();
  }
}

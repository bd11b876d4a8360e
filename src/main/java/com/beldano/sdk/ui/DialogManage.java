/*
 * Tracks the SDK's open dialogs in one static list, and every change to that list is posted
 * through MainLooper rather than run directly in the caller. addDialog registers a dialog and
 * replaces an earlier one with the same class name. The close methods remove and dismiss dialogs
 * by class-name group, while deleteDialog only unregisters them. hideAllDialog and showAllDialog
 * hide and reshow the listed dialogs through each dialog's isHidden flag, and addDialog reads that
 * flag too.
 */
package com.beldano.sdk.ui;

import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.AccountLoginDialog;
import com.beldano.sdk.ui.dialog.AccountRegisterDialog;
import com.beldano.sdk.ui.dialog.AgreementDialog;
import com.beldano.sdk.ui.dialog.BindPhoneDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.ui.dialog.PayDialog;
import com.beldano.sdk.ui.dialog.PhoneLoginDialog;
import com.beldano.sdk.ui.dialog.ServiceDialog;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MainLooper;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class DialogManage {

    /**
     * Every registered dialog. Because it is a copy-on-write list, each loop below iterates a
     * snapshot and can remove items mid-loop without a ConcurrentModificationException.
     */
    private static final CopyOnWriteArrayList<BaseDialog> dialogList = new CopyOnWriteArrayList<>();

    /**
     * Class names of the login-flow dialogs that closeLoginDialog closes together. It is filled
     * once, in the static block, with eight distinct names.
     */
    private static final CopyOnWriteArrayList<String> loginDialogList = new CopyOnWriteArrayList<>();

    /**
     * When a float-ball entry is already listed, addDialog keeps that entry and drops the new
     * dialog instead of replacing it.
     */
    private static final String FLOAT_BALL_DIALOG_CLASS_NAME = FloatBallHelper.class.getName();

    static {

        loginDialogList.add(AccountFastLoginDialog.class.getName());
        loginDialogList.add(MainLoginDialog.class.getName());
        loginDialogList.add(ServiceDialog.class.getName());
        loginDialogList.add(AccountLoginDialog.class.getName());
        loginDialogList.add(PhoneLoginDialog.class.getName());
        loginDialogList.add(AccountRegisterDialog.class.getName());
        loginDialogList.add(AgreementDialog.class.getName());
        loginDialogList.add(BindPhoneDialog.class.getName());

    }

    /**
     * The className argument is compared with each stored item.className. For example, adding a
     * second PayDialog marks the first one isRepeatDelete, removes and dismisses it, then lists
     * the new one, so this path leaves at most one dialog per name.
     */
    public static synchronized void addDialog(final @NotNull BaseDialog dialog, final @NotNull String className) {

        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {


                // A dialog hidden by hideAllDialog is still listed, so this call only clears the
                // flag and skips the add.
                if (dialog.isHidden) {

                    LogTool.v("aw_dialog", "dialog.isHidden：true");

                    dialog.isHidden = false;

                    return;
                }

                if (!Kits.Empty.check(dialogList)) {

                    for (BaseDialog item : dialogList) {

                        String itemName = item.className;

                        // Only the first match is handled, because of the break below.
                        if (itemName.equals(className)) {

                            if (className.equals(FLOAT_BALL_DIALOG_CLASS_NAME)) {

                                return;
                            }

                            LogTool.v("aw_dialog", "关闭之前弹出重复的：" + itemName);

                            // Set before the remove and dismiss, to mark this item as replaced by
                            // a dialog with the same name.
                            item.isRepeatDelete = true;

                            dialogList.remove(item);

                            item.dismiss();

                            break;
                        }
                    }
                }

                LogTool.v("aw_dialog", "addDialog ：" + className);

                dialogList.add(dialog);
            }
        });
    }

    /**
     * 获取所有dialog
     */

    public static synchronized CopyOnWriteArrayList<BaseDialog> getAllDialog() {

        // Returns the live shared list itself, not a copy, so callers see and can change the same
        // contents.
        return dialogList;
    }

    /**
     * Removes and dismisses every listed dialog whose class name is in loginDialogList; other
     * dialogs stay listed.
     */
    public static synchronized void closeLoginDialog() {

        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {

                if (!Kits.Empty.check(dialogList)) {

                    for (BaseDialog item : dialogList) {

                        // Each name appears only once in loginDialogList, so each item matches,
                        // and is removed and dismissed, at most once.
                        for (String loginDialogName : loginDialogList) {

                            if (loginDialogName.equals(item.className)) {
                                LogTool.v("aw_dialog", "关闭登录dialog:" + loginDialogName);
                                dialogList.remove(item);

                                item.dismiss();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes and dismisses every listed dialog whose class name equals PayDialog's.
     */
    public static synchronized void closePayDialog() {

        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {

                if (!Kits.Empty.check(dialogList)) {

                    for (BaseDialog item : dialogList) {

                        if (item.className.equals(PayDialog.class.getName())) {
                            LogTool.v("aw_dialog", "closePayDialog ：" + item.className);
                            dialogList.remove(item);

                            item.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Unregisters every dialog with this class name without calling dismiss, so the dialogs
     * themselves are left as they are.
     */
    public static synchronized void deleteDialog(final @NotNull String className) {

        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {

                if (!Kits.Empty.check(dialogList)) {

                    for (BaseDialog item : dialogList) {

                        if (item.className.equals(className)) {
                            LogTool.v("aw_dialog", "deleteDialog:" + className);
                            dialogList.remove(item);
                        }
                    }
                }
            }
        });
    }

    /**
     * 关闭全部dialog
     */

    public static synchronized void dismissAllDialog() {

        // Removes and dismisses each dialog that was listed when the loop started.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {

                if (!Kits.Empty.check(dialogList)) {

                    for (BaseDialog item : dialogList) {
                        LogTool.v("aw_dialog", "clearAllDialog:" + item.className);
                        dialogList.remove(item);

                        item.dismiss();
                    }
                }
            }
        });

    }

    /**
     * 暂时隐藏全部dialog
     */

    public static synchronized void hideAllDialog() {

        // The check runs on the calling thread before anything is posted; when the flag is false,
        // nothing is hidden.
        if (!Constants.IS_WINDOW_FOCUS_CHANGED) {

            LogTool.e("没调用onWindowFocusChanged");

            return;
        }

        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {

                if (!Kits.Empty.check(dialogList)) {

                    for (BaseDialog item : dialogList) {
                        LogTool.v("aw_dialog", "hideAllDialog:" + item.className);
                        // Hidden dialogs stay in the list. The flag lets showAllDialog pick them
                        // out and makes the next addDialog for them skip re-adding.
                        item.isHidden = true;
                        item.hide();
                    }
                }
            }
        });

    }

    /**
     * 打开暂时隐藏全部dialog
     */

    public static synchronized void showAllDialog() {

        // Reshows dialogs through show() without changing dialogList.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {

                if (!Kits.Empty.check(dialogList)) {

                    for (BaseDialog item : dialogList) {
                        LogTool.v("aw_dialog", "showAllDialog:" + item.className);
                        // Only dialogs flagged by hideAllDialog are shown; the flag stays set
                        // until addDialog clears it.
                        if (item.isHidden) {

                            item.show();
                        }
                    }
                }
            }
        });

    }

}

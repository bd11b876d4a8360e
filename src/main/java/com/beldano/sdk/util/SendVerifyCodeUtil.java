/*
 * Runs a 60-second resend countdown on a TextView. send seeds the counter and posts message 1. The
 * handler then decrements once per second, keeps the view disabled and shows the seconds left. At
 * zero it restores the "发送" label and re-enables the view.
 */
package com.beldano.sdk.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

public class SendVerifyCodeUtil {

  private final TextView tvSendVerify;
  private int secondsLeft;
  private static final int DEFAULT_DURATION = 60;
  /**
   * Built without a Looper argument, so it binds to the looper of the thread that constructs this
   * object.
   */
  private final Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(@NotNull Message msg) {
      if (msg.what == 1) {
        // The first tick, right after send, shows 59; the sixtieth reaches 0 and resets.
        secondsLeft--;
        tvSendVerify.setEnabled(false);
        tvSendVerify.setText("重新发送(" + secondsLeft + ")");
        if (secondsLeft > 0) {
          Message message = Message.obtain();
          message.what = 1;
          handler.sendMessageDelayed(message, 1000);
        } else {
          secondsLeft = DEFAULT_DURATION;
          tvSendVerify.setEnabled(true);
          tvSendVerify.setText("发送");
        }
      }
      return false;
    }
  });

  public SendVerifyCodeUtil(TextView tvSendVerify) {
    this.tvSendVerify = tvSendVerify;
  }

  public void send() {
    Message message = Message.obtain();
    message.what = 1;
    secondsLeft = DEFAULT_DURATION;
    handler.sendMessage(message);
  }
}

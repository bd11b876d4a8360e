/*
 * Static five-second countdown for the splash skip label. send resets the counter, drops pending
 * ticks and starts them again. Each tick decrements, updates tvSkip when set, and closes
 * SplashDialog on reaching zero; otherwise it schedules the next tick one second later.
 */
package com.beldano.sdk.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.beldano.sdk.ui.dialog.SplashDialog;

import io.reactivex.rxjava3.annotations.NonNull;

public class SplashTimingUtil {
  private static int secondsLeft;
  private static final int DEFAULT_DURATION = 5;

  public static volatile TextView tvSkip;

  /**
   * Created at class initialisation and bound to that thread's looper.
   */
  private static final Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(@NonNull Message msg) {
      if (msg.what == 1) {
        secondsLeft--;
        if (tvSkip != null) {
          tvSkip.setText("跳过广告 " + secondsLeft);
        }
        if (secondsLeft == 0) {
          SplashDialog.close();
          return true;
        }
        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessageDelayed(message, 1000);
      }
      return true;
    }
  });

  public static void send() {
    Message message = Message.obtain();
    message.what = 1;
    secondsLeft = DEFAULT_DURATION;
    // Removing pending ticks makes a repeated send restart the count rather than run two chains at
    // once.
    handler.removeMessages(1);
    handler.sendMessage(message);
  }
}

/*
 * Holds a single RollMsgView, built on the current game activity when first needed. show acts only
 * when RollMsgView.isShow and this class's isShowFloat are both true, and FloatBallHelper sets
 * isShowFloat before showing. handleShowEffects chooses between a fixed top notice and the rolling
 * notice by setting RollMsgView's static fields before calling show. The fixed notice also plays a
 * sound and is limited to three showings.
 */
package com.beldano.sdk.floatball;

import android.app.Activity;
import android.media.MediaPlayer;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.bean.ShowEffectsBean;
import com.beldano.sdk.floatball.floatballview.RollMsgView;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;

import org.jetbrains.annotations.NotNull;

public class RollMsgHelper {
  /**
   * Counts fixed notices shown; it goes back to 0 only when a response has no notice_msg.
   */
  private static int playNum;
  public static boolean isShowFloat;
  private static final RollMsgHelper mRollMsgHelper = new RollMsgHelper();

  private RollMsgHelper() {
  }

  public static RollMsgHelper get() {
    return mRollMsgHelper;
  }

  private RollMsgView rollMsgView;

  /**
   * On a destroyed activity rollMsgView stays null, and the next show tries again.
   */
  public void initRollMsgView() {
    Activity activity = AwSDKManage.mActivity;
    if (ContextUtil.isDestroy(activity)) return;
    rollMsgView = new RollMsgView(activity);
  }


  public void show(boolean isRollMsg) {
    if (!RollMsgView.isShow) return;
    if (!isShowFloat) return;
    if (rollMsgView == null) {
      initRollMsgView();
    }
    if (rollMsgView != null) {
      rollMsgView.show(isRollMsg);
    }
  }

  public void setY() {
    if (rollMsgView != null) {
      rollMsgView.setY();
    }
  }

  public void hide() {
    if (rollMsgView != null) {
      rollMsgView.hide();
    }
  }

  //有固定通知时在顶部播放，顶部播放内容显示3次就不再显示了
  //没有固定通知时播放滚动通知
  public void handleShowEffects(@NotNull ShowEffectsBean.DataBean data) {
    MMKVUtils.setShowFloatEffects(data.is_glitter == 1);
    // A fixed notice needs a non-empty list, first entry and msg; a list whose first msg is empty
    // does nothing and leaves playNum unchanged.
    if (!Kits.Empty.check(data.notice_msg) && !Kits.Empty.check(data.notice_msg.get(0))
            && !Kits.Empty.check(data.notice_msg.get(0).msg)) {
      // After three fixed notices playNum is 3, and further ones are ignored until an empty list
      // resets it.
      if (playNum >= 3) return;
      playNum += 1;
      //顶部播放内容初始化
      RollMsgView.isClickClose = false;
      RollMsgView.isFixationNotify = true;
      RollMsgView.fixedMsg = data.notice_msg.get(0).msg;
      show(false);
      String rawName = "";
      // An unknown type leaves rawName empty, so no sound plays.
      switch (data.notice_msg.get(0).type) {
        case "charge":
          rawName = "aw_pay_hint";
          break;
        case "rank":
          rawName = "aw_rank_hint";
          break;
        case "complex":
          rawName = "aw_high_hint";
          break;
        case "level":
          rawName = "aw_level_hint";
          break;
        case "ad":
          rawName = "aw_ad_hint";
          break;
      }
      if (!Kits.Empty.check(rawName)) {
        // The player is skipped if creation returns null, and it releases itself when playback
        // completes.
        MediaPlayer player = MediaPlayer.create(AwSDKManage.mActivity, ResourceUtil.getRawId(AwSDKManage.mActivity, rawName));
        if (player != null) {
          player.setOnCompletionListener(MediaPlayer::release);
          player.start();
        }
      }
      return;
    }
    if (Kits.Empty.check(data.notice_msg)) {
      playNum = 0;
      //播放接下来的滚动通知
      RollMsgView.isFixationNotify = false;
      show(true);
    }
  }
}

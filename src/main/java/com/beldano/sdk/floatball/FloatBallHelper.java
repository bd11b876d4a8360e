/*
 * Manages the floating ball shown over the game's parent layout and the full-screen web dialog it
 * opens. A click on the ball records events and calls showWebDialog, which builds the dialog and
 * WebView on first use or re-shows and reloads the existing one. Opening the dialog hides the
 * ball, and closing it calls showFloatBall again. Static flags set elsewhere gate whether the ball
 * appears. The page URL carries the login token and the screen side, and webViewReLoad swaps in a
 * fresh token while keeping the side.
 */
package com.beldano.sdk.floatball;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.floatball.floatballview.FloatBall;
import com.beldano.sdk.ui.dialog.AuthNameDialog;
import com.beldano.sdk.ui.dialog.BannerDialog;
import com.beldano.sdk.ui.present.H5JsPresent;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.ui.present.WebViewServicePresent;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.WebViewConfigUtil;
import com.tencent.smtt.sdk.WebView;

import org.jetbrains.annotations.NotNull;

public class FloatBallHelper {
  /**
   * These two markers both build the URL in showDialog(Activity) and split it in webViewReLoad, so
   * the two must stay in step.
   */
  private final String addToken = "token=";
  private final String addGravity = "gravity=";
  private Activity activity;

  /**
   * 悬浮球的web页
   */
  public BaseDialog webDialog;
  public WebView webView;
  public FloatBall floatBall;
  public View dialogLayout;

  /**
   * 悬浮球地址
   */
  public volatile static String floatUrl;
  /**
   * 官方悬浮球是否关闭
   */
  public volatile static boolean isClose;
  /**
   * When true, showFloatBall returns before showing anything.
   */
  public volatile static boolean isGameClose;
  /**
   * Once set by showFloatBall, later calls skip the banner check.
   */
  public volatile static boolean isCheckShowBanner;
  /**
   * Must be true for showFloatBall to do anything at all.
   */
  public volatile static boolean isShowFloat;

  /**
   * Created when the class loads; init() takes the AwSDKManage.mActivity of its moment, so a
   * recreated game activity gets its own ball and web dialog.
   */
  private static final FloatBallHelper mFloatBallHelper = new FloatBallHelper();

  public static FloatBallHelper get() {
    return mFloatBallHelper;
  }

  private FloatBallHelper() {
    activity = AwSDKManage.mActivity;
  }

  /**
   * Rebinds to the current game activity; on a destroyed activity floatBall stays null and
   * showFloatBall retries through here.
   */
  public void init() {
    activity = AwSDKManage.mActivity;
    if (ContextUtil.isDestroy(activity)) return;
    floatBall = new FloatBall.Builder(activity, AwSDKManage.parentLayout)
            .setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // A click records the event locally before opening the web dialog.
                MMKVUtils.setClickFloat();
                MMKVUtils.saveEventData("app_click_float_ball");
                showWebDialog();
              }
            }).build();
    //创建后先隐藏
    floatBall.setVisibility(View.GONE);
    // Inflated up front so showDialog(Activity) can reuse it as the dialog's content.
    initDialogLayout(activity);
  }

  public void initDialogLayout(@NotNull Activity activity) {
    String layoutName;
    if (Constants.IS_LANDSCAPE) {
      layoutName = "aw_floating_view_horizontal";
    } else {
      layoutName = "aw_floating_view_vertical_bottom";
    }
    // Inflated with no parent so the view can be handed to the dialog as its content.
    dialogLayout = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, layoutName), null);
  }

  /**
   * add悬浮球，如果已经有了就显示
   */
  public void showFloatBall() {
    // Checks run in order: server switch, stored token, stale local token, then both close flags;
    // any failure leaves the ball as it was.
    if (!isShowFloat) {
      LogTool.e("服务端控制，不显示悬浮球！");
      return;
    }
    String token = MMKVUtils.getToken();
    if (Kits.Empty.check(token)) return;
    //本地token过期了 不展示悬浮球
    if (LoginPresent.isOldLocalToken) return;
    if (isClose) return;
    if (isGameClose) return;
    //展示时提示展示
    RollMsgHelper.isShowFloat = true;
    RollMsgHelper.get().show(true);
    BaseDialog baseDialog = get().webDialog;
    // While the web dialog is showing or hidden, the ball stays hidden, since showDialog() hides
    // it.
    if (baseDialog != null && (baseDialog.isShowing() || baseDialog.isHidden))
      return;
    if (floatBall == null) {
      init();
    }
    if (floatBall != null) {
      floatBall.setVisibility(View.VISIBLE);
      //展示起来
      floatBall.wakeUp();
    }
    //这里是检测活动弹窗是否需要显示
    //防止重复显示，这里做了一个标记
    if (!BannerDialog.isShowBanner) return;
    if (isCheckShowBanner) return;
    // The flag is set before the stored check, so even a false answer stops later calls from
    // checking again.
    isCheckShowBanner = true;
    if (MMKVUtils.isShowBannerDialog()) {
      //打开活动弹窗
      new BannerDialog().show();
    }
  }

  /**
   * 把悬浮球隐藏
   */
  public void hideFloatBall() {
    if (floatBall != null) {
      floatBall.setVisibility(View.GONE);
    }
  }

  public void loginSuccessShow(@NotNull LoginResultBean.DataBean userInfo) {
    showFloatBall();
    //弹出实名认证弹窗
    AuthNameDialog.checkShow(userInfo);
  }

  /**
   * Builds a new dialog on each call around the cached layout, then wires the WebView and loads
   * the token URL.
   */
  private void showDialog(Activity activity) {
    //设置横竖屏布局
    int gravity;
    if (Constants.IS_LANDSCAPE) {
      gravity = Gravity.START;
    } else {
      gravity = Gravity.BOTTOM;
    }
    //横竖屏动画
    int styleAnimations = ResourceUtil.getStyleId(activity, Constants.IS_LANDSCAPE ?
            "dialog_anim_horizontal" : "dialog_anim_bottom");
    String gravityUrlParam;
    //横竖屏url字段
    if (Constants.IS_LANDSCAPE) {
      gravityUrlParam = "left";
    } else {
      gravityUrlParam = "bottom";
    }
    if (dialogLayout == null) {
      initDialogLayout(activity);
    }
    webDialog = new BaseDialog.Builder(activity, dialogLayout, getClass().getName())
            .setWindowAnimations(styleAnimations)
            .height(WindowManager.LayoutParams.MATCH_PARENT)
            .width(WindowManager.LayoutParams.MATCH_PARENT)
            .gravity(gravity)
            .cancelTouchOut(true)
            //点击其他位置取消dialog
            .addViewOnclick(ResourceUtil.getId(activity, "float_layout"), new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                closeDialog();
              }
            }).build();
    // The dialog is shown first so its content exists when the WebView is looked up by id.
    showDialog();
    webView = webDialog.findViewById(ResourceUtil.getId(activity, "web_game_view"));
    WebViewConfigUtil.setWebViewConfig(webView);
    //设置js交互
    WebViewServicePresent.init(webView);
    // Page scripts reach H5JsPresent through the global name "awsdk".
    webView.addJavascriptInterface(new H5JsPresent(activity), "awsdk");
    //添加监听
    webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        //关闭dialog时显示悬浮球
        showFloatBall();
      }
    });
    // With floatUrl U, token T and landscape, the result is U + "token=T&gravity=left", so U must
    // end with the character that opens the token parameter.
    String webUrl = floatUrl + addToken + MMKVUtils.getToken() + "&" + addGravity + gravityUrlParam;
    webView.loadUrl(webUrl);
    LogTool.e("url:" + webUrl);
  }

  public void showWebDialog() {
    if (ContextUtil.isDestroy(activity)) return;
    MMKVUtils.isShowBannerDialog();
    // The dialog is rebuilt on first open or after finishFloatBall has cleared webView.
    if (webDialog == null || webView == null) {
      showDialog(activity);
    } else {
      if (!webDialog.isShowing()) {
        showDialog();
      }
      // reload keeps the old URL and token; a new token needs webViewReLoad.
      webView.reload();
      LogTool.e("url:" + webView.getUrl());
    }
  }

  public void webViewReLoad() {
    // Posted to the main looper because WebView calls must run on the UI thread.
    MainLooper.getInstance().post(new Runnable() {
      @Override
      public void run() {
        if (webView != null) {
          final String url = webView.getUrl();
          if (Kits.Empty.check(url)) return;
          final String[] split = url.split(addToken);
          if (Kits.Empty.check(split)) return;
          String[] splitGravity = url.split(addGravity);
          // A URL with no gravity part is left unloaded.
          if (Kits.Empty.check(splitGravity) || splitGravity.length < 2) return;
          // From "U token=OLD&gravity=left", split[0] is "U " and splitGravity[1] is "left",
          // giving "U token=NEW&gravity=left".
          String newUrl = split[0] + addToken + MMKVUtils.getToken() + "&" + addGravity + splitGravity[1];
          webView.loadUrl(newUrl);
          LogTool.e("url:" + newUrl);
        }
      }
    });
  }

  /**
   * Destroys the WebView, so the next open builds a new one, then dismisses the dialog and hides
   * the ball and roll message, all on the main looper.
   */
  public void finishFloatBall() {
    MainLooper.getInstance().post(new Runnable() {
      @Override
      public void run() {
        if (webView != null) {
          // Clearing webView makes the next showWebDialog build the dialog anew.
          webView.destroy();
          webView = null;
        }
        closeAllFloat();
      }
    });
  }

  /**
   * 关闭web弹窗、悬浮球和滚动通知
   */
  public void closeAllFloat() {
    if (webDialog != null) {
      webDialog.dismiss();
    }
    hideFloatBall();
    RollMsgHelper.get().hide();
  }

  /**
   * Shows the existing dialog and hides the ball, so the two are not on screen together.
   */
  private void showDialog() {
    if (webDialog != null) {
      webDialog.show();
    }
    hideFloatBall();
  }

  /**
   * Bound to clicks on float_layout, the area around the web page.
   */
  private void closeDialog() {
    if (webDialog != null) {
      webDialog.dismiss();
    }
    showFloatBall();

  }


  /**
   * Returns null until init has built a ball, for example while the activity is destroyed.
   */
  public ViewGroup.MarginLayoutParams getLayoutParams() {
    if (floatBall != null) {
      return floatBall.getLayoutParams();
    }
    return null;
  }

}

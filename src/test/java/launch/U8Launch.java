package launch;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.ui.dialog.PayDialog;
import com.u8.sdk.AiWanSDK;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8StartTest;

import org.junit.Test;

/**
 * The U8 host's part: login as U8StartTest does, then AiWanSDK.pay paid with Alipay (its
 * stand-in answers unpaid), then logout. The U8SDK stand-in prints what the plug-in reports.
 */
public class U8Launch extends U8StartTest {

    @Override
    @Test
    public void visitorLoginJsonReachesU8() {
        System.out.println("[U8] SDKParams AW_APP_ID, AW_APP_KEY, AW_ORIENTATION=portrait; new AiWanUser(activity);"
                + " login(), 快速游戏 tapped in the login dialog");
        super.visitorLoginJsonReachesU8();
        installAlipay();
        idleFor(1000); // a second later the player buys something
        System.out.println("[U8] AiWanSDK.pay(60 gems, 6 yuan), Alipay chosen in the pay dialog");
        AiWanSDK.getInstance().pay(new PayParams("gem60", "60 gems", 6, "s1", "r1", "U8ORDER1", "ext"));
        click(waitDialog(PayDialog.class), "bt_alipay");
        waitFor("U8 onResult of pay", () -> U8SDK.getInstance().lastResultCode != 1);
        System.out.println("[U8] logout");
        user.logout();
        waitFor("User/logout", () -> server.paths.contains("User/logout"));
        for (BaseDialog d : DialogManage.getAllDialog()) {
            if (d.isShowing()) System.out.println("[U8] the SDK then shows " + d.className);
        }
    }
}

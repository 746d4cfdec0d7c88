package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;

import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_EditActivity;
import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.activity.User_ManageChildAccountActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The "我的" tab of every company type leads to the child accounts and to the info editor. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    private static final String ORDER_NUM = "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":{\"waitPayNum\":0,"
            + "\"waitConfirmNum\":0,\"hasPayNum\":0,\"waitConfrimDisNum\":0,\"refundingOrderNum\":0}}";

    private Activity openCentre() throws Exception {
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.settle(1000);
        main.findViewById(R.id.tv_me).performClick();
        AppHost.settle(1000);
        return main;
    }

    @Test
    public void everyCompanyTypesCentreLeadsToChildAccountsAndTheEditor() throws Exception {
        Path folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.reply(folder, "stOrderWebApi/storder/ORDER008.action.json", ORDER_NUM);
        AppHost.reply(folder, "aby/cpUser/CPU200.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpUserList\":[]}");
        for (String type : new String[]{"10", "20", "30", "40", "50"}) {
            AppHost.signedInAs(type);
            Activity main = openCentre();
            assertTrue(type, main.findViewById(R.id.ll_account_manage).isShown());
            main.findViewById(R.id.ll_account_manage).performClick();
            assertTrue(type, host.next(3000) instanceof User_ManageChildAccountActivity);

            main.findViewById(R.id.ll_edit_info).performClick();
            assertTrue(type, host.next(3000) instanceof CompanyHomePage_EditActivity);
        }
    }

    @Test
    public void childAccountSeesNoChildAccountManagement() throws Exception {
        Path folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.reply(folder, "stOrderWebApi/storder/ORDER008.action.json", ORDER_NUM);
        UserModel child = AppHost.signedInAs("10");
        child.setUserId("8");
        AppContext.getInstance().setUserInfo(child);
        Activity main = openCentre();
        assertFalse(main.findViewById(R.id.ll_account_manage).isShown());
    }
}

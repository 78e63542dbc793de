/*
 * Drives the paid-interpretation screen through Robolectric. A plain host activity calls the
 * screen's start method, the intent it fires is captured, and the real screen is built from that
 * intent. Pressing buy is then checked to leave the service locked and to show a toast saying the
 * payment did not finish.
 */
package cn.dranorex.ldhealth.view.activity.ecg;

import static cn.dranorex.ldhealth.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paid interpretation: the purchase goes to WeChat Pay, no payment comes back, the service stays locked. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseInterpretationActivityTest {

    @Test
    public void purchaseWithoutPaymentLeavesTheInterpretationLocked() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The record id passed here is later expected inside the description text, which proves
        // the extras reached the screen.
        PurchaseInterpretationActivity.start(host, 1, "R7005");
        // Robolectric records started intents instead of launching them, so the screen is built by
        // hand from this intent.
        Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        PurchaseInterpretationActivity buy = Robolectric.buildActivity(PurchaseInterpretationActivity.class, next).setup().get();
        // Runs work posted to the main thread so the screen's texts are filled in before they are
        // checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(withText(root(buy), "由专业医生对本次心电记录（R7005）进行解读，购买后开通。"));
        assertNotNull(withText(root(buy), "未开通"));

        click(withText(root(buy), "购买"));
        // No payment result ever comes back in the test, so after the looper runs, the screen must
        // report an unfinished payment and keep the locked label.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("支付未完成，解读服务未开通", ShadowToast.getTextOfLatestToast());
        assertNotNull(withText(root(buy), "未开通"));
        assertNull(withText(root(buy), "已开通"));
    }
}

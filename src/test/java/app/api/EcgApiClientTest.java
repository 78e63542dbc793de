/*
 * Runs against a stub server started once for the class, with its address put into the
 * ldhealth.server system property. The test signs up a user and uploads two measurements five
 * minutes apart. It lists them back through EcgApiClient, blocking on each Rx call, then deletes
 * the older one through LDEcgHistory and checks that both the list and the segments show the
 * change.
 */
package app.api;

import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.signUp;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.nortevex.ldlogic.BusinessLogicLayer.Ecg.LDEcgHistory;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldnet.bean.EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend;
import cn.nortevex.ldnet.bean.EntityEcgItemSegsForFriend.EntityEcgItemSegForFriend;
import stub.server.StubServer;

/** Measurements on the server stand-in: uploaded as the upload job does, listed back, deleted from the history. */
@RunWith(RobolectricTestRunner.class)
public class EcgApiClientTest {

    @BeforeClass
    public static void startServer() {
        // Set once before any test runs; stopServer shuts the same stub down after the class.
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void uploadedMeasurementListedThenDeleted() throws Exception {
        signUp("13800004001", "pd", "丙");
        String token = LDUser.sharedInstance().curLoginUserAccessToken();
        // start is ten minutes back (600000 ms), and the second upload lands 300000 ms later, so
        // both lie in the past with D-NEW the newer.
        long start = System.currentTimeMillis() - 600000;
        upload("D-OLD", "E-OLD", start, 70);
        upload("D-NEW", "E-NEW", start + 300000, 90);

        // The arguments 0, 20, 0 are passed as they stand; toBlocking().single() waits for the one
        // reply.
        List<EntityItemOfEcgForFriend> items = EcgApiClient.getDataItemsEcg(token, 0, 20, 0).toBlocking().single().data.items;
        assertEquals(2, items.size());
        // The list is newest first: D-NEW, uploaded at start + 300000, heads it, and its mean
        // heart rate is the 90 given to upload.
        assertEquals("D-NEW", items.get(0).dataItem.dataItemId);
        assertEquals(90, items.get(0).ecgResult.hrMean);
        List<EntityEcgItemSegForFriend> segs = EcgApiClient.getEcgItemSegs(token, "D-OLD").toBlocking().single().data.ecgItems;
        assertEquals("E-OLD", segs.get(0).ecgItemId);

        // The delete reports back through a callback on another thread, so its result lands in an
        // AtomicBoolean that await polls.
        AtomicBoolean deleted = new AtomicBoolean();
        LDEcgHistory.deleteEcgRecord("D-OLD", new LDEcgHistory.DeleteEcgRecordRes() {
            @Override
            public void onSuccess() {
                deleted.set(true);
            }
        });
        await("delete", deleted::get);
        items = EcgApiClient.getDataItemsEcg(token, 0, 20, 0).toBlocking().single().data.items;
        assertEquals(1, items.size());
        assertEquals("D-NEW", items.get(0).dataItem.dataItemId);
        // The deleted record's segments are gone too, not only its list entry.
        assertTrue(EcgApiClient.getEcgItemSegs(token, "D-OLD").toBlocking().single().data.ecgItems.isEmpty());
    }
}

/*
 * Runs each model's save, read, update and delete against the application context under
 * Robolectric, then checks what comes back by its keys. Most tests write twice on purpose, to
 * check that a second write updates the row with the same key instead of adding one. The tests
 * share only the context, and the logout after each test clears any login state so it does not
 * carry into the next test.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataRecord;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultBreath;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSubHealth;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;

/** Round trips of the main models through the app's database (LDStore.db) and data files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LLDatabaseHelperTest {
    /**
     * The application context passed to every model and helper call, so all tests use the same
     * database and data directory.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, including tests that never log in, so a login stored by one test is
     * not seen by the next.
     */
    @After
    public void logout() {
        LLModelLogin.doLogout(ctx);
    }

    @Test
    public void loginStoresUserAndDevicesUntilLogout() throws Exception {
        LLModelUser u = new LLModelUser();
        u.userId = "U1";
        u.name = "张三";
        u.accessToken = "T1";
        u.birthday = new Date(0);
        // The user is serialized with Gson from the model itself, so the login payload carries the
        // model's own field names.
        JSONObject user = new JSONObject(new Gson().toJson(u));
        JSONArray devices = new JSONArray().put(new JSONObject().put("userId", "U1").put("mac", "AA:BB")
                .put("name", "ECG_1").put("isDefault", true));
        // The payload has the same shape as a login answer: a user object, a devices array and a
        // healthState object.
        LLModelLogin.doLogin(ctx, new JSONObject().put("user", user).put("devices", devices)
                .put("healthState", new JSONObject().put("isInfoComplete", true)));

        assertTrue(LLModelLogin.isLogin(ctx));
        assertEquals("T1", LLModelLogin.getCurLoginUser(ctx).accessToken);
        assertEquals("张三", LLModelUser.getUser(ctx, "U1").name);
        // The device comes from the devices array and is found as U1's default because it was sent
        // with isDefault true.
        assertEquals("AA:BB", LLModelDevice.getDeviceDefault(ctx, "U1").mac);

        LLModelLogin.doLogout(ctx);
        assertFalse(LLModelLogin.isLogin(ctx));
        assertNull(LLModelLogin.getCurLoginUser(ctx));
    }

    @Test
    public void devicesKeyedByUserAndMacWithOneDefault() {
        // Both devices belong to U2, set by the device helper below, and start with M1 as the
        // default.
        LLModelDevice a = device("M1", true), b = device("M2", false);
        assertTrue(LLModelDevice.replace(ctx, a));
        assertTrue(LLModelDevice.replace(ctx, b));
        b.isDefault = true;
        // Replacing M2 again with isDefault true must not add a third row, because devices are
        // keyed by user and MAC; the checks below also expect M1 to lose its default mark.
        LLModelDevice.replace(ctx, b);
        // The battery level is set by user and MAC, so 57 lands only on M1.
        LLModelDevice.setDeviceBat(ctx, "U2", "M1", 57);

        assertEquals(2, LLModelDevice.getDevices(ctx, "U2").size());
        assertEquals("M2", LLModelDevice.getDeviceDefault(ctx, "U2").mac);
        assertFalse(LLModelDevice.getOne(ctx, "U2", "M1").isDefault);
        assertEquals(57, LLModelDevice.getOne(ctx, "U2", "M1").electricQuantity);

        // Deleting the default device leaves U2 with no default; the remaining device M1 is not
        // promoted.
        LLModelDevice.delete(ctx, "U2", "M2");
        assertNull(LLModelDevice.getDeviceDefault(ctx, "U2"));
        assertEquals(1, LLModelDevice.getDevices(ctx, "U2").size());
    }

    @Test
    public void measurementSavedReadBackAndDeletedWithItsFiles() {
        LLModelDataItem dataItem = new LLModelDataItem();
        dataItem.dataItemId = "D1";
        dataItem.userId = "U3";
        dataItem.totalDateStart = 1000;
        dataItem.totalDateEnd = 61000;
        LLModelDataItemInfo info = new LLModelDataItemInfo();
        info.dataItemId = "D1";
        info.height = 175;
        info.birthday = new Date(0);
        LLModelEcgItem seg = new LLModelEcgItem();
        seg.ecgItemId = "E1";
        seg.dataItemId = "D1";
        seg.resultHr = new LLModelEcgItemResultHr();
        seg.resultBreath = new LLModelEcgItemResultBreath();
        seg.resultSubHealth = new LLModelEcgItemResultSubHealth();
        seg.resultArrhythmiaArrayList = new ArrayList<>();
        seg.resultStArrayList = new ArrayList<>();
        // Copies an empty analysis result into the segment for user U3 before its raw data arrays
        // are set.
        LLModelEcgItem.copyEcgResult2EcgItem(new LLEcgResult(), seg, "U3");
        // Each data array only needs to be non-empty and different from the others, so the
        // read-back checks below can tell them apart.
        seg.ecgData = new byte[]{1, 2, 3, 4, 5, 6};
        seg.rriData = new byte[]{32, 3};
        seg.rriRealData = new byte[]{30, 3};
        seg.rTimestampData = new byte[]{0, 1, 0, 0};
        seg.sportIntensityData = new byte[]{2};
        LLModelEcgResult result = new LLModelEcgResult();
        result.dataItemId = "D1";
        result.resultId = "R1";
        result.hrMean = 72;

        // The first save inserts the item, its info, its result and the segment together.
        assertTrue(new LLDatabaseHelper(ctx).saveRealTimeEcgData(seg, dataItem, info, result, ctx));
        dataItem.totalDateEnd = 121000;
        result.hrMean = 75;
        // The second save uses the same keys with totalDateEnd moved from 61000 to 121000 and
        // hrMean from 72 to 75, so the reads below must see the new values and still exactly one
        // segment.
        new LLDatabaseHelper(ctx).saveRealTimeEcgData(seg, dataItem, info, result, ctx);

        assertEquals(121000, LLModelDataItem.getDataItem(ctx, "D1").totalDateEnd);
        assertEquals(175, LLModelDataItemInfo.getDataItemInfo(ctx, "D1").height);
        assertEquals(75, LLModelEcgResult.getEcgResultForDataItem(ctx, "D1").hrMean);
        List<LLModelEcgItem> items = LLModelEcgItem.getEcgItems(ctx, "D1", "U3");
        assertEquals(1, items.size());
        assertArrayEquals(seg.ecgData, items.get(0).ecgData);
        assertArrayEquals(seg.rriData, items.get(0).rriData);
        // The ECG data file is looked up by user and segment; it must exist after the save so the
        // delete below can be shown to remove it.
        File ecgFile = items.get(0).getFileEcgData(ctx, "U3");
        assertTrue(ecgFile.exists());

        // Deleting the record by its dataItemId removes the item, its result, its segments and the
        // segment's file.
        LLModelDataRecord.delete(ctx, "D1");
        assertNull(LLModelDataItem.getDataItem(ctx, "D1"));
        assertNull(LLModelEcgResult.getEcgResultForDataItem(ctx, "D1"));
        assertTrue(LLModelEcgItem.getEcgItems(ctx, "D1", "U3").isEmpty());
        assertFalse(ecgFile.exists());
    }

    @Test
    public void hrvValuesOfAReportKeepTheirFractions() {
        LLModelEcgResult result = new LLModelEcgResult();
        result.dataItemId = "D2";
        result.resultId = "R2";
        result.hrvRmssd = 35.6;
        new LLDatabaseHelper(ctx).insertOrUpdateEcgResultSumup(result);
        // A stored value of 35.6 must come back within 1e-9, which a column that dropped the
        // fraction to 35 would fail.
        assertEquals(35.6, LLModelEcgResult.getEcgResultForDataItem(ctx, "D2").hrvRmssd, 1e-9);
    }

    @Test
    public void friendRowsOnePerPair() {
        LLModelFriend f = new LLModelFriend();
        f.userIdMine = "U4";
        f.userIdFriend = "U5";
        f.type = LLModelFriend.TYPE_FRIEND_FRIEND;
        LLModelFriend.insertOrUpdate(ctx, f);
        f.nickNameFriend = "老王";
        LLModelFriend.insertOrUpdate(ctx, f);
        LLModelFriend.updateNickName(ctx, "王哥", "U4", "U5");

        assertEquals(1, LLModelFriend.getUserFriendList(ctx, "U4").size());
        assertEquals("王哥", LLModelFriend.getUserFriend(ctx, "U4", "U5").nickNameFriend);

        LLModelFriend.removeFriend(ctx, "U4", "U5");
        assertNull(LLModelFriend.getUserFriend(ctx, "U4", "U5"));
    }

    /**
     * Every device built here belongs to U2, the user the device test queries.
     */
    private static LLModelDevice device(String mac, boolean isDefault) {
        LLModelDevice d = new LLModelDevice();
        d.userId = "U2";
        d.mac = mac;
        d.isDefault = isDefault;
        return d;
    }
}

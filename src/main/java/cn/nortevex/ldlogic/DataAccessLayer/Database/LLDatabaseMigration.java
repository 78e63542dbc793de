/*
 * Backfills the HrrItem table once. If the table is empty, each stored ECG data item is replayed
 * through LDHRRecoveryRealtime.onDataSaved on an I/O thread. The database is opened, probed and
 * closed first, and then the replay runs asynchronously, so the method returns before any item is
 * processed.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Database;

import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.HRR.LDHRRecoveryRealtime;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LLDatabaseMigration {
    private static final String TAG = LLDatabaseMigration.class.getSimpleName();

    public static void migrateHrrItemOnV4(final Context context) {
        SQLiteOpenHelper openHelper = new LLDatabaseHelper(context);

        SQLiteDatabase db = null;
        boolean hasItems = false;
        // Any failure in the probe, such as a missing table, is swallowed and leaves hasItems
        // false, so the backfill still runs.
        try {
            db = openHelper.getReadableDatabase();
            Cursor cursorHrrItem = db.query("HrrItem", null, null, null, null, null, null);
            // moveToNext is true only when at least one row exists, so this tests for emptiness
            // without reading any values.
            hasItems = cursorHrrItem.moveToNext();
            cursorHrrItem.close();
        }
        catch (Exception exception) {

        }
        finally {
            if (db != null)
                db.close();
        }

        // Any existing row skips the backfill, so a later call after rows were written does
        // nothing.
        if (hasItems) {
            Log.i(TAG, "table HrrItem already has some data");
            return;
        }

        final LDHRRecoveryRealtime hrrRt = new LDHRRecoveryRealtime(context);
        List<LLModelDataItem> dataItemList = LLModelDataItem.getDataItemsForEcg(context);

        // The item list is loaded synchronously on the calling thread, and only the per-item calls
        // run on the io scheduler. An error ends the stream after a warning, so items after the
        // failing one are not processed.
        Observable.from(dataItemList)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<LLModelDataItem>() {
                    @Override
                    public void call(LLModelDataItem dataItem) {
                        hrrRt.onDataSaved(dataItem);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.w(TAG, e);
                    }
                });
    }
}

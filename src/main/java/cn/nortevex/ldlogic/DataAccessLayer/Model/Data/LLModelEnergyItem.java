/*
 * Saves energy results derived from an ECG item in the "EnergyItem" table and lists them per user.
 * insertEnergyItem builds a row from an LLEcgEnergyResult, the id of the currently logged-in user,
 * and a freshly generated UUID, then inserts it. getUserEnergyItems reads one user's rows, newest
 * dateStart first. Each method opens its own LLDatabaseHelper connection and closes it in finally.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgEnergyResult;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.UUID;

/**
 * @ClassName: LLModelEnergyItem
 */
public class LLModelEnergyItem {
    public static final String TABLE_NAME_ENERGY_ITEM = "EnergyItem";
    /**
     * The three value columns are named gno, go and fo, while the Java fields are g_no, g_o and
     * f_o. The mapping exists only in copyCursor2EnergyItem and insertEnergyItem.
     */
    public static final String CREATE_ENERGY_ITEM = "create table if not exists " + TABLE_NAME_ENERGY_ITEM + " (" +
            " _id integer primary key autoincrement," +
            EnergyItemColumns.userId                  + " vchar(36)," +
            EnergyItemColumns.ecgItemId                  + " vchar(36)," +
            EnergyItemColumns.energyItemId                  + " vchar(36),"+
            EnergyItemColumns.dateStart                  + " integer,"+
            EnergyItemColumns.dateEnd                  + " integer,"+
            EnergyItemColumns.gno                  + " double,"+
            EnergyItemColumns.go                  + " double,"+
            EnergyItemColumns.fo                 + " double ) ";

    public interface EnergyItemColumns extends BaseColumns {
        String userId = "userId";
        String ecgItemId = "ecgItemId";
        String energyItemId = "energyItemId";

        String dateStart = "dateStart";
        String dateEnd = "dateEnd";

        String gno = "gno";
        String go = "go";
        String fo = "fo";
    }

    public String userId;
    public String ecgItemId;
    public String energyItemId;

    public long dateStart;
    public long dateEnd;

    /**
     * Held as float, though the table declares these columns as double.
     */
    public float g_no;
    public float g_o;
    public float f_o;

    /**
     * Reads each column by name from the current row. getFloat narrows the stored doubles to
     * float.
     */
    private static void copyCursor2EnergyItem(Cursor c, LLModelEnergyItem energyItem) {

        energyItem.userId = c.getString(c.getColumnIndex(EnergyItemColumns.userId));
        energyItem.ecgItemId = c.getString(c.getColumnIndex(EnergyItemColumns.ecgItemId));
        energyItem.energyItemId = c.getString(c.getColumnIndex(EnergyItemColumns.energyItemId));

        energyItem.dateStart = c.getLong(c.getColumnIndex(EnergyItemColumns.dateStart));
        energyItem.dateEnd = c.getLong(c.getColumnIndex(EnergyItemColumns.dateEnd));

        energyItem.g_no = c.getFloat(c.getColumnIndex(EnergyItemColumns.gno));
        energyItem.g_o = c.getFloat(c.getColumnIndex(EnergyItemColumns.go));
        energyItem.f_o = c.getFloat(c.getColumnIndex(EnergyItemColumns.fo));

    }

    /**
     * Sorted descending, so a row with dateStart 200 comes before one with 100. Errors are printed
     * and whatever was collected is returned; the database is always closed.
     */
    public static ArrayList<LLModelEnergyItem> getUserEnergyItems(Context context, String userId) {
        ArrayList<LLModelEnergyItem> array = new ArrayList<>();
        SQLiteOpenHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase database = null;
        try {

            database = databaseHelper.getReadableDatabase();
            Cursor c = database.rawQuery("select * from " + TABLE_NAME_ENERGY_ITEM + " where " + EnergyItemColumns.userId + "=? order by " + EnergyItemColumns.dateStart + " desc", new String[]{userId});

            while (c.moveToNext()) {

                LLModelEnergyItem energyItem = new LLModelEnergyItem();
                copyCursor2EnergyItem(c, energyItem);
                array.add(energyItem);
            }
            c.close();
        }catch (Exception e) {

            e.printStackTrace();

        }finally {
            if (database != null) {
                database.close();
            }
        }

        return array;

    }

    /**
     * Always inserts a new row, so calling it twice for the same ECG item stores two rows. Returns
     * nothing: failures are only printed, and the caller cannot tell whether the row was written.
     */
    public static void insertEnergyItem(Context context, LLEcgEnergyResult energyResult, LLModelEcgItem ecgItem,
                                 long dateStart, long dateEnd){


        ContentValues values = new ContentValues();

        // The user id comes from the current login, not from ecgItem, so the row belongs to
        // whoever is logged in when this is called.
        values.put(EnergyItemColumns.userId, LLModelLogin.getCurLoginUserId(context));
        values.put(EnergyItemColumns.ecgItemId, ecgItem.ecgItemId);
        // A new random UUID for each call, which is why this never updates an existing row.
        values.put(EnergyItemColumns.energyItemId, UUID.randomUUID().toString());

       values.put(EnergyItemColumns.dateStart, dateStart);
       values.put(EnergyItemColumns.dateEnd, dateEnd);

        // The result values are written to the short-named columns.
        values.put(EnergyItemColumns.gno, energyResult.g_no);
        values.put(EnergyItemColumns.go, energyResult.g_o);
        values.put(EnergyItemColumns.fo, energyResult.f_o);

        SQLiteOpenHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase database = null;
        try {
            // The values are built before the connection opens, so a failure in those steps occurs
            // outside this try and reaches the caller.
            database = databaseHelper.getWritableDatabase();
            database.insert(TABLE_NAME_ENERGY_ITEM, null, values);
        }catch (Exception e) {

            e.printStackTrace();

        }finally {
            if (database != null) {
                database.close();
            }
        }
    }
}

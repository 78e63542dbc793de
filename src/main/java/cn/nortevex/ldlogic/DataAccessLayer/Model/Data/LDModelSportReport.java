/*
 * Stores and reads sport report rows in a local SQLite table, one row per report, with one public
 * field per column. The column name constants, the table definition and the field-to-column
 * copying in each method all use the same names. Writes go through add, which opens the database
 * and passes each report to insert(db, report), or through insert(context, list), which writes
 * every report with no duplicate check. The three get overloads select rows by ecg item id, and
 * two of them also filter by a siLevel range, rebuilding objects column by column. Each public
 * entry point that takes a Context opens its own helper and database and closes the database
 * before returning.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class LDModelSportReport {

    /**
     * Used by every query and insert here, but CREATE_SPORT_REPORT spells the table name out
     * literally, so a rename has to change both.
     */
    public static final String TABLE_NAME_SPORT_REPORT = "SportReport";

    /**
     * The lookup key for every get overload and the only column the duplicate check in insert(db,
     * report) compares. The table puts no unique constraint on it, so any uniqueness comes from
     * that check alone.
     */
    public String ecgItemId;
    /**
     * The two range queries filter on this value as a half-open interval, excluding the start and
     * including the end.
     */
    public int siLevel;
    public int hr;
    public int br;

    public int pvcCount;
    public int pacCount;
    public int pncCount;

    public int stDownIndexCount;
    public int stUpIndexCount;

    /**
     * Stored in integer columns and read back with getLong, so the full long range round-trips.
     */
    public long dateStart;
    public long dateEnd;

    /**
     * These duration fields are longs, while the count fields above are ints. Changing a field's
     * type means changing the matching values.put and the getInt or getLong call in all three get
     * overloads.
     */
    public long tachycardiaSinusTime;
    public long tachycardiaVentricularTime;
    public long tachycardiaSupraventricularTime;

    public long bradycardiaSinusTime;
    public long atrialFlutterTime;
    public long atrialFibrillationTime;
    public long ventricularFibrillationTime;

    public long stUpTime;
    public long stDownTime;

    /**
     * Each constant equals both its field name and its column name. BaseColumns supplies _ID as
     * "_id", which matches the autoincrement primary key, but no field holds it, so row ids are
     * never loaded into a report.
     */
    public interface SportReportColumns extends BaseColumns {
        String ecgItemId = "ecgItemId";
        String siLevel = "siLevel";
        String hr = "hr";
        String br = "br";

        String pvcCount = "pvcCount";
        String pacCount = "pacCount";
        String pncCount = "pncCount";

        String stDownIndexCount = "stDownIndexCount";
        String stUpIndexCount = "stUpIndexCount";

        String dateStart = "dateStart";
        String dateEnd = "dateEnd";

        String tachycardiaSinusTime = "tachycardiaSinusTime";
        String tachycardiaVentricularTime = "tachycardiaVentricularTime";
        String tachycardiaSupraventricularTime = "tachycardiaSupraventricularTime";

        String bradycardiaSinusTime = "bradycardiaSinusTime";
        String atrialFlutterTime = "atrialFlutterTime";
        String atrialFibrillationTime = "atrialFibrillationTime";
        String ventricularFibrillationTime = "ventricularFibrillationTime";

        String stUpTime = "stUpTime";
        String stDownTime = "stDownTime";
    }

    /**
     * The ecgItemId type "vchar(36)" contains "CHAR", so SQLite gives the column text affinity and
     * does not enforce the 36 length. Every other data column is declared integer, which is what
     * makes the numeric siLevel comparisons in the range queries work.
     */
    public final static String CREATE_SPORT_REPORT = "create table SportReport ( _id integer primary key autoincrement,"
            + "ecgItemId vchar(36)," + "siLevel integer," + "hr integer," + "br integer,"
            + "pvcCount integer," + "pacCount integer," + "pncCount integer,"
            + "stDownIndexCount integer," + "stUpIndexCount integer,"
            + "dateStart integer," + "dateEnd integer,"
            + "tachycardiaSinusTime integer," + "tachycardiaVentricularTime integer," + "tachycardiaSupraventricularTime integer,"
            + "bradycardiaSinusTime integer," + "atrialFlutterTime integer," + "atrialFibrillationTime integer," + "ventricularFibrillationTime integer,"
            + "stUpTime integer," + "stDownTime integer"
            + " ) ";

    /**
     * Returns true only if every report passed to insert(db, report) came back true. An empty list
     * writes nothing and returns true.
     */
    public static boolean add(Context context, List<LDModelSportReport> reports) {
        boolean ok = true;
        SQLiteDatabase db = null;
        // A new helper is made on every call, and the database it opens is closed in the finally
        // block, so the caller never holds this connection.
        SQLiteOpenHelper sqLiteHelper = new LLDatabaseHelper(context);
        try {
            db = sqLiteHelper.getWritableDatabase();
            for (LDModelSportReport report : reports) {
                // The loop stops at the first report that fails. Reports written before that
                // failure stay in the table because no transaction wraps the loop, so a false
                // result can still leave some rows written.
                ok = insert(db, report);
                if (!ok) {
                    break;
                }
            }
        } catch (Exception e) {
            // Covers failures from opening the database. Errors inside a single insert are already
            // caught there and come back as false.
            ok = false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return ok;
    }

    /**
     * The caller owns db. This method neither opens nor closes it, which lets add reuse one
     * connection for a whole list.
     */
    public static boolean insert(SQLiteDatabase db, LDModelSportReport report) {
        boolean ok = true;
        try {
            //开始插入数据
            ContentValues values = new ContentValues();
            values.put(SportReportColumns.ecgItemId, report.ecgItemId);
            values.put(SportReportColumns.siLevel, report.siLevel);
            values.put(SportReportColumns.hr, report.hr);
            values.put(SportReportColumns.br, report.br);
            values.put(SportReportColumns.pvcCount, report.pvcCount);
            values.put(SportReportColumns.pacCount, report.pacCount);
            values.put(SportReportColumns.pncCount, report.pncCount);
            values.put(SportReportColumns.stDownIndexCount, report.stDownIndexCount);
            values.put(SportReportColumns.stUpIndexCount, report.stUpIndexCount);
            values.put(SportReportColumns.dateStart, report.dateStart);
            values.put(SportReportColumns.dateEnd, report.dateEnd);
            values.put(SportReportColumns.tachycardiaSinusTime, report.tachycardiaSinusTime);
            values.put(SportReportColumns.tachycardiaVentricularTime, report.tachycardiaVentricularTime);
            values.put(SportReportColumns.tachycardiaSupraventricularTime, report.tachycardiaSupraventricularTime);
            values.put(SportReportColumns.bradycardiaSinusTime, report.bradycardiaSinusTime);
            values.put(SportReportColumns.atrialFlutterTime, report.atrialFlutterTime);
            values.put(SportReportColumns.atrialFibrillationTime, report.atrialFibrillationTime);
            values.put(SportReportColumns.ventricularFibrillationTime, report.ventricularFibrillationTime);
            values.put(SportReportColumns.stUpTime, report.stUpTime);
            values.put(SportReportColumns.stDownTime, report.stDownTime);

            // only insert when no report for this ecg item is stored yet
            Cursor cursor = db.query(TABLE_NAME_SPORT_REPORT, null, SportReportColumns.ecgItemId + "=?", new String[]{report.ecgItemId}, null, null, null);
            // An empty result means no row exists yet for this ecgItemId. The check ignores
            // siLevel, so if reports with siLevel 1 and 2 share one ecgItemId, only the first is
            // stored and the second is skipped.
            if (!cursor.moveToNext()) {
                // The row id returned by insert is not inspected, so ok reflects only whether an
                // exception was thrown. A skipped duplicate also returns true.
                db.insert(TABLE_NAME_SPORT_REPORT, null, values);
            }
            cursor.close();
            //插入数据完毕

        } catch (Exception e) {
            e.printStackTrace();
            // If the query throws, the method returns false, and add stops processing the rest of
            // its list.
            ok = false;
        }

        return ok;
    }

    /**
     * Returns every stored row whose ecgItemId matches, in whatever order SQLite yields them. The
     * result is never null.
     */
    public static List<LDModelSportReport> get(Context context, String ecgItemId) {
        List<LDModelSportReport> reports = new ArrayList<>();
        SQLiteDatabase db = null;
        SQLiteOpenHelper sqLiteHelper = new LLDatabaseHelper(context);
        try {
            db = sqLiteHelper.getReadableDatabase();
            String sql;
            // The id is bound through the ? placeholder instead of being concatenated into the SQL
            // text.
            sql = "select * from " + TABLE_NAME_SPORT_REPORT + " where " + SportReportColumns.ecgItemId + "=?";
            Cursor c = db.rawQuery(sql, new String[]{ecgItemId});
            while (c.moveToNext()) {
                LDModelSportReport report = new LDModelSportReport();
                // Columns are looked up by name on every row, so the physical column order in the
                // table does not matter here.
                report.ecgItemId = c.getString(c.getColumnIndex(SportReportColumns.ecgItemId));
                report.siLevel = c.getInt(c.getColumnIndex(SportReportColumns.siLevel));
                report.hr = c.getInt(c.getColumnIndex(SportReportColumns.hr));
                report.br = c.getInt(c.getColumnIndex(SportReportColumns.br));
                report.pvcCount = c.getInt(c.getColumnIndex(SportReportColumns.pvcCount));
                report.pacCount = c.getInt(c.getColumnIndex(SportReportColumns.pacCount));
                report.pncCount = c.getInt(c.getColumnIndex(SportReportColumns.pncCount));
                report.stDownIndexCount = c.getInt(c.getColumnIndex(SportReportColumns.stDownIndexCount));
                report.stUpIndexCount = c.getInt(c.getColumnIndex(SportReportColumns.stUpIndexCount));
                report.dateStart = c.getLong(c.getColumnIndex(SportReportColumns.dateStart));
                report.dateEnd = c.getLong(c.getColumnIndex(SportReportColumns.dateEnd));
                report.tachycardiaSinusTime = c.getLong(c.getColumnIndex(SportReportColumns.tachycardiaSinusTime));
                report.tachycardiaVentricularTime = c.getLong(c.getColumnIndex(SportReportColumns.tachycardiaVentricularTime));
                report.tachycardiaSupraventricularTime = c.getLong(c.getColumnIndex(SportReportColumns.tachycardiaSupraventricularTime));
                report.bradycardiaSinusTime = c.getLong(c.getColumnIndex(SportReportColumns.bradycardiaSinusTime));
                report.atrialFlutterTime = c.getLong(c.getColumnIndex(SportReportColumns.atrialFlutterTime));
                report.atrialFibrillationTime = c.getLong(c.getColumnIndex(SportReportColumns.atrialFibrillationTime));
                report.ventricularFibrillationTime = c.getLong(c.getColumnIndex(SportReportColumns.ventricularFibrillationTime));
                report.stUpTime = c.getLong(c.getColumnIndex(SportReportColumns.stUpTime));
                report.stDownTime = c.getLong(c.getColumnIndex(SportReportColumns.stDownTime));

                reports.add(report);
            }
            c.close();
        } catch (Exception e) {
            // Any exception is printed and swallowed, so callers get whatever rows were read
            // before the failure, possibly an empty list, and cannot tell this apart from no
            // matching rows.
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return reports;
    }

    /**
     * Runs one query per ecg item and appends the results in the order of ecgItems, so a
     * duplicated item yields its rows twice. A null list throws inside the try block, and the
     * method returns an empty list.
     */
    public static List<LDModelSportReport> get(Context context, List<LLModelEcgItem> ecgItems, int siLevelStart, int siLevelEnd) {
        List<LDModelSportReport> reports = new ArrayList<>();
        SQLiteDatabase db = null;
        SQLiteOpenHelper sqLiteHelper = new LLDatabaseHelper(context);
        try {
            db = sqLiteHelper.getReadableDatabase();
            String sql;
            for (LLModelEcgItem item:ecgItems) {
                // The range is (siLevelStart, siLevelEnd]. For example, start 2 and end 4 returns
                // rows with siLevel 3 and 4 but not 2. If start is greater than or equal to end,
                // no row can match.
                sql = "select * from " + TABLE_NAME_SPORT_REPORT + " where " + SportReportColumns.ecgItemId + "=? and " + SportReportColumns.siLevel + ">? and "+SportReportColumns.siLevel+"<=?";
                // The bounds are passed as strings, and because siLevel has integer affinity,
                // SQLite converts them to numbers before comparing. So 10 sorts above 9 rather
                // than being compared as text.
                Cursor c = db.rawQuery(sql, new String[]{item.ecgItemId, String.valueOf(siLevelStart), String.valueOf(siLevelEnd)});
                while (c.moveToNext()) {
                    LDModelSportReport report = new LDModelSportReport();
                    report.ecgItemId = c.getString(c.getColumnIndex(SportReportColumns.ecgItemId));
                    report.siLevel = c.getInt(c.getColumnIndex(SportReportColumns.siLevel));
                    report.hr = c.getInt(c.getColumnIndex(SportReportColumns.hr));
                    report.br = c.getInt(c.getColumnIndex(SportReportColumns.br));
                    report.pvcCount = c.getInt(c.getColumnIndex(SportReportColumns.pvcCount));
                    report.pacCount = c.getInt(c.getColumnIndex(SportReportColumns.pacCount));
                    report.pncCount = c.getInt(c.getColumnIndex(SportReportColumns.pncCount));
                    report.stDownIndexCount = c.getInt(c.getColumnIndex(SportReportColumns.stDownIndexCount));
                    report.stUpIndexCount = c.getInt(c.getColumnIndex(SportReportColumns.stUpIndexCount));
                    report.dateStart = c.getLong(c.getColumnIndex(SportReportColumns.dateStart));
                    report.dateEnd = c.getLong(c.getColumnIndex(SportReportColumns.dateEnd));
                    report.tachycardiaSinusTime = c.getLong(c.getColumnIndex(SportReportColumns.tachycardiaSinusTime));
                    report.tachycardiaVentricularTime = c.getLong(c.getColumnIndex(SportReportColumns.tachycardiaVentricularTime));
                    report.tachycardiaSupraventricularTime = c.getLong(c.getColumnIndex(SportReportColumns.tachycardiaSupraventricularTime));
                    report.bradycardiaSinusTime = c.getLong(c.getColumnIndex(SportReportColumns.bradycardiaSinusTime));
                    report.atrialFlutterTime = c.getLong(c.getColumnIndex(SportReportColumns.atrialFlutterTime));
                    report.atrialFibrillationTime = c.getLong(c.getColumnIndex(SportReportColumns.atrialFibrillationTime));
                    report.ventricularFibrillationTime = c.getLong(c.getColumnIndex(SportReportColumns.ventricularFibrillationTime));
                    report.stUpTime = c.getLong(c.getColumnIndex(SportReportColumns.stUpTime));
                    report.stDownTime = c.getLong(c.getColumnIndex(SportReportColumns.stDownTime));
                    reports.add(report);
                }
                // Each item's cursor is closed before the next query runs, so only one cursor is
                // open at a time on the shared connection.
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return reports;
    }

    /**
     * Same range filter as the list overload, applied to one item. A null ecgItem causes an
     * exception inside the try block, so the result is an empty list instead of a thrown
     * exception.
     */
    public static List<LDModelSportReport> get(Context context, LLModelEcgItem ecgItem, int siLevelStart, int siLevelEnd) {
        List<LDModelSportReport> reports = new ArrayList<>();
        SQLiteDatabase db = null;
        SQLiteOpenHelper sqLiteHelper = new LLDatabaseHelper(context);
        try {
            db = sqLiteHelper.getReadableDatabase();
            String sql;
            // The same half-open range as above, so start 0 and end 1 returns only rows with
            // siLevel 1.
            sql = "select * from " + TABLE_NAME_SPORT_REPORT + " where " + SportReportColumns.ecgItemId + "=? and " + SportReportColumns.siLevel + ">? and "+SportReportColumns.siLevel+"<=?";
            Cursor c = db.rawQuery(sql, new String[]{ecgItem.ecgItemId, String.valueOf(siLevelStart), String.valueOf(siLevelEnd)});
            while (c.moveToNext()) {
                LDModelSportReport report = new LDModelSportReport();
                report.ecgItemId = c.getString(c.getColumnIndex(SportReportColumns.ecgItemId));
                report.siLevel = c.getInt(c.getColumnIndex(SportReportColumns.siLevel));
                report.hr = c.getInt(c.getColumnIndex(SportReportColumns.hr));
                report.br = c.getInt(c.getColumnIndex(SportReportColumns.br));
                report.pvcCount = c.getInt(c.getColumnIndex(SportReportColumns.pvcCount));
                report.pacCount = c.getInt(c.getColumnIndex(SportReportColumns.pacCount));
                report.pncCount = c.getInt(c.getColumnIndex(SportReportColumns.pncCount));
                report.stDownIndexCount = c.getInt(c.getColumnIndex(SportReportColumns.stDownIndexCount));
                report.stUpIndexCount = c.getInt(c.getColumnIndex(SportReportColumns.stUpIndexCount));
                report.dateStart = c.getLong(c.getColumnIndex(SportReportColumns.dateStart));
                report.dateEnd = c.getLong(c.getColumnIndex(SportReportColumns.dateEnd));
                report.tachycardiaSinusTime = c.getLong(c.getColumnIndex(SportReportColumns.tachycardiaSinusTime));
                report.tachycardiaVentricularTime = c.getLong(c.getColumnIndex(SportReportColumns.tachycardiaVentricularTime));
                report.tachycardiaSupraventricularTime = c.getLong(c.getColumnIndex(SportReportColumns.tachycardiaSupraventricularTime));
                report.bradycardiaSinusTime = c.getLong(c.getColumnIndex(SportReportColumns.bradycardiaSinusTime));
                report.atrialFlutterTime = c.getLong(c.getColumnIndex(SportReportColumns.atrialFlutterTime));
                report.atrialFibrillationTime = c.getLong(c.getColumnIndex(SportReportColumns.atrialFibrillationTime));
                report.ventricularFibrillationTime = c.getLong(c.getColumnIndex(SportReportColumns.ventricularFibrillationTime));
                report.stUpTime = c.getLong(c.getColumnIndex(SportReportColumns.stUpTime));
                report.stDownTime = c.getLong(c.getColumnIndex(SportReportColumns.stDownTime));
                reports.add(report);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return reports;
    }

    /**
     * Writes every report as a new row, unlike add, which skips an ecgItemId that is already
     * stored. Calling this twice with the same list stores each report twice. Nothing is returned,
     * so callers cannot detect failures.
     */
    public static void insert(Context context, List<LDModelSportReport> list) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper sqLiteHelper = new LLDatabaseHelper(context);
        try {
            db = sqLiteHelper.getWritableDatabase();
            // One connection serves the whole list. An exception part way through ends the loop,
            // and rows already inserted remain because no transaction is used.
            for (LDModelSportReport one : list) {
                //开始插入数据
                ContentValues values = new ContentValues();

                values.put(SportReportColumns.ecgItemId, one.ecgItemId);
                values.put(SportReportColumns.siLevel, one.siLevel);
                values.put(SportReportColumns.hr, one.hr);
                values.put(SportReportColumns.br, one.br);
                values.put(SportReportColumns.pvcCount, one.pvcCount);
                values.put(SportReportColumns.pacCount, one.pacCount);
                values.put(SportReportColumns.pncCount, one.pncCount);
                values.put(SportReportColumns.stDownIndexCount, one.stDownIndexCount);
                values.put(SportReportColumns.stUpIndexCount, one.stUpIndexCount);
                values.put(SportReportColumns.dateStart, one.dateStart);
                values.put(SportReportColumns.dateEnd, one.dateEnd);
                values.put(SportReportColumns.tachycardiaSinusTime, one.tachycardiaSinusTime);
                values.put(SportReportColumns.tachycardiaVentricularTime, one.tachycardiaVentricularTime);
                values.put(SportReportColumns.tachycardiaSupraventricularTime, one.tachycardiaSupraventricularTime);
                values.put(SportReportColumns.bradycardiaSinusTime, one.bradycardiaSinusTime);
                values.put(SportReportColumns.atrialFlutterTime, one.atrialFlutterTime);
                values.put(SportReportColumns.atrialFibrillationTime, one.atrialFibrillationTime);
                values.put(SportReportColumns.ventricularFibrillationTime, one.ventricularFibrillationTime);
                values.put(SportReportColumns.stUpTime, one.stUpTime);
                values.put(SportReportColumns.stDownTime, one.stDownTime);

                // Each report is a separate insert statement, and the returned row id is ignored,
                // so a failed insert is not reported.
                db.insert(TABLE_NAME_SPORT_REPORT, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed even after an exception, as in the other methods that take
            // a Context.
            if (db != null) {
                db.close();
            }
        }
    }
}

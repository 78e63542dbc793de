/*
 * Maps rows of the "ResultSubHealth" table to objects. Each row holds stress and recuperability
 * scores, frequency-band values, sdnn and an LF/HF ratio for one ECG item of a user.
 * getUserSubHealthItems opens a readable database, selects one user's rows in ascending dateStart
 * order, and fills each object through copyCursor2ResultSubHealth. getSumForResultSubHealth turns
 * the two scores of a single result into a localized summary string.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.R;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * @ClassName: LLModelEcgItemResultSubHealth
 */
public class LLModelEcgItemResultSubHealth {
    public static final String TABLE_NAME_RESULT_SUBHEALTH = "ResultSubHealth";
    /**
     * Scores are stored as integers and spectral values as doubles. The dates are integers whose
     * unit is set by the writer.
     */
    public static final String CREATE_RESULT_SUBHEALTH = "create table if not exists " + TABLE_NAME_RESULT_SUBHEALTH + " ( _id integer primary key autoincrement," +
            ResultSubHealthColumns.ecgItemId                  + " vchar(36),"+
            ResultSubHealthColumns.resultId                  + " vchar(36)," +
            ResultSubHealthColumns.userId                  + " vchar(36)," +
            ResultSubHealthColumns.dateStart                  + " integer,"+
            ResultSubHealthColumns.dateEnd                  + " integer,"+
            ResultSubHealthColumns.scorePressure                  + " integer,"+
            ResultSubHealthColumns.scoreRecuperability                  + " integer,"+
            ResultSubHealthColumns.tp                  + " double,"+
            ResultSubHealthColumns.hf                  + " double,"+
            ResultSubHealthColumns.lf                  + " double,"+
            ResultSubHealthColumns.vlf                  + " double,"+
            ResultSubHealthColumns.ulf                  + " double,"+
            ResultSubHealthColumns.sdnn                  + " double,"+
            ResultSubHealthColumns.ratioLfHf                 + " double  ) ";

    public interface ResultSubHealthColumns extends BaseColumns {
        String ecgItemId = "ecgItemId";
        String resultId = "resultId";
        String userId = "userId";

        String dateStart = "dateStart";
        String dateEnd = "dateEnd";

        String scorePressure = "scorePressure";
        String scoreRecuperability = "scoreRecuperability";

        String tp = "tp";
        String hf = "hf";
        String lf = "lf";
        String vlf = "vlf";
        String ulf = "ulf";

        String sdnn = "sdnn";
        String ratioLfHf = "ratioLfHf";
    }

    public String ecgItemId;
    public String resultId;
    public String userId;
    public long dateStart;
    public long dateEnd;

    public int scorePressure;
    public int scoreRecuperability;

    public double tp;
    public double hf;
    public double lf;
    public double vlf;
    public double ulf;


    public double sdnn;
    public double ratioLfHf;

    public LLModelEcgItemResultSubHealth(){}

    /**
     * Public and name-based, so it accepts any cursor over this table that is positioned on a row.
     * It fills every column field.
     */
    public static void copyCursor2ResultSubHealth(Cursor c, LLModelEcgItemResultSubHealth ecgItemResultSubHealth){

        ecgItemResultSubHealth.ecgItemId = c.getString(c.getColumnIndex(ResultSubHealthColumns.ecgItemId));
        ecgItemResultSubHealth.userId = c.getString(c.getColumnIndex(ResultSubHealthColumns.userId));
        ecgItemResultSubHealth.resultId = c.getString(c.getColumnIndex(ResultSubHealthColumns.resultId));

        ecgItemResultSubHealth.dateStart = c.getLong(c.getColumnIndex(ResultSubHealthColumns.dateStart));
        ecgItemResultSubHealth.dateEnd= c.getLong(c.getColumnIndex(ResultSubHealthColumns.dateEnd));

        ecgItemResultSubHealth.tp = c.getDouble(c.getColumnIndex(ResultSubHealthColumns.tp));
        ecgItemResultSubHealth.hf= c.getDouble(c.getColumnIndex(ResultSubHealthColumns.hf));
        ecgItemResultSubHealth.lf = c.getDouble(c.getColumnIndex(ResultSubHealthColumns.lf));

        ecgItemResultSubHealth.vlf = c.getDouble(c.getColumnIndex(ResultSubHealthColumns.vlf));
        ecgItemResultSubHealth.ulf = c.getDouble(c.getColumnIndex(ResultSubHealthColumns.ulf));

        ecgItemResultSubHealth.sdnn = c.getDouble(c.getColumnIndex(ResultSubHealthColumns.sdnn));
        ecgItemResultSubHealth.ratioLfHf = c.getDouble(c.getColumnIndex(ResultSubHealthColumns.ratioLfHf));

        ecgItemResultSubHealth.scorePressure = c.getInt(c.getColumnIndex(ResultSubHealthColumns.scorePressure));
        ecgItemResultSubHealth.scoreRecuperability = c.getInt(c.getColumnIndex(ResultSubHealthColumns.scoreRecuperability));

    }

    /**
     * Checks the pressure score first, then the recuperability score. For example, pressure 80
     * gives Level1 whatever the recuperability. Pressure 60 with recuperability 60 gives Level4.
     * Pressure 40 with 75 gives Level2, and pressure 40 with 30 gives Level3. Pressure 60 with 40
     * gives Level1, and pressure 60 with 80 gives Level3.
     */
    public static String getSumForResultSubHealth(Context context,LLModelEcgItemResultSubHealth resultSubHealth){
        String sum = null;

        if (resultSubHealth.scorePressure >=70) {
            sum = context.getResources().getString(R.string.LLPersistenceDataManager_Pressure_Level1);
        }else if ((resultSubHealth.scorePressure>= 50) && (resultSubHealth.scoreRecuperability>=50) && (resultSubHealth.scorePressure <70) && (resultSubHealth.scoreRecuperability<70)){
            sum = context.getResources().getString(R.string.LLPersistenceDataManager_Pressure_Level4);
        }else if (resultSubHealth.scorePressure<50) {
            if (resultSubHealth.scoreRecuperability>= 70) {
                sum = context.getResources().getString(R.string.LLPersistenceDataManager_Pressure_Level2);
            }else {
                sum = context.getResources().getString(R.string.LLPersistenceDataManager_Pressure_Level3);
            }
        }else if (resultSubHealth.scoreRecuperability < 50) {
            // pressure score between 50 and 70 with low recuperability
            sum = context.getResources().getString(R.string.LLPersistenceDataManager_Pressure_Level1);
        }else {
            // Reached only when pressure is in [50, 70) and recuperability is 70 or more.
            sum = context.getResources().getString(R.string.LLPersistenceDataManager_Pressure_Level3);
        }

        return  sum;
    }

    /**
     * Returns an empty list for an unknown user or on any error, never null. The database is
     * opened inside the try and always closed in finally.
     */
    public static ArrayList<LLModelEcgItemResultSubHealth> getUserSubHealthItems(Context context, String userId){

        ArrayList<LLModelEcgItemResultSubHealth> arraySubHealth = new ArrayList<LLModelEcgItemResultSubHealth>();
        SQLiteOpenHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase database = null;
        try {

            database = databaseHelper.getReadableDatabase();

            // "order by dateStart" with no direction sorts ascending, so the oldest result comes
            // first.
            Cursor c = database.rawQuery("select * from " + TABLE_NAME_RESULT_SUBHEALTH + " where " + ResultSubHealthColumns.userId + " =? order by " + ResultSubHealthColumns.dateStart,
                    new String[]{userId});


            while (c.moveToNext()) {

                LLModelEcgItemResultSubHealth subHealth = new LLModelEcgItemResultSubHealth();

                LLModelEcgItemResultSubHealth.copyCursor2ResultSubHealth(c, subHealth);
                arraySubHealth.add(subHealth);
            }
            // The cursor is closed only when the loop finishes without an exception.
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (database != null) {
                database.close();
            }
        }

        return arraySubHealth;
    }

}

/*
 * Wraps doctor-side operations as static calls. Login, patient detail and patient list requests go
 * through DoctorApiClient observables, which run on the RxJava io scheduler and report to the
 * given handler on the Android main thread. A response whose isSuccess() is true goes to the
 * handler's success method. Otherwise the failed method gets the server's errorCode and errorMsg.
 * An error emitted by the observable goes to onRequestFailure with code -1. Login state is kept in
 * LLModelDoctor, and a separate doctor-app flag is stored as a serialized Boolean in a private
 * file.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.User;

import android.content.Context;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelDoctor;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelPatient;
import cn.nortevex.ldlogic.NetCallback.GetPatientInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.GetPatientListResponseHandler;
import cn.nortevex.ldlogic.NetCallback.LoginDoctorResponseHandler;
import cn.nortevex.ldnet.bean.Entity;
import cn.nortevex.ldnet.bean.doctor.EntityDoctor;
import cn.nortevex.ldnet.bean.doctor.EntityPatientList;
import cn.nortevex.ldnet.bean.doctor.Patient;

import app.api.DoctorApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LDDoctor {

    /**
     * Name of the private file in the app's files directory that holds the doctor-app flag;
     * isDoctorApp and setIsDoctorApp both use it.
     */
    private static final String kIsDoctorApp = "is_doctor_app";

    /**
     * Fetches one patient's detail; on success the response data is wrapped in an LLModelPatient
     * before it is handed to the handler.
     */
    public static void getPatientInfo(String patientId, final GetPatientInfoResponseHandler handler) {
        DoctorApiClient.getUserDetail(patientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Entity<EntityPatientList.EntityPatient>>() {
                    @Override
                    public void call(Entity<EntityPatientList.EntityPatient> resultEntity) {
                        if (resultEntity.isSuccess()) {
                            LLModelPatient patient = new LLModelPatient(resultEntity.data);
                            handler.onGetPatientInfoSuccess(patient);
                        } else {
                            handler.onGetPatientInfoFailed(resultEntity.errorCode, resultEntity.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors emitted by the request observable end here and are reported with
                        // code -1 and the throwable, with no server message.
                        handler.onRequestFailure(-1, null, throwable, null);
                    }
                });
    }

    public static void getPatientList(Context context, final GetPatientListResponseHandler handler, boolean force) {
        LLModelDoctor doctor = LLModelDoctor.curLoginDoctor(context);
        if (doctor == null) {
            // Fails at once with -1 and a not-logged-in message when no doctor session is stored;
            // the doctor object is used only for this check.
            handler.onGetPatientListFailed(-1, "用户未登录");
            return;
        }
        // Requests the list for the span from 0 to the current time in milliseconds; force is
        // passed through unchanged.
        DoctorApiClient.getPatientList(0L, System.currentTimeMillis(), force)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Entity<List<Patient>>>() {
                    @Override
                    public void call(Entity<List<Patient>> resultEntity) {
                        if (resultEntity.isSuccess()) {
                            List<Patient> list = resultEntity.data;
                            handler.onGetPatientListSuccess(list);
                        } else {
                            handler.onGetPatientListFailed(resultEntity.errorCode, resultEntity.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handler.onRequestFailure(-1, null, throwable, null);
                    }
                });
    }

    /**
     * Reads the flag written by setIsDoctorApp; a missing file, a read error or stored content
     * that is not a Boolean all yield false.
     */
    public static boolean isDoctorApp(Context context) {
        boolean isDoctorApp;
        File file = new File(context.getFilesDir(), kIsDoctorApp);
        if (file.exists()) {
            try (FileInputStream fis = context.openFileInput(kIsDoctorApp);
                 ObjectInputStream is = new ObjectInputStream(fis)) {
                isDoctorApp = (boolean) is.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                isDoctorApp = false;
            }
        } else {
            isDoctorApp = false;
        }
        return isDoctorApp;
    }

    public static boolean isLogin(Context context) {
        return LLModelDoctor.isLogin(context);
    }

    public static void login(final Context ctx, String account, String passwd, final LoginDoctorResponseHandler handler) {
        DoctorApiClient.doctorLogin(account, passwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Entity<EntityDoctor>>() {
                    @Override
                    public void call(Entity<EntityDoctor> resultEntity) {
                        if (resultEntity.isSuccess()) {
                            EntityDoctor entityDoctor = resultEntity.data;
                            // doLogin must run before curLoginDoctor so that the handler receives
                            // the session just stored from this response.
                            LLModelDoctor.doLogin(ctx, entityDoctor);
                            handler.onLoginDoctorSuccess(LLModelDoctor.curLoginDoctor(ctx));
                        } else {
                            handler.onLoginFailed(resultEntity.errorCode, resultEntity.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handler.onRequestFailure(-1, null, throwable, null);
                    }
                });
    }

    public static void logout(Context context) {
        LLModelDoctor.doLogout(context);
    }

    /**
     * Replaces the stored flag by deleting the old file first; if writing then throws, the
     * exception is only printed and isDoctorApp returns false for the missing or unreadable file.
     */
    public static void setIsDoctorApp(Context context, boolean isDoctorApp) {
        File file = new File(context.getFilesDir(), kIsDoctorApp);
        if (file.exists()) {
            file.delete();
        }
        try {
            ObjectOutputStream os = new ObjectOutputStream(context.openFileOutput(kIsDoctorApp, Context.MODE_PRIVATE));
            os.writeObject(isDoctorApp);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

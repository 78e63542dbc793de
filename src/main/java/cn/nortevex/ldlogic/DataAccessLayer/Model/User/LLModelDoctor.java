/*
 * Keeps the logged-in doctor both in a static cache and as a serialized object in a private app
 * file. doLogin builds the model from the server entity, sets the shared API token and writes the
 * file. curLoginDoctor returns the cache or, when the cache is empty, restores it from that file.
 * doLogout deletes the file, clears the token and drops the cache, and isLogin only checks whether
 * the file exists.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import android.content.Context;

import cn.nortevex.ldnet.bean.doctor.EntityDoctor;

import app.api.DoctorApiClient;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LLModelDoctor implements Serializable {

    /**
     * Cache shared by all the static methods; null means nothing has been loaded yet or the doctor
     * has logged out.
     */
    private static LLModelDoctor _curLoginDoctor;

    //登录信息
    private static final String kLoginDoctorDict = "login_doctor_dict";

    //model
    public String accessToken;
    public String id;
    public String name;
    public String phone;

    /**
     * Starts with empty strings, so a fresh model has no null fields.
     */
    public LLModelDoctor() {
        accessToken = "";
        this.id = "";
        this.name = "";
        this.phone = "";
    }



    public static void deleteLoginDoctor(Context context) {
        File file = new File(context.getFilesDir(),
                kLoginDoctorDict);
        if (file.exists()) {
            file.delete();
        }

    }

    public static LLModelDoctor curLoginDoctor(Context context) {
        // The file is read only while the cache is empty; after that the cached object is returned
        // even if the file changes. A failed read leaves the result null.
        if (_curLoginDoctor == null) {
            File file = new File(context.getFilesDir(),
                    kLoginDoctorDict);
            if (file.exists()) {
                try (ObjectInputStream ois = new ObjectInputStream(
                            context.openFileInput(kLoginDoctorDict))) {
                    _curLoginDoctor = (LLModelDoctor)ois.readObject();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return _curLoginDoctor;
    }

    public static void doLogout(Context context) {
        deleteLoginDoctor(context);
        DoctorApiClient.accessToken = "";
        _curLoginDoctor = null;
    }

    public static void saveLoginDoctor(Context context, LLModelDoctor doctor) {
        // The old file is removed first, so a failed write leaves no login file, and isLogin then
        // returns false.
        deleteLoginDoctor(context);
        try (ObjectOutputStream oos = new ObjectOutputStream(
                    context.openFileOutput(kLoginDoctorDict,
                            Context.MODE_PRIVATE))) {
            oos.writeObject(doctor);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void doLogin(Context context, EntityDoctor doctor) {

        LLModelDoctor modelDoctor = new LLModelDoctor();
        // The cache is set before the file is written, so curLoginDoctor sees the new doctor even
        // if saving fails.
        _curLoginDoctor = modelDoctor;

        //login
        modelDoctor.id = doctor.doctor.id;
        modelDoctor.name = doctor.doctor.name;
        modelDoctor.phone = doctor.doctor.phone;

        //全局
        modelDoctor.accessToken = doctor.accessToken;
        DoctorApiClient.accessToken = modelDoctor.accessToken;


        //保存文件
        saveLoginDoctor(context, _curLoginDoctor);

    }

    /**
     * Only the presence of the file decides the result; its content is not read.
     */
    public static boolean isLogin(Context context) {
        File file = new File(context.getFilesDir(),
                kLoginDoctorDict);
        if (file.exists())
            return true;
        else
            return false;
    }

}

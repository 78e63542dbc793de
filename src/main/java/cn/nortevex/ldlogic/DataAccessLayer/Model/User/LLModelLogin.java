/*
 * Keeps the logged-in user, that user's health state and emergency contact as static in-memory
 * caches, each backed by a Java-serialized file in the app's private files directory. doLogin
 * takes a server response JSON and parses each optional section with Gson. It sets the cache and
 * rewrites the file for each section, and also saves the user and each device to their own stores.
 * The getters load from the file only when the cache is null, the save methods replace both the
 * cache and the file, and doLogout clears both. isLogin only checks whether the user file exists.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import android.content.Context;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.Util.LLHelper;

import com.google.gson.Gson;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class LLModelLogin {

    /**
     * Shared by every method here; null means not yet loaded from disk, or logged out.
     */
    private static LLModelUser curLoginUser = null;

    private static LLModelUserHealthState curLoginUserHealthState = null;
    private static LLModelEmergencyContact curLoginUserEmergencyContact = null;

    /**
     * File names relative to context.getFilesDir(), used for both openFileOutput and
     * openFileInput.
     */
    private static final String kLoginUserDict = "login_user_dict";
    private static final String kLoginUserHealthStateDict = "login_user_health_state_dict";
    private static final String kLoginUserEmergencyContactDict = "login_user_emergency_contact_dict";
    /**
     * Each section of the response is handled only if present, so a response without, for example,
     * "healthState" leaves the previous cached and saved health state in place.
     */
    public static void doLogin(Context context, JSONObject responseObj) {
        JSONObject userParamsObj = responseObj.optJSONObject("user");
        JSONObject healthStateParamsObj = responseObj.optJSONObject("healthState");
        JSONObject emergencyContactParamsObj = responseObj.optJSONObject("emergencyContact");
        JSONArray devicesParamsArray = responseObj.optJSONArray("devices");

        Gson gson = new Gson();

        if( userParamsObj != null ) {
            File file = new File(context.getFilesDir(), kLoginUserDict);
            // The old file is removed before the new object is written.
            if (file.exists()) {
                file.delete();
            }
            // Gson fills LLModelUser fields from JSON keys of the same names.
            curLoginUser = gson.fromJson( userParamsObj.toString(), LLModelUser.class);
            // Also records the user in LLModelUser's own store, besides the serialized login file.
            LLModelUser.insertOrUpdate( context, curLoginUser);
            //创建所需要的文件夹
            LLHelper.getUserDir(context, curLoginUser.userId);
            // If this write fails, the exception is only printed, and the cache already holds the
            // new user while the old file has been deleted. isLogin then reports false until a
            // later save succeeds.
            try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(context.openFileOutput(kLoginUserDict, Context.MODE_PRIVATE))) {
                objectOutputStream.writeObject(curLoginUser);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if( healthStateParamsObj != null ) {
            File file = new File(context.getFilesDir(), kLoginUserHealthStateDict);
            if (file.exists()) {
                file.delete();
            }
            curLoginUserHealthState = gson.fromJson( healthStateParamsObj.toString(), LLModelUserHealthState.class);
            try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(context.openFileOutput(kLoginUserHealthStateDict, Context.MODE_PRIVATE))) {
                objectOutputStream.writeObject(curLoginUserHealthState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if( emergencyContactParamsObj != null ) {
            File file = new File(context.getFilesDir(), kLoginUserEmergencyContactDict);
            if (file.exists()) {
                file.delete();
            }
            curLoginUserEmergencyContact = gson.fromJson( emergencyContactParamsObj.toString(), LLModelEmergencyContact.class);
            try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(context.openFileOutput(kLoginUserEmergencyContactDict, Context.MODE_PRIVATE))) {
                objectOutputStream.writeObject(curLoginUserEmergencyContact);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each element of "devices" is parsed into an LLModelDevice and passed to
        // LLModelDevice.replace, in array order.
        if( devicesParamsArray != null && devicesParamsArray.length() > 0 ) {
            for( int i = 0; i < devicesParamsArray.length(); i++ ) {
                LLModelDevice device = gson.fromJson( devicesParamsArray.optJSONObject(i).toString(), LLModelDevice.class);
                LLModelDevice.replace( context, device );
            }

        }

    }

    /**
     * Clears only the three caches and their files; device records and the database row written by
     * LLModelUser.insertOrUpdate are left untouched.
     */
    public static void doLogout(Context context) {
        curLoginUser = null;
        File file = new File(context.getFilesDir(), kLoginUserDict);
        if (file.exists()) {
            file.delete();
        }
        curLoginUserHealthState = null;
        File file2 = new File(context.getFilesDir(), kLoginUserHealthStateDict);
        if (file2.exists()) {
            file2.delete();
        }
        curLoginUserEmergencyContact = null;
        File file3 = new File(context.getFilesDir(), kLoginUserEmergencyContactDict);
        if (file3.exists()) {
            file3.delete();
        }
    }

    /**
     * A null context skips the file read and returns the current cache, which may be null. If the
     * file cannot be read or cast, the cache stays null and the next call tries again.
     */
    public static LLModelUser getCurLoginUser(Context context) {
        if( curLoginUser == null && context != null ) {
            File file = new File(context.getFilesDir(), kLoginUserDict);
            if (file.exists()) {
                //文件存在
                try (ObjectInputStream reader = new ObjectInputStream( context.openFileInput(kLoginUserDict) )) {
                    curLoginUser = (LLModelUser) reader.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return curLoginUser;
    }

    /**
     * Same lazy load as getCurLoginUser, applied to the health-state file.
     */
    public static LLModelUserHealthState getCurLoginUserHealthState(Context context) {
        if( curLoginUserHealthState == null && context != null ) {
            File file = new File(context.getFilesDir(), kLoginUserHealthStateDict);
            if (file.exists()) {
                //文件存在
                try (ObjectInputStream reader = new ObjectInputStream( context.openFileInput(kLoginUserHealthStateDict) )) {
                    curLoginUserHealthState = (LLModelUserHealthState) reader.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return curLoginUserHealthState;
    }

    /**
     * Same lazy load, for the emergency-contact file.
     */
    public static LLModelEmergencyContact getCurLoginUserEmergencyContact(Context context) {
        if( curLoginUserEmergencyContact == null && context != null ) {
            File file = new File(context.getFilesDir(), kLoginUserEmergencyContactDict);
            if (file.exists()) {
                //文件存在
                try {
                    ObjectInputStream reader = new ObjectInputStream( context.openFileInput(kLoginUserEmergencyContactDict) );
                    curLoginUserEmergencyContact = (LLModelEmergencyContact) reader.readObject();
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return curLoginUserEmergencyContact;
    }

    /**
     * Returns an empty string instead of null when no user is cached or stored.
     */
    public static String getCurLoginUserId(Context context) {
        LLModelUser user = getCurLoginUser(context);
        String userId = user != null ? user.userId : "";
        return userId;
    }

    public static String getCurLoginUserName(Context context) {
        LLModelUser user = getCurLoginUser( context );
        String userName = user != null ? user.name : "";
        return userName;
    }

    /**
     * Depends only on the user file, not on the in-memory cache.
     */
    public static boolean isLogin(Context context) {
        File file = new File(context.getFilesDir(), kLoginUserDict);
        return file.exists();
    }

    /**
     * The cache is replaced before the write, so a caller sees the new user even if writing the
     * file fails.
     */
    public static void saveCurLoginUser(Context context, LLModelUser user) {
        curLoginUser = user;
        File file = new File(context.getFilesDir(), kLoginUserDict);
        if (file.exists()) {
            file.delete();
        }
        try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(context.openFileOutput(kLoginUserDict, Context.MODE_PRIVATE))) {
            objectOutputStream.writeObject(curLoginUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same replace-cache-then-rewrite-file order as saveCurLoginUser, for the health state.
     */
    public static void saveCurLoginUserHealthState(Context context, LLModelUserHealthState userHealthState) {
        curLoginUserHealthState = userHealthState;
        File file = new File(context.getFilesDir(), kLoginUserHealthStateDict);
        if (file.exists()) {
            file.delete();
        }
        try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(context.openFileOutput(kLoginUserHealthStateDict, Context.MODE_PRIVATE))) {
            objectOutputStream.writeObject(curLoginUserHealthState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Touches neither the cache nor the emergency-contact file. For each contact it builds a
     * friend link from the given user to that contact and updates it via
     * LLModelFriend.updateFriendStatus. A contact with isEmergencyContact true is stored as 1, and
     * false as 0.
     */
    public static void saveCurLoginUserEmergencyContact(Context context, LLModelUser user, LLModelUrgentContact modelUrgentContact) {
        for( int i = 0; i < modelUrgentContact.contacts.size(); i++ ) {
            LLModelUrgentContact.UrgentContact contact = modelUrgentContact.contacts.get(i);
            LLModelFriend friend = new LLModelFriend();
            friend.userIdMine = user.userId;
            friend.isEmergencyContact = contact.isEmergencyContact ? 1 : 0;
            friend.userIdFriend = contact.userId;

            LLModelFriend.updateFriendStatus(context, friend);
        }

    }

    /**
     * Replaces the cached emergency contact and rewrites its file, in the same way as the other
     * save methods.
     */
    public static void saveCurLoginUserEmergencyContact(Context context, LLModelEmergencyContact emergencyContact) {
        curLoginUserEmergencyContact = emergencyContact;
        File file = new File(context.getFilesDir(), kLoginUserEmergencyContactDict);
        if (file.exists()) {
            file.delete();
        }
        try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(context.openFileOutput(kLoginUserEmergencyContactDict, Context.MODE_PRIVATE))) {
            objectOutputStream.writeObject(curLoginUserEmergencyContact);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

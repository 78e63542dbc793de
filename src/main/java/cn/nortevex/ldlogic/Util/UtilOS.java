/*
 * Groups device and app helpers: a brand code taken from Build.BRAND, the app's version name and
 * code from PackageManager, checks over running tasks, and launchers for settings screens that
 * control background running and auto start. The code from getBrandType is the value that
 * openPowerManageUI and requestSelfStartPermission switch on to pick a brand-specific component. A
 * launcher's target component may be absent on a given device. Both dispatchers catch any
 * exception and fall back to the general settings screen.
 */
package cn.nortevex.ldlogic.Util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

public class UtilOS {

    /**
     * Brand codes returned by getBrandType and accepted by the two dispatchers. They are only
     * compared for equality.
     */
    public static final int BRAND_UNKNOW = 0;
    public static final int BRAND_XIAO_MI = 1;
    public static final int BRAND_HUA_WEI = 20;
    public static final int BRAND_HUA_WEI_HONOR = 30;
    public static final int BRAND_OPPO = 40;
    public static final int BRAND_VIVO = 50;
    public static final int BRAND_SMART = 60;
    public static final int BRAND_SUSANG = 70;
    public static final int BRAND_MEI_ZU = 80;
    public static final int BRAND_LE_SHI = 90;

    /**
     * Lowercases Build.BRAND and tests substrings in a fixed order; the first match wins and no
     * match gives BRAND_UNKNOW. For example, "SMART-A1" becomes "smart-a1", misses every earlier
     * test and yields BRAND_SMART (60). BRAND_SMART and BRAND_LE_SHI have no case in either
     * dispatcher, so they take the default path.
     */
    public static int getBrandType(){
        int brandType = BRAND_UNKNOW;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        if(brand.toLowerCase().contains("xiaomi")){
            brandType = BRAND_XIAO_MI;
        }else if(brand.toLowerCase().contains("powerManageCourse")){
            brandType = BRAND_HUA_WEI;
        }else if(brand.toLowerCase().contains("honor")){
            brandType = BRAND_HUA_WEI_HONOR;
        }else if(brand.toLowerCase().contains("oppo")){
            brandType = BRAND_OPPO;
        }else if(brand.toLowerCase().contains("vivo")){
            brandType = BRAND_VIVO;
        }else if(brand.toLowerCase().contains("smart")){
            brandType = BRAND_SMART;
        }else if(brand.toLowerCase().contains("susang")){
            brandType = BRAND_SUSANG;
        }else if(brand.toLowerCase().contains("meizu")){
            brandType = BRAND_MEI_ZU;
        }else if(brand.toLowerCase().contains("leshi")){
            brandType = BRAND_LE_SHI;
        }

        return brandType;
    }

    /**
     * Reads the versionName of this app's own package. Returns "" if the package lookup fails.
     */
    public static String getLocalVersionName(Context context) {
        String localVersionName = "";
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            localVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return localVersionName;
    }


    /**
     * Returns this app's integer versionCode, or 0 when the lookup throws NameNotFoundException.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Asks for only the most recent running task and reports background when that task's top
     * activity belongs to another package. An empty task list counts as foreground and returns
     * false.
     */
    public static boolean isBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a power or battery management screen for the given brand code. Brand cases use the
     * same helpers as requestSelfStartPermission. Any other code targets the system high-power
     * applications activity, which is launched only on API 22 and later, so nothing opens on older
     * releases. Any exception, such as a missing target activity, falls back to the general
     * settings screen.
     */
    public static void openPowerManageUI(Context context, int brandType){
        try{
            switch(brandType){
                case BRAND_XIAO_MI :
                    requestSelfStartPermissionXiaoMi(context);
                    break;
                case BRAND_HUA_WEI_HONOR :
                case BRAND_HUA_WEI :
                    requestSelfStartPermissionHuaWei(context);
                    break;
                case BRAND_OPPO :
                    requestSelfStartPermissionOPPO(context);
                    break;
                case BRAND_VIVO :
                    requestSelfStartPermissionVIVO(context);
                    break;
                default: {
                    // 其他机型：系统的电池优化（高耗电应用）界面
                    Intent powerSaverIntent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK lets the screen start from a Context that is not an
                    // activity, such as an application or a service.
                    powerSaverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    powerSaverIntent.setComponent(ComponentName.unflattenFromString("com.android.settings/.Settings$HighPowerApplicationsActivity"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        powerSaverIntent.addCategory("android.settings.BATTERY_SAVER_SETTINGS");
                        context.startActivity(powerSaverIntent);
                    }
                }
            }
        }catch (Exception e){
            openSettingUI(context);
        }
    }

    /**
     * API level guards; each returns true on that release and on later ones.
     */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Opens the top-level system Settings screen, the fallback used by both dispatchers.
     */
    public static void openSettingUI(Context context){
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Opens this app's own details page in system settings, addressed by a package: URI built from
     * the context's package name.
     */
    public static void requestSelfStartPermissionXiaoMi(Context context) {

        Intent powerSaverIntent = new Intent();
        powerSaverIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        powerSaverIntent.setData(Uri.fromParts("package", context.getPackageName(),null));
        context.startActivity(powerSaverIntent);
    }
    private static void requestSelfStartPermissionXiaoMi2(Context context) {
        Intent powerSaverIntent = new Intent();
        powerSaverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        powerSaverIntent.setComponent(ComponentName.unflattenFromString("com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity"));
        context.startActivity(powerSaverIntent);
    }

    /**
     * Chooses between two activities in the same system-manager package, using isOreo (API 26 and
     * later).
     */
    private static void requestSelfStartPermissionHuaWei(Context context) {

        if(isOreo()){
            requestSelfStartPermissionHuaWeiAfterOreo(context);
        }else{
            requestSelfStartPermissionHuaWeiBeforeOreo(context);
        }
    }

    private static void requestSelfStartPermissionHuaWeiBeforeOreo(Context context) {
        Intent powerSaverIntent = new Intent();
        powerSaverIntent.setComponent(new ComponentName("com.powerManageCourse.systemmanager", "com.powerManageCourse.systemmanager.optimize.process.ProtectActivity"));
        context.startActivity(powerSaverIntent);
    }
    /**Android O 进入华为受保护的应用界面
     */
    private static void requestSelfStartPermissionHuaWeiAfterOreo(Context context) {
        Intent powerSaverIntent = new Intent();
        powerSaverIntent.setComponent(new ComponentName("com.powerManageCourse.systemmanager", "com.powerManageCourse.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
        context.startActivity(powerSaverIntent);
    }


    private static void requestSelfStartPermissionHuaWei2(Context context) {

        Intent powerSaverIntent = new Intent();
        powerSaverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        powerSaverIntent.setComponent(ComponentName.unflattenFromString
                ("com.powerManageCourse.systemmanager/.optimize.process.ProtectActivity"));
        context.startActivity(powerSaverIntent);
    }

    /**
     * Opens the same details page as the launcher above, with FLAG_ACTIVITY_NEW_TASK set.
     */
    private static void requestSelfStartPermissionOPPO(Context context) {

        Intent powerSaverIntent = new Intent();
        powerSaverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        powerSaverIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        powerSaverIntent.setData(Uri.fromParts("package", context.getPackageName(),null));
        context.startActivity(powerSaverIntent);
    }
    private static void requestSelfStartPermissionOPPO2(Context context) {


        Intent powerSaverIntent = new Intent();
        powerSaverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        powerSaverIntent.setComponent(ComponentName.unflattenFromString("com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));
        context.startActivity(powerSaverIntent);
    }

    /**
     * Picks the target package and activity by reading the release string as an integer and
     * comparing it against 22, then joins them as package/activity. The leading dot makes
     * unflattenFromString resolve the activity relative to the package. Any exception here
     * propagates to the calling dispatcher's catch.
     */
    private static void requestSelfStartPermissionVIVO(Context context) {
        String packageName;
        String activityName;
        if (Integer.parseInt(Build.VERSION.RELEASE) >= 22) {
            packageName = "com.vivo.permissionmanager";
            activityName = ".activity.BgStartUpManagerActivity";
        } else {
            packageName = "com.iqoo.secure";
            activityName =  ".ui.phoneoptimize.SoftwareManagerActivity";
        }
        Intent powerSaverIntent = new Intent();
        powerSaverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        powerSaverIntent.setComponent(ComponentName.unflattenFromString(packageName + "/" + activityName));
        context.startActivity(powerSaverIntent);


    }

    /**
     * Reached only through requestSelfStartPermission, because openPowerManageUI has no case for
     * this brand code.
     */
    private static void requestSelfStartPermissionSusang(Context context) {

        Intent powerSaverIntent = new Intent();
        powerSaverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        powerSaverIntent.setComponent(ComponentName.unflattenFromString("com.samsung.android.sm/.ui.ram.RamActivity"));
        context.startActivity(powerSaverIntent);
    }

    /**
     * Like the launcher above, reached only through requestSelfStartPermission.
     */
    private static void requestSelfStartPermissionMeizu(Context context) {

        Intent powerSaverIntent = new Intent();
        powerSaverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        powerSaverIntent.setComponent(ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity"));
        context.startActivity(powerSaverIntent);
    }

    /**
     * 自启动
     */
    public static void requestSelfStartPermission(Context context, int brandType) {

        // Unlike openPowerManageUI, two more brand codes have their own launchers here and the
        // default case opens general settings directly. Any exception from a launcher also ends in
        // general settings.
        try{

            switch(brandType){
                case BRAND_XIAO_MI :
                    requestSelfStartPermissionXiaoMi(context);
                    break;
                case BRAND_HUA_WEI_HONOR :
                case BRAND_HUA_WEI :
                    requestSelfStartPermissionHuaWei(context);
                    break;
                case BRAND_OPPO :
                    requestSelfStartPermissionOPPO(context);
                    break;
                case BRAND_VIVO :
                    requestSelfStartPermissionVIVO(context);
                    break;
                case BRAND_SUSANG :
                    requestSelfStartPermissionSusang(context);
                    break;
                case BRAND_MEI_ZU :
                    requestSelfStartPermissionMeizu(context);
                    break;
                default:{
                    openSettingUI(context);
                    break;
                }
            }
        }catch(Exception e){

            openSettingUI(context);
        }
    }

    /**
     * Resolves the given activity class within this app. Only if it resolves does it scan up to 10
     * running tasks for one whose base activity is that component. Returns false when the class
     * does not resolve or when no scanned task starts with it.
     */
    public static boolean isExsitMianActivity(final Context context,
                                              Class<?> activity) {
        boolean isExsit=false;
        Intent mainIntent = new Intent(context, activity);
        ComponentName com=mainIntent.resolveActivity(context.getPackageManager());
        if (com != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.baseActivity.equals(com)) {
                    isExsit= true;
                    break;
                }

            }
        }
        return isExsit;
    }
}

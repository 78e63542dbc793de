/*
 * Reads and writes two Config values: a first-open flag, with true as its default, and the last
 * recorded version code.
 */
package cn.dranorex.ldhealth;

public class Settings {

    private static final String SETTING_FIRST_OPEN = "setting_first_open";
    private static final String SETTING_LAST_VERSION = "setting_last_version";

    public static boolean isFirstOpen() {
        return io.galvafen.library.Config.getBoolean(SETTING_FIRST_OPEN,true);
    }

    public static void setFirstOpen(boolean value) {
        io.galvafen.library.Config.putBoolean(SETTING_FIRST_OPEN,value);
    }

    public static int getLastVersion() {
        // When nothing is stored, this falls back to the running build's own VERSION_CODE, 50.
        return io.galvafen.library.Config.getInt(SETTING_LAST_VERSION,BuildConfig.VERSION_CODE);
    }

    public static void setLastVersion(final int version) {
        io.galvafen.library.Config.putInt(SETTING_LAST_VERSION,version);
    }
}

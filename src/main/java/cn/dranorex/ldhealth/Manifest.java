/*
 * Holds the app's custom permission name as a string constant.
 */
package cn.dranorex.ldhealth;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.dranorex.ldhealth.permission.JPUSH_MESSAGE";
    }
}

/*
 * Holds yes/no answers about a user's health and exercise, all false by default except the
 * uninitialised isInfoComplete. getHrAeraCalcV reduces these answers to one signed adjustment.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import java.io.Serializable;

public class LLModelUserHealthState implements Serializable {
    public boolean isProfessionalAthletes = false;
    public boolean isExerciseRegularly = false;
    public boolean isNoExercise = false;
    public boolean isSlightPain = false;
    public boolean isExercisePerformanceDeclined = false;
    public boolean isColdTwiceAYear = false;
    public boolean isAllergiesOrAsthmaEver = false;
    public boolean isInRecoveryFromHospital = false;
    public boolean isInRecoveryFromSurgery = false;
    public boolean isInRecoveryFromDrug = false;
    public boolean isAngiocardiopathyConfirmed = false;
    public boolean isInfoComplete;

    /**
     * Checks run in priority order and the first match wins. Any recovery flag gives -10;
     * otherwise any of the five condition flags gives -5; otherwise isProfessionalAthletes gives
     * 5; otherwise the result is 0. For example, an athlete who also has isColdTwiceAYear set gets
     * -5, not 5. isInfoComplete plays no part in the result.
     */
    public int getHrAeraCalcV() {
        if (isInRecoveryFromHospital || isInRecoveryFromSurgery || isInRecoveryFromDrug) {
            return -10;
        }
        if (isNoExercise || isSlightPain || isExercisePerformanceDeclined || isColdTwiceAYear || isAllergiesOrAsthmaEver) {
            return -5;
        }
        if (isProfessionalAthletes) {
            return 5;
        }
        if (isExerciseRegularly) {
            return 0;
        }

        return 0;
    }
}

/*
 * Adds nothing to EcgDataSource; its range and samples come from loadHistory.
 */
package cn.dranorex.ldhealth.model.hr;

public class CustomHistoryPeriod extends EcgDataSource {
}

package cn.nortevex.ldlogic.BusinessLogicLayer;

/**
 * Callback a screen may hand to LLConfigDataManager.
 */
public interface LLConfigDataManagerCallback {
}

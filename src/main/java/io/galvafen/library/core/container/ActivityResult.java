package io.galvafen.library.core.container;

import android.content.Intent;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

/**
 * activity result 参数
 * Property3中包括3个参数：
 * first is request code,
 * second is result code,
 * third is result data.
 */
public class ActivityResult extends Property3<Integer, Integer, Intent> {
    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    public ActivityResult(Integer requestCode, Integer resultCode, Intent resultData) {
        super(requestCode, resultCode, resultData);
    }

    @Override
    public String toString() {
        // Only the request and result codes are printed; the result data Intent is left out.
        return "ActivityResult{" +
                "requestCode= " + getFirst() +
                ", resultCode= " + getSecond() +
                '}';
    }
}

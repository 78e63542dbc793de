/*
 * Checks IdGenerator's base-64 digit encoding, that nextId stays unique over 2000 quick calls, and
 * that its part before the first dot changes once milliseconds pass.
 */
package app.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class IdGeneratorTest {
    @Test
    public void encodesInBase64Digits() {
        assertEquals("0", IdGenerator.encode(0));
        // 65 = 1×64 + 1 gives the two digits "11", while 63 is the highest single digit.
        assertEquals("11", IdGenerator.encode(65));
        assertEquals("_", IdGenerator.encode(63));
    }

    @Test
    public void idsStayUniqueWithinAndAcrossMilliseconds() throws Exception {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 2000; i++) {
            assertTrue(ids.add(IdGenerator.nextId()));
        }
        String before = IdGenerator.nextId();
        Thread.sleep(3);
        String after = IdGenerator.nextId();
        // After a 3 ms pause the part before any dot differs, and the first id of a fresh
        // millisecond carries no dot.
        assertNotEquals(before.split("\\.")[0], after.split("\\.")[0]);
        assertTrue(after.indexOf('.') < 0);
    }
}

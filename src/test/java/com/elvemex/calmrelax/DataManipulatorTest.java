/*
 * Checks DataManipulator's rating-status store. With no rows, selectRec returns "empty" and
 * selectAll returns the row count as text, "0". After two inserts, selectRec returns the first
 * row's two values joined together, and the count is "2".
 */
package com.elvemex.calmrelax;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManipulatorTest {

    @Test
    public void rateStatusIsInsertedSelectedCountedAndDeleted() {
        DataManipulator rate = new DataManipulator(RuntimeEnvironment.getApplication());
        assertEquals("empty", rate.selectRec());
        assertEquals("0", rate.selectAll());

        rate.insert("1", "ok");
        rate.insert("2", "no");
        assertEquals("1ok", rate.selectRec());
        assertEquals("2", rate.selectAll());

        // Although two rows were inserted, delete(1) brings the count back to "0".
        rate.delete(1);
        assertEquals("empty", rate.selectRec());
        assertEquals("0", rate.selectAll());
    }
}

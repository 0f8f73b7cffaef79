/*
 * Tests AppDataSource against the player table under Robolectric, which starts each test with an
 * empty database, so the first row created is user_id 1. Each test opens a fresh data source and
 * writes through its create, update or delete methods. It then checks the outcome through
 * GetPlayer and CheckPlayer, or reads the raw columns of row 1 with MainActivityTest.playerRow.
 */
package com.elvemex.calmrelax;

import static com.elvemex.calmrelax.MainActivityTest.playerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDataSourceTest {

    private AppDataSource data;

    @Before
    public void open() {
        data = new AppDataSource(RuntimeEnvironment.getApplication());
        data.open();
    }

    /**
     * The arguments follow the table's column order, leaving out user_id and user_last_login, so
     * "0" lands in user_rate and "5" in next_rate_level. The level is the only value the tests
     * vary.
     */
    private Player create(String level) {
        return data.createPlayer("dev", level, "0.5", "100", "srv", "0", "5", "1", "0", "1", "nick", "1",
                "0", "r1", "r2", "r3", "r4", "r5", "r6", "r7", "r8", "r9", "1");
    }

    @Test
    public void createdPlayerIsStoredAndReadBack() {
        Player created = create("3");
        assertEquals("3", created.get_user_level());
        assertTrue(data.CheckPlayer(1));
        // Only one row exists, so id 2 is reported absent.
        assertFalse(data.CheckPlayer(2));

        Player read = data.GetPlayer(1);
        assertEquals("3", read.get_user_level());
        assertEquals("0", read.get_user_rate());
        assertEquals("5", read.get_next_rate_level());
        assertEquals("dev|nick|r8|1", String.join("|",
                playerRow("device_id", "nick_name", "remark08", "new_player")));
        // createPlayer fills user_last_login by itself: two digits, slash, two digits, slash, four
        // digits, then a time written as hh:mm:ss.
        assertTrue(playerRow("user_last_login")[0].matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void updatePlayerRewritesEveryColumn() {
        create("3");
        // Takes the id and then the same 23 values as createPlayer, so here user_rate becomes "1"
        // and next_rate_level becomes "8".
        data.updatePlayer(1, "dev2", "4", "0.9", "200", "srv2", "1", "8", "2", "1", "0", "nick2", "2",
                "1", "s1", "s2", "s3", "s4", "s5", "s6", "s7", "s8", "s9", "0");

        assertEquals("dev2|4|200|1|8|nick2|s1|s9|0", String.join("|", playerRow("device_id", "user_level",
                "user_coh", "user_rate", "next_rate_level", "nick_name", "remark01", "remark09", "new_player")));
    }

    @Test
    public void fewColumnUpdatesLeaveOtherColumns() {
        create("3");
        // Writes only user_level, user_level_progress, user_coh, level_unlocked and remark02, in
        // that order. updatePlayerIshack then writes only remark08, and the assertion shows that
        // the created values in the other columns survive both updates.
        data.updatePlayerChipAndLevel(1, "6", "0.1", "300", "2", "q2");
        data.updatePlayerIshack(1, "hack");

        assertEquals("6|0.1|300|2|q2|hack|dev|nick|r1|0", String.join("|", playerRow("user_level",
                "user_level_progress", "user_coh", "level_unlocked", "remark02", "remark08",
                "device_id", "nick_name", "remark01", "user_rate")));
    }

    @Test
    public void deletePlayerRemovesOnlyThatRow() {
        create("3");
        create("4");
        // Deletes by id, so row 2, created second, stays readable.
        data.deletePlayer(1);

        assertFalse(data.CheckPlayer(1));
        assertEquals("4", data.GetPlayer(2).get_user_level());
    }
}

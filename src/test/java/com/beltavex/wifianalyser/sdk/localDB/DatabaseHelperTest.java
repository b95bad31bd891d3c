/*
 * Runs DatabaseHelper against a Robolectric application the way the best-spot finder does. Each
 * room is stored with a run id from insertRuns, then renamed, rescored and deleted, and the test
 * checks what the room and run tables keep.
 */
package com.beltavex.wifianalyser.sdk.localDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltavex.wifianalyser.sdk.model.RoomModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void roomsAndRunsAsTheBestSpotFinderUsesThem() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // insertRuns returns a numeric id, but insertRooms and getRunId take it as a string.
        String runId = String.valueOf(db.insertRuns("Room 1"));
        assertTrue(db.insertRooms("Room 1", 0, runId));
        assertTrue(db.insertRooms("Room 2", 0, String.valueOf(db.insertRuns("Room 2"))));
        int id = db.getAllRoomData().get(0).getId();
        assertEquals(runId, db.getRunId(String.valueOf(id)));

        db.updateRoom(id, "Kitchen", Integer.parseInt(runId), 0, 0);
        assertTrue(db.CheckRoomNameExistsOrNot("Kitchen"));
        assertFalse(db.CheckRoomNameExistsOrNot("Room 1"));
        // The name check is expected to be case-sensitive, so kitchen is not found.
        assertFalse(db.CheckRoomNameExistsOrNot("kitchen"));

        db.updateSignalLevelById(id, 9, -62);
        RoomModel room = db.getAllRoomData().get(0);
        assertEquals("Kitchen", room.getRoomName());
        assertEquals(9, room.getSignalLevel());
        assertEquals(-62, room.getRssi());
        assertEquals(Integer.parseInt(runId), room.getRunId());

        assertTrue(db.deleteRoomFromRoomTable(id));
        assertTrue(db.deleteRoomAndRunId(Integer.parseInt(runId)));
        // A second delete of the same id reports false, since no row is left to remove.
        assertFalse(db.deleteRoomFromRoomTable(id));
        List<RoomModel> left = db.getAllRoomData();
        assertEquals(1, left.size());
        assertEquals("Room 2", left.get(0).getRoomName());
        // Only Room 2's run remains after deleteRoomAndRunId removed Room 1's.
        assertEquals(1, db.getRunTableCount());
    }
}

/*
 * Checks how CommandQueue handles duplicate packets. A repeat of a waiting command replaces it in
 * place, some commands are queued a second time rather than replaced, and a packet put into a slot
 * overwrites that slot's earlier packet.
 */
package com.caltenex.band.my.ble.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandQueueTest {

    @Test
    public void repeatedCommandReplacesTheWaitingOneInPlace() {
        CommandQueue queue = new CommandQueue();
        CommandPacket first = new CommandPacket(new byte[]{1}, 20);
        CommandPacket other = new CommandPacket(new byte[]{2}, 21);
        CommandPacket again = new CommandPacket(new byte[]{3}, 20);
        // first and again share the second constructor argument 20, and other has 21.
        queue.insertCmdQueue(first, CommandQueue.NO_SLOT);
        queue.insertCmdQueue(other, CommandQueue.NO_SLOT);
        queue.insertCmdQueue(again, CommandQueue.NO_SLOT);

        // Two packets, not three: again replaced first and kept first's place ahead of other.
        assertEquals(2, queue.commonQueueSize());
        assertSame(again, queue.remove());
        assertSame(other, queue.remove());
        assertNull(queue.remove());
    }

    @Test
    public void exemptCommandsAreQueuedTwice() {
        CommandQueue queue = new CommandQueue();
        // Both packets carry 51, yet unlike the first test the second does not replace the first.
        queue.insertCommonQueue(new CommandPacket(new byte[]{1}, 51));
        queue.insertCommonQueue(new CommandPacket(new byte[]{2}, 51));
        assertEquals(2, queue.commonQueueSize());
    }

    @Test
    public void pushPacketTakesItsSlotWithoutShiftingOthers() {
        CommandQueue queue = new CommandQueue();
        CommandPacket first = new CommandPacket(new byte[]{1}, 65);
        CommandPacket second = new CommandPacket(new byte[]{2}, 65);
        queue.insertCmdQueue(first, CommandQueue.SLOT_1);
        // The same slot twice: the second packet displaces the first, one packet remains, and the
        // queue is empty once it is removed.
        queue.insertCmdQueue(second, CommandQueue.SLOT_1);

        assertSame(second, queue.remove());
        assertNull(queue.remove());
        assertFalse(queue.hasCmd());
    }
}

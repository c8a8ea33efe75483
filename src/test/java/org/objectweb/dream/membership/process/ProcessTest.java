package org.objectweb.dream.membership.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.objectweb.fractal.api.NoSuchInterfaceException;

/**
 * Tests of the Process component.
 */
public class ProcessTest {

    /**
     * Ports outside 1 to 65535 are ignored and the previous port is kept.
     */
    @Test
    public void portRange() {
        // -1 means no port set, and both 0 and 65536 are refused.
        Process p = new Process();
        p.setCommunicationPort(0);
        p.setMembershipPort(65536);
        assertEquals(-1, p.getCommunicationPort());
        assertEquals(-1, p.getMembershipPort());
        p.setCommunicationPort(65535);
        p.setMembershipPort(1);
        // Refused values after a valid one leave the valid one in place.
        p.setCommunicationPort(-3);
        p.setMembershipPort(70000);
        assertEquals(65535, p.getCommunicationPort());
        assertEquals(1, p.getMembershipPort());
    }

    /**
     * Known status codes are kept; an unknown code resets the status to -1.
     */
    @Test
    public void statusCodes() {
        Process p = new Process();
        // A new Process starts as NOT_MEMBER.
        assertEquals(ProcessItf.NOT_MEMBER, p.getStatus());
        for (int s : new int[] {ProcessItf.STANDARD, ProcessItf.BACKUP, ProcessItf.LEADER}) {
            p.setStatus(s);
            assertEquals(s, p.getStatus());
        }
        // 3 is no known code, so the status becomes -1 rather than staying LEADER.
        p.setStatus(3);
        assertEquals(-1, p.getStatus());
    }

    /**
     * The timestamp and the global sequence number each count from 0 on their own.
     */
    @Test
    public void counters() {
        Process p = new Process();
        // Each getTimestamp call advances the timestamp. getGlobalSeqNb advances its own counter,
        // which timestamp reads leave untouched.
        assertEquals(0, p.getTimestamp());
        assertEquals(1, p.getTimestamp());
        assertEquals(0, p.getGlobalSeqNb());
        assertEquals(2, p.getTimestamp());
        assertEquals(1, p.getGlobalSeqNb());
    }

    /**
     * The Process has no client interface: every binding name is refused.
     */
    @Test
    public void noClientInterfaces() throws Exception {
        Process p = new Process();
        assertEquals(0, p.listFc().length);
        try {
            p.bindFc("any", new Object());
            fail();
        } catch (NoSuchInterfaceException e) {
            // The exact message text is part of what is checked.
            assertEquals("Client interface 'any' is undefined.", e.getMessage());
        }
    }
}

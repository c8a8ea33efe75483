package org.objectweb.dream.membership.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.objectweb.dream.control.logger.LoggerControllerRegister;
import org.objectweb.dream.membership.view.ViewGet.State;
import org.objectweb.fractal.api.Component;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.util.monolog.api.BasicLevel;
import org.objectweb.util.monolog.api.Logger;

/**
 * Tests of the View component and of ProcessRepresentation.
 */
public class ViewTest {

    /**
     * Three processes, in identifier order once placed in a view.
     */
    private final ProcessRepresentation p0 = new ProcessRepresentation(1000, 2000);
    private final ProcessRepresentation p1 = new ProcessRepresentation(1001, 2001);
    private final ProcessRepresentation p2 = new ProcessRepresentation(1002, 2002);

    /**
     * @return a view holding p0, p1 and p2 with identifiers 0, 1 and 2, in transitional state.
     */
    private View threeMembers() {
        View view = new View();
        // viewInit works only before the view leaves NOT_INITIALIZED, so it must come before
        // setState.
        assertTrue(view.viewInit(new HashSet<ProcessRepresentation>(Arrays.asList(p0))));
        // add returns -2 unless the view is transitional.
        view.setState(State.TRANSITIONNAL);
        // Identifiers continue after the initial members: p0 holds 0, so p1 gets 1.
        assertEquals(1, view.add(p1));
        assertEquals(2, view.add(p2));
        return view;
    }

    /**
     * @return the members of the view, in identifier order.
     */
    private static List<ProcessRepresentation> members(final View view) {
        List<ProcessRepresentation> list = new ArrayList<ProcessRepresentation>();
        for (Iterator<ProcessRepresentation> it = view.getMembers(); it.hasNext(); ) {
            list.add(it.next());
        }
        return list;
    }

    /**
     * viewInit numbers the members from 0, and works only while the view is not initialized.
     */
    @Test
    public void viewInit() {
        View view = new View();
        assertTrue(view.viewInit(new HashSet<ProcessRepresentation>(Arrays.asList(p0, p1))));
        List<ProcessRepresentation> members = members(view);
        assertEquals(2, members.size());
        // Identifiers start at 0 and follow getMembers order.
        assertEquals(0, members.get(0).getIdentifier());
        assertEquals(1, members.get(1).getIdentifier());
        // viewInit fills the view but leaves the state NOT_INITIALIZED.
        assertEquals(State.NOT_INITIALIZED, view.getState());
        view.setState(State.TRANSITIONNAL);
        // Refused once the view is transitional, and the members stay unchanged.
        assertFalse(view.viewInit(new HashSet<ProcessRepresentation>(Arrays.asList(p2))));
        assertEquals(members, members(view));
    }

    /**
     * STABLE and NOT_INITIALIZED are reached from each other only through TRANSITIONNAL.
     */
    @Test
    public void stateRules() {
        View view = new View();
        // A direct move from NOT_INITIALIZED to STABLE is refused, and the state is kept.
        assertFalse(view.setState(State.STABLE));
        assertEquals(State.NOT_INITIALIZED, view.getState());
        assertTrue(view.setState(State.TRANSITIONNAL));
        assertTrue(view.setState(State.STABLE));
        // A direct move from STABLE to NOT_INITIALIZED is refused.
        assertFalse(view.setState(State.NOT_INITIALIZED));
        assertEquals(State.STABLE, view.getState());
        assertTrue(view.setState(State.TRANSITIONNAL));
        assertTrue(view.setState(State.NOT_INITIALIZED));
    }

    /**
     * add gives the next identifier, -1 for a process already there and -2 outside the
     * transitional state.
     */
    @Test
    public void add() {
        View view = threeMembers();
        // -1 because p1 is already a member.
        assertEquals(-1, view.add(p1));
        view.setState(State.STABLE);
        // -2 because the view is not transitional. The members are unchanged.
        assertEquals(-2, view.add(new ProcessRepresentation(1003, 2003)));
        assertEquals(Arrays.asList(p0, p1, p2), members(view));
    }

    /**
     * remove gives the former identifier and renumbers the others from 0.
     */
    @Test
    public void remove() {
        View view = threeMembers();
        // -1 because no member equals this process.
        assertEquals(-1, view.remove(new ProcessRepresentation(1003, 2003)));
        // Built apart from p1 but equal to it: p1 is the one removed.
        assertEquals(1, view.remove(new ProcessRepresentation(1001, 2001)));
        assertEquals(Arrays.asList(p0, p2), members(view));
        // p2 moves from identifier 2 to 1.
        assertEquals(1, p2.getIdentifier());
        // After the removal the view id reads 1 and the state is NOT_INITIALIZED, so a further
        // remove gives -2.
        assertEquals(1, view.getViewId());
        assertEquals(State.NOT_INITIALIZED, view.getState());
        assertEquals(-2, view.remove(p0));
    }

    /**
     * changeLeader moves the leader to the end; it needs the transitional state and two members.
     */
    @Test
    public void changeLeader() {
        View view = threeMembers();
        assertTrue(view.changeLeader());
        // p0, the leader, goes last and the others move up by one.
        assertEquals(Arrays.asList(p1, p2, p0), members(view));
        assertEquals(0, p1.getIdentifier());
        assertEquals(2, p0.getIdentifier());
        // The first call leaves the view out of the transitional state, so a repeat fails.
        assertFalse(view.changeLeader());
        View single = new View();
        single.viewInit(new HashSet<ProcessRepresentation>(Arrays.asList(p0)));
        single.setState(State.TRANSITIONNAL);
        // A single member cannot hand over leadership.
        assertFalse(single.changeLeader());
    }

    /**
     * getNext gives the member after an identifier, the leader after -1, else null.
     */
    @Test
    public void getNext() {
        View view = threeMembers();
        // -1 stands for before the leader, so it gives p0.
        assertSame(p0, view.getNext(-1));
        assertSame(p2, view.getNext(1));
        // Nothing follows identifier 2, the last one, and -2 gives null as well.
        assertNull(view.getNext(2));
        assertNull(view.getNext(-2));
    }

    /**
     * getSize is the larger of the member count and the set size; negative settings become 0.
     */
    @Test
    public void sizeAndBackupNumber() {
        View view = threeMembers();
        // getSize is max(member count, setting): max(3, 5) = 5, and then max(3, 2) = 3.
        view.setSize(5);
        assertEquals(5, view.getSize());
        view.setSize(2);
        assertEquals(3, view.getSize());
        // A negative size becomes 0, so max(3, 0) = 3.
        view.setSize(-4);
        assertEquals(3, view.getSize());
        view.setBackupNumber(2);
        assertEquals(2, view.getBackupNumber());
        // A negative backup number becomes 0.
        view.setBackupNumber(-1);
        assertEquals(0, view.getBackupNumber());
    }

    /**
     * Binding "component" registers the view as "impl" with the logger controller, when there
     * is one; other names are refused.
     */
    @Test
    public void componentBinding() throws Exception {
        final List<Object> logged = new ArrayList<Object>();
        // Records each log call as the level followed by the message.
        final Logger logger = (level, message) -> logged.add(level + " " + message);
        final List<String> registered = new ArrayList<String>();
        LoggerControllerRegister register = (name, loggable) -> {
            registered.add(name);
            // The call under "other" with null must not replace the "impl" logger, or nothing
            // would be logged.
            loggable.setLogger("other", null);
            loggable.setLogger(name, logger);
        };
        View view = new View();
        // Binding "component" makes the view look up "/logger-controller-register" and register
        // itself as "impl".
        view.bindFc("component", (Component) name -> {
            if (name.equals("/logger-controller-register")) {
                return register;
            }
            throw new NoSuchInterfaceException(name);
        });
        assertEquals(Arrays.asList("impl"), registered);
        // Exactly one debug line is logged, once the logger has arrived.
        assertEquals(Arrays.asList(BasicLevel.DEBUG + " Component initialized."), logged);

        View bare = new View();
        // With no logger controller the lookup throws, yet binding "component" still succeeds.
        bare.bindFc("component", (Component) name -> {
            throw new NoSuchInterfaceException(name);
        });
        try {
            // Every name other than "component" is refused.
            bare.bindFc("other", null);
            fail();
        } catch (NoSuchInterfaceException e) {
            // expected
        }
    }

    /**
     * Ports outside 0 to 65535 are invalid; negative identifiers are refused.
     */
    @Test
    public void processRepresentationRules() {
        // -1 and 65536 are out of range, so both ports read -1. Unlike Process, 0 is accepted
        // here.
        ProcessRepresentation p = new ProcessRepresentation(-1, 65536);
        assertEquals(-1, p.getCommunicationPort());
        assertEquals(-1, p.getMembershipPort());
        assertTrue(p.setCommunicationPort(0));
        assertFalse(p.setMembershipPort(65536));
        assertEquals(0, p.getCommunicationPort());
        assertEquals(-1, p.getMembershipPort());
        // NOT_MEMBER is the identifier before any is set.
        assertEquals(ProcessRepresentation.NOT_MEMBER, p.getIdentifier());
        assertTrue(p.setIdentifier(4));
        // A negative identifier is refused, and 4 is kept.
        assertFalse(p.setIdentifier(-2));
        assertEquals(4, p.getIdentifier());
        // Clearing with the current identifier resets it to -1.
        p.clearIdentifier(4);
        assertEquals(-1, p.getIdentifier());
    }

    /**
     * equals needs the same ip and one shared port, crossed or not; deepEquals needs all fields.
     */
    @Test
    public void processRepresentationEquality() {
        ProcessRepresentation a = new ProcessRepresentation(10, 20);
        ProcessRepresentation b = new ProcessRepresentation(20, 30);
        // equals needs equal addresses, so b takes a's.
        a.ip = InetAddress.getLoopbackAddress();
        b.ip = a.ip;
        // a's membership port 20 equals b's communication port 20. One shared port, even crossed,
        // is enough.
        assertTrue(a.equals(b));
        // deepEquals compares each port in its own role, so 10/20 and 20/30 differ.
        assertFalse(a.deepEquals(b));
        b.setMembershipPort(40);
        b.setCommunicationPort(30);
        // 10/20 and 30/40 share no port.
        assertFalse(a.equals(b));
        b.setCommunicationPort(10);
        b.setMembershipPort(20);
        // Same ip, same ports in the same roles and the same identifier.
        assertTrue(a.deepEquals(b));
        b.setIdentifier(1);
        // The identifier counts for deepEquals.
        assertFalse(a.deepEquals(b));
        ProcessRepresentation c = new ProcessRepresentation(10, 20);
        c.ip = null;
        // A null ip on one side makes the two unequal rather than throwing.
        assertFalse(a.equals(c));
        // Built separately on the same machine: the addresses are equal, not the same object.
        assertTrue(new ProcessRepresentation(10, 20).equals(new ProcessRepresentation(20, 30)));
        assertTrue(new ProcessRepresentation(10, 20).deepEquals(new ProcessRepresentation(10, 20)));
    }
}

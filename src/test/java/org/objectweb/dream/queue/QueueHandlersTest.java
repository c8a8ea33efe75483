/*
 * Tests the queue handlers by binding them straight to the caller-side FifoBuffer, KeyedBuffer and
 * MessageManager and calling push or pull, with no Fractal runtime. Each test builds its own
 * buffers and handlers, so no state carries over between tests. Blocking pulls are checked two
 * ways: a second thread that waits until a message is added, and an interrupt flag set on the test
 * thread before the call, which makes the buffer's wait throw at once. The last test runs every
 * handler through the same binding rules.
 */
package org.objectweb.dream.queue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;
import org.objectweb.dream.InterruptedPullException;
import org.objectweb.dream.PullException;
import org.objectweb.dream.membership.view.FifoBuffer;
import org.objectweb.dream.membership.view.KeyedBuffer;
import org.objectweb.dream.membership.view.MessageManager;
import org.objectweb.dream.membership.view.TextMessage;
import org.objectweb.dream.message.Message;
import org.objectweb.dream.queue.buffer.BufferOverflowException;
import org.objectweb.dream.queue.handler.incoming.IncomingHandlerRemoving;
import org.objectweb.dream.queue.handler.outgoing.OutgoingHandlerAggregating;
import org.objectweb.dream.queue.handler.outgoing.OutgoingHandlerBlocking;
import org.objectweb.dream.queue.handler.outgoing.OutgoingHandlerNonBlocking;
import org.objectweb.dream.queue.keyed.handler.outgoing.DoubleKeyedOutgoingHandlerBlocking;
import org.objectweb.dream.queue.keyed.handler.outgoing.DoubleKeyedOutgoingHandlerNonBlocking;
import org.objectweb.dream.queue.keyed.handler.outgoing.KeyedOutgoingHandlerBlocking;
import org.objectweb.dream.queue.keyed.handler.outgoing.KeyedOutgoingHandlerNonBlocking;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;

/**
 * Tests of the queue handlers, bound to the caller-side buffers as the example binds them.
 */
public class QueueHandlersTest {

    /**
     * Binds an incoming handler to its buffers and message manager.
     */
    private static IncomingHandlerRemoving incoming(final FifoBuffer add, final FifoBuffer remove,
        final MessageManager manager) throws Exception {
        // The add and remove sides can be different buffers, which lets the overflow test make
        // eviction succeed while the add still fails.
        IncomingHandlerRemoving in = new IncomingHandlerRemoving();
        in.bindFc("buffer-add", add);
        in.bindFc("buffer-remove", remove);
        in.bindFc("message-manager", manager);
        return in;
    }

    /**
     * A full buffer loses its oldest message to the message manager and stores the new one.
     */
    @Test
    public void incomingHandlerEvictsOldestFromFullBuffer() throws Exception {
        // Capacity 2, so the first two pushes fit and the third needs an eviction.
        FifoBuffer buffer = new FifoBuffer(2);
        MessageManager manager = new MessageManager();
        IncomingHandlerRemoving in = incoming(buffer, buffer, manager);
        Message m1 = new TextMessage("m1");
        Message m2 = new TextMessage("m2");
        Message m3 = new TextMessage("m3");
        in.push(m1);
        in.push(m2);
        assertTrue(manager.deleted.isEmpty());
        // The buffer is full, so the handler removes the oldest message, m1, hands it to the
        // manager and then stores m3.
        in.push(m3);
        assertEquals(Arrays.asList(m1), manager.deleted);
        // m2 and m3 stay in arrival order after the eviction.
        assertSame(m2, buffer.tryRemove());
        assertSame(m3, buffer.tryRemove());
    }

    /**
     * Nothing to evict, or no room after eviction, gives BufferOverflowException.
     */
    @Test
    public void incomingHandlerOverflowErrors() throws Exception {
        MessageManager manager = new MessageManager();
        try {
            // Both buffers have capacity 0: the add fails, and the remove side is empty, so there
            // is nothing to evict and the remove message is thrown.
            incoming(new FifoBuffer(0), new FifoBuffer(0), manager).push(new TextMessage("m"));
            fail();
        } catch (BufferOverflowException e) {
            assertEquals("unable to remove message from overflowed buffer", e.getMessage());
        }
        // Here the remove side holds one message, so the eviction succeeds but the add into
        // capacity 0 still fails.
        FifoBuffer other = new FifoBuffer(1);
        Message old = new TextMessage("old");
        other.tryAdd(old);
        try {
            incoming(new FifoBuffer(0), other, manager).push(new TextMessage("m"));
            fail();
        } catch (BufferOverflowException e) {
            assertEquals("unable to add message into overflowed buffer", e.getMessage());
        }
        // Only the second case evicted anything, so old is the single deleted message.
        assertEquals(Arrays.asList(old), manager.deleted);
    }

    /**
     * The non-blocking handler pulls in order, then null from an empty buffer.
     */
    @Test
    public void nonBlockingPullsInOrderThenNull() throws Exception {
        // Capacity 5 leaves room, so both tryAdd calls succeed.
        FifoBuffer buffer = new FifoBuffer(5);
        Message a = new TextMessage("a");
        Message b = new TextMessage("b");
        buffer.tryAdd(a);
        buffer.tryAdd(b);
        OutgoingHandlerNonBlocking out = new OutgoingHandlerNonBlocking();
        out.bindFc("buffer-remove", buffer);
        assertSame(a, out.pull());
        assertSame(b, out.pull());
        // An empty buffer gives null rather than an exception.
        assertNull(out.pull());
    }

    /**
     * The blocking handler waits for a message, and an interrupted wait gives
     * InterruptedPullException.
     */
    @Test(timeout = 10000)
    public void blockingPullWaitsAndInterrupts() throws Exception {
        final FifoBuffer buffer = new FifoBuffer(5);
        final OutgoingHandlerBlocking out = new OutgoingHandlerBlocking();
        out.bindFc("buffer-remove", buffer);
        final Message[] pulled = new Message[1];
        Thread puller = new Thread(() -> {
            try {
                pulled[0] = out.pull();
            } catch (PullException e) {
                throw new RuntimeException(e);
            }
        });
        puller.start();
        // The pause gives the puller time to block in FifoBuffer.remove on the empty buffer.
        // isAlive then shows it is still waiting, although this depends on timing.
        Thread.sleep(200);
        assertTrue(puller.isAlive());
        Message m = new TextMessage("late");
        // notifyAll in tryAdd wakes the waiting puller, which returns this message.
        buffer.tryAdd(m);
        puller.join();
        assertSame(m, pulled[0]);

        // The buffer is empty again, so the pull reaches wait with the interrupt flag already set.
        // wait throws at once, which clears the flag, and the handler wraps the
        // InterruptedException.
        Thread.currentThread().interrupt();
        try {
            out.pull();
            fail();
        } catch (InterruptedPullException e) {
            assertTrue(e.getCause() instanceof InterruptedException);
        }
    }

    /**
     * One aggregating pull takes everything the buffer holds.
     */
    @Test
    public void aggregatingPullTakesAll() throws Exception {
        FifoBuffer buffer = new FifoBuffer(5);
        buffer.tryAdd(new TextMessage("a"));
        buffer.tryAdd(new TextMessage("b"));
        OutgoingHandlerAggregating out = new OutgoingHandlerAggregating();
        out.bindFc("buffer-remove", buffer);
        // One pull returns the single TextMessage built by FifoBuffer.removeAll from the list of
        // both messages.
        assertEquals("[a, b]", out.pull().toString());
        // removeAll cleared the buffer, so nothing is left to take.
        assertNull(buffer.tryRemove());
    }

    /**
     * Keyed handlers pull the message of a key; the blocking one wraps an interruption in
     * PullException.
     */
    @Test(timeout = 10000)
    public void keyedPull() throws Exception {
        KeyedBuffer buffer = new KeyedBuffer();
        Message a = new TextMessage("a");
        Message b = new TextMessage("b");
        buffer.put("k1", a);
        buffer.put("k2", b);
        KeyedOutgoingHandlerNonBlocking nonBlocking = new KeyedOutgoingHandlerNonBlocking();
        nonBlocking.bindFc("keyed-buffer-remove", buffer);
        KeyedOutgoingHandlerBlocking blocking = new KeyedOutgoingHandlerBlocking();
        blocking.bindFc("keyed-buffer-remove", buffer);
        // An absent key gives null from the non-blocking handler, since the map has no entry to
        // remove.
        assertNull(nonBlocking.pull("none"));
        assertSame(b, nonBlocking.pull("k2"));
        // k1 is present, so the blocking pull returns without waiting.
        assertSame(a, blocking.pull("k1"));
        // k1 has just been removed, so the next blocking pull reaches wait with the flag set and
        // fails with the InterruptedException as its cause.
        Thread.currentThread().interrupt();
        try {
            blocking.pull("k1");
            fail();
        } catch (PullException e) {
            assertTrue(e.getCause() instanceof InterruptedException);
        }
    }

    /**
     * Double keyed handlers pull the message of a pair of keys.
     */
    @Test(timeout = 10000)
    public void doubleKeyedPull() throws Exception {
        KeyedBuffer buffer = new KeyedBuffer();
        Message a = new TextMessage("a");
        Message b = new TextMessage("b");
        // Each pair is stored under a two-element list, and lists are equal by their elements, so
        // pull("x", 2) builds a key that finds b.
        buffer.put("x", 1, a);
        buffer.put("x", 2, b);
        DoubleKeyedOutgoingHandlerNonBlocking nonBlocking =
            new DoubleKeyedOutgoingHandlerNonBlocking();
        nonBlocking.bindFc("double-keyed-buffer-remove", buffer);
        DoubleKeyedOutgoingHandlerBlocking blocking = new DoubleKeyedOutgoingHandlerBlocking();
        blocking.bindFc("double-keyed-buffer-remove", buffer);
        // The pair (x, 3) was never stored, so the non-blocking pull gives null.
        assertNull(nonBlocking.pull("x", 3));
        assertSame(b, nonBlocking.pull("x", 2));
        assertSame(a, blocking.pull("x", 1));
        // The pair (x, 1) has just been removed, so the blocking pull waits and the preset
        // interrupt makes it throw.
        Thread.currentThread().interrupt();
        try {
            blocking.pull("x", 1);
            fail();
        } catch (PullException e) {
            assertTrue(e.getCause() instanceof InterruptedException);
        }
    }

    /**
     * Every handler refuses a server of the wrong type and an unknown name, and its listFc,
     * lookupFc and unbindFc agree with bindFc.
     */
    @Test
    public void bindingRules() throws Exception {
        FifoBuffer fifo = new FifoBuffer(1);
        KeyedBuffer keyed = new KeyedBuffer();
        MessageManager manager = new MessageManager();
        // Each row holds a handler, its client interface names in the order listFc must give them,
        // and a server that fits each name.
        Object[][] cases = {
            {new IncomingHandlerRemoving(), new String[] {"buffer-add", "message-manager",
                "buffer-remove"}, new Object[] {fifo, manager, fifo}},
            {new OutgoingHandlerNonBlocking(), new String[] {"buffer-remove"}, new Object[] {fifo}},
            {new OutgoingHandlerBlocking(), new String[] {"buffer-remove"}, new Object[] {fifo}},
            {new OutgoingHandlerAggregating(), new String[] {"buffer-remove"}, new Object[] {fifo}},
            {new KeyedOutgoingHandlerNonBlocking(), new String[] {"keyed-buffer-remove"},
                new Object[] {keyed}},
            {new KeyedOutgoingHandlerBlocking(), new String[] {"keyed-buffer-remove"},
                new Object[] {keyed}},
            {new DoubleKeyedOutgoingHandlerNonBlocking(),
                new String[] {"double-keyed-buffer-remove"}, new Object[] {keyed}},
            {new DoubleKeyedOutgoingHandlerBlocking(),
                new String[] {"double-keyed-buffer-remove"}, new Object[] {keyed}},
        };
        for (Object[] c : cases) {
            BindingController bc = (BindingController) c[0];
            String[] names = (String[]) c[1];
            Object[] servers = (Object[]) c[2];
            // Checks both the names and their order; IncomingHandlerRemoving lists buffer-add,
            // message-manager and buffer-remove.
            assertArrayEquals(names, bc.listFc());
            for (int i = 0; i < names.length; i++) {
                try {
                    // A String implements none of the buffer or manager interfaces, so the bind is
                    // refused with IllegalBindingException.
                    bc.bindFc(names[i], "wrong type");
                    fail(names[i]);
                } catch (IllegalBindingException e) {
                    // expected
                }
                // The failed bind leaves the interface unbound.
                assertNull(bc.lookupFc(names[i]));
                bc.bindFc(names[i], servers[i]);
                assertSame(servers[i], bc.lookupFc(names[i]));
                // Unbinding sets the lookup result back to null, as on a new handler.
                bc.unbindFc(names[i]);
                assertNull(bc.lookupFc(names[i]));
            }
            try {
                // Names outside listFc give NoSuchInterfaceException from bindFc, lookupFc and
                // unbindFc alike.
                bc.bindFc("unknown", fifo);
                fail();
            } catch (NoSuchInterfaceException e) {
                // expected
            }
            try {
                bc.lookupFc("unknown");
                fail();
            } catch (NoSuchInterfaceException e) {
                // expected
            }
            try {
                bc.unbindFc("unknown");
                fail();
            } catch (NoSuchInterfaceException e) {
                // expected
            }
        }
    }
}

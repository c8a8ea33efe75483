/*
 * Wires the queue handlers, a Process and a View together by hand and prints what each step gives.
 * Pushes go through IncomingHandlerRemoving into one FifoBuffer, and OutgoingHandlerNonBlocking
 * then drains that same buffer. A KeyedBuffer feeds the keyed handler. The View steps must run in
 * order, since add, changeLeader and remove each need the transitional state first.
 */
package org.objectweb.dream.membership.view;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.objectweb.dream.membership.process.Process;
import org.objectweb.dream.message.Message;
import org.objectweb.dream.queue.handler.incoming.IncomingHandlerRemoving;
import org.objectweb.dream.queue.handler.outgoing.OutgoingHandlerNonBlocking;
import org.objectweb.dream.queue.keyed.handler.outgoing.KeyedOutgoingHandlerNonBlocking;

/**
 * Assembles the components with new and bindFc, as a Fractal runtime would, and runs them.
 */
public class Example {

    /**
     * Runs the example.
     * @param args not used.
     * @throws Exception if a component fails.
     */
    public static void main(final String[] args) throws Exception {
        // Capacity 2, so the third push below finds the buffer full and forces an eviction.
        FifoBuffer buffer = new FifoBuffer(2);
        MessageManager manager = new MessageManager();
        IncomingHandlerRemoving in = new IncomingHandlerRemoving();
        // The same buffer is bound for both adding and removing, so the handler evicts from the
        // buffer it fills.
        in.bindFc("buffer-add", buffer);
        in.bindFc("buffer-remove", buffer);
        in.bindFc("message-manager", manager);
        for (String text : new String[] {"m1", "m2", "m3"}) {
            in.push(new TextMessage(text));
        }
        // Prints [m1]: when m3 arrives, the oldest message goes to the manager and m3 is stored.
        System.out.println("evicted: " + manager.deleted);
        OutgoingHandlerNonBlocking out = new OutgoingHandlerNonBlocking();
        out.bindFc("buffer-remove", buffer);
        Message m;
        // The do-while prints before it tests, so the output is m2, m3 and then a last "pulled:
        // null" from the empty buffer.
        do {
            m = out.pull();
            System.out.println("pulled: " + m);
        } while (m != null);

        KeyedBuffer keyed = new KeyedBuffer();
        keyed.put("k", new TextMessage("keyed message"));
        KeyedOutgoingHandlerNonBlocking keyedOut = new KeyedOutgoingHandlerNonBlocking();
        keyedOut.bindFc("keyed-buffer-remove", keyed);
        // Prints "keyed message"; the pull removes it, so a second pull by k would get null.
        System.out.println("pulled by key k: " + keyedOut.pull("k"));

        Process process = new Process();
        process.setCommunicationPort(5000);
        process.setMembershipPort(5001);
        process.setIp("localhost");
        process.setStatus(Process.LEADER);
        // The two getTimestamp calls run left to right on a fresh process, so they print 0 then 1.
        System.out.println("process: ports " + process.getCommunicationPort() + "/"
            + process.getMembershipPort() + ", ip " + process.getIp() + ", status "
            + process.getStatus() + ", timestamps " + process.getTimestamp() + " "
            + process.getTimestamp());

        View view = new View();
        ProcessRepresentation p1 = new ProcessRepresentation(6001, 7001);
        ProcessRepresentation p2 = new ProcessRepresentation(6002, 7002);
        ProcessRepresentation p3 = new ProcessRepresentation(6003, 7003);
        // viewInit numbers the two members 0 and 1 and leaves the state NOT_INITIALIZED.
        view.viewInit(new HashSet<ProcessRepresentation>(Arrays.asList(p1, p2)));
        print("viewInit", view);
        // Without this, add would return -2, because it works only in the transitional state.
        view.setState(ViewGet.State.TRANSITIONNAL);
        // p3 shares no port with p1 or p2, so it is new and gets the next identifier, 2.
        System.out.println("add returns " + view.add(p3));
        print("add", view);
        // Moves the identifier-0 member to the end and renumbers every member from 0.
        view.changeLeader();
        print("changeLeader", view);
        // changeLeader leaves the view NOT_INITIALIZED, so it is set transitional again.
        view.setState(ViewGet.State.TRANSITIONNAL);
        // Returns p1's identifier at this point and renumbers the remaining members from 0.
        System.out.println("remove returns " + view.remove(p1));
        print("remove", view);
    }

    /**
     * Prints the members of a view with their identifiers.
     * @param step the step just done.
     * @param view the view.
     */
    private static void print(final String step, final View view) {
        StringBuilder line = new StringBuilder(step + " (" + view.getState() + ", view "
            + view.getViewId() + "):");
        // getMembers yields the members in identifier order, so each line lists them as 0, 1, 2.
        for (Iterator<ProcessRepresentation> it = view.getMembers(); it.hasNext(); ) {
            ProcessRepresentation p = it.next();
            line.append(" ").append(p.getIdentifier()).append("=port ")
                .append(p.getCommunicationPort());
        }
        System.out.println(line);
    }
}

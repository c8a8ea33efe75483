package org.objectweb.dream.membership.view;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

import org.objectweb.dream.InitializationException;
import org.objectweb.dream.control.lifecycle.NeedAsyncStartController;
import org.objectweb.dream.control.logger.Loggable;
import org.objectweb.dream.control.logger.LoggerControllerRegister;
import org.objectweb.fractal.api.Component;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;
import org.objectweb.fractal.api.control.IllegalLifeCycleException;
import org.objectweb.util.monolog.api.BasicLevel;
import org.objectweb.util.monolog.api.Logger;

/**
 * Members are kept in a TreeMap keyed by identifier. After every recomputeView the identifiers run
 * 0..n-1, and key 0 is the leader.
 */
public class View 
    implements NeedAsyncStartController, Loggable, ViewAttributeController, ViewGet, ViewSet, BindingController 
{

    /**
     * View state.
     */
    private State viewState = State.NOT_INITIALIZED;
    
    /**
     * View identifier. (AKA view counter).
     */
    private long viewId = 0;

    /**
     * Current process members.
     */
    private TreeMap<Long, ProcessRepresentation> members = new TreeMap<Long, ProcessRepresentation>();
 
	
    // Next available process identifier.
    private long processId = 0;
    // number of backup
    private long backupNumber = 0;
    private int size = 0;

    /**
     * Component interface of this component, used to register the logger.
     */
    Component weaveableC;    
	
    /**
     * Identifier value for the leader. 
     */
    private static final long LEADER_IDENTIFIER = 0;
	
    protected Logger logger;
	        
    /**
     * @see Loggable#setLogger(String, Logger)
     */
    public void setLogger (final String s, final Logger l) {
        // Only the logger named "impl" is taken; others are ignored.
        if (s.equals ("impl")) {
            logger = l;
        }
    }
    
    public boolean getFcNeedAsyncStart () {
        return false;        
    }
    
    /**
     * Registers this component with the logger controller.
     */  
    protected void _initLogger() throws InitializationException {
        try{
            // weaveableC must already be bound; bindFc sets it just before calling this. Without
            // the interface, logger is left unset.
            LoggerControllerRegister lcr = ((LoggerControllerRegister)weaveableC.getFcInterface ("/logger-controller-register"));
            lcr.register("impl", this);
            logger.log(BasicLevel.DEBUG, "Component initialized.");
        } catch(NoSuchInterfaceException e){
            // no logger controller available
        }
    }
	
    // ========================================================================
    // -- METHODS
    // ========================================================================


    // ========================================================================
    // -- ViewGet INTERFACE
    // ========================================================================

    public State getState() {
        return this.viewState;
    }

    public long getViewId() {
        return this.viewId;
    }

    public Iterator<ProcessRepresentation> getMembers() {
        return this.members.values().iterator();
    }

    public int getSize() {
        int _return = members.size();
        // Returns the larger of the member count and the configured size. With size 5 and 3
        // members it returns 5; with 7 members it returns 7.
        if (_return > size) {
            return _return;
        } else {
            return size; 
        }
    }

    // ========================================================================
    // -- ViewSet INTERFACE
    // ========================================================================

    public boolean viewInit(HashSet<ProcessRepresentation> membersIni) {   
        //Verify if the View already initialized.
        if (viewState == State.NOT_INITIALIZED) {
            // Identifiers follow the HashSet iteration order, so which process gets 0 (leader)
            // depends on that order. The state is not changed here, and an empty set still returns
            // true.
            Iterator<ProcessRepresentation> iterator = membersIni.iterator();
            ProcessRepresentation currentProc;
            while (iterator.hasNext()) {
                currentProc = iterator.next();
                currentProc.setIdentifier(this.processId);
                members.put(this.processId, currentProc);
                processId ++;
            }
            return true;
        }
        return false;
    }

    public boolean setState(State _state) {
        // STABLE cannot go straight to NOT_INITIALIZED, and NOT_INITIALIZED cannot go straight to
        // STABLE. Both must pass through TRANSITIONNAL.
        switch (_state) {
        case NOT_INITIALIZED:
            if (this.viewState == State.STABLE)
                return false;
            break;
        case TRANSITIONNAL:
            break;
        case STABLE:
            if (this.viewState == State.NOT_INITIALIZED)
                return false;
            break;
        }
        this.viewState = _state;
        return true;
    }

    public synchronized long incrementViewId() {
        // Pre-increment, so the first call returns 1.
        return ++viewId;
    }

    /**
     * Duplicates are detected with ProcessRepresentation.equals, which matches on ip address and
     * any shared port.
     */
    public long add(ProcessRepresentation p) {
        //First, verify that the view is in transitionnal state.
        if (viewState != State.TRANSITIONNAL) {
            return -2;
        }
        //Second, verify that the process don't already exist.
        if (members.containsValue(p)) {
            return -1;
        }
        //finaly, add the process in the current View.
        try {
            p.setIdentifier(this.processId);
            members.put(this.processId, p);
        } catch (NullPointerException e) {
            logger.log(BasicLevel.ERROR, " \n Internal Error  : \n" +
                       "class : " + this.getClass().getSimpleName()+ "\n"
                       +"method : "+new Object(){}.getClass().getEnclosingMethod().getName()+"\n");
        }
        // Returns the identifier just assigned, then advances processId for the next process.
        return this.processId++;
    }

    //return the next process. Return null if don't find
    public ProcessRepresentation getNext(long id) {
        // Only -1 or non-negative ids are looked up. The result is the member keyed id+1, so -1
        // gives the leader at 0, and null is returned past the last member.
        if(id == -1 || id >= 0 ){
        if(!members.containsKey(id+1))
            return null;
        else{
            if(members.containsKey(id+1))
                return members.get(id+1);
            return members.get(LEADER_IDENTIFIER);
        }
        }else
            return null;
    }
    public long remove(ProcessRepresentation p) {
        //First, verify that the view is in transitionnal state.
        if (viewState != State.TRANSITIONNAL) {
            return -2;
        }
        //Second, finding if the process which will remove exist.
        if (this.members.containsValue(p)) {
            // Only the remaining members are renumbered, so the value returned is the removed
            // member's former identifier. p may be built apart from the member it equals.
            long _return = members.values().stream().filter(p::equals).findFirst().get().getIdentifier();
            members.remove(_return);
            // recomputeView goes through clear(), which leaves the view NOT_INITIALIZED, so the
            // caller must set the state again.
            recomputeView();
            return _return;
        }
        return -1;
    }
    public boolean changeLeader() {
        //First verify the view state.
        if (viewState != State.TRANSITIONNAL || members.size() <= 1) {
            return false;
        }
        // add below puts the old leader at the end. With ids 0,1,2 it gets 3, then recomputeView
        // renumbers: 1 becomes the leader 0, 2 becomes 1, and the old leader becomes 2.
        ProcessRepresentation _leader = members.get(LEADER_IDENTIFIER);
        members.remove(LEADER_IDENTIFIER);
        add(_leader);
        recomputeView();
        return true;
    }
    
    /*
     * Put the processId to 0 during the view clean.
     */
    private void clear () {
        // viewId, size and backupNumber are not reset here, only state, numbering and members.
        viewState = State.NOT_INITIALIZED;
        processId = 0;
        members.clear ();
    }

    public void bindFc(String clientItfName, Object serverItf)
        throws NoSuchInterfaceException, IllegalBindingException,
               IllegalLifeCycleException
    {
        // Only the "component" binding is accepted, and binding it triggers logger registration.
        if (clientItfName.equals( "component" ) ) {
            weaveableC = (Component) serverItf;
            try{
                _initLogger();
            }catch(InitializationException e){
                throw new RuntimeException("An error occurred while initializing logger");
            }  
        }
        else {
            throw new NoSuchInterfaceException("Client interface '"+clientItfName+"' is undefined.");
        }
    }

    /** 
     * Method for recomputing view.
     * Here, all process is keep, but re-affect number 0 to leader.
     */
    private void recomputeView() {
        // Iterate over a copy, since the members table is cleared below.
        Iterator<ProcessRepresentation> iterator = new ArrayList<ProcessRepresentation>(members.values()).iterator();
        // Clear View processId and list processRepresentation, 
        // because we remake all of this.
        clear();
        ProcessRepresentation currentProc;
        // With no members left, viewId is not incremented, but clear() has still reset the state.
        if (iterator.hasNext()) {
            // Get first process because it's the leader, 
            // In original View it stored in leader_identifier
            currentProc = iterator.next();
            // The lowest former identifier in TreeMap order becomes the new leader at 0.
            currentProc.setIdentifier(LEADER_IDENTIFIER);
            processId++;
            members.put(LEADER_IDENTIFIER, currentProc);
            // Accept all process who remain with new pid.
            while (iterator.hasNext()) {
                currentProc = iterator.next();
                currentProc.setIdentifier(this.processId);
                members.put(this.processId++, currentProc);
            }
            // Update identifier.
            incrementViewId();
        } else {
            return;
        }
    }

    public String[] listFc() {
        java.util.List<String> names = new ArrayList<String>();

        return names.toArray(new String[0]);

    }

    public Object lookupFc(String clientItfName)
        throws NoSuchInterfaceException
    {
        throw new NoSuchInterfaceException("Client interface '"+clientItfName+"' is undefined.");
    }

    public void unbindFc(String clientItfName)
        throws NoSuchInterfaceException, IllegalBindingException,
               IllegalLifeCycleException
    {
        throw new NoSuchInterfaceException("Client interface '"+clientItfName+"' is undefined.");
    }

    /** 
     * Sets the number of backup processes.
     *
     * @param b the number of backup processes.
     */
    public void setBackupNumber (final long b) {
	// Negative counts are clamped to 0.
	if (b >= 0) {
	    backupNumber = b;
	} else {
	    backupNumber = 0;
	}
    }

    /** 
     * Sets the size of the group.
     *
     * @param s the size of the group.
     */
    public void setSize (final int s) {
	// Negative sizes are clamped to 0.
	if (s >= 0) {
	    size = s;
	} else {
	    size = 0;
	}
    }

    /**
     * @see ViewGet#getBackupNumber()
     */
    public long getBackupNumber () {
	return backupNumber;
    }
}

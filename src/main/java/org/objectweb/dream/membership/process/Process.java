package org.objectweb.dream.membership.process;

import java.util.ArrayList;

import org.objectweb.dream.control.lifecycle.NeedAsyncStartController;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.IllegalBindingException;
import org.objectweb.fractal.api.control.IllegalLifeCycleException;

/**
 * Implementation of the process component
 */
public class Process implements  NeedAsyncStartController, ProcessAttributeController, 
										     ProcessItf {

	// -- Membership process component

	/**
	 * Port not specified
	 */
	private static final int INVALID_PORT = -1;
	
	/**
	 * Value not specified
	 */
	private static final int NOT_SPECIFIED = -1;

	// -- Set by attribute setters

	/**
	 * Port for communication with the application server
	 */
	protected int communicationPort = INVALID_PORT;
	/**
	 * Port for communication with other membership components
	 */
	protected int membershipPort = INVALID_PORT;
	/**
	 * Process IP address
	 */
	protected String ip = "0.0.0.0";
	
	/**
	 * Membership state for the process
	 */
	protected int status = NOT_SPECIFIED;
	
	/**
	 * Membership identifier of the process
	 */
	protected long id = NOT_SPECIFIED;
	
        // -- 
        
        /**
         * Number of logical time unit issued by the process
         */
	protected long timestamp = 0;
        
        /**
         * Global sequence number issued by the process
         */
	protected long globalSeqNb = 0;



	/**
	 * Basic constructor : minimal constructor
	 */
	public Process(){
		super();
	}

	// ========================================================================
	// -- METHODS
	// ========================================================================

	// ========================================================================
	// - LifeCycleController Interface
	// ========================================================================
	
	/**
	 * @see org.objectweb.dream.control.lifecycle.NeedAsyncStartController#getFcNeedAsyncStart()
	 */
	public boolean getFcNeedAsyncStart() {
		return false;
	}

        /** 
         * @see org.objectweb.dream.membership.process.ProcessAttributeController#setCommunicationPort(int)
         */
	public void setCommunicationPort(int communicationPort) {
		// Values outside 1 to 65535 are ignored, so the previous port is kept; until a valid value
		// is set the getter returns -1.
		if(communicationPort > 0 && communicationPort <= 65535){
			this.communicationPort = communicationPort;
		}
	}

	/** 
         * @see org.objectweb.dream.membership.process.ProcessItf#getCommunicationPort() 
         */
	public int getCommunicationPort() {
		return this.communicationPort;
	}
	
	/** 
         * @see org.objectweb.dream.membership.process.ProcessAttributeController#setMembershipPort(int) 
         */
	public void setMembershipPort(int membershipPort) {
		// Values outside 1 to 65535 are ignored, so the previous port is kept; until a valid value
		// is set the getter returns -1.
		if(membershipPort > 0 && membershipPort <= 65535){
			this.membershipPort = membershipPort;
		}
	}

	/** 
         * @see org.objectweb.dream.membership.process.ProcessItf#getMembershipPort()
         */
	public int getMembershipPort() {
		return this.membershipPort;
	}
	
	/** 
         * @see org.objectweb.dream.membership.process.ProcessAttributeController#getIp() 
         */
	public String getIp() {
		return this.ip;
	}

	/** 
         * @see org.objectweb.dream.membership.process.ProcessAttributeController#setIp(String)
         */
	public void setIp(String ip) {
		this.ip = ip;
	}

	//
	// -- Membership controllers
	//
	
	/**
	 * @see org.objectweb.dream.membership.process.ProcessItf#getStatus()
	 */
	public int getStatus() {		
		return this.status;
	}

	/** 
         * @see org.objectweb.dream.membership.process.ProcessAttributeController#setStatus(int) 
         */
	public void setStatus(int status) {
		// NOT_SPECIFIED is -1, the same value as ProcessItf.NOT_MEMBER. Any other unknown code
		// resets the status instead of keeping the old one, e.g. setStatus(3) leaves status at -1.
		switch(status){
		case NOT_SPECIFIED:
		case STANDARD:
		case BACKUP:
		case LEADER:
			this.status = status;
			break;
		default:
			this.status = NOT_SPECIFIED;
		}
	}

	/** 
         * @see org.objectweb.dream.membership.process.ProcessItf#getId() 
         */
	public long getId() {
		return this.id;
	}
	
	/** 
         * @see org.objectweb.dream.membership.process.ProcessAttributeController#setId(long) 
         */
	public void setId(long id) {
		// No range check here, so negative identifiers are stored as given.
		this.id = id;
	}
	
	
	/** 
         * @see org.objectweb.dream.membership.process.ProcessItf#getTimestamp() 
         */
	public long getTimestamp() {
		// Post-increment: each call hands out the current value and consumes it, so the first call
		// returns 0, the next 1, and so on.
		return this.timestamp ++;
	}

	/**
	 * @see org.objectweb.dream.membership.process.ProcessItf#getGlobalSeqNb()
	 */
	public long getGlobalSeqNb() {
	    // Post-increment like getTimestamp: the first call returns 0 and every call advances the
	    // counter by one.
	    return this.globalSeqNb ++;		
	}
	
		
	// ========================================================================
	// -- BindingController INTERFACE
	// ========================================================================

	/** 
         * @see org.objectweb.fractal.api.control.BindingController#bindFc(String, Object)
         */
	public void bindFc(String clientItfName, Object serverItf)
	    throws NoSuchInterfaceException, IllegalBindingException,
		   IllegalLifeCycleException	    
	{
		// This component has no client interfaces, so every bind, lookup or unbind name is
		// rejected.
		throw new NoSuchInterfaceException("Client interface '"+clientItfName+"' is undefined.");
	}

	/** 
         * @see org.objectweb.fractal.api.control.BindingController#listFc() 
         */
	public String[] listFc() {
		// Always an empty array, since no client interface exists.
		java.util.List<String> names = new ArrayList<String>();
		return names.toArray(new String[0]);
	}

	/** 
         * @see org.objectweb.fractal.api.control.BindingController#lookupFc(String) 
         */
	public Object lookupFc(String clientItfName)
	    throws NoSuchInterfaceException
	{
		throw new NoSuchInterfaceException("Client interface '"+clientItfName+"' is undefined.");
	}

	/** 
         * @see org.objectweb.fractal.api.control.BindingController#unbindFc(String) 
         */
	public void unbindFc(String clientItfName)
	    throws NoSuchInterfaceException, IllegalBindingException,
		   IllegalLifeCycleException	    
	{
		throw new NoSuchInterfaceException("Client interface '"+clientItfName+"' is undefined.");
	}
}

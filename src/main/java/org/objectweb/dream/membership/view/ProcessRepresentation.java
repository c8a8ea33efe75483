package org.objectweb.dream.membership.view;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Process Representation
 */
public class ProcessRepresentation {
    
     // -- Invalid identifier
     
    public final static long NOT_MEMBER = -1;
    
    // -- Invalid port

    private static final int INVALID_PORT = -1;
	
    // -- Attributes

    /**
     * Membership identifier associated to the process
     */
    private long identifier = NOT_MEMBER;
    /**
     * Ip adress machine ID

     */
    protected InetAddress ip;
    /**
     * Port for communication with the application server
     */
    protected int communicationPort;
    /**
     * Port for communication with the membership service
     */
    protected int membershipPort;

    // -- Method
        
    /**
     * Construct a structure representing a process
     * @param communicationPortp process's port for the application server
     * communication
     * @param membershipPortp process's port for the membership service
     * communication
     */
    ProcessRepresentation(int communicationPortp, int membershipPortp){
	try{ 
	    // The address is always this machine's, never one passed in. If the local host cannot be
	    // resolved, ip stays null.
	    ip = InetAddress.getByAddress(InetAddress.getLocalHost().getAddress());
	} catch (UnknownHostException e){
	    // ip stays unset when the local host cannot be resolved
	}

	// Ports from 0 to 65535 are accepted, 0 included. Anything else is stored as INVALID_PORT
	// (-1).
	if ( communicationPortp>=0 && communicationPortp<=65535 ){
	    communicationPort = communicationPortp;
	} else {
	    communicationPort = INVALID_PORT;
	}
	if ( membershipPortp>=0 && membershipPortp<=65535 ){
	    membershipPort = membershipPortp;
	} else {
	    membershipPort = INVALID_PORT;
	}    
    }
	
    /**
     * @return process membership identifier or NOT_MEMBER if invalid.
     */
    long getIdentifier(){
	// Any negative stored value is reported as NOT_MEMBER.
	if(identifier >= 0){
	    return identifier;
	} else {
	    return NOT_MEMBER;
	}
    }

    /**
     * Associate an identifier to the process.
     * @param id membership identifier
     * @return true if the identifier has been set, otherwise false
     */

    boolean setIdentifier(long id) {
        // Negative identifiers are refused and the current identifier is kept.
        if (id >= 0) {
            identifier = id;
            return true;
        }
        return false;
    }

    /**
     * Clear identifier
     */
    

    void clearIdentifier(long i) {
	identifier = NOT_MEMBER;
    }	

    /**
     * @return the process communication port.
     */
    int getCommunicationPort(){
	if ( communicationPort >= 0 && communicationPort <= 65535 ){ 
	    return communicationPort;
	} else {
	    return INVALID_PORT;
	}
    }

    /**
     * @return the process membership port.
     */
    int getMembershipPort(){
	if ( membershipPort >= 0 && membershipPort <= 65535 ){ 
	    return membershipPort;
	} else {
	    return INVALID_PORT;
	}
    }
    /**
     * Set the process communication port.
     * @param port communication port.
     * @return true if the port has been set, otherwise false.
     */
    boolean setCommunicationPort(int port){
	if ( port >= 0 && port <= 65535 ){ 
	    communicationPort = port;
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Set the process membership port.
     * @param port membership port.
     * @return true if the port has been set, otherwise false.
     */
    boolean setMembershipPort(int port){
	if ( port >= 0 && port <= 65535 ){
	    membershipPort = port;
	    return true;
	} else {
	    return false;
	}
    }
    
    /**
     * Compare both process if same Ip, no difference between membershipPort and communicationPort
     * @return true if equals, otherwise false .
     */
    public boolean equals(Object obj){
      if (obj instanceof ProcessRepresentation){
	  ProcessRepresentation procRepresentation = (ProcessRepresentation)obj;
	  // Two representations are equal when they hold the same ip address and at least one of
	  // their ports coincides, crossed pairings included.
	  if ( java.util.Objects.equals(ip, procRepresentation.ip) && (!differentsPorts(procRepresentation)) ){
	      return true;
	  }else
	      return false;
      }else
	  return false;
    }

    /**
     * Hash of the ip address alone, since equal processes may differ in their ports.
     * @return the hash code.
     */
    public int hashCode(){
	return java.util.Objects.hashCode(ip);
    }

    /**
     * Compare all parameters between the process
     * @return true if equals, otherwise false .
     */
    public boolean deepEquals(ProcessRepresentation procRep){
        if ( (identifier == procRep.identifier) && java.util.Objects.equals(ip, procRep.ip) && (membershipPort == procRep.membershipPort) && (communicationPort == procRep.communicationPort)){
	    return true;
	}
	else
	    return false;
    }
    
    /**
     * Check if differents port number between the dest process.
     * @return false if some ports are the same, otherwise true.
     */
    private boolean differentsPorts(ProcessRepresentation procRep){
        // True only when none of the four port pairings match. For example, ports (10,20) against
        // (20,30) share 20, so the result is false.
        if (  (membershipPort !=  procRep.membershipPort) &&
	      (communicationPort != procRep.communicationPort) &&
	      (membershipPort != procRep.communicationPort) &&
	      (communicationPort != procRep.membershipPort) ){
	    return true;
	}else 
	    return false;
    }
    
}

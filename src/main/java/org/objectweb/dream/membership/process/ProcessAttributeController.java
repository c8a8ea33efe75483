package org.objectweb.dream.membership.process;

import org.objectweb.fractal.api.control.AttributeController;

/**
 * AttributeController interface for process.
 */
public interface ProcessAttributeController extends AttributeController{

    // ========================================================================
    // -- HEADER
    // ========================================================================

    // ========================================================================
    // -- METHODS
    // ========================================================================
    
    /** 
     * Get the communication port number used by membership process.
     * @return communication port number.
     */
    public int getCommunicationPort();
    
    /** 
     * Get the membership port number used by membership process.
     * @return membership port number.
     */
    public int getMembershipPort();
    
    /** 
     * Get status number which define the actual state of the process.
     * @return actual state of the process.
     */
    public int getStatus();
    
    /** 
     * Get Ip number which is the machine where the process is..
     * @return Ip machine number.
     */
    public String getIp();
    
    /** 
     * Get Id number which is the specify id of the process.
     * @return Id process number.
     */
    public long getId();
    
    /** 
     * Set communication port number used by membership process.
     * @param port communication port number used by membership process.
     */
    public void setCommunicationPort(int port);

    /** 
     * Set Id number which is the specify id of the process.
     * @param Id process number.
     */
    public void setId(long id);
    
    /** 
     * Set Ip number which is the machine where the process is..
     * @param Ip machine number.
     */
    public void setIp(String ipMachine);
    
    /** 
     * Set membership port number used by membership process.
     * @param port membership port number used by membership process.
     */
    public void setMembershipPort(int port);
    
    /** 
     * Set status number which define the actual state of the process.
     * @param status actual state of the process.
     */
    public void setStatus(int status);
    
}

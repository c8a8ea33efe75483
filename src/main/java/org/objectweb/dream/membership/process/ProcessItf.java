package org.objectweb.dream.membership.process;

/**
 * Process interface
 */
public interface ProcessItf {

  /**
   * Component name
   */
  public static final String ITF_NAME = "process-itf";

  // -- Status definitions
  
  /**
   * Not a member
   */
  public static final int NOT_MEMBER = -1;
  
  /**
   * Has a standard status
   */
  public static final int STANDARD = 0;

  /**
   * Has a backup status
   */
  public static final int BACKUP = 1;

  /**
   * Has a leader status
   */
  public static final int LEADER = 2;
  
  /**
   * Set membership communication port
   * @param port port number
   */
  public void setCommunicationPort(int port);

  /**
   * 
   * @return the membership comunication port
   */
  public int getCommunicationPort();

  /**
   * Set membership port
   * @param port port number
   */
  public void setMembershipPort(int port);

  /**
   * 
   * @return the membership port
   */
  public int getMembershipPort();

  /**
   * 
   * @return process IP address
   */
  public String getIp();

  /**
   * Set process IP address
   * @param IP address
   */
  public void setIp(String s);

  /**
   * 
   * @return a representation of process status
   */
  public int getStatus();

  /**
   * Set process status
   * @param s status
   */
  public void setStatus(int s);

  /**
   * 
   * @return the membership identifier for the process
   */
  public long getId();

  /**
   * Set the membership identifier for the process
   * @param id identifier
   */
  public void setId(long id);

  /**
   * 
   * @return a timestamp 
   */
  public long getTimestamp();
    

  /**
   * 
   * @return a global sequence number
   */
  public long getGlobalSeqNb();
  
}

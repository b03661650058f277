/*
 * Serializable holder for two strings, impression and log, with plain getters and setters and no
 * checks.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import java.io.Serializable;

public class ImpressionLog
  implements Serializable
{
  private String impression;
  private String log;
  
  public String getImpression()
  {
    return impression;
  }
  
  public String getLog()
  {
    return log;
  }
  
  public void setImpression(String impression)
  {
    this.impression = impression;
  }
  
  public void setLog(String log)
  {
    this.log = log;
  }
}

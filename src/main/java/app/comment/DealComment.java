/*
 * Comment subtype that also holds a deal summary in a public field.
 */
package app.comment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;

public class DealComment extends Comment {
  public DealSummary dealInfo;
}

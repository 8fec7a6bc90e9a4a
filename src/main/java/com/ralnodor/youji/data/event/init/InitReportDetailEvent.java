/*
 * Serializable event that holds a single item id, assigned by its one constructor.
 */
package com.ralnodor.youji.data.event.init;

public class InitReportDetailEvent extends InitBaseEvent {

  public String itemId;

  public InitReportDetailEvent(String itemId) {
    this.itemId = itemId;
  }
}

/*
 * Result event that holds an item id, set by its one constructor.
 */
package com.ralnodor.youji.data.event.result;

public class ResultOrderSuccessEvent {
  public String itemId;

  public ResultOrderSuccessEvent(String itemId) {
    this.itemId = itemId;
  }
}

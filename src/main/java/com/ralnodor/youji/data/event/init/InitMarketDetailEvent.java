/*
 * Serializable event that holds a single item id, assigned by its one constructor.
 */
package com.ralnodor.youji.data.event.init;

public class InitMarketDetailEvent extends InitBaseEvent {
  public String itemId;

  public InitMarketDetailEvent(String itemId) {
    this.itemId = itemId;
  }
}

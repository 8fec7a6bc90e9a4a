/*
 * Serializable event that holds a single item id, assigned by its one constructor.
 */
package com.ralnodor.youji.data.event.init;

public class InitMarketDetailMainEvent extends InitBaseEvent {
  public String itemId;

  public InitMarketDetailMainEvent(String itemId) {
    this.itemId = itemId;
  }
}

/*
 * Serializable event that carries a url string, stored as given by the constructor.
 */
package com.ralnodor.youji.data.event.init;

public class InitWebEvent extends InitBaseEvent {
  public String url;

  public InitWebEvent(String url) {
    this.url = url;
  }
}

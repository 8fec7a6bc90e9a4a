/*
 * Result event that carries an int code and a message string, both set by the constructor.
 */
package com.ralnodor.youji.data.event.result;

public class ResultWechatPayEvent {
  public int code;
  public String msg;

  public ResultWechatPayEvent(int code, String msg) {
    this.code = code;
    this.msg = msg;
  }
}

/*
 * Serializable event that carries an action code, an order id and a final cover image model.
 */
package com.ralnodor.youji.data.event.init;

import com.ralnodor.youji.data.event.helper.ActionCreateCompile;
import com.ralnodor.youji.data.model.common.ImageModel;

public class InitEvaluationDetailEvent extends InitBaseEvent {
  @ActionCreateCompile.Action
  public int action;
  final public ImageModel cover;

  public String orderId;

  /**
   * The action parameter has no IntDef annotation, so the value is stored as given and is not
   * checked against the ActionCreateCompile codes.
   */
  public InitEvaluationDetailEvent(int action, String orderId, ImageModel cover) {
    this.action = action;
    this.cover = cover;
    this.orderId = orderId;
  }
}

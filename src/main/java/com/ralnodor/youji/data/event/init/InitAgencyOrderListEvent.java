/*
 * Serializable event with no fields, extending the base init event.
 */
package com.ralnodor.youji.data.event.init;

public class InitAgencyOrderListEvent extends InitBaseEvent { }

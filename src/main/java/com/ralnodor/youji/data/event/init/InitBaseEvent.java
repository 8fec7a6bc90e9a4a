/*
 * Empty Serializable base type that the init event classes here extend.
 */
package com.ralnodor.youji.data.event.init;

import java.io.Serializable;

public class InitBaseEvent implements Serializable { }

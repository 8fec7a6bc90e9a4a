/*
 * Result event with no fields, so its class alone carries the meaning.
 */
package com.ralnodor.youji.data.event.result;

public class ResultWalletWithdrawSuccessEvent { }

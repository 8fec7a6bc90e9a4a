/*
 * One title and content pair, as used in commodity parameters.
 */
package com.ralnodor.youji.data.model.common;

public class SimpleKeyValueModel {
    public String title;
    public String content;
}

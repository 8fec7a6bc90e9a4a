/*
 * Serializable record of one tracking entry, holding a time string and a station string.
 */
package com.ralnodor.youji.data.model.express;

import java.io.Serializable;

public class ExpressItemModel implements Serializable {

    public String time;
    public String station;

}

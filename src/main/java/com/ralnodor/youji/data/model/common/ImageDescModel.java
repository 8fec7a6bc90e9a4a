/*
 * Adds a text description to an image model.
 */
package com.ralnodor.youji.data.model.common;

public class ImageDescModel extends ImageModel {
    public String desc;
}

/*
 * Identifies an image by id and hash; the two-argument constructor leaves filePath unset.
 */
package com.ralnodor.youji.data.model.common;

import java.io.Serializable;

public class ImageModel implements Serializable {
    public String hash;
    public String id;
    /**
     * 本地物理路径
     */
    public String filePath;

    public ImageModel(String id, String hash) {
        this.id = id;
        this.hash = hash;
    }

    public ImageModel() {

    }
}

/*
 * Both fields start as empty strings, so an image without data reads as empty text, not null. It
 * is Serializable so it can travel inside the user models.
 */
package com.alvalix.shaadiswipe.models;

import java.io.Serializable;

/**
 * One photo of a user: its server id and its URL or local path.
 */
public class ImageModel implements Serializable {
    String _id = "";
    String img = "";

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

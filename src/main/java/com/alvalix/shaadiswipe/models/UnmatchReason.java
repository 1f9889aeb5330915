/*
 * Pairs a drawable or image resource id with a message; note that the constructor takes photoId
 * before msg.
 */
package com.alvalix.shaadiswipe.models;

public class UnmatchReason {

    String msg;
    int photoId;

    public UnmatchReason(int photoId, String msg) {
        this.msg = msg;
        this.photoId = photoId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }
}

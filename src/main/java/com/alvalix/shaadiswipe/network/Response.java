/*
 * Plain holder for the shared reply fields. The ints default to 0 and the message starts empty,
 * and no method here interprets any of them.
 */
package com.alvalix.shaadiswipe.network;

/**
 * The common part of every server reply: the status, read as both success and status code, and
 * the message.
 */
public class Response {
    /**
     * success and status_code are separate ints, and nothing in this class relates one to the
     * other.
     */
    int success;
    int status_code;
    String message = "";

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

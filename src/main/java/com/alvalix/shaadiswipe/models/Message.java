/*
 * A plain Serializable bean. No method checks, parses or converts a value, so whatever the server
 * or database stored comes back unchanged through the getters.
 */
package com.alvalix.shaadiswipe.models;

import java.io.Serializable;

/**
 * One chat message of a connection.
 */
public class Message implements Serializable {
    /**
     * Every string field starts empty, so a message filled only in part still returns non-null
     * text.
     */
    String _id = "";
    String connectionId = "";
    String sender = "";
    String recever = "";
    /**
     * Time and date are kept as separate plain strings; nothing here parses them or checks their
     * format.
     */
    String time = "";
    String date = "";
    String message = "";
    String messageType = "";
    /**
     * Kept as an int that is 0 until set. This class gives no meaning to its values.
     */
    int is_read;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getRecever() {
        return recever;
    }

    public void setRecever(String recever) {
        this.recever = recever;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}

/*
 * A Serializable holder for one chat-list row. _id and connectionUser start as non-null empty
 * values, while lastMsg stays null until something sets it.
 */
package com.alvalix.shaadiswipe.models;

import java.io.Serializable;

/**
 * One connection of the user: its id, the other user and the last message, if any.
 */
public class ChatListModel implements Serializable {
    String _id = "";
    UserDataModel connectionUser = new UserDataModel();
    Message lastMsg;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public UserDataModel getConnectionUser() {
        return connectionUser;
    }

    public Message getLastMsg() {
        return lastMsg;
    }

}

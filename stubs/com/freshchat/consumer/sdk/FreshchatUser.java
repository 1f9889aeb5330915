package com.freshchat.consumer.sdk;

/** Stand-in for Freshchat's user: the details the app hands to support chat. */
public class FreshchatUser {
    String firstName = "";
    String lastName = "";
    String email = "";
    String phoneCountryCode = "";
    String phone = "";

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public FreshchatUser setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
        return this;
    }
}

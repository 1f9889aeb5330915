package com.facebook.accountkit;

/** Stand-in for an Account Kit account: a phone number and an id made from it. */
public class Account {
    private final PhoneNumber phoneNumber;

    public Account(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return "ak" + phoneNumber;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}

/*
 * Holds one user's settings as plain strings: discovery filters such as age range, distance
 * limits, religion, marital status and language, plus four notification switches. Each field has a
 * matching getter and setter with no checking or conversion, so any string, null included, is
 * stored as given.
 */
package com.alvalix.shaadiswipe.models;

public class SettingsDataModel {
    /**
     * The only field without a default, so getUserID returns null until it is set.
     */
    String userID;
    /**
     * Every other field starts as an empty string, so its getter never returns null unless a
     * setter stores null.
     */
    String pluseUser="";
    String showMe="";
    String ageRange="";
    String maximumDistance="";
    String minimumDistance="";
    String religion="";
    String maritalStatus="";
    String language="";
    String notificationNewMatches="";
    String notificationMessages="";
    String notificationMessagesLikes="";
    String notificationSuperLikes="";

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPluseUser() {
        return pluseUser;
    }

    public void setPluseUser(String pluseUser) {
        this.pluseUser = pluseUser;
    }

    public String getShowMe() {
        return showMe;
    }

    public void setShowMe(String showMe) {
        this.showMe = showMe;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getMaximumDistance() {
        return maximumDistance;
    }

    public void setMaximumDistance(String maximumDistance) {
        this.maximumDistance = maximumDistance;
    }

    public String getMinimumDistance() {
        return minimumDistance;
    }

    public void setMinimumDistance(String minimumDistance) {
        this.minimumDistance = minimumDistance;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getNotificationNewMatches() {
        return notificationNewMatches;
    }

    public void setNotificationNewMatches(String notificationNewMatches) {
        this.notificationNewMatches = notificationNewMatches;
    }

    public String getNotificationMessages() {
        return notificationMessages;
    }

    public void setNotificationMessages(String notificationMessages) {
        this.notificationMessages = notificationMessages;
    }

    public String getNotificationMessagesLikes() {
        return notificationMessagesLikes;
    }

    public void setNotificationMessagesLikes(String notificationMessagesLikes) {
        this.notificationMessagesLikes = notificationMessagesLikes;
    }

    public String getNotificationSuperLikes() {
        return notificationSuperLikes;
    }

    public void setNotificationSuperLikes(String notificationSuperLikes) {
        this.notificationSuperLikes = notificationSuperLikes;
    }
}

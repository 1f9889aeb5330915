/*
 * A read-only profile bean. Its fields are package-private and have no setters, so only code in
 * this package or reflection-based filling can set them. A field left unset reads as an empty
 * string.
 */
package com.alvalix.shaadiswipe.models;

import java.io.Serializable;

/**
 * A profile shown by UserProfileCard.
 */
public class User implements Serializable {
    String displayName = "";
    /**
     * Age, height and income are text, so no number parsing or range check happens here.
     */
    String age = "";
    String cast = "";
    String height = "";
    String physical = "";
    String marital = "";
    String education = "";
    String educationIn = "";
    String profession = "";
    String income = "";
    String sibling = "";
    String drink = "";
    String smoke = "";
    String diet = "";
    String familyValue = "";
    /**
     * Languages and hobbies are each one string; any list format inside them is up to whoever
     * fills the object.
     */
    String lang = "";
    String hobbie = "";

    public String getDisplayName() {
        return displayName;
    }

    public String getAge() {
        return age;
    }

    public String getCast() {
        return cast;
    }

    public String getHeight() {
        return height;
    }

    public String getPhysical() {
        return physical;
    }

    public String getMarital() {
        return marital;
    }

    public String getEducation() {
        return education;
    }

    public String getEducationIn() {
        return educationIn;
    }

    public String getProfession() {
        return profession;
    }

    public String getIncome() {
        return income;
    }

    public String getSibling() {
        return sibling;
    }

    public String getDrink() {
        return drink;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getDiet() {
        return diet;
    }

    public String getFamilyValue() {
        return familyValue;
    }

    public String getLang() {
        return lang;
    }

    public String getHobbie() {
        return hobbie;
    }
}

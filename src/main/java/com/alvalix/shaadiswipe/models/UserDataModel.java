/*
 * A Serializable bean with one field per user attribute, most of them strings that start empty, so
 * missing values read as empty text rather than null. Gson fills it by field name, except the two
 * image fields, which are renamed by annotation. No method here converts, checks or cross-checks
 * values, so related fields such as dob and birthday can disagree.
 */
package com.alvalix.shaadiswipe.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * One user as the server sends it and the local database keeps it. The server's "imgData" array fills
 * imgDataList; imgData holds the same list as JSON text for the database.
 */
public class UserDataModel implements Serializable {
    /**
     * _id and userId are separate strings; nothing here derives one from the other.
     */
    String _id = "";
    String userId = "";
    String name = "";
    /**
     * Age is stored as text beside dob and birthday, and no code here computes it from either.
     */
    String age = "";
    String dob = "";
    String gender = "";
    String location = "";
    String aboutYou = "";
    String religion = "";
    String cast = "";
    String height = "";
    String physicalDisability = "";
    String maritalStatus = "";
    /**
     * Languages and hobbies are each one string; any list format inside them comes from whoever
     * fills the object.
     */
    String language = "";
    String hobbies = "";
    String education = "";
    String educationIn = "";
    String profession = "";
    String annualIncome = "";
    String sibling = "";
    String drink = "";
    String smoke = "";
    String diet = "";
    String familyValues = "";
    /**
     * mobileNumber and phone are independent fields that no code here keeps in step.
     */
    String mobileNumber = "";
    String email = "";
    /**
     * Like every field, this one goes along whenever the object is serialized, since the class is
     * Serializable.
     */
    String password = "";
    String token = "";
    String fb_id = "";
    String description = "";
    String birthday = "";
    String phone = "";
    /**
     * Distance is text with only a getter, so it is set only through filling from outside this
     * class.
     */
    String distance = "";
    String lastlikedate = "";
    String user_type = "";
    /**
     * Both counters are ints with getters only, and they read 0 when the data has no value for
     * them.
     */
    int numberoflikes;
    int numberofsuperlike;
    /**
     * The only object field with no initial value, so getImage returns null until the data
     * supplies one.
     */
    ImageModel image;
    /**
     * Gson reads and writes this field under the key "imgDataText", so the server's "imgData"
     * array never lands in it.
     */
    @SerializedName("imgDataText")
    String imgData = "";
    /**
     * Starts as an empty list, so a reply without the "imgData" key leaves an empty list rather
     * than null.
     */
    @SerializedName("imgData")
    ArrayList<ImageModel> imgDataList = new ArrayList<>();

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAboutYou() {
        return aboutYou;
    }

    public void setAboutYou(String aboutYou) {
        this.aboutYou = aboutYou;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPhysicalDisability() {
        return physicalDisability;
    }

    public void setPhysicalDisability(String physicalDisability) {
        this.physicalDisability = physicalDisability;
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

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducationIn() {
        return educationIn;
    }

    public void setEducationIn(String educationIn) {
        this.educationIn = educationIn;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public String getSibling() {
        return sibling;
    }

    public void setSibling(String sibling) {
        this.sibling = sibling;
    }

    public String getDrink() {
        return drink;
    }

    public void setDrink(String drink) {
        this.drink = drink;
    }

    public String getSmoke() {
        return smoke;
    }

    public void setSmoke(String smoke) {
        this.smoke = smoke;
    }

    public String getDiet() {
        return diet;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public String getFamilyValues() {
        return familyValues;
    }

    public void setFamilyValues(String familyValues) {
        this.familyValues = familyValues;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDistance() {
        return distance;
    }

    public String getLastlikedate() {
        return lastlikedate;
    }

    public String getUser_type() {
        return user_type;
    }

    public int getNumberoflikes() {
        return numberoflikes;
    }

    public int getNumberofsuperlike() {
        return numberofsuperlike;
    }

    public ImageModel getImage() {
        return image;
    }

    /**
     * No code here keeps this text and imgDataList in step; whoever changes one must update the
     * other.
     */
    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }

    /**
     * Returns the field itself, so adding to or removing from the result changes this model.
     */
    public ArrayList<ImageModel> getImgDataList() {
        return imgDataList;
    }

    public void setImgDataList(ArrayList<ImageModel> imgDataList) {
        this.imgDataList = imgDataList;
    }
}

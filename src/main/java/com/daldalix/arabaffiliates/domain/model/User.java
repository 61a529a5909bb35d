package com.daldalix.arabaffiliates.domain.model;

import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;

/**
 * An attendee, and the body of the register, login and profile requests. token is the Facebook
 * access token of a Facebook login; selected is only the group creator's check mark.
 */
public class User {
    private String id;
    private String fullName;
    private String jobTitle;
    private String company;
    private String email;
    private String password;
    private String gcmId;
    private String token;
    private String imageUrl;
    private transient boolean selected;

    public User() {
    }

    public User(String token, String gcmId) {
        this.token = token;
        this.gcmId = gcmId;
    }

    /**
     * The URL the backend serves the stored user's photo at.
     */
    public static String getMyPhotoUrl(SharedPreferencesHelper sharedPreferencesHelper) {
        return ServiceGenerator.getBaseUrl() + "users/" + sharedPreferencesHelper.getString("user_id") + "/photo";
    }

    public String getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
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

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.daldalix.arabaffiliates.domain.model;

/**
 * The backend's answer to register and login. emailTaken is set when a register fails because
 * the email is already registered.
 */
public class LoginResponse {
    private boolean success;
    private String token;
    private String userId;
    private boolean emailTaken;

    public boolean getSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isEmailTaken() {
        return emailTaken;
    }
}

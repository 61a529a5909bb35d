/*
 * Both sendResetCodeRx and resetPasswordRx take this object. Gson leaves null fields out of the
 * JSON by default, so a code request can carry only the email, and the reset itself adds the code
 * and the new password.
 */
package com.daldalix.arabaffiliates.domain.model;

/**
 * Body of the reset code and reset password requests.
 */
public class UserForgetPassword {
    private String email;
    private String resetCode;
    private String newPassword;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setResetCode(String resetCode) {
        this.resetCode = resetCode;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}

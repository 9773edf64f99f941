/*
 * Carries the SMS-based verification settings read from JSON by Gson, and returns a fallback for
 * most settings the JSON left out. Text defaults come from localized string resources through
 * AppUtils.appContext, and the rest are literal strings, so every value is kept as a String. The
 * two constants are plain text values kept alongside the fields.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import java.io.Serializable;

/**
 * Serializable works here because every instance field is a String.
 */
public class NonNetworkCG implements Serializable {
    public static final String AUTOREPLY = "autoreply";
    public static final String NO_AUTOREPLY = "no_autoreply";
    @SerializedName("message")
    String message;
    @SerializedName("no_autoreply_message")
    String no_autoreply_message;
    @SerializedName("no_sms_permission_message")
    String no_sms_permission_message;
    @SerializedName("sms_autoreply_text")
    String sms_autoreply_text;
    @SerializedName("sms_message_prefix")
    String sms_message_prefix;
    @SerializedName("sms_senderid_prefix")
    String sms_senderid_prefix;
    /**
     * Kept as text; the JSON name says milliseconds, so the "30000" default in its getter means 30
     * seconds and callers must parse it.
     */
    @SerializedName("sms_timeout_milliseconds")
    String sms_timeout;
    @SerializedName("supported")
    String supported;
    @SerializedName("type")
    String type;
    @SerializedName("verification_cancelled_message")
    String verification_cancelled_message;
    @SerializedName("verification_failed_message")
    String verification_failed_message;

    public String getMessage() {
        // The fallback needs AppUtils.appContext to be set; an empty string in the JSON is not
        // null and is returned as-is instead of the default.
        return message != null ? message : AppUtils.appContext.getString(R.string.custom_cg_title);
    }

    public String getNo_autoreply_message() {
        return no_autoreply_message != null ? no_autoreply_message : AppUtils.appContext.getString(R.string.cg_sms_click_on_no);
    }

    public String getNo_sms_permission_message() {
        return no_sms_permission_message != null ? no_sms_permission_message : AppUtils.appContext.getString(R.string.no_permission_error);
    }

    public String getSms_autoreply_text() {
        // The value passed in is never null, so String.valueOf just returns it unchanged.
        return String.valueOf(sms_autoreply_text != null ? sms_autoreply_text : AppUtils.appContext.getString(R.string.cg_yes));
    }

    public String getSms_message_prefix() {
        return sms_message_prefix != null ? sms_message_prefix : "1";
    }

    public String getSms_senderid_prefix() {
        // No default here, so a missing value comes back as null, as with getType and
        // getVerification_failed_message.
        return sms_senderid_prefix;
    }

    public String getSms_timeout() {
        return sms_timeout != null ? sms_timeout : "30000";
    }

    public String getSupported() {
        // Returns text rather than a boolean, so callers compare strings and an absent field reads
        // as "false".
        return supported != null ? supported : "false";
    }

    public String getType() {
        return type;
    }

    public String getVerification_cancelled_message() {
        return verification_cancelled_message != null ? verification_cancelled_message : AppUtils.appContext.getString(R.string.verification_failed_back_press);
    }

    public String getVerification_failed_message() {
        return verification_failed_message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNo_autoreply_message(String no_autoreply_message) {
        this.no_autoreply_message = no_autoreply_message;
    }

    public void setNo_sms_permission_message(String no_sms_permission_message) {
        this.no_sms_permission_message = no_sms_permission_message;
    }

    public void setSms_autoreply_text(String sms_autoreply_text) {
        this.sms_autoreply_text = sms_autoreply_text;
    }

    public void setSms_message_prefix(String sms_message_prefix) {
        this.sms_message_prefix = sms_message_prefix;
    }

    public void setSms_senderid_prefix(String sms_senderid_prefix) {
        this.sms_senderid_prefix = sms_senderid_prefix;
    }

    public void setSms_timeout(String sms_timeout) {
        this.sms_timeout = sms_timeout;
    }

    public void setSupported(String supported) {
        this.supported = supported;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVerification_cancelled_message(String verification_cancelled_message) {
        this.verification_cancelled_message = verification_cancelled_message;
    }

    public void setVerification_failed_message(String verification_failed_message) {
        this.verification_failed_message = verification_failed_message;
    }
}

/*
 * Gson model of one customer's uploaded documents. For the profile image, identity card front and
 * back, and licence front and back it holds a stored value and a matching approval string, plus
 * ids, a timestamp and a group of URL-keyed strings. Every field is a String with no parsing, so
 * callers decide how approval values and the timestamp are read.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentDetail implements Serializable {

    /**
     * Like every field here, it is null when its key is missing from the JSON.
     */
    @SerializedName("document_id")
    @Expose
    private String documentId;

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("profile_image")
    @Expose
    private String profileImage;

    /**
     * Each image key is followed by its own approval key; getter names copy the JSON spelling, so
     * identity_cardf_approved maps to getIdentityCardfApproved.
     */
    @SerializedName("profile_img_approved")
    @Expose
    private String profileImgApproved;

    @SerializedName("identity_card_front")
    @Expose
    private String identityCardFront;

    @SerializedName("identity_cardf_approved")
    @Expose
    private String identityCardfApproved;

    /**
     * The back side uses the letter b in its approval key, identity_cardb_approved, matching the f
     * used for the front.
     */
    @SerializedName("identity_card_back")
    @Expose
    private String identityCardBack;

    @SerializedName("identity_cardb_approved")
    @Expose
    private String identityCardbApproved;

    @SerializedName("drivery_licence_front")
    @Expose
    private String driveryLicenceFront;

    @SerializedName("licence_front_approved")
    @Expose
    private String licenceFrontApproved;

    /**
     * This image pairs with licence_back_approved, a key without the drivery prefix.
     */
    @SerializedName("drivery_licence_back")
    @Expose
    private String driveryLicenceBack;

    @SerializedName("licence_back_approved")
    @Expose
    private String licenceBackApproved;

    /**
     * Raw text; no date format is applied here.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    /**
     * Keys from here on use other casing, such as ProfileImg and IdentityFrontURL; Gson matches
     * keys case-sensitively, so profile_image and ProfileImg fill two separate fields.
     */
    @SerializedName("ProfileImg")
    @Expose
    private String profileImg;

    @SerializedName("IdentityFrontURL")
    @Expose
    private String identityFrontURL;

    @SerializedName("IdentityBackURL")
    @Expose
    private String identityBackURL;

    /**
     * Lower-case driveryFrontURL, unlike the capitalised Identity keys above; the key must match
     * exactly.
     */
    @SerializedName("driveryFrontURL")
    @Expose
    private String driveryFrontURL;

    @SerializedName("driveryBackURL")
    @Expose
    private String driveryBackURL;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getProfileImgApproved() {
        return profileImgApproved;
    }

    public void setProfileImgApproved(String profileImgApproved) {
        this.profileImgApproved = profileImgApproved;
    }

    public String getIdentityCardFront() {
        return identityCardFront;
    }

    public void setIdentityCardFront(String identityCardFront) {
        this.identityCardFront = identityCardFront;
    }

    public String getIdentityCardfApproved() {
        return identityCardfApproved;
    }

    public void setIdentityCardfApproved(String identityCardfApproved) {
        this.identityCardfApproved = identityCardfApproved;
    }

    public String getIdentityCardBack() {
        return identityCardBack;
    }

    public void setIdentityCardBack(String identityCardBack) {
        this.identityCardBack = identityCardBack;
    }

    public String getIdentityCardbApproved() {
        return identityCardbApproved;
    }

    public void setIdentityCardbApproved(String identityCardbApproved) {
        this.identityCardbApproved = identityCardbApproved;
    }

    public String getDriveryLicenceFront() {
        return driveryLicenceFront;
    }

    public void setDriveryLicenceFront(String driveryLicenceFront) {
        this.driveryLicenceFront = driveryLicenceFront;
    }

    public String getLicenceFrontApproved() {
        return licenceFrontApproved;
    }

    public void setLicenceFrontApproved(String licenceFrontApproved) {
        this.licenceFrontApproved = licenceFrontApproved;
    }

    public String getDriveryLicenceBack() {
        return driveryLicenceBack;
    }

    public void setDriveryLicenceBack(String driveryLicenceBack) {
        this.driveryLicenceBack = driveryLicenceBack;
    }

    public String getLicenceBackApproved() {
        return licenceBackApproved;
    }

    public void setLicenceBackApproved(String licenceBackApproved) {
        this.licenceBackApproved = licenceBackApproved;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the ProfileImg value, which is distinct from getProfileImage and its profile_image
     * key.
     */
    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getIdentityFrontURL() {
        return identityFrontURL;
    }

    public void setIdentityFrontURL(String identityFrontURL) {
        this.identityFrontURL = identityFrontURL;
    }

    public String getIdentityBackURL() {
        return identityBackURL;
    }

    public void setIdentityBackURL(String identityBackURL) {
        this.identityBackURL = identityBackURL;
    }

    public String getDriveryFrontURL() {
        return driveryFrontURL;
    }

    public void setDriveryFrontURL(String driveryFrontURL) {
        this.driveryFrontURL = driveryFrontURL;
    }

    /**
     * Last of the URL getters; returns null when driveryBackURL was absent from the reply.
     */
    public String getDriveryBackURL() {
        return driveryBackURL;
    }

    public void setDriveryBackURL(String driveryBackURL) {
        this.driveryBackURL = driveryBackURL;
    }
}

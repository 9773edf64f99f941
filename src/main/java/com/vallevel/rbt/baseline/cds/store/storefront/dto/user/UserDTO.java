package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;

import java.io.Serializable;

/**
 * Represents the user details.
 */
public class UserDTO implements Serializable {
    /**
     * Changing this value makes previously serialized UserDTO instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    private String id;
    private String externalId;
    private String status;
    private String msisdn;
    private String timeZone;
    private String userType;
    private String termsVersion;
    private String network;
    private ErrorResponse errorResponse;

    /**
     * Two users are equal exactly when their ids are equal, or both ids are null. Status, msisdn,
     * network, errorResponse and every other field are ignored. Keep this in step with hashCode,
     * which also uses only id.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            flag = false;
            return flag;
        }
        UserDTO other = (UserDTO) obj;
        // A null id matches only another null id. In that case the flag stays true and falls
        // through to the final return.
        if (id == null) {
            if (other.id != null) {
                flag = false;
            }
        } else if (!id.equals(other.id)) {
            flag = false;
            return flag;
        }
        return flag;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    /**
     * Retrieves the External ID of the user
     *
     * @return the id
     */
    public String getExternalID() {
        return externalId;
    }

    /**
     * Retrieves the ID of the user
     *
     * @return the id
     */
    public String getID() {
        return id;
    }

    public String getMSISDN() {
        return msisdn;
    }

    public String getNetwork() {
        return network;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Retrieves the TimeZone of this user
     *
     * @return the timeZone
     */
    public String getTimeZoneString() {
        return timeZone;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Hashes only id, matching equals, so equal users always hash alike. A null id hashes to 31
     * (31 * 1 + 0).
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (id == null ? 0 : id.hashCode());
        return result;
    }

    public void setErrorResponse(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    /**
     * Sets the External ID of the user
     *
     * @param externalID the external ID to set
     */
    public void setExternalID(String externalID) {
        externalId = externalID;
    }

    /**
     * Sets the ID of the user
     *
     * @param iD the iD to set
     */
    public void setID(String iD) {
        id = iD;
    }

    public void setMSISDN(String mSISDN) {
        msisdn = mSISDN;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Sets the TimeZone of this user
     *
     * @param timeZone the timeZone to set
     */
    public void setTimeZoneString(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}

package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.APIConfiguration;

import java.io.Serializable;

/**
 * The "apiconfiguration" part of the app config.
 */
public class APIConfigDTO implements Serializable {

    private PurchaseComboAPIConfigDTO purchaseComboAPIConfigDTO;
    private GetLibraryAPIConfigDTO libraryAPIConfigDTO;

    public PurchaseComboAPIConfigDTO getPurchaseComboAPIConfigDTO() {
        return purchaseComboAPIConfigDTO;
    }

    public GetLibraryAPIConfigDTO getLibraryAPIConfigDTO() {
        return libraryAPIConfigDTO;
    }

    /**
     * Settings of the purchase combo API.
     */
    public static class PurchaseComboAPIConfigDTO implements Serializable {
        private SuccessResponseMessagesDTO successResponseMessagesDTO;

        public SuccessResponseMessagesDTO getSuccessResponseMessagesDTO() {
            return successResponseMessagesDTO;
        }
    }

    /**
     * The messages shown after a successful purchase, for new users and for everyone else.
     */
    public static class SuccessResponseMessagesDTO implements Serializable {
        private String newUserMessage;
        private String allUsersExceptNewUserMessage;

        public String getNewUserMessage() {
            return newUserMessage;
        }

        public String getAllUsersExceptNewUserMessage() {
            return allUsersExceptNewUserMessage;
        }
    }
}

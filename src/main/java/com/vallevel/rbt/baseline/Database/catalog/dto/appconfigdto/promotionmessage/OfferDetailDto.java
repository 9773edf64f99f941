package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.promotionmessage;

import java.io.Serializable;
import java.util.List;

/**
 * A promotion offer and the message shown for it, with the classes of service and user statuses
 * it is made to.
 */
public class OfferDetailDto implements Serializable {

    private String message;
    private List<String> class_of_service;
    private List<String> user_status;

    public String getMessage() {
        return message;
    }

    public boolean isOfferValidUserForClass(String classOfService) {
        return class_of_service != null && class_of_service.contains(classOfService);
    }

    public boolean isOfferValidUserForUserStatus(String status) {
        return user_status != null && user_status.contains(status);
    }
}

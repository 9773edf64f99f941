package com.vallevel.rbt.baseline.ui.purchase;

import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;

/**
 * The tune bought last, for the screens that show the result of a purchase.
 */
public class PurchasedToneHolder {

    private static UserRBTToneDTO tone;

    public static void setTone(UserRBTToneDTO purchasedTone) {
        tone = purchasedTone;
    }
}

/*
 * Holds one price option as the pricing list shows it: the catalog subscription id, class of
 * service and retail price that identify the option, the display texts and visibility values for
 * its discount and dummy price, and whether the row is selected. Description, discount, dummy
 * price and validity have setters only, so other code can write those fields but cannot read them
 * back through this class.
 */
package com.vallevel.rbt.baseline.bookmark;

import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;

/**
 * One price row of a multi-pricing list, as shown.
 */
public class MultiplePricingUIDTO {

    private String catalogSubscriptionId;
    private String classOfService;
    private RetailPriceDTO retailPriceDTO;
    private String descriptionText;
    private String discountText;
    /**
     * Stays 0 until setDiscountTextVisibility is called, and the setter stores whatever int it is
     * given without checking it.
     */
    private int discountTextVisibility;
    private String dummyPriceText;
    private int dummyPriceVisibility;
    private String priceText;
    /**
     * False by default, so a new row starts unselected until setSelected(true) is called.
     */
    private boolean selected;
    private String validityText;

    public String getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }

    public void setCatalogSubscriptionId(String catalogSubscriptionId) {
        this.catalogSubscriptionId = catalogSubscriptionId;
    }

    public String getClassOfService() {
        return classOfService;
    }

    public void setClassOfService(String classOfService) {
        this.classOfService = classOfService;
    }

    public RetailPriceDTO getRetailPriceDTO() {
        return retailPriceDTO;
    }

    public void setRetailPriceDTO(RetailPriceDTO retailPriceDTO) {
        this.retailPriceDTO = retailPriceDTO;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public void setDiscountTextVisibility(int discountTextVisibility) {
        this.discountTextVisibility = discountTextVisibility;
    }

    public void setDummyPriceText(String dummyPriceText) {
        this.dummyPriceText = dummyPriceText;
    }

    public void setDummyPriceVisibility(int dummyPriceVisibility) {
        this.dummyPriceVisibility = dummyPriceVisibility;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setValidityText(String validityText) {
        this.validityText = validityText;
    }
}

package com.vallevel.rbt.baseline.addtocart.view;

import com.vallevel.rbt.baseline.customdialog.CustomDialogCallback;

/**
 * What the add-to-cart feature asks of the screen that hosts it.
 */
public class IAddToCartView {

    public interface IAddToCartShowDialog {

        void showAddToCartCoachMark();

        void showAddToCartDialog(CustomDialogCallback dialogCallback);

        void showSuccessfullyAddedToCart();
    }
}

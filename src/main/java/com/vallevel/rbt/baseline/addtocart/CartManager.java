package com.vallevel.rbt.baseline.addtocart;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The tunes the user put in the cart, for the life of the process.
 */
public class CartManager {

    private static final String ADD_TO_CART_DIALOG_SHOWN = "add_to_cart_dialog_shown";
    private static final CartManager instance = new CartManager();
    private final List<RingbackDTO> cartCatalogueList = new ArrayList<>();

    public static CartManager getInstance() {
        return instance;
    }

    public List<RingbackDTO> getCartCatalogueList() {
        return cartCatalogueList;
    }

    public void clearCart() {
        cartCatalogueList.clear();
    }

    /**
     * Records that the add-to-cart dialog has been shown.
     */
    public static void updateAddToCartDialogShown() {
        SharedPrefProvider.getInstance(AppUtils.appContext).writeSharedBooleanValue(ADD_TO_CART_DIALOG_SHOWN, true);
    }
}

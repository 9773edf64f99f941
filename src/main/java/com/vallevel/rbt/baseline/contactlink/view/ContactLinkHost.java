package com.vallevel.rbt.baseline.contactlink.view;

import com.vallevel.rbt.baseline.ui.support.BottomHeader;

/**
 * The screen that hosts the contact-link header.
 */
public class ContactLinkHost {

    public interface ContactLinkListener {

        void showBottomHeader(BottomHeader header);

        void hideBottomHeader(BottomHeader header);
    }
}

package com.vallevel.rbt.baseline.ui.support;

import android.view.View;

import com.vallevel.rbt.baseline.contactlink.view.ContactLinkHost;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The contact-link header at the bottom of the home screen; its close button asks the host to
 * hide it.
 */
public class BottomHeader {

    public BottomHeader(final ContactLinkHost.ContactLinkListener host, View rootView) {
        rootView.findViewById(R.id.bottom_header_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.hideBottomHeader(BottomHeader.this);
            }
        });
    }
}

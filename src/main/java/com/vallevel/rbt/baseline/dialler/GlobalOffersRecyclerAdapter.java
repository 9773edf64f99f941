/*
 * Turns a list of offers into rows, each showing a title, a description and a button that opens
 * the phone dialer with the offer's number. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, and these pass the work to createOfferViewHolder and bindOffer. Only one kind
 * of row is created, so every holder passed back for binding is a GlobalOffersViewHolder.
 */
package com.vallevel.rbt.baseline.dialler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.GlobalOfferConfigDTO;
import com.vallevel.rbt.oi.somdechamada.R;

import java.util.List;

public class GlobalOffersRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The list is held by reference and read on each bind and by getItemCount, and its order is
     * the order in which the rows are displayed.
     */
    private List<GlobalOfferConfigDTO> offers;

    public GlobalOffersRecyclerAdapter(Context context, List<GlobalOfferConfigDTO> offers) {
        this.context = context;
        this.offers = offers;
    }

    public class GlobalOffersViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txt_dialler_title)
        CustomTextView title;
        @Bind(R.id.txt_dialler_desciption)
        CustomTextView description;
        @Bind(R.id.txt_dialler_button)
        CustomTextView button;

        public GlobalOffersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public GlobalOffersViewHolder createOfferViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, and parent is still
        // passed so that the row's layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_global_offer, parent, false);
        return new GlobalOffersViewHolder(view);
    }

    public void bindOffer(GlobalOffersViewHolder holder, int position) {
        final GlobalOfferConfigDTO offer = offers.get(position);
        holder.title.setText(offer.getTitle());
        holder.description.setText(offer.getDescription());
        // A new listener is set on each bind, so a recycled holder dials the number of the offer
        // it currently shows.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user. For example, a dial number of 1234 becomes tel:1234.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                String uri = "tel:" + offer.getDialNumber();
                callIntent.setData(Uri.parse(uri));
                context.startActivity(callIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOffer((GlobalOffersViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOfferViewHolder(parent, viewType);
    }
}

/*
 * Binds each ChildInfo to a row showing its number and status. Tapping remove builds a
 * RemoveChildRequest for that child's number and executes it with the activity. Success posts a
 * ChildRemovedEvent on the default EventBus, and failure shows an error message. Nothing here
 * edits the list or notifies the adapter after a removal.
 */
package com.vallevel.rbt.baseline.familypack;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChildRemovedEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.familypack.api.RemoveChildRequest;
import com.vallevel.rbt.baseline.familypack.dto.ChildOperationResponseDTO;
import com.vallevel.rbt.baseline.familypack.dto.GetParentInfoResponseDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.utils.MessageUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The family pack's children; each row's remove button takes the child off the pack on the store
 * and then posts ChildRemovedEvent.
 */
public class FamilyFriendAdapter extends RecyclerView.Adapter<FamilyFriendAdapter.ChildViewHolder> {

    private final Activity activity;
    /**
     * This is the caller's list itself, not a copy. It must be non-null, since getItemCount reads
     * its size.
     */
    private final List<GetParentInfoResponseDTO.ChildInfo> children;

    public FamilyFriendAdapter(Activity activity, List<GetParentInfoResponseDTO.ChildInfo> children) {
        this.activity = activity;
        this.children = children;
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_family_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        // child is final, so the click listener keeps this row's child instead of reading a
        // position later, after rows may have moved.
        final GetParentInfoResponseDTO.ChildInfo child = children.get(position);
        holder.msisdn.setText(child.getMsisdn());
        holder.status.setText(child.getStatus());
        // A new listener is set on every bind, replacing the one a recycled holder had for an
        // earlier child.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RemoveChildRequest.RemoveChildRequestBuilder().setChildMsisdn(child.getMsisdn())
                        .setBaselineAPICallBack(new BaseLineAPICallBack<ChildOperationResponseDTO>() {
                            @Override
                            public void success(ChildOperationResponseDTO result) {
                                // Only Constants.Result.SUCCESS is posted; the response's status
                                // is not read.
                                EventBus.getDefault().post(new ChildRemovedEvent(Constants.Result.SUCCESS));
                            }

                            @Override
                            public void failed(ErrorResponse errorResponse) {
                                // The error text comes from ErrorHandler for the response's error
                                // code. Nothing is posted on failure, so event listeners hear only
                                // of successes.
                                MessageUtils.showMessage(activity, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), true);
                            }
                        }).build(activity).execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    /**
     * The class is static, so holders keep no reference to the adapter. Views are looked up once
     * per holder, not on every bind.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        final TextView msisdn;
        final TextView status;
        final View remove;

        ChildViewHolder(View itemView) {
            super(itemView);
            msisdn = (TextView) itemView.findViewById(R.id.child_msisdn);
            status = (TextView) itemView.findViewById(R.id.child_status);
            remove = itemView.findViewById(R.id.child_remove);
        }
    }
}

/*
 * Binds each AvailableSubscriptionPlan to a row_subscription_plan row showing its title, charge
 * and description. A tapped plan is handed to AccountActivity.subscribeToTheNewPlan. The list is
 * stored as given, not copied, so later changes to it appear only after the adapter is told to
 * refresh.
 */
package com.vallevel.rbt.baseline.account;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevel.rbt.oi.somdechamada.R;

import java.util.List;

/**
 * The account screen's plans to change to; tapping a plan subscribes to it.
 */
public class SubscriptionPlansAdapter extends RecyclerView.Adapter<SubscriptionPlansAdapter.PlanViewHolder> {

    private final AccountActivity activity;
    private final List<AvailableSubscriptionPlan> plans;

    public SubscriptionPlansAdapter(AccountActivity activity, List<AvailableSubscriptionPlan> plans) {
        this.activity = activity;
        this.plans = plans;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subscription_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        // The plan is captured as final, and the click listener is made anew on each bind. A
        // recycled row therefore subscribes to the plan it shows now, not one it showed before.
        final AvailableSubscriptionPlan plan = plans.get(position);
        holder.title.setText(plan.getmSubscriptionPlanTitle());
        holder.charge.setText(plan.getmSubscriptionCharge());
        holder.description.setText(plan.getmDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.subscribeToTheNewPlan(plan);
            }
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    /**
     * Looks up the three text views once per row, so each bind only sets text.
     */
    static class PlanViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView charge;
        final TextView description;

        PlanViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.plan_title);
            charge = (TextView) itemView.findViewById(R.id.plan_charge);
            description = (TextView) itemView.findViewById(R.id.plan_description);
        }
    }
}

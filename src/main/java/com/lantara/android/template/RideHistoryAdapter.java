/*
 * Shows a rider's past rides in a RecyclerView, one row per RiderRide with driver photo and label,
 * start date, price, pickup and drop-off. The host replaces the whole list through updateData,
 * which copies the given rides into the adapter's own list and redraws the rows. Each bind resets
 * the recycled row's views before filling them, so fields a ride lacks show empty rather than
 * another ride's values. A tap on a row hands that row's ride to the Callbacks the context must
 * implement.
 */
package com.lantara.android.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lantara.android.sdk.model.DriveSession;
import com.lantara.android.sdk.model.temp.RiderRide;
import com.lantara.android.shared.util.DateTimeUtils;
import com.lantara.android.shared.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RideHistoryAdapter extends RecyclerView.Adapter<RideHistoryAdapter.ViewHolder> {

    /**
     * Looks up the row's six views once per inflated row, so rebinding a recycled row does not
     * search its layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mDateView;
        private TextView mPriceView;
        private TextView mPickupView;
        private TextView mDropoffView;
        private TextView mDriverLabelView;
        private CircleImageView mDriverPhoto;


        public ViewHolder (View itemView) {
            super(itemView);
            mDriverPhoto = itemView.findViewById(R.id.dr_ride_history_driver_photo);
            mDateView = itemView.findViewById(R.id.dr_ride_history_date);
            mPriceView = itemView.findViewById(R.id.dr_ride_history_price);
            mPickupView = itemView.findViewById(R.id.dr_ride_history_start);
            mDropoffView = itemView.findViewById(R.id.dr_ride_history_end);
            mDriverLabelView = itemView.findViewById(R.id.dr_ride_history_driver_label);

        }
    }

    public interface Callbacks {
        void onRideClicked (RiderRide ride);
    }

    private Callbacks mCallbacks;
    private Context mContext;
    private List<RiderRide> mRides;

    /**
     * The context serves both for loading photos and strings and as the click receiver; one that
     * does not implement Callbacks fails here with a ClassCastException naming it, not later on
     * the first tap. The list starts empty, so the adapter reports zero rows until updateData is
     * called.
     */
    public RideHistoryAdapter (Context context) {
        this.mContext = context;
        this.mRides = new ArrayList<>();
        try {
            this.mCallbacks = (Callbacks) context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement Callbacks");
        }
    }

    @Override
    public RideHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_ride_history_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mRides.size();
    }

    /**
     * A null list is ignored and keeps the current rows, while an empty list clears them. The
     * rides are copied into mRides, so later changes to the caller's list show only after another
     * call.
     */
    public void updateData (List<RiderRide> rideList) {
        if (null != rideList) {
            mRides.clear();
            mRides.addAll(rideList);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RideHistoryAdapter.ViewHolder holder, int position) {


        // The ride is captured as final so the listener set on this bind reports this ride;
        // rebinding a recycled row replaces the listener with one for its new ride.
        final RiderRide ride = mRides.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.onRideClicked(ride);
            }
        });

        // Photo and label are only set when both the accepted driver and its session exist. A
        // recycled row first drops the previous ride's photo and label.
        Glide.with(mContext).clear(holder.mDriverPhoto);
        holder.mDriverPhoto.setImageResource(R.drawable.ic_profile_big);
        holder.mDriverLabelView.setText(null);
        if (null != ride.getAcceptedDriver() && null != ride.getAcceptedDriver().getDriver()) {
            DriveSession driveSession = ride.getAcceptedDriver().getDriver();
            if (!TextUtils.isEmpty(driveSession.getPhoto())) {
                Glide.with(mContext).load(driveSession.getPhoto()).apply(new RequestOptions()
                        .placeholder(R.drawable.ic_profile_big)
                        .error(R.drawable.ic_profile_big)).into(holder.mDriverPhoto);
            }

            if (!TextUtils.isEmpty(driveSession.getLabel())) holder.mDriverLabelView.setText(driveSession.getLabel());
        }

        if (null != ride.getRideStartedTime()) {

            // The start time is shifted by the ride's UTC offset, given in minutes and converted
            // to milliseconds, and the ride's time zone name follows the formatted date and time.
            Date rideDate = DateTimeUtils.convertDate(ride.getRideStartedTime(),
                    DateTimeUtils.minutesToMilliseconds(ride.getStartTimeUTCOffset()));
            holder.mDateView.setText(String.format("%s %s",
                    mContext.getString(R.string.dr_date_at_time, DateTimeUtils.formatShortDate(mContext, rideDate),
                            DateTimeUtils.formatTime(mContext, rideDate)), ride.getStartTimeZone()));
        } else {
            holder.mDateView.setText(null);
        }


        if (null != ride.getTransaction()) {
            // The amount comes from the transaction and the currency from the ride's pricing; with
            // no transaction the price is blank rather than zero.
            holder.mPriceView.setText(com.lantara.android.shared.util.TextUtils.formatPriceAsString(ride.getTransaction().getAmount(),
                    ride.getPricing().getCurrency()));
        } else {
            holder.mPriceView.setText(null);
        }

        if (null != ride.getFrom()) holder.mPickupView.setText(ride.getFrom());
        else holder.mPickupView.setText(null);
        // An empty destination shows the unspecified text. A null one shows nothing.
        if (null != ride.getTo()) holder.mDropoffView.setText(ride.getTo().length() > 0 ?
                ride.getTo() : mContext.getString(com.lantara.android.shared.R.string.destination_unspecified));
        else holder.mDropoffView.setText(null);

    }
}

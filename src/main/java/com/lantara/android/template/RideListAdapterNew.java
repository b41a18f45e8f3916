/*
 * Lists rides for selection inside a header/footer adapter, showing each ride's scheduled date and
 * time and its pickup point. The superclass receives the item list and the row layout and calls
 * back here for the view holder and to fill each item. A tapped row is reported through Callbacks
 * and becomes the single selected row; selectView and deselectView set the same selection from
 * outside, and each change rebinds all rows so only the row matching selectedPosition stays
 * selected.
 */
package com.lantara.android.template;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantara.android.sdk.model.temp.RiderRide;
import com.lantara.android.shared.util.DateTimeUtils;
import com.lantara.android.shared.widget.LantaraHeaderFooterRecyclerViewAdapter;

import java.util.Date;
import java.util.List;

public class RideListAdapterNew extends LantaraHeaderFooterRecyclerViewAdapter {
    private Callbacks mCallbacks;
    private Context mContext;
    /**
     * NO_POSITION means no row is selected; it is compared with the position passed to
     * prepareItem.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;


    public interface Callbacks {
        void onRideClicked(RiderRide ride);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView date;
        private TextView from;

        public ItemViewHolder(View view) {
            super(view);

            date = view.findViewById(R.id.tv_ride_date);
            from = view.findViewById(R.id.tv_ride_from);
        }
    }

    /**
     * A context that does not implement Callbacks fails here with a ClassCastException.
     */
    public RideListAdapterNew(Context context, List dataList) {
        super(dataList, R.layout.list_item_ride);
        mContext = context;

        try {
            mCallbacks = (Callbacks) context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement Callbacks");
        }
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void prepareItem(final RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder vh = (ItemViewHolder) holder;

        final RiderRide ride = (RiderRide) items.get(position);

        // Uses the scheduled time, not the start time, shifted by the start UTC offset and shown
        // without a time zone name.
        if (null != ride.getScheduledTime()) {
            Date rideDate = DateTimeUtils.convertDate(ride.getScheduledTime(),
                    DateTimeUtils.minutesToMilliseconds(ride.getStartTimeUTCOffset()));
            vh.date.setText(
                    String.format("%s %s",
                                    DateTimeUtils.formatShortDate(mContext, rideDate),
                                    DateTimeUtils.formatTime(mContext, rideDate)));
        } else {
            vh.date.setText(null);
        }

        // A null or empty pickup shows the From label, the colon symbol and the not-available text
        // instead.
        if (null != ride.getFrom() && ride.getFrom().length() > 0) {
            vh.from.setText(String.format("%s: %s", mContext.getString(R.string.from), ride.getFrom()));
        } else {
            String title = mContext.getString(R.string.from)
                    .concat(mContext.getString(com.lantara.android.shared.R.string.symbol_colon));
            vh.from.setText(
                    String.format("%s %s", title,
                            mContext.getString(com.lantara.android.shared.R.string.na)));
        }

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCallbacks.onRideClicked(ride);

                // The position is the one captured at bind time; rebinding every row clears the
                // highlight from the previously selected one.
                selectedPosition = position;
                notifyDataSetChanged();

            }
        });

        vh.itemView.setSelected(selectedPosition == position);
    }


    public void selectView(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }


    public void deselectView() {
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

}

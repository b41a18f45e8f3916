/*
 * Loads the signed-in rider's ride history page by page and lists it with RideHistoryAdapter. Each
 * fetch validates the session, then queues a Volley request tagged with the fragment whose results
 * are appended to mRideList and pushed to the adapter. The first page is requested when the
 * activity is created, later ones on pull-to-refresh or when scrolling reaches the last row, each
 * skipped while gettingRides is set. onStop cancels the tagged requests and clears the loading
 * indicators.
 */
package com.lantara.android.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lantara.android.sdk.api.RequestHelper;
import com.lantara.android.sdk.model.temp.RiderRide;
import com.lantara.android.sdk.volley.VolleyHelper;
import com.lantara.android.shared.util.ErrorHelper;
import com.lantara.android.shared.util.SessionUtils;
import com.lantara.android.template.utils.FeatureUtils;

import java.util.ArrayList;
import java.util.List;

public class RideHistoryFragment extends Fragment {

    private RideHistoryAdapter mAdapter;
    private TextView mMessage;
    private ContentLoadingProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * True from session validation until a response or error arrives, or the screen stops and
     * cancels the request. Refresh and scroll skip fetching while it is set, so only one page
     * request is in flight at a time.
     */
    private boolean gettingRides = false;
    private List<RiderRide> mRideList = new ArrayList<>();
    private boolean firstLoad = false;
    private boolean hasRewardProgram = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ride_history, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read on each activity creation; it decides whether updateRideHistory may show the points
        // line, and firstLoad is set so that line is computed on the first non-empty result.
        hasRewardProgram = FeatureUtils.shouldShowThirdPartyDrivers(getActivity());
        firstLoad = true;

        // Runs after onViewCreated, so the adapter, refresh layout and progress bar that the
        // response listeners touch already exist.
        doGetRideHistory();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancel all Volley requests tagged with this fragment.
        if (VolleyHelper.getInstance(getActivity()).getRequestQueue() != null) {
            VolleyHelper.getInstance(getActivity()).getRequestQueue().cancelAll(this);
        }
        // A cancelled request runs neither listener, so its loading state ends here.
        gettingRides = false;
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.hide();

    }

    private void hideNotice() {
        mMessage.setVisibility(View.GONE);
    }

    private void showNotice() {
        mMessage.setVisibility(View.VISIBLE);
        // The text is set only when it differs from the no-rides title, so repeated empty results
        // do not reset it.
        if (!(mMessage.getText().toString().contentEquals(getString(R.string.no_rides_received_title)))){
            mMessage.setText(getString(R.string.no_rides_received_title));
        }
    }

    private void updateRideHistory () {

        mAdapter.updateData(mRideList);

        // The notice shows only when no rides are held at all; because pages are appended, an
        // empty later page leaves it hidden while earlier rides remain.
        if (mRideList.size() > 0) {
            hideNotice();

            // firstLoad stays true until a non-empty list arrives while the view exists, so the
            // points line is computed once, over the rides held at that moment.
            if (hasRewardProgram && firstLoad && null != getView()) {
                // Starts at 2000 and adds each transaction amount divided by 100 with integer
                // division; e.g. amounts 1250 and 799 give 2000 + 12 + 7 = 2019. Rides without a
                // transaction add nothing.
                int points = 2000;
                for (RiderRide ride : mRideList) {
                    if (ride.getTransaction() != null) {
                        points += ride.getTransaction().getAmount()/100;
                    }
                }
                firstLoad = false;

                TextView textView = getView().findViewById(R.id.ride_history_textview_miles);
                textView.setText(getString(R.string.message_yaymiles, points));
                textView.setVisibility(View.VISIBLE);
            }
        }

        else {
            showNotice();
        }
    }

    public void doGetRideHistory() {

        // Without an activity there is no context for the session check or the request queue, so
        // nothing is fetched.
        if (getActivity() == null) return;

        SessionUtils.validateSession(getActivity(), new SessionUtils.Callback() {
            @Override
            public void onSessionValid() {

                if (getActivity() == null) return;


                gettingRides = true;


                VolleyHelper volleyHelper = VolleyHelper.getInstance(getActivity());
                RequestHelper helper = RequestHelper.getInstance(getActivity());

                // Appends rather than replaces, so a pull-to-refresh fetches the page after the
                // rides already shown; a null response still refreshes the list and the notice.
                Response.Listener<List<RiderRide>> listener = new Response.Listener<List<RiderRide>>() {
                    @Override
                    public void onResponse(List<RiderRide> response) {
                        if (getActivity() == null) return;

                        gettingRides = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                        mProgressBar.hide();

                        if (null != response) {
                            mRideList.addAll(response);
                        }
                        updateRideHistory();

                    }
                };

                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (getActivity() == null) return;

                        // Rides already loaded stay in place; the indicators are cleared so the
                        // user can retry by refreshing or scrolling.
                        ErrorHelper.handleError(getActivity(), error, null );

                        gettingRides = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                        mProgressBar.hide();
                    }
                };

                // the offset is the number of rides already loaded
                volleyHelper.addToRequestQueue(helper.BuildGetRideHistoryRiderRequest(SessionUtils.getAccessToken(getActivity()), mRideList.size(), listener, errorListener)
                        .setTag(RideHistoryFragment.this));
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(com.lantara.android.shared.R.color.red_500,
                com.lantara.android.shared.R.color.blue_500,
                com.lantara.android.shared.R.color.green_500);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!gettingRides) doGetRideHistory();
            }
        });

        RecyclerView rv = view.findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling pages only once something is loaded; e.g. with 20 rides, reaching row
                // 19 requests the page at offset 20. An empty list pages only through refresh.
                if (mRideList != null && mRideList.size() > 0) {
                    // are we at the bottom
                    if (layoutManager.findLastVisibleItemPosition() >= mRideList.size() - 1) {
                        // trigger get more

                        if (!gettingRides) doGetRideHistory();

                    }

                }

            }
        });

        // The adapter gets the activity as its context, so the host activity must implement
        // RideHistoryAdapter.Callbacks or this line throws.
        mAdapter = new RideHistoryAdapter(getActivity());
        rv.setAdapter(mAdapter);

        mMessage = view.findViewById(R.id.message);
        mProgressBar = view.findViewById(R.id.progress);
    }
}

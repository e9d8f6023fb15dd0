/*
 * Hosts the technician's request lists as three tabs (pending, scheduled and completed), each a
 * fragment swapped into fl_container. onCreate stores the optional trip id in a bundle that every
 * tab fragment receives as its arguments, then opens the pending tab. Tab clicks recolour the
 * three labels and replace the fragment, pushing a back-stack entry named after the fragment
 * class. onBackPressed reads that name and closes the activity from any tab instead of stepping
 * back through the tab history.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.fragment.CompletedFragment;
import com.ixmerix.autoglowtechnician.fragment.PendingFragment;
import com.ixmerix.autoglowtechnician.fragment.ScheduledFragment;

public class RequestActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The trip id comes from the "my_trip_id" extra and stays null when that extra is absent.
     */
    private String myTripId,next;
    private TextView tvPending, tvCompleted, tvScheduled;
    /**
     * One Bundle is shared as arguments by every fragment this activity creates. It holds
     * "my_trip_id" only when the extra was given.
     */
    private Bundle bundle = new Bundle();
    private ImageView ivBack;
    private LinearLayout llContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        if (getIntent().getStringExtra("my_trip_id") != null) {
            this.myTripId = getIntent().getStringExtra("my_trip_id");
        }

        if (myTripId != null) {
            bundle.putString("my_trip_id", myTripId);
        }

        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvPending = findViewById(R.id.tv_pending);
        tvCompleted = findViewById(R.id.tv_completed);
        tvScheduled = findViewById(R.id.tv_scheduled);
        llContainer = findViewById(R.id.ll_container);
        // The pending tab opens first without any label recolouring, so its label colours come
        // from the layout.
        PendingFragment pendingFragment = new PendingFragment();
        pendingFragment.setArguments(bundle);
        navigateFragment(pendingFragment);
        registerListener();
    }

    private void registerListener() {
        tvPending.setOnClickListener(this);
        tvScheduled.setOnClickListener(this);
        tvCompleted.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pending:
                // The selected tab gets white text on the primary colour and the other two get the
                // reverse; the same pattern repeats for each tab.
                tvPending.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvPending.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvCompleted.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvCompleted.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvScheduled.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvScheduled.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                // A new fragment instance is created on every click, even when that tab is already
                // showing, and each click adds another back-stack entry.
                PendingFragment pendingFragment = new PendingFragment();
                pendingFragment.setArguments(bundle);
                navigateFragment(pendingFragment);
                break;

            case R.id.tv_completed:
                tvCompleted.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvCompleted.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvPending.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvPending.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvScheduled.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvScheduled.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                CompletedFragment completedFragment = new CompletedFragment();
                completedFragment.setArguments(bundle);
                navigateFragment(completedFragment);
                break;

            case R.id.tv_scheduled:
                tvScheduled.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvScheduled.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvCompleted.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvCompleted.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvPending.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvPending.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                ScheduledFragment scheduledFragment = new ScheduledFragment();
                scheduledFragment.setArguments(bundle);
                navigateFragment(scheduledFragment);
                break;
        }
    }

    private void navigateFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, fragment);
        // The entry name is the class's simple name, for example "PendingFragment";
        // getCurrentFragmentTag reads it back.
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        String fragmentName = getCurrentFragmentTag();
        // All three tab names close the activity, so back never walks through earlier tabs. Any
        // other entry falls through to the default handling.
        if (fragmentName.equalsIgnoreCase("PendingFragment")) {
            finish();
        } else if (fragmentName.equalsIgnoreCase("CompletedFragment")) {
            finish();
        } else if (fragmentName.equalsIgnoreCase("ScheduledFragment")) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the name of the top back-stack entry. It needs at least one entry, since a count of
     * 0 would ask for index -1; the pending fragment pushed from onCreate supplies the first.
     */
    private String getCurrentFragmentTag() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        return fragmentManager.getBackStackEntryAt(count - 1).getName();
    }
}

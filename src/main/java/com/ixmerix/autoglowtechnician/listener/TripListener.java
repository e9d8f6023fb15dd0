package com.ixmerix.autoglowtechnician.listener;

import com.ixmerix.autoglowtechnician.model.Trip;

/**
 * Confirm and reject are separate callbacks, so each needs its own handling.
 */
public interface TripListener {

    void onClick(int position, Trip document);

    void onConfirm(int position, Trip document);

    void onReject(int position, Trip document);

    void onScrollClick(int position);
}

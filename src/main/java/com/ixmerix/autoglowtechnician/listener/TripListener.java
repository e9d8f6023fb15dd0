/*
 * Trip callbacks: click, confirm and reject with the trip, plus a position-only scroll call.
 */
package com.ixmerix.autoglowtechnician.listener;

import com.ixmerix.autoglowtechnician.model.Trip;

public interface TripListener {

    void onClick(int position, Trip trip);

    void onConfirm(int position, Trip trip);

    void onReject(int position, Trip trip);

    void onScrollClick(int position);
}

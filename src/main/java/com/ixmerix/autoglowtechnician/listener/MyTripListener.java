package com.ixmerix.autoglowtechnician.listener;

import com.ixmerix.autoglowtechnician.model.MyTrip;

/**
 * The argument order here is item first, then position, unlike most listeners here.
 */
public interface MyTripListener {

    void onClick(MyTrip document, int position);

    void onCancelClick(MyTrip document, int position);

    /**
     * Takes only a position, with no item, unlike the other callbacks.
     */
    void onScrollClick(int position);

}

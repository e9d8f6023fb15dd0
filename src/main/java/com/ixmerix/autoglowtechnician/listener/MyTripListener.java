/*
 * Trip-row callbacks: click, cancel, and a scroll call that receives only a position.
 */
package com.ixmerix.autoglowtechnician.listener;

import com.ixmerix.autoglowtechnician.model.MyTrip;

public interface MyTripListener {

    void onClick(MyTrip myTrip, int position);

    void onCancelClick(MyTrip myTrip, int position);

    void onScrollClick(int position);

}

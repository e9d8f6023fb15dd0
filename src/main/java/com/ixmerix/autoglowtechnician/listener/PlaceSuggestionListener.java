/*
 * Callback carrying a chosen place suggestion and its list position.
 */
package com.ixmerix.autoglowtechnician.listener;

import com.ixmerix.autoglowtechnician.mapmodels.PlaceSuggestion;

public interface PlaceSuggestionListener {

    void onClickPlace(int position, PlaceSuggestion placeSuggestion);
}

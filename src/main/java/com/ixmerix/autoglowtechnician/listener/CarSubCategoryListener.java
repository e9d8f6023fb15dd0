/*
 * Callback pair reporting that the sub-category at a list position was selected or deselected.
 */
package com.ixmerix.autoglowtechnician.listener;

import com.ixmerix.autoglowtechnician.model.SubCategory;

public interface CarSubCategoryListener {

    void onSelectComplete(int position, SubCategory subCategory);

    void onDisSelectComplete(int position, SubCategory subCategory);
}

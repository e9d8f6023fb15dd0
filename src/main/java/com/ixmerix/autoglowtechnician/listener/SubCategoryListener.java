/*
 * Callback reporting a clicked sub-category together with its list position.
 */
package com.ixmerix.autoglowtechnician.listener;

import com.ixmerix.autoglowtechnician.model.SubCategory;

public interface SubCategoryListener {

    void onClickComplete(int position, SubCategory subCategory);
}

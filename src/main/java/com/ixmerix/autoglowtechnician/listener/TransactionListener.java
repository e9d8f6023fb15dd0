/*
 * Callback reporting a clicked transaction together with its list position.
 */
package com.ixmerix.autoglowtechnician.listener;

import com.ixmerix.autoglowtechnician.model.Transaction;

public interface TransactionListener {

    void onClick(int position, Transaction transaction);
}

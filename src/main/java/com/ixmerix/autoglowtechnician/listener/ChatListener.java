/*
 * Callback invoked through onClickLoc with a chat item and its list position.
 */
package com.ixmerix.autoglowtechnician.listener;

import com.ixmerix.autoglowtechnician.model.Chat;

public interface ChatListener {

    void onClickLoc(int position, Chat chat);
}

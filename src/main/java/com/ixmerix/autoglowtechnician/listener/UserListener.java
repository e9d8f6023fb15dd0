/*
 * Callbacks for opening a chat with a user, or scrolling to a position.
 */
package com.ixmerix.autoglowtechnician.listener;

import com.ixmerix.autoglowtechnician.model.User;

public interface UserListener {

    void onClickChat(User user, int position);

    void onScroll(int position);
}

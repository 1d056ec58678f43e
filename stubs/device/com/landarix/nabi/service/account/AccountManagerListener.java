/* Stand-in for the device's nabi service SDK, which is not to be had here: the account service's callbacks. */
package com.landarix.nabi.service.account;

import com.landarix.nabi.model.Child;
import com.landarix.nabi.model.Keys;
import com.landarix.nabi.model.ParentAccount;
import com.landarix.nabi.service.account.response.AddChildResponse;
import com.landarix.nabi.service.account.response.DeleteChildResponse;
import com.landarix.nabi.service.account.response.ForgotPasswordResponse;
import com.landarix.nabi.service.account.response.GetChildrenListResponse;
import com.landarix.nabi.service.account.response.ParentAccountUpdateResponse;
import com.landarix.nabi.service.account.response.UpdateChildResponse;

public interface AccountManagerListener {

    void onInternalError(Throwable error);

    void onSessionExpired();

    void onUserLoggedIn(Keys keys);

    void onUserLoggedOut();

    void onParentAccountUpdated(ParentAccount parentAccount);

    void onVerifyTokenUpdated(String verifyToken);

    void onUserManagerAPIVersionUpdate(String version);

    void onParentAccountUpdateResponse(ParentAccountUpdateResponse r);

    void onAddChildResponse(AddChildResponse r);

    void onChildHasBeenAdded(Child addedChild);

    void onUpdateChildResponse(UpdateChildResponse r);

    void onChildHasBeenUpdated(Child updatedChild);

    void onDeleteChildResponse(DeleteChildResponse r);

    void onChildHasBeenDeleted(String deletedChildId);

    void onGetChildrenListResponse(GetChildrenListResponse r);

    void onForgotPasswordResponse(ForgotPasswordResponse r);
}

/*
 * Gives empty bodies for the AccountManagerListener callbacks so a subclass can override just the
 * events it needs, and keeps an AccountManager reference that a subclass can set and use.
 */
package com.landarix.account;

import com.landarix.nabi.model.Child;
import com.landarix.nabi.model.Keys;
import com.landarix.nabi.model.ParentAccount;
import com.landarix.nabi.service.account.AccountManager;
import com.landarix.nabi.service.account.AccountManagerListener;
import com.landarix.nabi.service.account.response.AddChildResponse;
import com.landarix.nabi.service.account.response.DeleteChildResponse;
import com.landarix.nabi.service.account.response.ForgotPasswordResponse;
import com.landarix.nabi.service.account.response.GetChildrenListResponse;
import com.landarix.nabi.service.account.response.ParentAccountUpdateResponse;
import com.landarix.nabi.service.account.response.UpdateChildResponse;

/**
 * Not abstract, so it can be created directly or as an anonymous subclass with no overrides; every
 * callback below then does nothing.
 */
public class AccountManagerAdapter implements AccountManagerListener {
    /**
     * Null until setAccountManager is called; no method in this class reads it, so it is there for
     * subclasses.
     */
    protected AccountManager accountManager;

    public void setAccountManager(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * Errors reported here are dropped unless a subclass overrides this method.
     */
    public void onInternalError(Throwable error) {
    }

    public void onSessionExpired() {
    }

    public void onUserLoggedIn(Keys keys) {
    }

    public void onUserLoggedOut() {
    }

    public void onParentAccountUpdated(ParentAccount parentAccount) {
    }

    public void onVerifyTokenUpdated(String verifyToken) {
    }

    public void onUserManagerAPIVersionUpdate(String version) {
    }

    public void onParentAccountUpdateResponse(ParentAccountUpdateResponse r) {
    }

    public void onAddChildResponse(AddChildResponse r) {
    }

    public void onChildHasBeenAdded(Child addedChild) {
    }

    public void onUpdateChildResponse(UpdateChildResponse r) {
    }

    public void onChildHasBeenUpdated(Child updatedChild) {
    }

    public void onDeleteChildResponse(DeleteChildResponse r) {
    }

    public void onChildHasBeenDeleted(String deletedChildId) {
    }

    public void onGetChildrenListResponse(GetChildrenListResponse r) {
    }

    public void onForgotPasswordResponse(ForgotPasswordResponse r) {
    }

}

/* Stand-in for the device's nabi service SDK, which is not to be had here: a reply the account service hands its listener; no member of it is read here. */
package com.landarix.nabi.service.account.response;

public class ForgotPasswordResponse {
}

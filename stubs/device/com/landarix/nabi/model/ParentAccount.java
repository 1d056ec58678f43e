/* Stand-in for the device's nabi service SDK, which is not to be had here: a value the account service hands its listeners; no member of it is read here. */
package com.landarix.nabi.model;

public class ParentAccount {
}

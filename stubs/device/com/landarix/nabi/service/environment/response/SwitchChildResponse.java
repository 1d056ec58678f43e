/* Stand-in for the device's nabi service SDK, which is not to be had here: a reply the environment service hands its listener; no member of it is read here. */
package com.landarix.nabi.service.environment.response;

public class SwitchChildResponse {
}

/*
 * Empty interface with no members, so implementing it adds only the type itself.
 */
package com.ralsalix.wifi.util;

public interface INoProGuard {

}

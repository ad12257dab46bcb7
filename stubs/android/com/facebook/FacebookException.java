/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): a sign-in error. */
package com.facebook;

public class FacebookException extends RuntimeException {
}

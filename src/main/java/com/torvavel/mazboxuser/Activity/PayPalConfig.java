/*
 * Holds the PayPal client id as a single public static constant.
 */
package com.torvavel.mazboxuser.Activity;

public class PayPalConfig {

    public static final String PAYPAL_CLIENT_ID =
            "YOUR_PAYPAL_CLIENT_ID";

}

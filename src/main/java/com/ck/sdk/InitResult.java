/*
 * An empty type passed to CKSDKListener.onInitResult; it carries no fields.
 */
package com.ck.sdk;

public class InitResult {
}

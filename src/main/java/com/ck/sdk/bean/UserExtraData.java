/*
 * An empty type passed to IUser.submitExtraData; it has no fields.
 */
package com.ck.sdk.bean;

public class UserExtraData {
}

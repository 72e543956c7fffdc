package com.sollenex.business.community.model;

/**
 * A community user as the community endpoints return it; the same fields as the account user,
 * which AccountManager copies it into.
 */
public class User extends com.sollenex.android.account.model.User {
}

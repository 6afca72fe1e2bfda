/*
 * Stores the active Account as one Gson JSON string in a private SharedPreferences file, and
 * parses it back into a new Account on each read.
 */
package com.landalia.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.landalia.entity.Account;

/** Keeps the active account in SharedPreferences. */
public class AccountPersist {
	private static final String FILE = "account";
	private static final String KEY = "active_account";
	private static final AccountPersist instance = new AccountPersist();

	public static AccountPersist getInstance() {
		return instance;
	}

	public Account getActiveAccountInfo(Context context) {
		String json = prefs(context).getString(KEY, null);
		// Null when nothing has been saved yet. Each call returns a fresh object, so changes to it
		// are not kept until setActiveAccount is called.
		return json == null ? null : new Gson().fromJson(json, Account.class);
	}

	public void setActiveAccount(Context context, Account account) {
		// commit() writes to disk synchronously; its boolean result is not checked.
		prefs(context).edit().putString(KEY, new Gson().toJson(account)).commit();
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}
}

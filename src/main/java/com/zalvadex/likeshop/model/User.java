/*
 * Offers a user lookup by integer id that returns a string.
 */
package com.zalvadex.likeshop.model;

public class User {
	/**
	 * Returns the empty string for every userid, null included.
	 */
	public String queryUserByUserId(final Integer userid) {
		String[] names = { null };

		return "";
	}
}

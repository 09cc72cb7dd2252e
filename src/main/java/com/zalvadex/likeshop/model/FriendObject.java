/*
 * Holds one friend entry as four public, directly assigned fields with no logic.
 */
package com.zalvadex.likeshop.model;

import java.sql.Date;

public class FriendObject {
	public String mFriend;
	public String mObjectId;
	/**
	 * This is java.sql.Date, per the import, not java.util.Date.
	 */
	public Date mUpdateAt;
	public String mUserId;
}

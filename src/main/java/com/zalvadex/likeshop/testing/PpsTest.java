/*
 * Groups test code; its single login method takes no input and has an empty body.
 */
package com.zalvadex.likeshop.testing;

public class PpsTest {
	public void userLogin() {

	} // userLogin
}

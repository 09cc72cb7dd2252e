/*
 * Declares a Parse-backed model type; all its fields and behaviour come from ParseObject.
 */
package com.zalvadex.likeshop.model;

import com.parse.ParseObject;

public class Coupon extends ParseObject {
	
}

/*
 * Declares a plain class with no fields or methods that extends only Object.
 */
package com.zalvadex.likeshop.view;

public class ResizeImageView {

}

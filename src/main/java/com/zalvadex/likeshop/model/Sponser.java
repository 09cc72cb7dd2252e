/*
 * Declares a type with no fields, constructors beyond the default, or methods.
 */
package com.zalvadex.likeshop.model;

public class Sponser {

}

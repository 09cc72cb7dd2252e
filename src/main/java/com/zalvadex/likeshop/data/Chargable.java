/*
 * Contract for anything that reports its price as a double.
 */
package com.zalvadex.likeshop.data;

public interface Chargable {
    double getPrice();
}

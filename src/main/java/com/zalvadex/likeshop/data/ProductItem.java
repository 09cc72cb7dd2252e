/*
 * Plain bean for one product row: two bitmaps, an object id, a name, and integer pricing and order
 * counts, with no logic beyond getters and setters. The product image and the cart image are
 * stored separately, and sumPriceItem holds whatever value was set; nothing here derives it from
 * the price and order fields.
 */
package com.zalvadex.likeshop.data;

import android.graphics.Bitmap;

public class ProductItem {
	
		private Bitmap productImageItem;
		private String productObjectIdItem;
		private String productNameItem;
		/**
		 * Boxed Integer fields start as null until set, so unboxing an unset one into an int
		 * throws NullPointerException.
		 */
		private Integer pricePerUnitIntItem;
		private Integer unitPriceUserIntItem;
		private Integer commissionIntItem;
		private Integer sumPriceItem;
		private Integer orderItem;
		private Bitmap cartImageItem;
		
		public Bitmap getProductImageItem() {
			return productImageItem;
		}
		public void setProductImageItem(Bitmap productImageItem) {
			this.productImageItem = productImageItem;
		}
		public String getProductObjectIdItem() {
			return productObjectIdItem;
		}
		public void setProductObjectIdItem(String productObjectIdItem) {
			this.productObjectIdItem = productObjectIdItem;
		}
		public String getProductNameItem() {
			return productNameItem;
		}
		public void setProductNameItem(String productNameItem) {
			this.productNameItem = productNameItem;
		}
		public Integer getPricePerUnitIntItem() {
			return pricePerUnitIntItem;
		}
		public void setPricePerUnitIntItem(Integer pricePerUnitIntItem) {
			this.pricePerUnitIntItem = pricePerUnitIntItem;
		}
		public Integer getUnitPriceUserIntItem() {
			return unitPriceUserIntItem;
		}
		public void setUnitPriceUserIntItem(Integer unitPriceUserIntItem) {
			this.unitPriceUserIntItem = unitPriceUserIntItem;
		}
		public Integer getCommissionIntItem() {
			return commissionIntItem;
		}
		public void setCommissionIntItem(Integer commissionIntItem) {
			this.commissionIntItem = commissionIntItem;
		}
		public Integer getSumPriceItem() {
			return sumPriceItem;
		}
		public void setSumPriceItem(Integer sumPriceItem) {
			this.sumPriceItem = sumPriceItem;
		}
		public Integer getOrderItem() {
			return orderItem;
		}
		public void setOrderItem(Integer orderItem) {
			this.orderItem = orderItem;
		}
		public Bitmap getCartImageItem() {
			return cartImageItem;
		}
		public void setCartImageItem(Bitmap cartImageItem) {
			this.cartImageItem = cartImageItem;
		}
		
}

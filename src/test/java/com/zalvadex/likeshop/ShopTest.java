/*
 * Walks the shopping path from the home grid through the category list, ShopFragment,
 * ProductDetailActivity and CartActivity to PaymentActivity, plus the CartFragment sample. The
 * tests expect backend data with six categories, two products in the first and none in the sixth.
 * They read state straight from the screens' fields, such as the product list, banner bitmap,
 * progress dialog and unit price. openCategory and openFirstProduct chain the taps so later tests
 * can start from a loaded product page.
 */
package com.zalvadex.likeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zalvadex.likeshop.controller.CartActivity;
import com.zalvadex.likeshop.controller.CartFragment;
import com.zalvadex.likeshop.controller.PaymentActivity;
import com.zalvadex.likeshop.data.ProductItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Categories, products, detail, cart, payment and the cart sample. */
public class ShopTest extends AppTest {

    /** Opens the categories tile and the given row, as a shopper does. */
    static ShopFragment openCategory(MainActivity main, int row) {
        // Tile 2 opens the category list.
        tapTile(main, 2);
        ListView list = main.findViewById(R.id.category_listView);
        // performItemClick needs a row view, so one is built from the adapter; the row number
        // serves as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Idling commits the fragment transaction the click started, so the lookup below finds the
        // shop.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails if the frame holds anything other than a ShopFragment.
        return (ShopFragment) main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    static ProductDetailActivity openFirstProduct(MainActivity main) {
        ShopFragment shop = openCategory(main, 0);
        // The first category holds two products; the grid is filled only once both have loaded.
        await(() -> shop.CustomGridProductValuesArr.size() == 2);
        GridView grid = main.findViewById(R.id.shop_gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ProductDetailActivity detail = follow(main, ProductDetailActivity.class);
        // The unit price arrives asynchronously; a value above zero marks the product as loaded.
        await(() -> detail.unitPriceUserInt > 0);
        return detail;
    }

    @Test
    public void categoriesListTheSixNamesAndOpenTheShop() {
        MainActivity main = launch().get();
        tapTile(main, 2);
        ListView list = main.findViewById(R.id.category_listView);
        String[] names = main.getResources().getStringArray(R.array.category_list);
        assertEquals(6, list.getAdapter().getCount());
        // Row 4's title must match entry 4 of the category_list string array.
        TextView title = list.getAdapter().getView(4, null, list).findViewById(R.id.titletextView);
        assertEquals(names[4], title.getText().toString());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShopFragment shop = (ShopFragment) main.getFragmentManager().findFragmentById(R.id.frame_container);
        // Opening row 1 passes that category's objectId to the shop in its arguments.
        assertEquals("XaarUHfhnn", shop.getArguments().getString("categoryId"));
    }

    @Test
    public void shopShowsTheCategoryProductsAndItsBanner() {
        MainActivity main = launch().get();
        ShopFragment shop = openCategory(main, 0);
        // Products and banner load separately, so the test waits for both.
        await(() -> shop.CustomGridProductValuesArr.size() == 2 && shop.bmpBanner != null);
        GridView grid = main.findViewById(R.id.shop_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // After loading, the progress dialog must be closed and every product must carry an image.
        assertFalse(shop.progress.isShowing());
        for (ProductItem item : shop.CustomGridProductValuesArr) {
            assertNotNull(item.getProductImageItem());
        }
        // The two products can arrive in either order, so the cell to check is found by name.
        int soap = shop.CustomGridProductValuesArr.get(0).getProductNameItem().equals("สบู่สมุนไพร") ? 0 : 1;
        android.view.View cell = grid.getAdapter().getView(soap, null, grid);
        // The soap cell shows 120, 100 and 10 in its three price lines.
        assertEquals("ราคาขายปลีก 120 บาท", ((TextView) cell.findViewById(R.id.price_product_foruser_textview)).getText().toString());
        assertEquals("ราคาสมาชิก 100 บาท", ((TextView) cell.findViewById(R.id.price_product_textview)).getText().toString());
        assertEquals("คำนวนคอมมิชชั่นที่10 บาท", ((TextView) cell.findViewById(R.id.commission_textview)).getText().toString());
    }

    @Test
    public void emptyCategoryClosesTheProgressDialog() {
        MainActivity main = launch().get();
        // Row 5 is the category with no products; the progress dialog must still close with an
        // empty list.
        ShopFragment shop = openCategory(main, 5);
        await(() -> !shop.progress.isShowing());
        assertTrue(shop.CustomGridProductValuesArr.isEmpty());
    }

    @Test
    public void failedProductQueryClosesTheDialogAndABannerWithoutImageIsSkipped() throws Exception {
        // A new category with no products, and a banner that has a category but no image.
        String category = rest("POST", "/classes/Category", new JSONObject().put("name", "ไม่มีรูป")).getString("objectId");
        rest("POST", "/classes/Banner", new JSONObject().put("categoryId", pointer("Category", category)));
        MainActivity main = launch().get();
        ShopFragment shop = new ShopFragment();
        Bundle arguments = new Bundle();
        arguments.putString("categoryId", category);
        shop.setArguments(arguments);
        // commitNow attaches the fragment synchronously, without going through the category list.
        main.getFragmentManager().beginTransaction().replace(R.id.frame_container, shop).commitNow();
        settle();
        // A banner without an image leaves bmpBanner null rather than failing.
        assertNull(shop.bmpBanner);

        login(member("ผู้ซื้อ"));
        // The second half logs in, then calls revoke() before opening category 0; the only check
        // is that the progress dialog closes.
        revoke();
        ShopFragment failed = openCategory(launch().get(), 0);
        await(() -> !failed.progress.isShowing());
    }

    @Test
    public void detailShowsTheProductAndQuantityNeverGoesBelowOne() {
        ProductDetailActivity detail = openFirstProduct(launch().get());
        assertFalse(text(detail, R.id.title_product_textView).isEmpty());
        assertFalse(text(detail, R.id.detailProduct).isEmpty());
        await(() -> ((android.widget.ImageView) detail.findViewById(R.id.slideDetailImageView)).getDrawable() != null);

        detail.findViewById(R.id.positive_button).performClick();
        detail.findViewById(R.id.positive_button).performClick();
        // Starting from 1, two taps on plus give 3.
        assertEquals("3", text(detail, R.id.result_textView));
        // Four taps on minus would reach -1, but the quantity stops at 1.
        for (int i = 0; i < 4; i++) detail.findViewById(R.id.nagative_Button).performClick();
        assertEquals("1", text(detail, R.id.result_textView));
    }

    @Test
    public void addToCartSavesTheOrderAndOpensTheCart() throws Exception {
        // A logged-in member is needed for the cart row to be saved.
        ParseUser me = login(member("ผู้ซื้อ"));
        ProductDetailActivity detail = openFirstProduct(launch().get());
        // One tap on plus makes the order quantity 2.
        detail.findViewById(R.id.positive_button).performClick();
        detail.findViewById(R.id.addcart_button).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        follow(detail, CartActivity.class);

        ParseQuery<com.parse.ParseObject> carts = ParseQuery.getQuery("Cart");
        // A fresh member has no other cart rows, so the first match is the one just saved.
        com.parse.ParseObject cart = carts.whereEqualTo("userId", me).getFirst();
        assertEquals(2, cart.getInt("order"));
        // sumPrice is quantity times unit price; a unit price of 100 would give 200.
        assertEquals(2 * detail.unitPriceUserInt, cart.getInt("sumPrice"));
        // New rows get status 1, the open status that the cart totals count.
        assertEquals(1, cart.getInt("status"));
        assertEquals(detail.productObjectId, cart.getParseObject("productId").getObjectId());
    }

    @Test
    public void addToCartLoggedOutOpensLoginAndSavesNothing() throws Exception {
        ProductDetailActivity detail = openFirstProduct(launch().get());
        // A where clause for Cart rows created after this moment; it is built before the click so
        // any row the click saved would match.
        String since = java.net.URLEncoder.encode(new JSONObject().put("createdAt", new JSONObject().put("$gt",
                new JSONObject().put("__type", "Date").put("iso", java.time.Instant.now().toString()))).toString(), "UTF-8");
        detail.findViewById(R.id.addcart_button).performClick();
        follow(detail, LoginActivity.class);
        // The add-to-cart button stays usable after being redirected to login.
        assertTrue(detail.mAddCart.isClickable());
        assertEquals(0, rest("GET", "/classes/Cart?where=" + since, null).getJSONArray("results").length());
    }

    @Test
    public void cartTotalsItsOpenRowsAndContinuesToPayment() throws Exception {
        JSONObject buyer = member("ผู้ซื้อ");
        org.json.JSONArray products = rest("GET", "/classes/Product?limit=3", null).getJSONArray("results");
        // The last row's product no longer exists; it is left out of the list and the totals.
        int[][] rows = {{100, 1, 1}, {175, 2, 1}, {999, 9, 2}, {500, 5, 1}};
        // The first three rows point at real products; the fourth points at a product id that does
        // not exist.
        for (int i = 0; i < rows.length; i++) {
            rest("POST", "/classes/Cart", new JSONObject().put("userId", pointer("_User", buyer.getString("objectId")))
                    .put("productId", pointer("Product", i < 3 ? products.getJSONObject(i).getString("objectId") : "deleted"))
                    .put("sumPrice", rows[i][0]).put("order", rows[i][1]).put("status", rows[i][2]));
        }
        login(buyer);
        CartActivity cart = start(CartActivity.class, new Intent());
        // Only two rows count: the status-2 row is not open and the fourth has no product. The
        // totals are 100 + 175 = 275 baht and 1 + 2 = 3 items.
        await(() -> cart.cartValuesArr.size() == 2);
        assertEquals("รวมทั้งหมด 275 บาท", text(cart, R.id.sub_total));
        assertEquals(" 3 ชิ้น", text(cart, R.id.item));
        ListView list = cart.findViewById(R.id.cat_listView);
        assertEquals(2, list.getAdapter().getCount());

        click(cart, R.string.continue_payment);
        follow(cart, PaymentActivity.class);
    }

    @Test
    public void paymentWarnsOnlyBeforeAMethodIsChosen() {
        PaymentActivity payment = start(PaymentActivity.class, new Intent());
        click(payment, R.string.shipping);
        // Pressing shipping before choosing a payment method shows a warning dialog.
        assertEquals("กรุณาเลือกวิธีการข่ายเงินก่อนนะคะ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ShadowAlertDialog.reset();
        // Choosing account payment opens its dialog and switches the button to the btn_active
        // background.
        payment.findViewById(R.id.accountButton).performClick();
        AlertDialog bank = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("จ่ายเงินผ่านเลขบัญชี", shadowOf(bank).getTitle().toString());
        assertEquals(R.drawable.btn_active, shadowOf(payment.findViewById(R.id.accountButton).getBackground()).getCreatedFromResId());

        bank.dismiss();
        ShadowAlertDialog.reset();
        click(payment, R.string.shipping);
        // Once a method is chosen, pressing shipping shows no warning.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cartSampleFragmentShowsItsFixedTotals() {
        MainActivity main = launch().get();
        // CartFragment needs no backend; it always shows 4 items and a total of 1250.
        main.getFragmentManager().beginTransaction().replace(R.id.frame_container, new CartFragment()).commitNow();
        assertEquals(" 4 ชิ้น", text(main, R.id.item));
        assertEquals("รวมทั้งหมด 1250 บาท", text(main, R.id.sub_total));
    }
}

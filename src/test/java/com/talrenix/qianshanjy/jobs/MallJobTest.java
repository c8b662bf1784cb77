/*
 * Tests the mall under Robolectric against a StubServer started for each test, with one user
 * signed in. MallActions seeds goods, carts, shipping data and payment state, and reads back
 * addresses and orders. Each test drives the address, buying, checkout, order-list, order-detail,
 * cart and web screens by clicking views or calling adapter handlers directly. Results the real
 * system would hand between activities are fed in with onActivityResult. Helpers fill an address,
 * place an order, post messages into the web page's JsBridge, and wait either by polling with
 * await or by a fixed settle when the check is that nothing changed.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.MallActions;
import com.talrenix.qianshanjy.server.PayActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.ui.AddressActivity;
import com.talrenix.qianshanjy.ui.AddressEditActivity;
import com.talrenix.qianshanjy.ui.AddressEditListActivity;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.BuyAndPayActivity;
import com.talrenix.qianshanjy.ui.BuyGoodsActivity;
import com.talrenix.qianshanjy.ui.GoodsDetailActivity;
import com.talrenix.qianshanjy.ui.LogisticsDetailActivity;
import com.talrenix.qianshanjy.ui.MineOrdersActivity;
import com.talrenix.qianshanjy.ui.OrderDetailActivity;
import com.talrenix.qianshanjy.ui.ShoppingCartActivity;
import com.talrenix.qianshanjy.ui.StoreH5Activity;
import com.talrenix.qianshanjy.ui.fragment.MallListFragment;
import com.talrenix.qianshanjy.ui.view.AddAndSubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.ActionPopup;

/**
 * The mall: an address is added (an empty name refused first) and made the default, two of a
 * product are bought to it with cash on delivery and the order is listed; WeChat Pay leaves an
 * order unpaid; an order's address is changed, its logistics opened, and it is cancelled; in the
 * order detail 自提 needs payment when cash on delivery isn't allowed, and 确定 cancels; the
 * cart changes a quantity and deletes a line; a web page's toast comes through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class MallJobTest {
    /**
     * Stopped in tearDown; the mall field is one of this server's action groups.
     */
    private StubServer server;
    private MallActions mall;
    /**
     * The signed-in user, whose id keys addresses, orders and cart lines on the server.
     */
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        // Signing in needs the server running, and the mall group must come from that same server.
        user = AppServer.signIn(server, "13800138000");
        mall = server.group(MallActions.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addressBuyWithCashOnDeliveryAndListTheOrder() throws Exception {
        // The price is 25 and the stock 10; the cart test below shows that quantities above the
        // stock are refused.
        MallActions.Goods goods = mall.addGoods("降压药", 25f, 10, true);

        // Add an address from the address screen: an empty name is refused first.
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class).setup().get();
        addresses.findViewById(R.id.add_address_btn).performClick();
        Intent add = shadowOf(addresses).getNextStartedActivity();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, add).setup().get();
        edit.findViewById(R.id.aedit_tv_save).performClick();
        // The validation message shows in the loading dialog's info view, which message() reads.
        assertEquals(edit.getString(R.string.address_name_empty), message(edit));
        // A fixed wait, because the check is that no address reaches the server.
        settle();
        assertTrue(mall.addresses(user.id).isEmpty());

        fillAddress(edit, "张三", "13900139000", "人民路1号");
        // The default switch is turned on before saving, so this address becomes the default.
        edit.findViewById(R.id.aedit_sb_default).performClick();
        edit.findViewById(R.id.aedit_tv_save).performClick();
        // The edit screen finishes only after the server has saved the address.
        await(edit::isFinishing);
        assertEquals(1, mall.addresses(user.id).size());
        MallActions.Address home = mall.addresses(user.id).get(0);
        assertEquals("张三", home.linkName);
        assertEquals(1, home.isDefault);
        // Robolectric doesn't return results to the address screen, so its onActivityResult is
        // called to reload the list.
        addresses.onActivityResult(1, Activity.RESULT_OK, null);
        await(() -> addresses.listAdapter.getCount() == 1);

        // The mall page asks to buy the product through the bridge: the default address is filled in.
        StoreH5Activity store = Robolectric.buildActivity(StoreH5Activity.class,
                new Intent().putExtra("url", "/web/mall/index/")).setup().get();
        WebView page = findWebView(store.getWindow().getDecorView());
        // The page path given in the extra is loaded relative to the server's base URL.
        assertEquals(server.baseUrl() + "/web/mall/index/", shadowOf(page).getLastLoadedUrl());
        // The bridge message carries the product's id as medicalId; the app answers by starting
        // the buying screen.
        post(page, "{\"action\":\"buyGoods\",\"data\":{\"medicalId\":" + goods.id + "},\"callbackId\":\"2\"}");
        Intent buyIntent = shadowOf(store).getNextStartedActivity();
        assertEquals(BuyGoodsActivity.class.getName(), buyIntent.getComponent().getClassName());
        BuyGoodsActivity buy = Robolectric.buildActivity(BuyGoodsActivity.class, buyIntent).setup().get();
        // Both the product and the default address load in the background.
        await(() -> buy.medical != null && buy.addressId == home.id);
        assertEquals("降压药", buy.nameView.getText().toString());
        ((AddAndSubView) buy.findViewById(R.id.aasv)).setNum(2);
        // Calls onNumChange as the view's listener would, so the total is recomputed: 2 × 25 = 50,
        // shown as ￥50.00.
        buy.onNumChange(buy.quantityView, 2);
        assertEquals("￥50.00", buy.totalText.getText().toString());
        buy.findViewById(R.id.ad_tv_submit).performClick();
        await(buy::isFinishing);
        Intent checkout = shadowOf(buy).getNextStartedActivity();
        // The checkout intent carries the new order's code, which is checked later in the order
        // list.
        String orderCode = checkout.getStringExtra("orderCode");
        assertEquals(2, mall.orders(user.id).get(0).details.get(0).num);

        // Cash on delivery: choose it in the pay popup, then confirm.
        BuyAndPayActivity pay = Robolectric.buildActivity(BuyAndPayActivity.class, checkout).setup().get();
        await(() -> pay.order != null);
        assertTrue(pay.addressText.getText().toString().contains("人民路1号"));
        // The payment row opens an ActionPopup; its cash option is picked before paying.
        pay.findViewById(R.id.bgd_preference).performClick();
        ActionPopup popup = latestPopup();
        popup.getContentView().findViewById(R.id.spop_cash_pay).performClick();
        pay.findViewById(R.id.ad_tv_pay).performClick();
        await(pay::isFinishing);
        // After cash on delivery the server order holds state 2 and pay type 3.
        assertEquals(2, mall.orders(user.id).get(0).state);
        assertEquals(3, mall.orders(user.id).get(0).payType);

        // The order is listed under my orders (the mall tab).
        Intent ordersIntent = shadowOf(pay).getNextStartedActivity();
        assertEquals(MineOrdersActivity.class.getName(), ordersIntent.getComponent().getClassName());
        MineOrdersActivity orders = Robolectric.buildActivity(MineOrdersActivity.class, ordersIntent).setup().get();
        // The mall tab's fragment is found by type; get throws if the activity has none.
        MallListFragment list = (MallListFragment) orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MallListFragment).findFirst().get();
        // The order list loads in the background.
        await(() -> list.adapter.getCount() == 1);
        assertEquals(orderCode, list.adapter.getItems().get(0).getOrdercode());
    }

    @Test
    public void addressListPicksOneOrEditsIt() throws Exception {
        MallActions.Goods goods = mall.addGoods("降压药", 25f, 10, true);
        MallActions.Address home = addAddressOnServer();
        // The second address is saved without the default flag, so the first one stays the
        // default.
        AddressEditActivity second = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        fillAddress(second, "李四", "13700137000", "解放路2号");
        second.findViewById(R.id.aedit_tv_save).performClick();
        await(second::isFinishing);

        // The buying screen's address row opens the list in select mode.
        BuyGoodsActivity buy = Robolectric.buildActivity(BuyGoodsActivity.class,
                new Intent().putExtra("id", goods.id)).setup().get();
        await(() -> buy.medical != null && buy.addressId == home.id);
        buy.findViewById(R.id.bgd_ll_address).performClick();
        Intent select = shadowOf(buy).getNextStartedActivity();
        AddressEditListActivity list = Robolectric.buildActivity(AddressEditListActivity.class, select).setup().get();
        android.widget.ListView rows = list.findViewById(R.id.alis_lv_address);
        // Waits until the adapter shows two Address items; addressRows counts only those, since
        // the adapter can hold other kinds of items.
        await(() -> addressRows(rows) == 2);
        android.widget.ListAdapter adapter = rows.getAdapter();
        // Walks back from the end to the last Address item, which is the second address.
        int last = adapter.getCount() - 1;
        while (!(adapter.getItem(last) instanceof com.talrenix.qianshanjy.model.Address)) {
            last--;
        }
        // The row is built straight from the adapter so its child views can be clicked.
        View row = adapter.getView(last, null, rows);

        // The row's edit icon opens the editor for that address; there it becomes the default.
        row.findViewById(R.id.edit_iv).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), editIntent.getComponent().getClassName());
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, editIntent).setup().get();
        assertEquals("李四", ((EditText) edit.findViewById(R.id.aedit_et_name)).getText().toString());
        edit.findViewById(R.id.aedit_sb_default).performClick();
        edit.findViewById(R.id.aedit_tv_save).performClick();
        await(edit::isFinishing);
        // Making the second address the default clears the flag on the first one.
        assertEquals(1, mall.addresses(user.id).get(1).isDefault);
        assertEquals(0, mall.addresses(user.id).get(0).isDefault);

        // A tap elsewhere on the row picks the address for the order.
        rows.performItemClick(row, last, adapter.getItemId(last));
        assertTrue(list.isFinishing());
        Intent picked = shadowOf(list).getResultIntent();
        // The result is handed back by hand with request code 100.
        buy.onActivityResult(100, Activity.RESULT_OK, picked);
        assertEquals(mall.addresses(user.id).get(1).id.intValue(), buy.addressId);
        assertTrue(buy.addressText.getText().toString().contains("解放路2号"));
    }

    @Test
    public void weChatPayLeavesTheOrderUnpaid() throws Exception {
        // The last argument is false here; the self-pickup test uses the same kind of goods as
        // ones that don't allow cash on delivery.
        MallActions.Goods goods = mall.addGoods("血压计", 199f, 5, false);
        MallActions.Address home = addAddressOnServer();
        BuyGoodsActivity buy = Robolectric.buildActivity(BuyGoodsActivity.class,
                new Intent().putExtra("id", goods.id)).setup().get();
        await(() -> buy.medical != null && buy.addressId == home.id);
        // Submitted without changing the quantity, so one item is ordered.
        buy.findViewById(R.id.ad_tv_submit).performClick();
        await(buy::isFinishing);

        BuyAndPayActivity pay = Robolectric.buildActivity(BuyAndPayActivity.class,
                shadowOf(buy).getNextStartedActivity()).setup().get();
        await(() -> pay.order != null);
        pay.findViewById(R.id.bgd_preference).performClick();
        latestPopup().getContentView().findViewById(R.id.spop_weixin_pay).performClick();
        // Choosing WeChat Pay sets the checkout's pay type to 2.
        assertEquals(2, pay.payType);
        pay.findViewById(R.id.ad_tv_pay).performClick();
        // The payment fails (no pay answer, or the WeChat stand-in's sendReq refusing): the
        // checkout goes on to my orders and the order stays unpaid.
        await(pay::isFinishing);
        // The server order keeps state 1 and pay type 0 after the failed payment.
        assertEquals(1, mall.orders(user.id).get(0).state);
        assertEquals(0, mall.orders(user.id).get(0).payType);
    }

    @Test
    public void quantityChosenWhileTheProductLoadsIsKept() throws Exception {
        MallActions.Goods goods = mall.addGoods("降压药", 25f, 10, true);
        BuyGoodsActivity buy;
        synchronized (mall) { // the product's answer is slow: the user taps + before it comes
            buy = Robolectric.buildActivity(BuyGoodsActivity.class, new Intent().putExtra("id", goods.id)).setup().get();
            buy.findViewById(R.id.btn_buy_addproduct).performClick();
        }
        BuyGoodsActivity loaded = buy;
        await(() -> loaded.medical != null);
        // One tap on + while loading, from 1 to 2, survives the product's answer: x2 and 2 × 25 =
        // 50.00.
        assertEquals("x2", buy.numText.getText().toString());
        assertTrue(buy.totalText.getText().toString().contains("50.00"));
    }

    @Test
    public void orderAddressChangesLogisticsOpenAndCancel() throws Exception {
        MallActions.Goods goods = mall.addGoods("降压药", 25f, 10, true);
        MallActions.Address home = addAddressOnServer();
        // The first order is placed to the default address through the buying screen.
        String code = orderOnServer(goods, home);

        // A second address; the order's detail screen changes to it through the address screen.
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        fillAddress(edit, "李四", "13700137000", "解放路2号");
        edit.findViewById(R.id.aedit_tv_save).performClick();
        await(edit::isFinishing);
        // Index 1 is the address just added, after the default one at index 0.
        MallActions.Address office = mall.addresses(user.id).get(1);

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("ordercode", code)).setup().get();
        await(() -> detail.order != null);
        // The address row of the order detail opens the address screen to pick one.
        detail.addressLayout.performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        AddressActivity picker = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        await(() -> picker.listAdapter.getCount() == 2);
        View row = picker.listAdapter.getView(1, null, picker.listView);
        // The click handler is called directly for row 1; the picker finishes with the chosen
        // address as its result.
        picker.listAdapter.onViewClicked(row, 0, picker.listAdapter.getItem(1));
        assertTrue(picker.isFinishing());
        // The pick is handed back with request code 100, after which the detail screen asks the
        // server to change the order.
        detail.onActivityResult(100, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await(() -> detail.addressText.getText().toString().contains("解放路2号"));
        // The server's order now ships to the second address.
        assertEquals(office.id, mall.orders(user.id).get(0).orderExpress.id);

        // Sent: its logistics open from the detail screen.
        mall.ship(code, "顺丰速运", "SF1001", "已揽收");
        OrderDetailActivity sent = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("ordercode", code)).setup().get();
        await(() -> sent.order != null);
        assertEquals("已揽收", sent.logisticsText.getText().toString());
        sent.logisticsLayout.performClick();
        Intent logistics = shadowOf(sent).getNextStartedActivity();
        assertEquals(LogisticsDetailActivity.class.getName(), logistics.getComponent().getClassName());
        LogisticsDetailActivity trail = Robolectric.buildActivity(LogisticsDetailActivity.class, logistics).setup().get();
        // The trail holds one entry, the single status given to ship.
        assertEquals(1, trail.adapter.getCount());
        assertEquals("订单状态：待收货", trail.header.stateView.getText().toString());
        assertEquals("物流公司：顺丰速运", trail.header.companyView.getText().toString());

        // A new unpaid order is cancelled from my orders.
        String second = orderOnServer(goods, home);
        // A new orders screen, so the list loads both orders from the server.
        MallListFragment list = ordersList();
        await(() -> list.adapter.getCount() == 2);
        // Cancels the row at position 0 and confirms in the dialog.
        cancelFromList(list, 0);
        // The list under 全部 reloads with both orders.
        await(() -> list.adapter.getCount() == 2 && list.adapter.getItems().get(0).getState() == 4);
        // Cancelling a sent order is refused.
        cancelFromList(list, 1);
        // A fixed wait, since the refused cancel changes nothing to wait for; the server's order
        // at index 1 keeps state 5.
        settle();
        assertEquals(5, mall.orders(user.id).get(1).state);
    }

    @Test
    public void orderDetailSelfPickupNeedsPayAndDialogsAct() throws Exception {
        MallActions.Goods meter = mall.addGoods("血压计", 199f, 5, false);
        MallActions.Address home = addAddressOnServer();
        String code = orderOnServer(meter, home);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("ordercode", code)).setup().get();
        await(() -> detail.order != null);

        // Cash on delivery chosen for goods that don't allow it: 自提 leaves the order unpaid.
        detail.paymentPreference.performClick();
        latestPopup().getContentView().findViewById(R.id.cash).performClick();
        // Cash on delivery on these goods turns the action button into the self-pickup label.
        assertEquals(detail.getString(R.string.get_by_self), detail.actionButton.getText().toString());
        detail.actionButton.performClick();
        // Fixed wait, then the order is checked to still be unpaid at state 1.
        settle();
        assertEquals(1, mall.orders(user.id).get(0).state);
        // Once the pay provider reports it paid, it waits to be sent.
        server.group(PayActions.class).markPaid(code);
        detail.actionButton.performClick();
        await(() -> mall.orders(user.id).get(0).state == 2);

        // Cancelling from the detail screen: 再想想 keeps the order, 确定 cancels it.
        String second = orderOnServer(meter, home);
        OrderDetailActivity other = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("ordercode", second)).setup().get();
        await(() -> other.order != null);
        other.cancelButton.performClick();
        // press finds the button by its label on the latest dialog, checking the confirm button
        // first and then the cancel one.
        press("再想想");
        // A fixed wait, because the first choice must leave the order unchanged.
        settle();
        assertEquals(1, mall.orders(user.id).get(0).state);
        other.cancelButton.performClick();
        press("确定");
        // The second confirm cancels it; the server order's state becomes 4.
        await(() -> mall.orders(user.id).get(0).state == 4);
    }

    @Test
    public void cartChangesQuantityAndDeletesALine() throws Exception {
        MallActions.Goods pills = mall.addGoods("降压药", 25f, 10, true);
        MallActions.Goods meter = mall.addGoods("血压计", 199f, 5, true);
        // Each product goes into the server cart once; the pills line is row 0 and the meter line
        // row 1.
        mall.addToCart(user.id, pills.id, 1);
        mall.addToCart(user.id, meter.id, 1);
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        await(() -> cart.adapter.getCount() == 2);

        // Sets the pills line to 3; the screen's line and the server's cart both follow.
        cart.editCart(pills.id, 0, 3, 0);
        await(() -> cart.adapter.getItems().get(0).getNum() == 3);
        assertEquals(3, mall.cart(user.id).get(0).num);
        // More than the stock is refused and the quantity stays.
        cart.editCart(meter.id, 0, 6, 1);
        // Fixed wait, then the server line is checked to still hold 1.
        settle();
        assertEquals(1, mall.cart(user.id).get(1).num);

        View row = cart.adapter.getView(1, null, cart.cartList);
        row.findViewById(R.id.tv_delete).performClick();
        // The dialog's cancel-id button confirms the delete, as in the other tests.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        await(() -> cart.adapter.getCount() == 1);
        assertEquals(1, mall.cart(user.id).size());
        // Only the pills line is left.
        assertEquals(pills.id, mall.cart(user.id).get(0).medicalId);
    }

    @Test
    public void aWebPageToastComesThroughTheBridge() throws Exception {
        StoreH5Activity store = Robolectric.buildActivity(StoreH5Activity.class,
                new Intent().putExtra("url", "/web/mall/index/")).setup().get();
        WebView webView = findWebView(store.getWindow().getDecorView());
        assertNotNull(webView);
        // A toast message from the page shows as a toast with its content text.
        post(webView, "{\"action\":\"toast\",\"data\":{\"content\":\"已加入购物车\"},\"callbackId\":\"1\"}");
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

        // "My orders" asked for by the page opens on the mall tab.
        post(webView, "{\"action\":\"mineOrders\",\"data\":{},\"callbackId\":\"3\"}");
        Intent orders = shadowOf(store).getNextStartedActivity();
        assertEquals(MineOrdersActivity.class.getName(), orders.getComponent().getClassName());
        // The orders screen opened from the web store carries isFromStore, which ordersList() also
        // sets to open the mall tab.
        assertTrue(orders.getBooleanExtra("isFromStore", false));

        // A product's page is the server path the code builds.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("id", 7)).setup().get();
        String url = shadowOf(findWebView(detail.getWindow().getDecorView())).getLastLoadedUrl();
        // The URL is passed as the message, so a failure shows what was loaded.
        assertTrue(url, url.startsWith(server.baseUrl() + "/mall/medical/get"));
    }

    // ----- helpers

    private static int addressRows(android.widget.ListView rows) {
        // Counts only Address items; an adapter that is still null counts as 0, and the loop reads
        // the adapter anew on each pass.
        int n = 0;
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            n += rows.getAdapter().getItem(i) instanceof com.talrenix.qianshanjy.model.Address ? 1 : 0;
        }
        return n;
    }

    /** A page's call into the bridge, made as the page would make it. */
    private static void post(WebView webView, String message) throws Exception {
        // The bridge is whatever object the activity registered as "JsBridge"; its
        // postMessage(String) is called by reflection, so its class never has to be named here.
        Object bridge = shadowOf(webView).getJavascriptInterface("JsBridge");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, message);
        // settle lets the main-looper work the message started finish before the caller checks it.
        settle();
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when there is
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's cancel and its confirming dialog, for the row at this position. */
    private static void cancelFromList(MallListFragment list, int position) {
        // The row is built from the adapter and its cancel view is passed to onViewClicked with
        // its id, as a tap would pass them.
        View row = list.adapter.getView(position, null, list.listView);
        list.adapter.onViewClicked(row.findViewById(R.id.tv_cancle_order), R.id.tv_cancle_order,
                list.adapter.getItems().get(position));
        // The cancel-id button is the one that confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
    }

    /** Presses the latest dialog's button with this label. */
    private static void press(String label) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // If neither button carries the label, the assert below fails and reports the cancel
        // button's text.
        TextView button = dialog.findViewById(R.id.confirm);
        if (!label.equals(button.getText().toString())) {
            button = dialog.findViewById(R.id.cancel);
        }
        assertEquals(label, button.getText().toString());
        button.performClick();
    }

    private MallListFragment ordersList() {
        // isFromStore makes the orders screen open on the mall tab, whose fragment is returned.
        MineOrdersActivity orders = Robolectric.buildActivity(MineOrdersActivity.class,
                new Intent().putExtra("isFromStore", true)).setup().get();
        return (MallListFragment) orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MallListFragment).findFirst().get();
    }

    /** An address added through the edit screen. */
    private MallActions.Address addAddressOnServer() throws Exception {
        // Goes through the edit screen as a user would; the caller gets the server's record once
        // the screen finishes.
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        fillAddress(edit, "张三", "13900139000", "人民路1号");
        edit.findViewById(R.id.aedit_tv_save).performClick();
        await(edit::isFinishing);
        // Index 0, so this must be the user's first address; the tests call it before adding any
        // other.
        return mall.addresses(user.id).get(0);
    }

    /** An order placed through the buying screen. */
    private String orderOnServer(MallActions.Goods goods, MallActions.Address address) throws Exception {
        BuyGoodsActivity buy = Robolectric.buildActivity(BuyGoodsActivity.class,
                new Intent().putExtra("id", goods.id)).setup().get();
        // The order is submitted only once the product and the given address have loaded.
        await(() -> buy.medical != null && buy.addressId == address.id);
        buy.findViewById(R.id.ad_tv_submit).performClick();
        await(buy::isFinishing);
        // The code of the new order comes from the checkout intent the buying screen starts.
        return shadowOf(buy).getNextStartedActivity().getStringExtra("orderCode");
    }

    private static void fillAddress(AddressEditActivity edit, String name, String tel, String street) {
        ((EditText) edit.findViewById(R.id.aedit_et_name)).setText(name);
        ((EditText) edit.findViewById(R.id.aedit_et_tel)).setText(tel);
        ((EditText) edit.findViewById(R.id.aedit_et_addr)).setText(street);
        // The area row opens an ActionPopup; its cancelButton field is the button that confirms,
        // and the area must then be filled.
        edit.findViewById(R.id.aedit_ll_area).performClick();
        latestPopup().cancelButton.performClick(); // the popup's 确定
        assertTrue(((TextView) edit.findViewById(R.id.aedit_tv_area)).getText().length() > 0);
    }

    private static ActionPopup latestPopup() {
        // Cast to ActionPopup; any other latest popup throws a ClassCastException.
        return (ActionPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String message(BaseActivity activity) {
        // Validation messages appear in the loading dialog's info view.
        return activity.getLoadingDialog().infoView.getText().toString();
    }

    /**
     * 10 rounds of 50 ms sleep and a main-looper idle, about 500 ms, used where the check is that
     * nothing changed, so there is nothing to await.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}

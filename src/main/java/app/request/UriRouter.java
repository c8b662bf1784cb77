/*
 * Turns URIs into in-app navigation. A static block registers every Route except NONE in one
 * shared UriMatcher, using the enum ordinal as the match code. openRoute, matchRoute and isRoute
 * match a Uri and map the code back through Route.values(), falling back to NONE. openRoute then
 * launches the screen for the route, opens network URLs that no route handles in a web view, and
 * ignores anything else. RouteTitle links some routes to title resource ids.
 */
package app.request;

import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.webkit.URLUtil;

import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.CommunityDetailH5Activity;
import com.talrenix.qianshanjy.ui.CustomerChatActivity;
import com.talrenix.qianshanjy.ui.DoctorDetailActivity;
import com.talrenix.qianshanjy.ui.EvaluateListActivity;
import com.talrenix.qianshanjy.ui.HighRistSettingActivity;
import com.talrenix.qianshanjy.ui.MedicalRecordActivity;
import com.talrenix.qianshanjy.ui.RemoteInquiryActivity;
import com.talrenix.qianshanjy.ui.StoreH5Activity;
import com.talrenix.qianshanjy.ui.WebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import util.StringUtils;

/**
 * url匹配器 根据uri找到对应的跳转动作
 */
public class UriRouter {

    /**
     * NO_MATCH makes an unmatched URI return -1, which the bounds checks below turn into NONE.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (Route route : Route.values()) {
            if (route != Route.NONE) {
                // Codes are ordinals in both registration and lookup, so reordering the constants
                // stays consistent. NONE has ordinal 0 and is never registered, so code 0 never
                // comes back from a match.
                addRoute(route.authority, route.path, route.ordinal());
            }
        }
    }

    /**
     * 为映射uri和code
     */
    public static void addRoute(String authority, String path, int code) {
        // Paths are registered without a leading slash, e.g. "/store/" becomes "store/". A
        // non-null path must be non-empty, or charAt(0) throws.
        if (path != null && path.charAt(0) == '/') {
            path = path.substring(1);
        }
        uriMatcher.addURI(authority, path, code);
    }

    /**
     * 根据uri跳转
     */
    public static void openRoute(BaseActivity activity, Uri uri) {
        if (uri == null || StringUtils.isEmpty(uri.toString())) {
            return;
        }
        int code = uriMatcher.match(uri);
        // Any code outside the enum range, including -1 for no match, becomes NONE and falls to
        // the default branch.
        Route route = (code >= 0 && code < Route.values().length) ? Route.values()[code] : Route.NONE;
        switch (route) {
            case HIGH_RISK_SETTING:
                HighRistSettingActivity.launch(activity);
                break;
            case MEDICALRECORD:
                MedicalRecordActivity.launch(activity);
                break;
            case STORE:
            // Both routes open the store at the same fixed path, whatever the incoming URI held.
            case MALL_H5_INDEX:
                //跳转商城
                StoreH5Activity.launch(activity, "/web/mall/index/");
                break;
            case DOCTOR_DETAIL: {
                int doctorId = StringUtils.parseInt(uri.getQueryParameter("doctorId"));
                // Only a positive parsed doctorId opens the screen; otherwise the URI is silently
                // ignored.
                if (doctorId > 0) {
                    DoctorDetailActivity.start(activity, doctorId);
                }
                break;
            }
            case DOCTOR_EVALUATE: {
                int doctorId = StringUtils.parseInt(uri.getQueryParameter("doctorId"));
                if (doctorId > 0) {
                    EvaluateListActivity.start(activity, doctorId);
                }
                break;
            }
            case COMMUNITY_DETAIL: {
                int id = StringUtils.parseInt(uri.getLastPathSegment());
                String imgUrl = uri.getQueryParameter("imgUrl");
                List<String> strs = uri.getPathSegments();
                // The pattern community/get/#/# yields segments such as [community, get, 3, 42],
                // so the last segment (42) is the id and the one before it (3) is the type.
                int type = StringUtils.parseInt(strs.get(strs.size() - 2));
                Intent intent = new Intent(activity, CommunityDetailH5Activity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", type);
                intent.putExtra("imgUrl", imgUrl);
                activity.startActivity(intent);
                break;
            }
            case REMOTE_INQUIRY_HOME:
                activity.startActivity(new Intent(activity, RemoteInquiryActivity.class));
                break;
            case CUSTOMER_CHAT: {
                CustomerChatActivity.startChat(activity, uri.getQueryParameter("info"), StringUtils.parseInt(uri.getQueryParameter("type")));
                break;
            }
            default:
                //跳转WEB
                if (URLUtil.isNetworkUrl(uri.toString())) {
                    String title = uri.getQueryParameter("title");
                    boolean needShare = getBooleanParam(uri, "needShare", false);
                    WebViewActivity.start(activity, title, uri.toString(), needShare);
                }
                break;
        }
    }

    /**
     * 获取布尔值
     */
    public static boolean getBooleanParam(Uri uri, String name, boolean defValue) {
        String value = uri.getQueryParameter(name);
        if (value == null) {
            return defValue;
        }
        value = value.toLowerCase(Locale.ROOT);
        // Case-insensitive: "FALSE" or "0" gives false, any other present value such as "yes"
        // gives true, and an absent parameter gives defValue.
        return !"false".equals(value) && !"0".equals(value);
    }

    /**
     * 根据内部定义的跳转类型.
     *
     * @return 内部定义的跳转类型
     */
    public static Route matchRoute(Uri uri) {
        int code = uriMatcher.match(uri);

        return (code >= 0 && code < Route.values().length) ? Route.values()[code] : Route.NONE;
    }

    /**
     * 判断uri是不是某个跳转
     */
    public static boolean isRoute(Uri uri, Route routeType) {
        // A null uri or route answers false instead of being matched.
        if (uri == null || routeType == null) {
            return false;
        }
        int code = uriMatcher.match(uri);
        Route route = (code >= 0 && code < Route.values().length) ? Route.values()[code] : Route.NONE;
        // An unmatched uri maps to NONE, so isRoute(uri, Route.NONE) is true for unknown URIs.
        return route.equals(routeType);
    }

    /**
     * 跳转定义
     */
    public enum Route {
        /**
         * Placeholder for no match; its null path keeps it out of the matcher.
         */
        NONE(null),                                     // 没找到匹配的跳转
        HIGH_RISK_SETTING("/highRisk/setting/"),         //高危设置
        MEDICALRECORD("/medical/record/"),
        STORE("/store/"),                              //商城
        DOCTOR_DETAIL("/doctor/detail/"),              //医生详情
        DOCTOR_EVALUATE("/doctor/evaluate/"),          //医生评价
        /**
         * "#" matches one numeric path segment; the "*" authority lets this route match on any
         * host.
         */
        COMMUNITY_DETAIL("/community/get/#/#/", "*"), //社区详情
        INQUIRY_CHAT("/inquiry/chat"),
        REMOTE_INQUIRY_HOME("/remoteInquiry/home"),    //远程问诊
        CUSTOMER_CHAT("/customerChat"),                  //客服聊天

        /**
         * These routes use "*" for the authority, so they match web URLs from any host; "*" in a
         * path matches any single segment.
         */
        GOODS_DETAIL_H5("/web/mall/medical/get/*", "*"),    //药品详情
        ORDER_DETAIL_H5("/web/mall/order/app/#/*/", "*"),    //订单详情
        ORDER_PAY_H5("/web/mall/order/#/*/", "*"),          //订单支付
        PAY_RESUTL_H5("/web/mall/apppaystate/#/*/*/", "*"),
        MALL_H5_INDEX("/web/mall/index/", "*");

        public final String path;
        public final String authority;

        /**
         * Routes without an explicit authority match only the host "app".
         */
        Route(String path) {
            this.path = path;
            this.authority = "app";
        }

        Route(String path, String authority) {
            this.path = path;
            this.authority = authority;
        }
    }

    /**
     * 跳转对应的标题
     */
    public enum RouteTitle {
        ORDER_DETAIL_TITLE(Route.ORDER_DETAIL_H5, 2131493639),
        ORDER_PAY_TITLE(Route.ORDER_PAY_H5, 2131493666),
        MALL_INDEX_TITLE(Route.MALL_H5_INDEX, 2131493861);
        /**
         * 对应业务
         */
        public Route route;
        /**
         * 标题资源
         */
        public int titleRes;

        RouteTitle(Route route, int titleRes) {
            this.route = route;
            this.titleRes = titleRes;
        }
        /**
         * Filled in the static block after all constants exist; a route without a title maps to
         * null on lookup.
         */
        public static final Map<Route, RouteTitle> titlesByRoute = new HashMap<Route, RouteTitle>();

        static {
            // 注册
            for (RouteTitle type : RouteTitle.values()) {
                titlesByRoute.put(type.route, type);
            }
        }
    }
}

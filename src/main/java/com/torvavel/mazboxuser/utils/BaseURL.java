/*
 * Holds the server addresses, endpoint URLs and a few key names as static strings. All endpoints
 * but sign_up are BASE_URL with a path appended, computed once when the class initializes. So the
 * base_url property must be set before first use, and assigning BASE_URL later leaves the endpoint
 * fields unchanged.
 */
package com.torvavel.mazboxuser.utils;

public class BaseURL {

    public static final String IS_LOGIN = "isLogin";
    public static final String KEY_IMAGE = "userimage";
    public static final String KEY_NAME = "username";
    public static final String KEY_EMAIL = "useremail";
    public static final String KEY_MOBILE = "userphone";
    public static final String KEY_ID = "user_id";

    /**
     * Must end with a slash, because each endpoint name is appended directly, e.g. "login" yields
     * ".../api/login". The system property base_url, when set, points the app at another server.
     */
    public static String BASE_URL = System.getProperty("base_url", "https://backend-one.example/api/");

    /**
     * Image paths hang off the host root, not the "api/" path used by the endpoints. The system
     * property img_url, when set, replaces it.
     */
    public static String IMG_CATEGORY_URL = System.getProperty("img_url", "https://backend-one.example/");

    public static String showcity = BASE_URL + "showcity";
    /**
     * A fixed full URL on a separate host, so the base_url property does not redirect sign-up
     * requests.
     */
    public static String sign_up = "https://backend-two.example/app/api/user_register";
    public static String homebanner = BASE_URL + "homebanner";
    public static String catbanner = BASE_URL + "catbanner";
    public static String appcategory = BASE_URL + "appcategory";
    public static String appproduct = BASE_URL + "appproduct";
    public static String currency = BASE_URL + "currency";
    public static String edit_address = BASE_URL + "editaddress";
    /**
     * Field names don't always match paths: add_address uses "address", newhome uses
     * "newhomecategory" and subscribe_btn uses "subscribe", so check the string, not the name.
     */
    public static String add_address = BASE_URL + "address";
    public static String newhome = BASE_URL + "newhomecategory";
    public static String appsubcategory = BASE_URL + "appsubcategory";
    public static String planlist = BASE_URL + "planlist";
    public static String allappproduct = BASE_URL + "allappproduct";
    public static String showaddress = BASE_URL + "showaddress";
    public static String buyonce = BASE_URL + "buyonce";
    public static String home2banner = BASE_URL + "home2banner";
    public static String show_recharge_history = BASE_URL + "show_recharge_history";

    public static String subscribe_btn = BASE_URL + "subscribe";
    public static String showcomplain = BASE_URL + "showcomplain";
    public static String showcredit = BASE_URL + "showcredit";
    public static String report_issue = BASE_URL + "report_issue";
    public static String login = BASE_URL + "login";
    public static String pauseorders = BASE_URL + "pauseorders";
    public static String faq = BASE_URL + "faq";
    public static String showsubscription = BASE_URL + "showsubscription";
    public static String delete_order = BASE_URL + "delete_order";
    public static String subscriptionoftheday = BASE_URL + "subscriptionoftheday";

    public static String logo = BASE_URL + "logo";
    public static String showarea = BASE_URL + "showarea";
    /**
     * The path is search_keyword, not search.
     */
    public static String search = BASE_URL + "search_keyword";
    public static String resumeorders = BASE_URL + "resumeorders";
    public static String homecategory = BASE_URL + "homecategory";
    public static String showcompleted = BASE_URL + "showcompleted";
    public static String subsdelivery_timing = BASE_URL + "subsdelivery_timing";
    public static String myprofile = BASE_URL + "myprofile";
    public static String total_bill = BASE_URL + "total_bill";
    public static String schedule = BASE_URL + "schedule";
    public static String notificationby = BASE_URL + "notificationby";
    public static String billing_history = BASE_URL + "billing_history";
    public static String credit_history = BASE_URL + "credit_history";
    public static String modifysubs = BASE_URL + "modifysubs";
    public static String cash_recharge = BASE_URL + "cash_recharge";
    /**
     * The path has an underscore, add_credit, unlike the field name.
     */
    public static String addcredit = BASE_URL + "add_credit";


}

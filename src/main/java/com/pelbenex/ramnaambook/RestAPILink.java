/*
 * Holds the server URLs the app calls. Each one is built from a domain plus a path when the class
 * first loads. Each domain comes from a system property, or else from the default given. The claim
 * URLs holding %s are templates for String.format, while the others are used as they are.
 */
package com.pelbenex.ramnaambook;

public class RestAPILink {

    // A run points the app at another server with the system property ramnaambook.main_domain.
    public static final String MAIN_DOMAIN = System.getProperty("ramnaambook.main_domain", "https://api.app-backend.example/");

    /**
     * Register's postRegister sends the sign-up JSON here. It passes this through String.format
     * with no arguments, which leaves it unchanged because it has no % sign.
     */
    public static final String POST_REGISTER = MAIN_DOMAIN + "SignUp/RegisterNewUser/";

    public static final String POST_SIGN_UP = MAIN_DOMAIN + "SignUp/SignUpUser/";

    public static final String APP_GETACCOUNTNO = MAIN_DOMAIN + "AppAPI/GetAccntNumb";

    public static final String POST_LOGIN = MAIN_DOMAIN + "Login/CheckLoginApp/";


    /**
     * These endpoints are all on the main domain, so changing that property moves every one of
     * them at once.
     */
    public static final String APP_INITDATA = MAIN_DOMAIN + "AppAPI/AppAfterLoginInit";

    public static final String MY_BOOK = MAIN_DOMAIN + "AppAPI/MyBooks";

    public static final String MY_SYNC_BOOK_BYID = MAIN_DOMAIN + "AppAPI/MyBookByPrimaryId";

    public static final String GET_BOOKS = MAIN_DOMAIN + "AppAPI/GetBooks";

    public static final String BUY_BOOK = MAIN_DOMAIN + "AppAPI/BuyBook";

    public static final String APP_GETTRANSACTION = MAIN_DOMAIN + "AppAPI/TransactionHistory";

    public static final String APP_GETPROFILE = MAIN_DOMAIN + "AppAPI/GetProfile";

    public static final String APP_GETBOOK = MAIN_DOMAIN + "AppAPI/GetBookStatus";

    public static final String APP_LOGOUT = MAIN_DOMAIN + "Login/LogoutApp/";

    public static final String APP_UPDATEPROFILE = MAIN_DOMAIN + "AppAPI/UpdateProfile";

    public static final String APP_UPDATEPASSWORD = MAIN_DOMAIN + "AppAPI/updatePassword";

    public static final String APP_TOTALSYNC = MAIN_DOMAIN + "AppAPI/AppTotalSync";

    public static final String APP_APPVERSION = MAIN_DOMAIN + "AppAPI/GetAppVersions";

    public static final String APP_GETHASH = MAIN_DOMAIN + "AppAPI/GetHashFrom";

    public static final String APP_GETPAYTMCHEKSUM = MAIN_DOMAIN + "AppAPI/GetPaytmChekcsumHashFrom";

    public static final String APP_MERCHENTKEY = MAIN_DOMAIN + "AppAPI/GetAppMerchantKey";

    public static final String APP_SENDBOOKDATA = MAIN_DOMAIN + "AppAPI/SaveBoughtBookPayuData_V2";

    public static final String APP_SENDCURRENCY = MAIN_DOMAIN + "AppAPI/SaveChandikaCurrency";

    public static final String GET_BOOK_HISTORY = MAIN_DOMAIN + "AppAPI/BookHistory";

    public static final String APP_SETCURRENCYCLAIM = MAIN_DOMAIN + "AppAPI/SaveChandikaCurrencyClaim";

    public static final String APP_SENDFAILEDDATA = MAIN_DOMAIN + "AppAPI/SendFailedOrCancelData";

    public static final String APP_GIFT_BOOK = MAIN_DOMAIN + "AppAPI/GiftABook";

    public static final String APP_REFRESH_NOTIFICATIONTOKEN = MAIN_DOMAIN + "AppAPI/RefreshNotificationToken";

    /**
     * This is under Reset rather than AppAPI, like the SignUp and Login paths above.
     */
    public static final String APP_RESET_PASS = MAIN_DOMAIN + "Reset/ResetPassword";

    public static final String SYNC_BOOK_DATA = MAIN_DOMAIN + "AppAPI/SyncBooksDataByPrimaryId";

    public static final String SYNC_BOOK_JAAPDATA = MAIN_DOMAIN + "AppAPI/SendSyncBookJaap";

    public static final String APP_GETCURRENCY = MAIN_DOMAIN + "AppAPI/GetCurrencyDetails";

    public static final String APP_UPDATEBookWrittenFor = MAIN_DOMAIN + "AppAPI/UpdateBookWrittenFor";

    // For Claiming
    public static final String CLAIM_DOMAIN = System.getProperty("ramnaambook.claim_domain", "https://www.currency-claims.example/");
    /**
     * Two %s slots are filled in order, username first and then password, by String.format. This
     * takes the password grant.
     */
    public static final String CLAIM_GET_REFR_TOKEN = CLAIM_DOMAIN + "oauth2/oauth/token?grant_type=password&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&username=%s&password=%s";
    /**
     * A single %s takes the refresh token from the password grant above, using the refresh_token
     * grant.
     */
    public static final String CLAIM_GET_AUTH_TOKEN = CLAIM_DOMAIN + "oauth2/oauth/token?grant_type=refresh_token&client_id=YOUR_CLIENT_ID&refresh_token=%s&client_secret=YOUR_CLIENT_SECRET";
    /**
     * No format slots, so this is used as it is. It is built on the claim domain, not the main
     * one.
     */
    public static final String CLAIM_FOR_CURRNCY = CLAIM_DOMAIN + "mcsc-api-ws/user-account-service/auto-currency-credit-claim";

}

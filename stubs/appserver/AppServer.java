/*
 * Stand-in for the app's server and for the outside currency service, neither of which can be had
 * here. A small HTTP server (the JDK's com.sun.net.httpserver) answers every endpoint the app
 * calls, with the keys its callers read, from state it keeps in memory: users and their sessions,
 * the catalogue, purchases and their jaap rows, payments, submitted books, claims and currency
 * accounts. seed.json beside this file holds the starting state.
 *
 * Run alone: java -cp <classes>:<android-all jar, for org.json> appserver.AppServer [port] [seed]
 * (the README gives the Maven command). The app reaches it through the system properties
 * ramnaambook.main_domain and ramnaambook.claim_domain (see RestAPILink).
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer {
    private final HttpServer server;
    private final JSONObject seed;
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final List<JSONObject> purchases = new ArrayList<>();
    private final List<JSONObject> jaapRows = new ArrayList<>();
    private final Map<String, JSONObject> payments = new LinkedHashMap<>();
    private final Map<String, JSONObject> currencyAccounts = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> claimedBooks = new HashMap<>();
    private int nextSignupId = 1, nextAccountNo = 1, nextBookPrimaryId = 1, nextJaapSyncId = 1;

    public AppServer(int port, File seedFile) throws IOException, JSONException {
        seed = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), "UTF-8"));
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            JSONObject seedUser = seedUsers.getJSONObject(i);
            nextAccountNo = seedUser.getInt("signup_acno");
            JSONObject user = addUser(seedUser.getString("signup_mail"), md5(seedUser.getString("password")), seedUser.getString("signup_fname"),
                    seedUser.getString("signup_mname"), seedUser.getString("signup_lname"), seedUser.getString("signup_dob"),
                    seedUser.getString("signup_phone"), seedUser.getString("ac_gender"));
            JSONArray booksBought = seedUser.getJSONArray("books_bought");
            for (int b = 0; b < booksBought.length(); b++) {
                createPurchase(user.getInt("signup_id"), booksBought.getInt(b), "0");
            }
        }
        JSONArray accounts = seed.getJSONArray("currency_accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = new JSONObject(accounts.getJSONObject(i).toString());
            currencyAccounts.put(account.getString("username").toLowerCase(), account);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        AppServer appServer = new AppServer(port, new File(args.length > 1 ? args[1] : "stubs/appserver/seed.json"));
        appServer.start();
        System.out.println("App server stand-in on http://127.0.0.1:" + appServer.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            JSONObject request = new JSONObject();
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(readAll(exchange.getRequestBody()), "UTF-8").trim();
                request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            }
            Object answer;
            synchronized (this) {
                answer = route(path, request, exchange);
            }
            if (answer == null) {
                status = 404;
                answer = message("false", "Unknown address " + path);
            } else if (answer instanceof JSONObject && (((JSONObject) answer).has("_errorCode") || ((JSONObject) answer).has("error"))) {
                status = 400;
            }
            reply = answer.toString();
        } catch (JSONException e) {
            status = 400;
            reply = message("false", "Bad request: " + e.getMessage()).toString();
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = message("false", "Server error: " + e).toString();
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object route(String path, JSONObject request, HttpExchange exchange) throws JSONException {
        switch (path) {
            case "SignUp/RegisterNewUser":
                return register(request);
            case "Login/CheckLoginApp":
                return login(request);
            case "Login/LogoutApp":
                return sessions.remove(request.optString("token_id")) != null
                        ? message("true", "You have logged out successfully.") : message("false", "Session already ended.");
            case "Reset/ResetPassword":
                return findUserByMail(request.optString("signup_email")) != null
                        ? message("true", "A link to reset your password has been sent to your email id.")
                        : message("false", "This email id is not registered.");
            case "oauth2/oauth/token":
                return currencyToken(query(exchange));
            case "mcsc-api-ws/user-account-service/auto-currency-credit-claim":
                return currencyClaim(request, exchange.getRequestHeaders().getFirst("Authorization"));
        }
        if (!path.startsWith("AppAPI/")) {
            return null;
        }
        JSONObject user = authorise(request);
        if (user == null) {
            return message("falsetoken", "Your session has expired. Please login again.");
        }
        int signupId = user.getInt("signup_id");
        switch (path.substring("AppAPI/".length())) {
            case "AppAfterLoginInit":
                return afterLogin(user);
            case "GetProfile":
                return profile(user);
            case "UpdateProfile":
                user.put("signup_fname", request.getString("ac_fname"));
                user.put("signup_mname", request.getString("ac_mname"));
                user.put("signup_lname", request.getString("ac_lname"));
                user.put("ac_gender", request.getString("ac_gender"));
                user.put("signup_mail", request.getString("ac_email"));
                user.put("signup_phone", request.getString("ac_phone_1"));
                user.put("photo", request.optString("ac_photo"));
                return profile(user);
            case "updatePassword":
                if (!request.getString("newPassword").equals(request.getString("conPassword"))) {
                    return message("false", "New password and confirm password do not match.");
                }
                user.put("signup_passwords", request.getString("newPassword"));
                return message("true", "Your password has been changed.");
            case "GetAppVersions":
                return seed.getJSONObject("app_version");
            case "GetBooks":
                return catalogue();
            case "MyBooks":
                return openPurchases(signupId);
            case "MyBookByPrimaryId":
            case "SyncBooksDataByPrimaryId":
                return syncBook(signupId, request);
            case "SendSyncBookJaap":
                return syncJaapRow(signupId, request);
            case "AppTotalSync":
                return totalSync(signupId, request);
            case "UpdateBookWrittenFor": {
                JSONObject purchase = purchase(signupId, request.getInt("book_primary_id"));
                if (purchase == null) {
                    return message("false", "Book not found.");
                }
                purchase.put("book_written_for", request.getString("book_written_for"));
                return message("true", "Book written for updated.");
            }
            case "GetBookStatus": {
                JSONObject purchase = purchase(signupId, request.getInt("book_primary_id"));
                return purchase == null ? message("false", "Book not found.")
                        : new JSONObject().put("is_book_completed", isBookCompleted(purchase.getInt("book_primary_id")) ? 1 : 0);
            }
            case "GetHashFrom":
                return payuHash(signupId, request);
            case "GetPaytmChekcsumHashFrom":
                return paytmChecksum(signupId, request);
            case "SendFailedOrCancelData":
                payment(signupId, request.getString("TxnId")).put("trans_pay_status", request.optString("trans_pay_status", "Failed"));
                return message("true", "Transaction status recorded.");
            case "SaveBoughtBookPayuData_V2":
                return saveBoughtBook(signupId, request);
            case "TransactionHistory":
                return transactionHistory(signupId);
            case "BookHistory":
                return bookHistory(signupId);
            case "GetCurrencyDetails":
                return user.has("chandika_curr_email")
                        ? new JSONObject().put("chandika_curr_email", user.getString("chandika_curr_email"))
                        .put("chandika_curr_pass", user.getString("chandika_curr_pass"))
                        : message("false", "No currency account saved.");
            case "SaveChandikaCurrency":
                user.put("chandika_curr_email", request.getString("chandika_curr_email"));
                user.put("chandika_curr_pass", request.getString("chandika_curr_pass"));
                return message("true", "Currency account saved.");
            case "SaveChandikaCurrencyClaim": {
                JSONObject purchase = purchase(signupId, request.getInt("claimed_book_primary_id"));
                if (purchase == null) {
                    return message("false", "Book not found.");
                }
                purchase.put("trans_claimed_book_primary_id", purchase.getInt("book_primary_id"));
                return message("true", "Claim recorded.");
            }
            case "RefreshNotificationToken":
                user.put("notification_token", request.getString("notification_token"));
                return message("true", "Notification token updated.");
        }
        return null;
    }

    // ----------------------------------------------------------------- users and sessions

    private JSONObject addUser(String mail, String passwordMd5, String fname, String mname, String lname, String dob,
                               String phone, String gender) throws JSONException {
        JSONObject user = new JSONObject()
                .put("signup_id", nextSignupId++)
                .put("signup_mail", mail)
                .put("signup_passwords", passwordMd5)
                .put("signup_brcode", seed.getInt("bank_branch"))
                .put("signup_acno", nextAccountNo++)
                .put("signup_fname", fname)
                .put("signup_mname", mname)
                .put("signup_lname", lname)
                .put("signup_dob", dob)
                .put("signup_phone", phone)
                .put("ac_gender", gender)
                .put("photo", "");
        users.add(user);
        return user;
    }

    private JSONObject findUserByMail(String mail) throws JSONException {
        for (JSONObject user : users) {
            if (user.getString("signup_mail").equalsIgnoreCase(mail.trim())) {
                return user;
            }
        }
        return null;
    }

    private JSONObject register(JSONObject request) throws JSONException {
        if (findUserByMail(request.getString("signup_mail")) != null) {
            return message("false", "This email id is already registered.");
        }
        if (!request.getString("signup_passwords").equals(request.getString("conpassword"))) {
            return message("false", "Password and confirm password do not match.");
        }
        JSONObject user = addUser(request.getString("signup_mail").trim().toLowerCase(), request.getString("signup_passwords"),
                request.getString("signup_fname"), "", request.getString("signup_lname"), request.getString("signup_dob"),
                request.getString("signup_phone"), "Male");
        return message("true", "You have registered successfully. Please login with your email id.")
                .put("signup_id", user.getInt("signup_id"))
                .put("signup_brcode", user.getInt("signup_brcode"))
                .put("signup_acno", user.getInt("signup_acno"));
    }

    private JSONObject login(JSONObject request) throws JSONException {
        JSONObject user = findUserByMail(request.getString("signup_mail"));
        if (user == null || !user.getString("signup_passwords").equals(request.getString("signup_passwords"))) {
            return message("false", "Invalid email id or password.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new JSONObject().put("signup_id", user.getInt("signup_id")).put("device_id", request.getString("device_id")));
        return message("true", "Login successful.").put("token_id", token).put("signup_id", user.getInt("signup_id"));
    }

    // The token, the device it was issued to and the user must all match. MyBooks names the user
    // book_purchased_signup_id.
    private JSONObject authorise(JSONObject request) throws JSONException {
        JSONObject session = sessions.get(request.optString("token_id"));
        int signupId = request.has("signup_id") ? request.optInt("signup_id", -1) : request.optInt("book_purchased_signup_id", -1);
        if (session == null || session.getInt("signup_id") != signupId
                || !session.getString("device_id").equals(request.optString("device_id"))) {
            return null;
        }
        for (JSONObject user : users) {
            if (user.getInt("signup_id") == signupId) {
                return user;
            }
        }
        return null;
    }

    private JSONObject profile(JSONObject user) throws JSONException {
        return new JSONObject()
                .put("signup_id", user.getInt("signup_id"))
                .put("ac_id", user.getInt("signup_acno"))
                .put("ac_br_code", user.getInt("signup_brcode"))
                .put("ac_fname", user.getString("signup_fname"))
                .put("ac_mname", user.getString("signup_mname"))
                .put("ac_lname", user.getString("signup_lname"))
                .put("ac_phone_1", user.getString("signup_phone"))
                .put("ac_gender", user.getString("ac_gender"))
                .put("ac_photo", user.getString("photo"))
                .put("ac_email", user.getString("signup_mail"));
    }

    private JSONObject afterLogin(JSONObject user) throws JSONException {
        int signupId = user.getInt("signup_id");
        JSONObject userData = new JSONObject(user.toString());
        userData.remove("signup_passwords");
        JSONArray books = new JSONArray();
        JSONArray catalogue = seed.getJSONArray("books");
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject book = catalogue.getJSONObject(i);
            books.put(new JSONObject().put("book_id", book.getInt("book_id")).put("book_name", book.getString("book_name"))
                    .put("book_price", book.getString("book_price")).put("book_image_path", book.getString("book_image_path")));
        }
        JSONArray rows = new JSONArray();
        JSONArray open = openPurchases(signupId);
        for (int i = 0; i < open.length(); i++) {
            for (JSONObject row : jaapRowsOf(open.getJSONObject(i).getInt("book_primary_id"))) {
                rows.put(row);
            }
        }
        return new JSONObject()
                .put("user_data", userData)
                .put("arrBooksDetail", books)
                .put("arrBookPurchased", open)
                .put("arrTransJaapDetails", rows)
                .put("arrJaapDetailForApp", jaapDetails(0))
                .put("arrJaapMasDetails", jaapMaster(0));
    }

    // ----------------------------------------------------------------- catalogue and jaaps

    private JSONObject book(int bookId) throws JSONException {
        JSONArray catalogue = seed.getJSONArray("books");
        for (int i = 0; i < catalogue.length(); i++) {
            if (catalogue.getJSONObject(i).getInt("book_id") == bookId) {
                return catalogue.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONArray catalogue() throws JSONException {
        return new JSONArray(seed.getJSONArray("books").toString());
    }

    // The app's jaap screen data, one record per jaap and language (0: every book).
    private JSONArray jaapDetails(int bookId) throws JSONException {
        JSONArray details = new JSONArray();
        JSONArray jaaps = seed.getJSONArray("jaaps");
        for (int i = 0; i < jaaps.length(); i++) {
            JSONObject jaap = jaaps.getJSONObject(i);
            if (bookId != 0 && jaap.getInt("jap_book_id") != bookId) {
                continue;
            }
            JSONArray languages = jaap.getJSONArray("languages");
            for (int l = 0; l < languages.length(); l++) {
                JSONObject language = languages.getJSONObject(l);
                details.put(new JSONObject()
                        .put("app_jaap_key", jaap.getInt("jap_id") * 10 + language.getInt("app_jaap_lang_id"))
                        .put("app_jaap_id", jaap.getInt("jap_id"))
                        .put("app_jaap_lang_id", language.getInt("app_jaap_lang_id"))
                        .put("app_jaap_column", jaap.getInt("app_jaap_column"))
                        .put("app_jaap_one_page_count", jaap.getInt("app_jaap_one_page_count"))
                        .put("app_jaap_total_pages", jaap.getInt("app_jaap_total_pages"))
                        .put("app_jaap_text", language.getString("app_jaap_text"))
                        .put("app_jaap_alphabate", language.getString("app_jaap_alphabate"))
                        .put("app_jaap_buttons", language.getString("app_jaap_buttons")));
            }
        }
        return details;
    }

    // The jaaps of a book (0: every book), each with its target count: a page's jaaps times pages.
    private JSONArray jaapMaster(int bookId) throws JSONException {
        JSONArray master = new JSONArray();
        JSONArray jaaps = seed.getJSONArray("jaaps");
        for (int i = 0; i < jaaps.length(); i++) {
            JSONObject jaap = jaaps.getJSONObject(i);
            if (bookId == 0 || jaap.getInt("jap_book_id") == bookId) {
                master.put(new JSONObject()
                        .put("jap_id", jaap.getInt("jap_id"))
                        .put("jap_name", jaap.getString("jap_name"))
                        .put("jap_name_hindi", jaap.getString("jap_name_hindi"))
                        .put("jap_count", jaap.getInt("app_jaap_one_page_count") * jaap.getInt("app_jaap_total_pages"))
                        .put("jap_book_id", jaap.getInt("jap_book_id")));
            }
        }
        return master;
    }

    // ----------------------------------------------------------------- purchases and jaap rows

    private JSONObject purchase(int signupId, int bookPrimaryId) throws JSONException {
        for (JSONObject purchase : purchases) {
            if (purchase.getInt("book_primary_id") == bookPrimaryId && purchase.getInt("book_purchased_signup_id") == signupId) {
                return purchase;
            }
        }
        return null;
    }

    private JSONObject createPurchase(int signupId, int bookId, String paymentId) throws JSONException {
        JSONObject book = book(bookId);
        JSONObject purchase = new JSONObject()
                .put("book_primary_id", nextBookPrimaryId++)
                .put("book_id", bookId)
                .put("book_purchased_date", today())
                .put("book_purchased_signup_id", signupId)
                .put("book_price", Double.parseDouble(book.getString("book_price")))
                .put("book_written_for", "")
                .put("book_completed_date", "")
                .put("is_book_completed", 0)
                .put("book_purchased_trans_payu_id", paymentId)
                .put("submitted", false)
                .put("trans_claimed_book_primary_id", 0);
        purchases.add(purchase);
        JSONArray master = jaapMaster(bookId);
        for (int i = 0; i < master.length(); i++) {
            JSONObject jaap = master.getJSONObject(i);
            jaapRows.add(new JSONObject()
                    .put("trans_book_jaap_sync_id", nextJaapSyncId++)
                    .put("trans_book_primary_id", purchase.getInt("book_primary_id"))
                    .put("trans_book_jaap_id", jaap.getInt("jap_id"))
                    .put("trans_book_jaap_completed_count", 0)
                    .put("trans_book_jaap_completed_flag", false)
                    .put("trans_book_syn_version", 0)
                    .put("trans_book_last_sync_date", today())
                    .put("trans_book_jaap_name", jaap.getString("jap_name"))
                    .put("trans_book_jaap_count", jaap.getInt("jap_count")));
        }
        return purchase;
    }

    private JSONObject purchaseRecord(JSONObject purchase) throws JSONException {
        JSONObject record = new JSONObject(purchase.toString());
        record.remove("submitted");
        record.remove("trans_claimed_book_primary_id");
        return record;
    }

    private JSONArray openPurchases(int signupId) throws JSONException {
        JSONArray open = new JSONArray();
        for (JSONObject purchase : purchases) {
            if (purchase.getInt("book_purchased_signup_id") == signupId && !purchase.getBoolean("submitted")) {
                open.put(purchaseRecord(purchase));
            }
        }
        return open;
    }

    private List<JSONObject> jaapRowsOf(int bookPrimaryId) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : jaapRows) {
            if (row.getInt("trans_book_primary_id") == bookPrimaryId) {
                rows.add(row);
            }
        }
        return rows;
    }

    private boolean isBookCompleted(int bookPrimaryId) throws JSONException {
        List<JSONObject> rows = jaapRowsOf(bookPrimaryId);
        for (JSONObject row : rows) {
            if (row.getInt("trans_book_jaap_completed_count") < row.getInt("trans_book_jaap_count")) {
                return false;
            }
        }
        return !rows.isEmpty();
    }

    // Keeps the larger completed count: a count from the app below the server's changes nothing.
    // A raised count steps the row's version.
    private JSONObject mergeJaapRow(int signupId, JSONObject incoming) throws JSONException {
        for (JSONObject row : jaapRows) {
            if (row.getInt("trans_book_jaap_sync_id") == incoming.optInt("trans_book_jaap_sync_id")
                    && purchase(signupId, row.getInt("trans_book_primary_id")) != null) {
                int count = Math.min(incoming.getInt("trans_book_jaap_completed_count"), row.getInt("trans_book_jaap_count"));
                if (count > row.getInt("trans_book_jaap_completed_count")) {
                    row.put("trans_book_jaap_completed_count", count);
                    row.put("trans_book_jaap_completed_flag", count >= row.getInt("trans_book_jaap_count"));
                    row.put("trans_book_syn_version", row.getInt("trans_book_syn_version") + 1);
                    row.put("trans_book_last_sync_date", today());
                }
                return row;
            }
        }
        return null;
    }

    private JSONObject bookState(int bookPrimaryId) throws JSONException {
        return new JSONObject()
                .put("arrJaapSyncData", new JSONArray(jaapRowsOf(bookPrimaryId)))
                .put("BookPrimaryId", bookPrimaryId)
                .put("is_book_completed", isBookCompleted(bookPrimaryId) ? 1 : 0);
    }

    private JSONObject syncBook(int signupId, JSONObject request) throws JSONException {
        JSONObject purchase = purchase(signupId, request.getInt("BookPrimaryId"));
        if (purchase == null) {
            return message("false", "Book not found.");
        }
        JSONArray incoming = request.optJSONArray("arrJaapSyncData");
        for (int i = 0; incoming != null && i < incoming.length(); i++) {
            mergeJaapRow(signupId, incoming.getJSONObject(i));
        }
        if (!request.optString("book_written_for").trim().isEmpty()) {
            purchase.put("book_written_for", request.getString("book_written_for"));
        }
        return bookState(purchase.getInt("book_primary_id")).put("book_written_for", purchase.getString("book_written_for"));
    }

    private JSONObject syncJaapRow(int signupId, JSONObject request) throws JSONException {
        JSONObject row = mergeJaapRow(signupId, request);
        return row == null ? message("false", "Jaap not found.") : row;
    }

    // Merges every book sent, submits the books that are complete (they leave the answer and go to
    // the book history) and records the payments, echoing the txnid of each payment row stored.
    private JSONObject totalSync(int signupId, JSONObject request) throws JSONException {
        JSONArray books = request.optJSONArray("arrAllBookSyncDataDetails");
        for (int i = 0; books != null && i < books.length(); i++) {
            syncBook(signupId, books.getJSONObject(i));
        }
        JSONArray details = new JSONArray();
        for (JSONObject purchase : purchases) {
            if (purchase.getInt("book_purchased_signup_id") != signupId || purchase.getBoolean("submitted")) {
                continue;
            }
            if (isBookCompleted(purchase.getInt("book_primary_id"))) {
                purchase.put("submitted", true).put("is_book_completed", 1).put("book_completed_date", today());
            } else {
                details.put(bookState(purchase.getInt("book_primary_id")));
            }
        }
        JSONArray gatewayRows = request.optJSONArray("arrPayuBookSync");
        for (int i = 0; gatewayRows != null && i < gatewayRows.length(); i++) {
            JSONObject row = gatewayRows.getJSONObject(i);
            payment(signupId, row.getString("trans_payu_txnid")).put("gateway", row);
        }
        JSONArray stored = new JSONArray();
        JSONArray paymentRows = request.optJSONArray("arrPayuBookTransSync");
        for (int i = 0; paymentRows != null && i < paymentRows.length(); i++) {
            JSONObject row = paymentRows.getJSONObject(i);
            JSONObject payment = payment(signupId, row.getString("trans_payu_txnid"));
            payment.put("trans_payu_name", row.optString("trans_payu_name"))
                    .put("trans_pay_amount", row.optString("trans_pay_amount"))
                    .put("trans_qnty", row.optInt("trans_qnty", 1))
                    .put("trans_pay_status", row.optString("trans_pay_status"));
            stored.put(new JSONObject().put("trans_payu_txnid", payment.getString("trans_payu_txnid")));
        }
        return new JSONObject().put("arrAllBookSyncDataDetails", details).put("arrPayuBookTransSync", stored);
    }

    private JSONArray bookHistory(int signupId) throws JSONException {
        JSONArray history = new JSONArray();
        for (JSONObject purchase : purchases) {
            if (purchase.getInt("book_purchased_signup_id") == signupId && purchase.getBoolean("submitted")) {
                history.put(new JSONObject()
                        .put("book_count", 1)
                        .put("book_cate", book(purchase.getInt("book_id")).getString("book_name"))
                        .put("book_deposit_date", purchase.getString("book_completed_date"))
                        .put("trans_book_primary_id", purchase.getInt("book_primary_id"))
                        .put("trans_claimed_book_primary_id", purchase.getInt("trans_claimed_book_primary_id")));
            }
        }
        return history;
    }

    // ----------------------------------------------------------------- payments

    private JSONObject payment(int signupId, String txnId) throws JSONException {
        JSONObject payment = payments.get(txnId);
        if (payment == null) {
            payment = new JSONObject().put("trans_payu_txnid", txnId).put("trans_signup_id", signupId)
                    .put("trans_payu_name", "").put("trans_pay_amount", "0").put("trans_qnty", 1)
                    .put("trans_pay_status", "pending").put("book_id", 0);
            payments.put(txnId, payment);
        }
        return payment;
    }

    private JSONObject payuHash(int signupId, JSONObject request) throws JSONException {
        String key = seed.getJSONObject("payu").getString("merchant_key");
        String salt = seed.getJSONObject("payu").getString("salt");
        payment(signupId, request.getString("TXNID"))
                .put("trans_payu_name", request.optString("FIRST_NAME"))
                .put("trans_pay_amount", request.getString("AMOUNT"))
                .put("trans_qnty", Integer.parseInt(request.optString("UDF2", "1")))
                .put("book_id", Integer.parseInt(request.optString("UDF1", "0")))
                .put("gateway_name", "payu");
        // PayU's payment hash: sha512(key|txnid|amount|productinfo|firstname|email|udf1..udf5||||||salt)
        String hashString = key + "|" + request.getString("TXNID") + "|" + request.getString("AMOUNT") + "|"
                + request.optString("PRODUCT_INFO") + "|" + request.optString("FIRST_NAME") + "|" + request.optString("EMAIL") + "|"
                + request.optString("UDF1") + "|" + request.optString("UDF2") + "|" + request.optString("UDF3") + "|"
                + request.optString("UDF4") + "|" + request.optString("UDF5") + "||||||" + salt;
        return new JSONObject().put("payment_hash_key", key).put("payment_hash", digest("SHA-512", hashString));
    }

    private JSONObject paytmChecksum(int signupId, JSONObject request) throws JSONException {
        JSONObject paytm = seed.getJSONObject("paytm");
        payment(signupId, request.getString("ORDER_ID"))
                .put("trans_payu_name", request.optString("FIRST_NAME"))
                .put("trans_pay_amount", request.getString("TXN_AMOUNT"))
                .put("trans_qnty", request.optInt("BOOK_QNTY", 1))
                .put("book_id", request.optInt("BOOK_ID"))
                .put("gateway_name", "paytm");
        // The app signs the order with payment_checksum as the merchant key.
        return new JSONObject()
                .put("payment_checksum", paytm.getString("merchant_key"))
                .put("mid", paytm.getString("mid"))
                .put("industry_type", paytm.getString("industry_type"))
                .put("website", paytm.getString("website"))
                .put("channelId", paytm.getString("channelId"))
                .put("callbackurl", paytm.getString("callbackurl"))
                .put("status", "true");
    }

    // A successful payment becomes trans_qnty purchases of book_id (once per txnid); a failed one
    // is only recorded.
    private JSONArray saveBoughtBook(int signupId, JSONObject request) throws JSONException {
        JSONObject payment = payment(signupId, request.getString("trans_payu_txnid"));
        String paymentId = request.getString("trans_payu_id");
        JSONArray answer = new JSONArray();
        if (!"success".equals(request.getString("trans_payu_status"))) {
            payment.put("trans_pay_status", "Failed");
            return answer;
        }
        int bookId = request.getInt("book_id");
        if (book(bookId) == null) {
            return answer;
        }
        if (!payment.optBoolean("fulfilled")) {
            payment.put("fulfilled", true).put("trans_pay_status", "success").put("book_id", bookId)
                    .put("trans_qnty", request.getInt("trans_qnty")).put("trans_pay_amount", request.optString("trans_amount"));
            for (int i = 0; i < request.getInt("trans_qnty"); i++) {
                createPurchase(signupId, bookId, paymentId);
            }
        }
        for (JSONObject purchase : purchases) {
            if (paymentId.equals(purchase.getString("book_purchased_trans_payu_id")) && purchase.getInt("book_purchased_signup_id") == signupId) {
                answer.put(new JSONObject()
                        .put("BookPurchase", purchaseRecord(purchase))
                        .put("arrJaapSyncData", new JSONArray(jaapRowsOf(purchase.getInt("book_primary_id"))))
                        .put("arrJaapDetails", jaapDetails(bookId))
                        .put("arrJaapMasDetails", jaapMaster(bookId)));
            }
        }
        return answer;
    }

    private JSONArray transactionHistory(int signupId) throws JSONException {
        JSONArray history = new JSONArray();
        for (JSONObject payment : payments.values()) {
            if (payment.getInt("trans_signup_id") == signupId) {
                history.put(new JSONObject()
                        .put("trans_payu_txnid", payment.getString("trans_payu_txnid"))
                        .put("trans_payu_name", payment.getString("trans_payu_name"))
                        .put("trans_pay_amount", payment.getString("trans_pay_amount"))
                        .put("trans_qnty", payment.getInt("trans_qnty"))
                        .put("trans_signup_id", signupId)
                        .put("trans_pay_status", payment.getString("trans_pay_status")));
            }
        }
        return history;
    }

    // ----------------------------------------------------------------- currency service

    private JSONObject currencyToken(Map<String, String> query) throws JSONException {
        String username = null;
        if ("password".equals(query.get("grant_type"))) {
            JSONObject account = currencyAccounts.get(String.valueOf(query.get("username")).toLowerCase());
            if (account != null && account.getString("password").equals(query.get("password"))) {
                username = account.getString("username").toLowerCase();
            }
        } else if ("refresh_token".equals(query.get("grant_type"))) {
            username = refreshTokens.get(query.get("refresh_token"));
        }
        if (username == null) {
            return new JSONObject().put("error", "invalid_grant").put("error_description", "Bad credentials")
                    .put("status", "false").put("msg", "Wrong username or password.");
        }
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, username);
        refreshTokens.put(refreshToken, username);
        // expires_in tells the client the token lasts 3600 seconds, but nothing here ever expires
        // a token: accessTokens and refreshTokens keep every token issued for the life of the
        // server. An OAuth2 server stops accepting an access token once its stated lifetime has
        // passed.
        return new JSONObject().put("access_token", accessToken).put("refresh_token", refreshToken)
                .put("token_type", "bearer").put("expires_in", 3600);
    }

    private JSONObject currencyClaim(JSONObject request, String authorization) throws JSONException {
        String username = authorization == null ? null : accessTokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (username == null) {
            return currencyError("MCSC-API_40101", "Invalid or expired access token.");
        }
        String bookRef = request.getString("bookRefNumber");
        if (claimedBooks.containsKey(bookRef)) {
            return currencyError("MCSC-API_20806", "Currency for this book has already been claimed.");
        }
        claimedBooks.put(bookRef, username);
        JSONObject account = currencyAccounts.get(username);
        int previous = account.getInt("balance");
        int credited = seed.getInt("currency_credit_per_book");
        account.put("balance", previous + credited);
        return new JSONObject().put("previousAccountBalance", previous).put("creditedTulsipatras", credited)
                .put("currentAccountBalance", previous + credited);
    }

    private JSONObject currencyError(String code, String description) throws JSONException {
        return new JSONObject().put("_errorType", "BUSINESS").put("_errorCode", code).put("_errorDescription", description);
    }

    // ----------------------------------------------------------------- helpers

    private static JSONObject message(String status, String msg) {
        try {
            return new JSONObject().put("status", status).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return query;
    }

    private static String today() {
        return new SimpleDateFormat("dd.MM.yyyy").format(new Date());
    }

    private static String md5(String text) {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

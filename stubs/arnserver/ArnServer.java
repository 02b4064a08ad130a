/*
 * Stand-in for the ARN server, which cannot be had here. It answers every endpoint the app calls,
 * at the address ARN_URL names, from what it was sent and what it holds in memory: accounts,
 * verification codes and links, messages and uploaded files. SMS and emails are "sent" by writing
 * them to its log (and to lastMessageTo); the station's staff console is postReply. Its settings
 * come from settings.properties beside it.
 */
package arnserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Logger;

public class ArnServer {

    private static final Logger LOG = Logger.getLogger("ArnServer");
    private static final String MESSAGE_DATE = "yyyy-MM-dd HH:mm:ss";
    private static final String FETCH_DATE = "dd-MM-yyyy HH:mm:ss";

    static class Account {
        String id, token = "", loginType, userName, email, password = "", firstName = "", lastName = "";
        String dob = "", sex = "m", mobile = "", pending = "", smsCode, emailToken, deviceId;
        final List<Message> messages = new ArrayList<>();
    }

    public static class Message {
        String id, type, direction, from, text, uploadUrl = "", thumbnailUrl = "";
        Date date;
        boolean delivered;
    }

    private final Properties settings = new Properties();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> lastMessages = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String baseUrl;
    private final HttpServer server;
    private int nextId = 1000;

    /** Listens at the ARN_URL given, e.g. "http://localhost:8089/arn/". */
    public ArnServer(String arnUrl) throws IOException {
        try (InputStream in = ArnServer.class.getResourceAsStream("settings.properties")) {
            settings.load(in);
        }
        baseUrl = arnUrl;
        URI uri = URI.create(arnUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), this::handle);
    }

    public void start() {
        server.start();
        LOG.info("ARN server stand-in listening at " + baseUrl);
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS or email "sent" to a mobile number or email address, or null. */
    public synchronized String lastMessageTo(String address) {
        return lastMessages.get(address);
    }

    /** What the station's staff console does: a reply to the user with this email or social id. */
    public synchronized Message postReply(String userName, String type, String text, String uploadUrl) {
        Account account = find(userName);
        Message message = addMessage(account, "IN", type, text, uploadUrl, "");
        message.from = settings.getProperty("station_name");
        return message;
    }

    /** Stores a file as the station would, and gives its url. */
    public synchronized String putFile(String name, byte[] data) {
        String key = (nextId++) + "/" + name;
        files.put(key, data);
        return baseUrl + "files/" + key;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(URI.create(baseUrl).getPath().length());
            Map<String, String> p = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("files/")) {
                byte[] data;
                synchronized (this) {
                    data = files.get(path.substring("files/".length()));
                }
                send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            if (path.equals("verify_email")) {
                send(exchange, 200, verifyEmail(p.get("token")).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
                return;
            }
            String expected = "Basic " + Base64.getEncoder().encodeToString(
                    (settings.getProperty("auth_user") + ":" + settings.getProperty("auth_password")).getBytes(StandardCharsets.UTF_8));
            if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, "Unauthorized".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            JsonObject answer;
            synchronized (this) {
                answer = answer(path, p, body);
            }
            LOG.info(path + " -> " + answer);
            send(exchange, answer == null ? 404 : 200, (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (RuntimeException e) {
            LOG.warning("request failed: " + e);
            send(exchange, 500, new byte[0], "text/plain");
        }
    }

    private JsonObject answer(String path, Map<String, String> p, byte[] body) {
        switch (path) {
            case "settings": return settings();
            case "login": return login(p);
            case "register": return register(p);
            case "update": return update(p);
            case "forgot_password": return forgotPassword(p);
            case "verify_sms": return verifySms(p);
            case "resend_sms": return resendSms(p);
            case "resend_email": return resendEmail(p);
            case "logout": return logout(p);
            case "send_message": return sendMessage(p, null);
            case "upload": return sendMessage(p, body);
            case "get_messages": return getMessages(p, false);
            case "get_archive": return getMessages(p, true);
            default: return null;
        }
    }

    private JsonObject settings() {
        JsonObject json = answer("1", "");
        JsonObject intro = new JsonObject();
        for (String key : new String[] {"content_type", "content_url", "skip"})
            intro.addProperty(key, settings.getProperty("intro_" + key));
        json.add("intro_adv_info", intro);
        JsonObject messaging = new JsonObject();
        for (String key : new String[] {"adv_mpu_module_id", "adv_mpu_module_msg_frequency_msg_count", "adv_text", "adv_image",
                "adv_dfp_unit_id", "show_adv", "adv_click_url", "adv_show_every_n_min", "adv_toast_dur_in_sec", "text_limit",
                "av_file_size_in_mb", "video_record_in_sec"})
            messaging.addProperty(key, settings.getProperty(key));
        json.add("messaging_info", messaging);
        JsonObject registration = new JsonObject();
        registration.addProperty("resend_sms_email_interval_in_sec", settings.getProperty("resend_sms_email_interval_in_sec"));
        json.add("user_registration_info", registration);
        return json;
    }

    private JsonObject login(Map<String, String> p) {
        Account account;
        if (settings.getProperty("arn_login_type").equals(p.get("login_type"))) {
            account = find(p.get("user_name"));
            if (account == null || account.loginType != null)
                return answer("0", "No account is registered with this email.");
            if (!account.password.equals(p.get("password")))
                return answer("0", "The password is incorrect.");
        } else {
            account = find(p.get("user_name"));
            if (account == null) {
                account = newAccount();
                account.loginType = p.get("login_type");
                account.userName = p.get("user_name");
                account.firstName = p.getOrDefault("first_name", "");
                account.lastName = p.getOrDefault("last_name", "");
                account.sex = p.getOrDefault("sex", "m");
            }
        }
        account.token = UUID.randomUUID().toString();
        account.deviceId = p.get("device_id_for_notification");
        return userAnswer(account, "You are signed in.");
    }

    private JsonObject register(Map<String, String> p) {
        // force_resend=YES corrects a registration that still waits for its verification
        Account account = find(p.get("email_id"));
        if (account != null && (account.pending.isEmpty() || !"YES".equals(p.get("force_resend"))))
            return answer("0", "This email is already registered.");
        if (account == null)
            account = newAccount();
        account.email = p.get("email_id");
        account.password = p.get("password");
        applyProfile(account, p);
        account.pending = verificationFor(account.mobile);
        startVerification(account);
        if (account.pending.isEmpty())
            return answer("1", "Your registration is complete.\\nYou can sign in now.");
        return userAnswer(account, "Your registration is received. Please verify your account.");
    }

    private JsonObject update(Map<String, String> p) {
        Account account = byId(p.get("user_id"));
        if (account == null || !account.token.equals(p.get("user_token")))
            return answer("0", "Your session has expired. Please sign in again.");
        Account owner = find(p.get("email_id"));
        if (owner != null && owner != account)
            return answer("0", "This email is already registered.");
        String oldMobile = account.mobile;
        String oldEmail = account.email;
        account.email = p.get("email_id");
        if (account.loginType == null && !p.getOrDefault("password", "").isEmpty())
            account.password = p.get("password");
        applyProfile(account, p);
        if (!account.mobile.equals(oldMobile)) {
            account.pending = verificationFor(account.mobile);
        } else if (account.email != null && !account.email.equalsIgnoreCase(String.valueOf(oldEmail))) {
            account.pending = "email";
        }
        if (!account.mobile.equals(oldMobile) || !String.valueOf(account.email).equals(String.valueOf(oldEmail)))
            startVerification(account);
        return userAnswer(account, "Your profile has been updated.");
    }

    private JsonObject forgotPassword(Map<String, String> p) {
        Account account = find(p.get("email_id"));
        if (account == null || account.loginType != null)
            return answer("0", "No account is registered with this email.");
        account.password = Integer.toString(100000 + random.nextInt(900000));
        deliver(account.email, "Your new ARN password is " + account.password);
        return answer("1", "We sent a new password to " + account.email + ".");
    }

    private JsonObject verifySms(Map<String, String> p) {
        Account account = find(p.get("user_name"));
        if (account == null || !"sms".equals(account.pending))
            return answer("0", "There is no verification waiting for this account.");
        if (!account.smsCode.equals(p.getOrDefault("Verification_code", "").trim()))
            return answer("0", "The verification code is incorrect.");
        account.pending = "";
        return answer("1", "Your mobile number is verified.");
    }

    private JsonObject resendSms(Map<String, String> p) {
        Account account = find(p.get("user_name"));
        if (account == null || !"sms".equals(account.pending))
            return answer("0", "There is no verification waiting for this account.");
        startVerification(account);
        return answer("1", "We sent a new code to\\n" + account.mobile);
    }

    private JsonObject resendEmail(Map<String, String> p) {
        Account account = find(p.get("user_name"));
        if (account == null || !"email".equals(account.pending))
            return answer("0", "There is no verification waiting for this account.");
        startVerification(account);
        return answer("1", "We sent the verification email again to\\n" + account.email);
    }

    private JsonObject logout(Map<String, String> p) {
        Account account = signedIn(p);
        if (account == null)
            return answer("0", "You are not signed in.");
        account.token = "";
        return answer("1", "You are signed out.");
    }

    private JsonObject sendMessage(Map<String, String> p, byte[] upload) {
        Account account = signedIn(p);
        if (account == null)
            return answer("0", "Your session has expired. Please sign in again.");
        String url = upload == null ? p.getOrDefault("upload_url", "") : putFile(p.get("file_name"), upload);
        Message message = addMessage(account, "OUT", p.get("message_type"), p.get("message"), url, p.getOrDefault("thumbnail_url", ""));
        message.from = account.firstName;
        JsonObject json = answer("1", "Your message is sent.");
        json.addProperty("upload_id", message.id);
        json.addProperty("upload_url", url);
        return json;
    }

    /** New station messages since the date, or, for the archive, the whole conversation since it. */
    private JsonObject getMessages(Map<String, String> p, boolean archive) {
        Account account = signedIn(p);
        if (account == null)
            return answer("0", "Your session has expired. Please sign in again.");
        Date since = new Date(0);
        try {
            if (!p.getOrDefault("last_fetch_date", "").trim().isEmpty())
                since = format(FETCH_DATE).parse(p.get("last_fetch_date").trim());
        } catch (ParseException e) {
            return answer("0", "The fetch date is not understood.");
        }
        JsonArray list = new JsonArray();
        for (Message message : account.messages) {
            if ((archive || "IN".equals(message.direction)) && !message.date.before(since)) {
                JsonObject item = new JsonObject();
                item.addProperty("message_id", message.id);
                item.addProperty("message_type", message.type);
                item.addProperty("message_direction", message.direction);
                item.addProperty("message_from", message.from);
                item.addProperty("message_text", message.text);
                item.addProperty("upload_url", message.uploadUrl);
                item.addProperty("thumbnail_url", message.thumbnailUrl);
                item.addProperty("message_date", format(MESSAGE_DATE).format(message.date));
                list.add(item);
                message.delivered = true;
            }
        }
        JsonObject json = answer("1", "");
        json.addProperty("server_date", format(FETCH_DATE).format(new Date()));
        json.add("messages", list);
        return json;
    }

    private String verifyEmail(String token) {
        synchronized (this) {
            for (Account account : accounts) {
                if (token != null && token.equals(account.emailToken) && "email".equals(account.pending)) {
                    account.pending = "";
                    return "Your email " + account.email + " is verified. You can sign in now.";
                }
            }
        }
        return "This verification link is not valid.";
    }

    /** The stand-in's rule: numbers in sms_verification_countries verify by SMS, those in email_verification_countries by email, others need none. */
    private String verificationFor(String mobile) {
        String code = mobile.split("-")[0].replace("+", "").replace(" ", "");
        if (("," + settings.getProperty("sms_verification_countries") + ",").contains("," + code + ","))
            return "sms";
        if (("," + settings.getProperty("email_verification_countries") + ",").contains("," + code + ","))
            return "email";
        return "";
    }

    private void startVerification(Account account) {
        if ("sms".equals(account.pending)) {
            account.smsCode = Integer.toString(1000 + random.nextInt(9000));
            deliver(account.mobile, account.smsCode);
        } else if ("email".equals(account.pending)) {
            account.emailToken = UUID.randomUUID().toString();
            deliver(account.email, "Please verify your ARN account: " + baseUrl + "verify_email?token=" + account.emailToken);
        }
    }

    private void deliver(String address, String text) {
        lastMessages.put(address, text);
        LOG.info("to " + address + " from " + settings.getProperty("sms_sender") + ": " + text);
    }

    private void applyProfile(Account account, Map<String, String> p) {
        account.firstName = p.getOrDefault("first_name", "");
        account.lastName = p.getOrDefault("last_name", "");
        account.dob = p.getOrDefault("dob", "");
        account.sex = p.getOrDefault("sex", "m");
        account.mobile = p.getOrDefault("mobile_number", "");
    }

    private Message addMessage(Account account, String direction, String type, String text, String uploadUrl, String thumbnailUrl) {
        Message message = new Message();
        message.id = Integer.toString(nextId++);
        message.direction = direction;
        message.type = type;
        message.text = text;
        message.uploadUrl = uploadUrl;
        message.thumbnailUrl = thumbnailUrl;
        message.date = new Date();
        account.messages.add(message);
        return message;
    }

    private JsonObject userAnswer(Account account, String text) {
        String code = "sms".equals(account.pending) ? "2" : "email".equals(account.pending) ? "3" : "1";
        JsonObject json = answer(code, text);
        json.addProperty("user_id", account.id);
        json.addProperty("user_token", account.token);
        JsonObject info = new JsonObject();
        info.addProperty("first_name", account.firstName);
        info.addProperty("last_name", account.lastName);
        info.addProperty("dob", account.dob);
        if (account.email == null)
            info.add("email_id", JsonNull.INSTANCE);
        else
            info.addProperty("email_id", account.email);
        info.addProperty("password", account.password);
        info.addProperty("sex", account.sex);
        info.addProperty("mobile_number", account.mobile);
        info.addProperty("user_has_message_archives", account.messages.isEmpty() ? "NO" : "YES");
        int undelivered = 0;
        for (Message message : account.messages)
            if ("IN".equals(message.direction) && !message.delivered)
                undelivered++;
        info.addProperty("undelivered_message_count", Integer.toString(undelivered));
        json.add("user_info", info);
        return json;
    }

    private static JsonObject answer(String code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("status", "0".equals(code) ? "FAILURE" : "SUCCESS");
        json.addProperty("message", message);
        return json;
    }

    private Account newAccount() {
        Account account = new Account();
        account.id = Integer.toString(nextId++);
        accounts.add(account);
        return account;
    }

    /** The account whose email or social id this is. */
    private Account find(String userName) {
        for (Account account : accounts)
            if (userName != null && (userName.equalsIgnoreCase(account.email) || userName.equals(account.userName)))
                return account;
        return null;
    }

    private Account byId(String id) {
        for (Account account : accounts)
            if (account.id.equals(id))
                return account;
        return null;
    }

    private Account signedIn(Map<String, String> p) {
        Account account = byId(p.get("user_id"));
        return account != null && !account.token.isEmpty() && account.token.equals(p.get("user_token")) ? account : null;
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null)
            return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

package com.calnobex.stubs.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The account endpoints of the web API stand-in (ApiServer): register, log in, verification
 * codes, the account check, the password reset and change, and the profile. It keeps the accounts
 * (e-mail, encrypted password, first and last name, phone) and e-mails verification codes by
 * keeping them, one per account and type, where getCode reads them as a user reads the mail.
 * Codes are six digits and last ten minutes; "A303" registers a new account, "A301" and "A302"
 * reset the password of an existing one. Refusals carry the codes the app has messages for:
 * 40002 missing information, 50001 unknown account, 50002 wrong password, 50003 account already
 * registered, 50005 wrong code, 50006 expired code.
 */
public class AccountEndpoints {
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    private static final String EMAIL = "[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}";
    private final Map<String, JsonObject> accounts = new HashMap<>();
    /** Codes by account and type ("a@b.com A303"), each with the time it was sent. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final Map<String, String> mailbox = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    void register(HttpServer server) {
        server.createContext("/mi/base/user/register/fromapp", exchange -> handle(exchange, this::registerAccount));
        server.createContext("/mi/base/user/login/fromapp", exchange -> handle(exchange, this::login));
        server.createContext("/mi/base/user/code/send", exchange -> handle(exchange, this::sendCode));
        server.createContext("/mi/base/user/code/verify", exchange -> handle(exchange, form -> checkCode(form, text(form, "codeType"), false)));
        server.createContext("/mi/base/user/account/check", exchange -> handle(exchange, this::checkAccount));
        server.createContext("/mi/base/user/pwd/appmodify", exchange -> handle(exchange, this::resetPassword));
        server.createContext("/mi/user/pwd/modifyByOldPwd", exchange -> handle(exchange, this::changePassword));
        server.createContext("/mi/user/info/update", exchange -> handle(exchange, this::updateInfo));
    }

    /**
     * The last verification code e-mailed to the account, or null.
     */
    public synchronized String getCode(String account) {
        return mailbox.get(key(account));
    }

    /**
     * A copy of the stored account (userAccount, userPwd, userFirstName, userLastName, userMPhone),
     * or null for an unknown one.
     */
    public synchronized JsonObject getAccount(String account) {
        JsonObject user = accounts.get(key(account));
        return user != null ? user.deepCopy() : null;
    }

    /**
     * Registers an account directly, as if its owner had done so earlier.
     */
    public synchronized void addAccount(String account, String encryptedPwd) {
        JsonObject user = new JsonObject();
        user.addProperty("userAccount", account);
        user.addProperty("userPwd", encryptedPwd);
        accounts.put(key(account), user);
    }

    private interface Endpoint {
        String answer(JsonObject form);
    }

    /**
     * Reads the JSON body merged with the query parameters, and answers with what the endpoint
     * returns.
     */
    private void handle(HttpExchange exchange, Endpoint endpoint) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                ApiServer.send(exchange, 405, ApiServer.answer("405", "method not allowed"));
                return;
            }
            JsonObject form;
            try {
                JsonElement body = JsonParser.parseString(ApiServer.readBody(exchange));
                form = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                form = new JsonObject();
            }
            String account = ApiServer.param(exchange, "userAccount");
            if (!account.isEmpty()) {
                form.addProperty("userAccount", URLDecoder.decode(account, StandardCharsets.UTF_8));
            }
            String answer;
            synchronized (this) {
                answer = endpoint.answer(form);
            }
            ApiServer.send(exchange, 200, answer);
        } finally {
            exchange.close();
        }
    }

    private String registerAccount(JsonObject form) {
        String account = text(form, "userAccount");
        if (!account.matches(EMAIL) || text(form, "userPwd").isEmpty() || text(form, "verifyCode").isEmpty()) {
            return missing();
        }
        if (accounts.containsKey(key(account))) {
            return ApiServer.answer("50003", "account already registered");
        }
        String refused = checkCode(form, "A303", true);
        if (refused != null) {
            return refused;
        }
        addAccount(account, text(form, "userPwd"));
        return ok();
    }

    /**
     * The profile without the password.
     */
    private String login(JsonObject form) {
        JsonObject user = accounts.get(key(text(form, "userAccount")));
        String refused = checkPassword(form, user, "userPwd");
        if (refused != null) {
            return refused;
        }
        JsonObject profile = user.deepCopy();
        profile.remove("userPwd");
        return ApiServer.answer("200", "success", profile);
    }

    private String sendCode(JsonObject form) {
        String account = text(form, "userAccount");
        String type = text(form, "codeType");
        if (!account.matches(EMAIL) || !type.matches("A30[123]")) {
            return missing();
        }
        boolean registered = accounts.containsKey(key(account));
        if (type.equals("A303") && registered) {
            return ApiServer.answer("50003", "account already registered");
        }
        if (!type.equals("A303") && !registered) {
            return unknown();
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(key(account) + " " + type, code);
        codeTimes.put(key(account) + " " + type, System.currentTimeMillis());
        mailbox.put(key(account), code);
        return ok();
    }

    /**
     * Null when the form's code is the one sent to its account for one of the types (separated
     * by "|"), which use uses up; else the refusal. Called as an endpoint (use false), it answers
     * success itself.
     */
    private String checkCode(JsonObject form, String types, boolean use) {
        String account = key(text(form, "userAccount"));
        String code = text(form, "verifyCode");
        if (account.isEmpty() || code.isEmpty() || types.isEmpty()) {
            return missing();
        }
        for (String type : types.split("\\|")) {
            String id = account + " " + type;
            if (code.equals(codes.get(id))) {
                if (System.currentTimeMillis() - codeTimes.get(id) > CODE_LIFETIME_MS) {
                    return ApiServer.answer("50006", "verification code expired");
                }
                if (use) {
                    codes.remove(id);
                    return null;
                }
                return ok();
            }
        }
        return ApiServer.answer("50005", "verification code incorrect");
    }

    private String checkAccount(JsonObject form) {
        String account = text(form, "userAccount");
        if (account.isEmpty()) {
            return missing();
        }
        return accounts.containsKey(key(account)) ? ok() : unknown();
    }

    private String resetPassword(JsonObject form) {
        if (text(form, "userPwd").isEmpty()) {
            return missing();
        }
        if (!accounts.containsKey(key(text(form, "userAccount")))) {
            return unknown();
        }
        String refused = checkCode(form, "A301|A302", true);
        if (refused != null) {
            return refused;
        }
        accounts.get(key(text(form, "userAccount"))).addProperty("userPwd", text(form, "userPwd"));
        return ok();
    }

    private String changePassword(JsonObject form) {
        JsonObject user = accounts.get(key(text(form, "userAccount")));
        String refused = text(form, "newPwd").isEmpty() ? missing() : checkPassword(form, user, "oldPwd");
        if (refused != null) {
            return refused;
        }
        user.addProperty("userPwd", text(form, "newPwd"));
        return ok();
    }

    private String updateInfo(JsonObject form) {
        JsonObject user = accounts.get(key(text(form, "userAccount")));
        String refused = checkPassword(form, user, "userPwd");
        if (refused != null) {
            return refused;
        }
        for (String field : new String[]{"userFirstName", "userLastName", "userMPhone"}) {
            user.addProperty(field, text(form, field));
        }
        return ok();
    }

    /**
     * Null when the account exists and the form's password field matches its password.
     */
    private String checkPassword(JsonObject form, JsonObject user, String field) {
        if (text(form, "userAccount").isEmpty() || text(form, field).isEmpty()) {
            return missing();
        }
        if (user == null) {
            return unknown();
        }
        return text(user, "userPwd").equals(text(form, field)) ? null : ApiServer.answer("50002", "password incorrect");
    }

    private static String key(String account) {
        return account == null ? "" : account.trim().toLowerCase(Locale.ROOT);
    }

    private static String ok() {
        return ApiServer.answer("200", "success");
    }

    private static String missing() {
        return ApiServer.answer("40002", "missing information");
    }

    private static String unknown() {
        return ApiServer.answer("50001", "account does not exist");
    }

    private static String text(JsonObject form, String name) {
        JsonElement value = form.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }
}

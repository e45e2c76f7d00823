/*
 * Stand-in for the Cyveto platform's servers (account and sign-in, statistics, update check, orders),
 * which are not rebuilt here: one small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that
 * answers, by path, every request the SDK makes, in the JSON the SDK parses ({"code":…,"msg":…,"data":…},
 * error codes from ExceptionType). The SDK reaches it through the HTTP proxy setting (http.proxyHost /
 * http.proxyPort), whatever host its URLs name. It keeps accounts, verification codes, tokens, orders and
 * the statistics events it received in memory, decrypts "param" and the password fields with the SDK's
 * AES key and IV, and prints each verification code it "sends". Tests and the example start it in-process.
 */
package com.cyveto.platform;

import com.cyveto.game.sdk.CXConfigManager;
import com.cyveto.game.sdk.util.VerifyUtil;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PlatformServer {

	/** A platform account. */
	public static class Account {
		public long id;
		public String username, nickName, md5 = "", phone = "", email = "", pid;
		public boolean guest, bound;
	}

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private final List<Account> accounts = new ArrayList<Account>();
	private final Map<String, Account> tokens = new HashMap<String, Account>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
	private long nextId = 10001;
	private int nextOrder = 1;
	/** The game version that showVersionInfo offers; while null it offers none. */
	public volatile String gameVersion;

	/** Starts the stand-in on the port of the http.proxyPort setting. */
	public static PlatformServer start() throws IOException {
		return new PlatformServer(Integer.parseInt(System.getProperty("http.proxyPort")));
	}

	public PlatformServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Stops once the replies under way have gone out (at most a second). */
	public void stop() {
		server.stop(1);
	}

	/** The last verification code sent to a phone number or e-mail address. */
	public synchronized String codeSentTo(String target) {
		return codes.get(target);
	}

	/** The statistics requests received on a path, each as its parameters. */
	public synchronized List<Map<String, String>> events(String path) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> event : events) {
			if (event.get("path").equals(path)) {
				found.add(event);
			}
		}
		return found;
	}

	public synchronized List<Map<String, String>> allEvents() {
		return new ArrayList<Map<String, String>>(events);
	}

	public synchronized Account account(String username) {
		for (Account a : accounts) {
			if (username.equals(a.username) || username.equals(a.phone) || username.equals(a.email)) {
				return a;
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
		p.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String path = exchange.getRequestURI().getPath();
		Object reply;
		synchronized (this) {
			reply = answer(path, p);
		}
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
		} else if (reply instanceof String) {
			exchange.getResponseHeaders().set("Location", (String) reply);
			exchange.sendResponseHeaders(302, -1);
		} else {
			byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	/** A JSON reply as a map, a redirect as its location, or null for an unknown path. */
	private Object answer(String path, Map<String, String> p) {
		if (path.startsWith("/statPlatform/") || path.equals("/stat.html")) {
			if (path.endsWith("/showVersionInfo")) {
				Map<String, Object> reply = new HashMap<String, Object>();
				if (gameVersion != null) {
					reply.put("versionInfo", map("gameVersion", gameVersion, "updateContent", "新版本" + gameVersion));
				}
				return reply;
			}
			p.put("path", path);
			events.add(p);
			return result(1, null);
		}
		switch (path) {
		case "/user/login":
			return login(p);
		case "/user/register":
			return register(p);
		case "/user/regcode":
			return sendCode(p.get("username"), checkNew("phone", p.get("username")));
		case "/user/bindcode":
			return sendCode(p.get("to"), checkNew(p.get("type"), p.get("to")));
		case "/user/resetpwdcode":
			return sendCode(p.get("username"), account(p.get("username")) != null ? 1
					: "phone".equals(p.get("type")) ? -10015 : -10013);
		case "/user/resetpwdcheck":
			return result(codeMatches(p.get("username"), p.get("code")) ? 1 : -10003, null);
		case "/user/resetpwd":
			return resetPassword(p);
		case "/user/bind":
			return bind(p);
		case "/user/info":
			return info(p);
		case "/user/changepwd":
			return changePassword(p);
		case "/user/threelogin":
			return threeLogin(p);
		case "/pay/order":
			return order(p);
		default:
			return null;
		}
	}

	private Object login(Map<String, String> p) {
		Account a;
		String token = p.get("token");
		if (token != null) {
			a = tokens.get(token);
		} else {
			String[] param = credentials(p.get("param"));
			a = account(param[0]);
			if (a != null && !a.md5.equals(param[1])) {
				return result(-10019, null);
			}
		}
		return a == null ? result(-10007, null) : result(1, userData(a));
	}

	private Object register(Map<String, String> p) {
		String type = p.get("registertype");
		if ("3".equals(type)) {
			for (Account a : accounts) {
				if (a.guest && a.pid.equals(p.get("pid"))) {
					return a.bound ? result(-10008, null) : result(1, userData(a));
				}
			}
			Account guest = newAccount(null);
			guest.username = "guest" + guest.id;
			guest.nickName = "游客" + guest.id;
			guest.guest = true;
			guest.pid = p.get("pid");
			return result(1, userData(guest));
		}
		String[] param = credentials(p.get("param"));
		String kind = "4".equals(type) ? "phone" : "5".equals(type) ? "email" : null;
		int code = kind == null ? -10000 : checkTakeable(kind, param[0], p.get("code"));
		if (code != 1) {
			return result(code, null);
		}
		Account a = newAccount(param[0]);
		a.md5 = param[1];
		setContact(a, kind, param[0]);
		return result(1, userData(a));
	}

	private Object resetPassword(Map<String, String> p) {
		Account a = account(p.get("username"));
		if (!codeMatches(p.get("username"), p.get("code"))) {
			return result(-10003, null);
		}
		if (a == null) {
			return result(-10007, null);
		}
		a.md5 = decrypt(p.get("new_pwd"));
		codes.remove(p.get("username"));
		return result(1, null);
	}

	private Object bind(Map<String, String> p) {
		Account a = tokens.get(p.get("token"));
		String to = p.get("to"), type = p.get("type");
		int code = a == null ? -10007 : checkTakeable(type, to, p.get("code"));
		if (code != 1) {
			return result(code, null);
		}
		setContact(a, type, to);
		a.username = to;
		a.md5 = decrypt(p.get("password"));
		a.bound = a.guest;
		return result(1, userData(a));
	}

	private Object info(Map<String, String> p) {
		Account a = tokens.get(p.get("token"));
		if (a == null || !String.valueOf(a.id).equals(p.get("uid"))) {
			return result(-10007, null);
		}
		return result(1, map("email", a.email, "phone", a.phone));
	}

	private Object changePassword(Map<String, String> p) {
		Account a = tokens.get(p.get("token"));
		if (a == null) {
			return result(-10007, null);
		}
		String original = decrypt(p.get("original_pwd")), changed = decrypt(p.get("new_pwd"));
		if (!a.md5.equals(original)) {
			return result(-10019, null);
		}
		if (original.equals(changed)) {
			return result(-10020, null);
		}
		a.md5 = changed;
		return result(1, null);
	}

	/**
	 * The passport login page: without an SSO code it signs a new passport user in and sends the page to
	 * the SSO's return address; with one it sends the page to cxsdk://api/login/ with that user's data.
	 */
	private Object threeLogin(Map<String, String> p) {
		String ssoCode = p.get("code");
		if (ssoCode == null) {
			return "http://sso.login.example/api/mlogin/appok?token=" + UUID.randomUUID();
		}
		Account a = account("passport_" + ssoCode);
		if (a == null) {
			a = newAccount("passport_" + ssoCode);
		}
		String json = new Gson().toJson(userData(a));
		return "cxsdk://api/login/" + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
	}

	private Object order(Map<String, String> p) {
		Account a = tokens.get(p.get("token"));
		if (a == null) {
			return result(-10007, null);
		}
		String tn = String.format("%021d", Math.abs(random.nextLong()));
		return result(1, map("orderId", "CX" + (nextOrder++), "tn", tn, "uid", String.valueOf(a.id),
				"nick_name", a.nickName, "money", p.get("amount")));
	}

	/** 1 when a phone number or e-mail address has the right form and no account uses it yet. */
	private int checkNew(String kind, String target) {
		boolean phone = "phone".equals(kind);
		if (!(phone ? VerifyUtil.isPhoneNumber(target) : VerifyUtil.isEmail(target))) {
			return phone ? -10009 : -10014;
		}
		return account(target) == null ? 1 : phone ? -10017 : -10018;
	}

	private Object sendCode(String target, int check) {
		if (check != 1) {
			return result(check, null);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(target, code);
		System.out.println("[platform] verification code for " + target + ": " + code);
		return result(1, null);
	}

	/** checkNew, and for a phone number also the code that was sent to it. */
	private int checkTakeable(String kind, String target, String code) {
		int check = checkNew(kind, target);
		return check == 1 && "phone".equals(kind) && !codeMatches(target, code) ? -10003 : check;
	}

	private static void setContact(Account a, String kind, String target) {
		if ("phone".equals(kind)) {
			a.phone = target;
		} else {
			a.email = target;
		}
	}

	private boolean codeMatches(String target, String code) {
		return code != null && code.equals(codes.get(target));
	}

	private Account newAccount(String username) {
		Account a = new Account();
		a.id = nextId++;
		a.username = username;
		a.nickName = "玩家" + a.id;
		accounts.add(a);
		return a;
	}

	/** The user data of a login: it issues a new token. */
	private Map<String, Object> userData(Account a) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, a);
		return map("user_id", a.id, "username", a.username, "nick_name", a.nickName, "token", token);
	}

	private static Map<String, Object> result(int code, Object data) {
		Map<String, Object> reply = map("code", code, "msg", code == 1 ? "成功" : "失败");
		if (data != null) {
			reply.put("data", data);
		}
		return reply;
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private static String decrypt(String base64) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CXConfigManager.getAesKey().getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec(CXConfigManager.getAesIv().getBytes(StandardCharsets.UTF_8)));
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/** "account&md5 of the password", encrypted, as its two parts. */
	private static String[] credentials(String param) {
		String text = decrypt(param);
		int split = text.indexOf('&');
		return split < 0 ? new String[] { text, "" } : new String[] { text.substring(0, split), text.substring(split + 1) };
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}
}

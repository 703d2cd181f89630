// Stands in for the app's absent backend (see README.md): an in-memory HTTP server on
// 127.0.0.1, seeded from stubs/server/data.json. Every answer is computed from that data and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {
	public static final int PORT = 8082;
	public static final String NAME = "dist";
	public static final String DATA = "stubs/server/data.json";
	/** key of the order list in the detail/ answer */
	public static final String ORDERS_KEY = "content";

	private final HttpServer server;
	private final JsonObject data;
	private final List<JsonObject> accounts = new ArrayList<>();
	private final Map<String, JsonObject> tokens = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> pictures = new LinkedHashMap<>();
	private final Map<String, String> pictureGood = new HashMap<>();
	private final Random random = new Random();
	private int nextPicture = 1, nextStop = 1, nextUser = 1;

	public StubServer(int port, String dataFile) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
		for (String k : new String[] {"drivers", "users"})
			for (JsonElement e : arr(data, k)) accounts.add(e.getAsJsonObject());
		for (JsonObject a : accounts) {
			a.addProperty("pwd", md5(s(a, "password")));
			a.remove("password");
			nextUser = Math.max(nextUser, a.get("user").getAsInt() + 1);
			for (JsonObject st : objs(arr(a, "stops"))) nextStop = Math.max(nextStop, Integer.parseInt(s(st, "id")) + 1);
			for (JsonObject g : goods(a, null))
				for (String k : new String[] {"good_image", "exceptions", "erp_state"}) if (!g.has(k)) g.addProperty(k, "");
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
	}

	public static StubServer start(int port) throws IOException {
		return start(port, System.getProperty("stubserver.data", DATA));
	}

	public static StubServer start(int port, String dataFile) throws IOException {
		StubServer s = new StubServer(port, dataFile);
		s.server.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT, args.length > 1 ? args[1] : DATA);
		System.out.println("[stubserver] listening on " + s.url());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** IpConfig.URL for this server */
	public String url() {
		return "http://127.0.0.1:" + port() + "/" + NAME + "/";
	}

	/** IpConfig.IMAGEURL for this server: good_image paths start with /dist/media/ */
	public String imageUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	/** the last code sent for a job number, an email or a phone number */
	public synchronized String lastCode(String key) {
		return codes.get(key);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
			String base = "/" + NAME;
			System.out.println("[stubserver] " + ex.getRequestMethod() + " " + path);
			if (!path.equals(base) && !path.startsWith(base + "/")) {
				send(ex, 404, "text/plain", "not found".getBytes());
				return;
			}
			String call = path.substring(base.length()).replaceFirst("^/", "");
			byte[] body = ex.getRequestBody().readAllBytes();
			if (call.startsWith("media/")) {
				byte[] b = pictures.get(call.substring(6).replaceFirst("\\..*", ""));
				if (b == null) send(ex, 404, "text/plain", "not found".getBytes());
				else send(ex, 200, b.length > 0 && b[0] == (byte) 0x89 ? "image/png" : "image/jpeg", b);
				return;
			}
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			JsonElement answer;
			if (call.isEmpty()) {
				answer = rpc(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), auth);
			} else {
				Map<String, String> form = new HashMap<>();
				List<byte[]> files = new ArrayList<>();
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				parseForm(ex.getRequestURI().getRawQuery(), form);
				if (ct != null && ct.startsWith("multipart/form-data")) multipart(body, ct, form, files);
				else parseForm(new String(body, StandardCharsets.UTF_8), form);
				String token = auth != null && auth.startsWith("Token") ? auth.substring(5).trim() : "";
				String host = ex.getRequestHeaders().getFirst("Host");
				answer = rest(call, ex.getRequestMethod(), form, files, token, host != null ? host : "127.0.0.1:" + port());
			}
			if (answer == null) send(ex, 404, "text/plain", "not found".getBytes());
			else send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonElement rest(String call, String method, Map<String, String> f, List<byte[]> files, String token, String host) {
		switch (call) {
		case "login": {
			JsonObject a = account(f.get("username"));
			if (a == null || !md5(f.getOrDefault("password", "")).equals(s(a, "pwd"))) return obj("status", false, "data", "工号或密码错误");
			return obj("status", true, "token", newToken(a), "user", a.get("user").getAsInt());
		}
		case "get_code": return getCode(f);
		case "forget_pwd": {
			JsonObject a = account(f.get("jobnum"));
			String c = f.get("code"), psd = f.getOrDefault("psd", "");
			if (a == null || c == null || !(c.equals(codes.get(s(a, "jobnum"))) || c.equals(codes.get(s(a, "email")))))
				return obj("statue", false, "msg", "工号或验证码错误");
			if (psd.isEmpty()) return obj("statue", false, "msg", "请输入新密码");
			a.addProperty("pwd", md5(psd));
			return obj("statue", true, "msg", "密码重置成功");
		}
		}
		if (!call.matches("uact|change_pwd|total|sign_biz|go_detail|update_performance|agin|logout|coordinate|pick_biz|detail|get_order|custom"
				+ "|get_exceptions|add_good_image|confirm_goods|get_files|del_good_image|update_goods_state|get_deliveryorder|causes_exceptions")) return null;
		JsonObject me = tokens.get(token);
		if (me == null) return obj("error", "登录已失效，请重新登录");
		switch (call) {
		case "uact": return obj("status", true, "page", s(me, "page"));
		case "change_pwd":
			if (!md5(f.getOrDefault("old_pwd", "")).equals(s(me, "pwd"))) return obj("statue", false, "msg", "原密码错误");
			if (f.getOrDefault("new_psd", "").isEmpty()) return obj("statue", false, "msg", "请输入新密码");
			me.addProperty("pwd", md5(f.get("new_psd")));
			return obj("statue", true, "msg", "密码修改成功");
		case "total": {
			JsonObject p = me.getAsJsonObject("performance");
			int number = 0, minutes = 0;
			for (JsonObject st : objs(arr(me, "stops"))) {
				if ("-1".equals(s(st, "state"))) minutes += Integer.parseInt(s(st, "minutes").isEmpty() ? "0" : s(st, "minutes"));
				for (JsonObject o : objs(arr(st, "orders"))) if (isException(o)) number++;
			}
			return obj("status", true, "total", s(p, "total"), "points", s(p, "points"), "number", "" + number, "mileage", s(p, "mileage"),
					"month_total", s(p, "month_total"), "estimated_all_time", "" + minutes);
		}
		case "sign_biz": return "GET".equals(method) ? stops(me) : sign(me, stop(me, "seq", f.get("seq")));
		case "go_detail": {
			JsonObject st = stop(me, "seq", f.get("seq"));
			if (st == null) return obj("status", false, "data", "站点不存在");
			if ("3".equals(s(st, "state"))) return obj("status", false, "data", "该站点已标记为未送达");
			st.addProperty("coordinate", f.get("coordinate"));
			return obj("status", true, "data", s(st, "ship_to_party_name"));
		}
		case "update_performance": {
			JsonObject st = stop(me, "id", f.get("id"));
			if (st == null) return obj("status", false, "data", "站点不存在");
			if (!"-1".equals(s(st, "state"))) return obj("status", false, "data", "该站点已完成");
			st.addProperty("state", "3");
			st.addProperty("click", "-1");
			return obj("status", true, "data", "已标记为未送达");
		}
		case "agin": {
			JsonArray left = new JsonArray();
			for (JsonObject st : objs(arr(me, "stops"))) if ("-1".equals(s(st, "state"))) left.add(st);
			me.add("stops", left);
			me.addProperty("page", "2");
			return obj("status", true, "data", "当班已结束");
		}
		case "logout":
			tokens.remove(token);
			return obj("status", true, "data", "退出成功");
		case "coordinate":
			if (stop(me, "seq", f.get("tack_num")) == null) return obj("status", false, "data", "任务不存在");
			try {
				JsonObject c = obj("tack_num", f.get("tack_num"), "latitude", Double.parseDouble(f.get("latitude")), "longitude", Double.parseDouble(f.get("longitude")));
				arr(me, "track").add(c);
				return obj("status", true, "data", "位置已上传");
			} catch (RuntimeException e) {
				return obj("status", false, "data", "坐标无效");
			}
		case "pick_biz":
		case "get_order": // POST pick_biz takes the orders like get_order
			if ("GET".equals(method)) return obj("status", true, "name", s(me, "name"), "plateNumber", s(me, "plateNumber"), "orderlist", arr(me, "pickups"));
			return pickUp(me, f.getOrDefault("nums", ""));
		case "detail": return detail(me, f.getOrDefault("nums", ""));
		case "custom": {
			JsonObject st = stop(me, "seq", f.get("seq"));
			if (st == null) return obj("status", false, "data", "站点不存在");
			JsonArray list = new JsonArray();
			for (JsonObject o : objs(arr(st, "orders"))) list.addAll(arr(o, "order_goods"));
			return obj("status", true, "name", s(st, "ship_to_party_name"), "orderList", list);
		}
		case "get_exceptions": return arr(data, "reasons");
		case "add_good_image": {
			List<JsonObject> gs = goods(me, f.getOrDefault("id", ""));
			if (gs.isEmpty()) return obj("status", false, "data", "商品不存在");
			for (JsonObject g : gs) {
				for (byte[] b : files) {
					String id = "" + nextPicture++;
					pictures.put(id, b);
					pictureGood.put(id, s(g, "id"));
				}
				refreshImage(g);
			}
			return obj("status", true, "data", "图片上传成功");
		}
		case "confirm_goods":
		case "update_goods_state": {
			List<JsonObject> gs = goods(me, f.getOrDefault("id", ""));
			JsonObject r = reason(f.get("code"));
			String type = f.getOrDefault("type", "");
			if (gs.isEmpty()) return obj("status", false, "data", "商品不存在");
			if (r == null || !type.matches("[012]")) return obj("status", false, "data", "状态或原因不正确");
			for (JsonObject g : gs) {
				g.addProperty("exceptions", type);
				g.addProperty("erp_state", s(r, "name"));
			}
			return obj("status", true, "data", call.equals("confirm_goods") ? "商品确认成功" : "商品状态已修改");
		}
		case "get_files": {
			List<JsonObject> gs = goods(me, f.getOrDefault("id", ""));
			if (gs.size() != 1) return obj("status", false, "data", "商品不存在");
			JsonArray list = new JsonArray();
			for (String id : pictures.keySet())
				if (s(gs.get(0), "id").equals(pictureGood.get(id))) list.add(obj("id", id, "image", "http://" + host + imagePath(id)));
			return obj("status", true, "imageList", list.toString());
		}
		case "del_good_image": {
			String id = f.getOrDefault("id", ""), good = pictureGood.getOrDefault(id, "");
			List<JsonObject> gs = goods(me, good);
			if (gs.size() != 1 || !good.equals(f.get("good_id"))) return obj("status", false, "data", "图片不存在");
			pictures.remove(id);
			pictureGood.remove(id);
			refreshImage(gs.get(0));
			return obj("status", true, "data", "图片已删除");
		}
		default: // get_deliveryorder, causes_exceptions
			return confirmOrders(me, f, call.equals("get_deliveryorder") ? "确认收货成功" : "异常上报成功");
		}
	}

	private JsonObject getCode(Map<String, String> f) {
		boolean byEmail = !f.containsKey("jobnum");
		String key = byEmail ? f.getOrDefault("email", "") : f.get("jobnum");
		String flag = byEmail ? "status" : "statue";
		for (JsonObject a : accounts) {
			if (!key.isEmpty() && key.equals(s(a, byEmail ? "email" : "jobnum"))) {
				sendCode(key);
				return obj(flag, true, "data", byEmail ? "验证码已发送到邮箱" : "验证码已发送");
			}
		}
		return obj(flag, false, "data", byEmail ? "邮箱不存在" : "工号不存在");
	}

	private void sendCode(String key) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(key, code);
		System.out.println("[stubserver] code for " + key + ": " + code);
	}

	private JsonObject stops(JsonObject me) {
		JsonArray list = new JsonArray();
		boolean done = true;
		for (JsonObject st : objs(arr(me, "stops"))) {
			JsonObject r = new JsonObject();
			for (String k : new String[] {"id", "seq", "ship_to_party_name", "sold_to_party", "state", "estimated_time", "arrive_time", "click"})
				r.addProperty(k, s(st, k));
			list.add(r);
			done &= !"-1".equals(s(st, "state"));
		}
		JsonObject r = obj("status", list.size() > 0, "result_list", list, "is_complete", list.size() > 0 && done ? "1" : "0",
				"name", s(me, "name"), "driver_type", s(me, "driver_type"), "plateNumber", s(me, "plateNumber"));
		if (list.size() == 0) r.addProperty("data", "当前没有配送任务");
		return r;
	}

	private JsonObject sign(JsonObject me, JsonObject st) {
		if (st == null) return obj("status", false, "data", "站点不存在");
		if (!"-1".equals(s(st, "state"))) return obj("status", false, "data", "该站点已完成");
		String state = "0";
		for (JsonObject o : objs(arr(st, "orders"))) {
			for (JsonObject g : objs(arr(o, "order_goods"))) {
				String e = s(g, "exceptions");
				if (e.isEmpty()) return obj("status", false, "data", "请您填写所有的商品");
				if (e.equals("2") || e.equals("1") && state.equals("0")) state = e;
			}
		}
		for (JsonObject o : objs(arr(st, "orders"))) if (s(o, "code").isEmpty()) o.addProperty("state", isException(o) ? "异常送达" : "正常送达");
		st.addProperty("state", state);
		st.addProperty("click", "-1");
		st.addProperty("arrive_time", new SimpleDateFormat("HH:mm").format(new Date()));
		JsonObject p = me.getAsJsonObject("performance");
		for (String k : new String[] {"total", "month_total", "points"})
			p.addProperty(k, "" + (Integer.parseInt(s(p, k)) + (state.equals("0") ? 10 : 5)));
		return obj("status", true, "data", "签收成功");
	}

	private JsonObject pickUp(JsonObject me, String nums) {
		int taken = 0;
		for (String num : nums.split(",")) {
			JsonObject[] found = findOrder(me, num.trim());
			if (found == null || !found[1].has("content")) continue; // only orders still at a pickup point
			JsonArray content = arr(found[1], "content");
			content.remove(found[0]);
			if (content.size() == 0) arr(me, "pickups").remove(found[1]);
			found[0].addProperty("state", "已提货");
			deliver(me, found[0]);
			taken++;
		}
		if (taken == 0) return obj("status", false, "data", "没有可提货的订单");
		me.addProperty("page", "1");
		return obj("status", true, "data", "提货成功，共" + taken + "单");
	}

	/** puts a picked-up order on the delivery list: into the open stop for its place, or a new stop */
	private void deliver(JsonObject me, JsonObject o) {
		int seq = 0;
		for (JsonObject st : objs(arr(me, "stops"))) {
			if ("-1".equals(s(st, "state")) && s(st, "ship_to_party_name").equals(s(o, "ship_to_party_name"))) {
				arr(st, "orders").add(o);
				return;
			}
			seq = Math.max(seq, Integer.parseInt(s(st, "seq")));
		}
		JsonObject st = obj("id", "" + nextStop++, "seq", "" + (seq + 1), "ship_to_party_name", s(o, "ship_to_party_name"),
				"sold_to_party", s(o, "sold_to_party"), "address", s(o, "address"), "state", "-1", "estimated_time", s(o, "estimated_time"),
				"arrive_time", "", "click", "0", "minutes", s(o, "minutes"));
		arr(st, "orders").add(o);
		arr(me, "stops").add(st);
	}

	private JsonObject detail(JsonObject me, String nums) {
		JsonArray orders = new JsonArray();
		JsonObject place = null, first = null;
		String fast = "0";
		for (String num : nums.split(",")) {
			JsonObject[] found = findOrder(me, num.trim());
			if (found == null) continue;
			if (place == null) {
				place = found[1];
				first = found[0];
			}
			if ("1".equals(s(found[0], "erp_is_fast"))) fast = "1";
			orders.add(found[0]);
		}
		if (place == null) return obj("status", false, "data", "未找到订单");
		String name = place.has("ship_to_party_name") ? s(place, "ship_to_party_name") : s(place, "name");
		return obj("status", true, "name", name, "address", s(place, "address"), "isFast", fast, "state", s(first, "state"), ORDERS_KEY, orders);
	}

	/** get_deliveryorder / causes_exceptions: orders by number, or (nums empty) all orders of the stop named by name */
	private JsonObject confirmOrders(JsonObject me, Map<String, String> f, String message) {
		JsonObject r = reason(f.get("code"));
		if (r == null) return obj("status", false, "data", "原因不存在");
		List<JsonObject> orders = new ArrayList<>();
		String nums = f.getOrDefault("nums", "").trim();
		for (JsonObject st : objs(arr(me, "stops")))
			for (JsonObject o : objs(arr(st, "orders")))
				if (nums.isEmpty() ? s(st, "ship_to_party_name").equals(f.get("name")) : ("," + nums.replace(" ", "") + ",").contains("," + s(o, "erp_order_num") + ","))
					orders.add(o);
		if (orders.isEmpty()) return obj("status", false, "data", "未找到订单");
		for (JsonObject o : orders) {
			o.addProperty("code", s(r, "code"));
			o.addProperty("state", "50".equals(s(r, "code")) ? "正常送达" : "异常送达");
		}
		return obj("status", true, "data", message);
	}

	private JsonObject rpc(JsonObject req, String auth) {
		JsonArray p = req.has("params") ? req.getAsJsonArray("params") : new JsonArray();
		String method = s(req, "method");
		JsonObject me = null, out;
		String token = null;
		if (auth != null && auth.startsWith("Session ")) {
			String[] parts = new String(Base64.getDecoder().decode(auth.substring(8).trim()), StandardCharsets.UTF_8).split(":");
			token = parts[parts.length - 1];
			me = tokens.get(token);
		}
		switch (method) {
		case "common.db.login": {
			JsonObject a = account(param(p, 0));
			out = a != null && s(a, "pwd").equals(param(p, 1)) ? obj("status", true, "token", newToken(a), "user", a.get("user").getAsInt())
					: obj("status", false, "userError", "用户名或密码错误");
			break;
		}
		case "model.ehealth.service.store.info.get_store_base_info":
			out = me == null ? obj("error", "会话已失效") : obj("result", obj("name", s(me, "name"), "user", me.get("user").getAsInt()));
			break;
		case "common.db.logout":
			if (me != null) tokens.remove(token);
			out = obj("status", true, "result", me != null);
			break;
		case "model.capdpm.service.user.change_password":
			if (me == null) out = obj("error", "会话已失效");
			else if (!s(me, "pwd").equals(param(p, 0))) out = obj("status", false, "result", false, "msg", "原密码错误");
			else {
				me.addProperty("pwd", param(p, 1));
				out = obj("status", true, "result", true);
			}
			break;
		case "model.mhealth.service.info.send_auth_code":
			sendCode(param(p, 0));
			out = obj("status", true, "result", true);
			break;
		case "model.capdpm.service.user.register": {
			String name = param(p, 0);
			if (name.isEmpty() || account(name) != null) out = obj("status", false, "result", false, "msg", "用户已存在");
			else if (!param(p, 2).equals(codes.get(name))) out = obj("status", false, "result", false, "msg", "验证码错误");
			else {
				JsonObject a = obj("user", nextUser++, "jobnum", name, "name", name, "pwd", param(p, 1));
				accounts.add(a);
				out = obj("status", true, "result", obj("user", a.get("user").getAsInt()));
			}
			break;
		}
		default:
			out = obj("error", "未知方法 " + method);
		}
		out.add("id", req.get("id"));
		return out;
	}

	// ---- data helpers

	private JsonObject account(String jobnum) {
		for (JsonObject a : accounts) if (s(a, "jobnum").equals(jobnum)) return a;
		return null;
	}

	private String newToken(JsonObject a) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, a);
		return t;
	}

	private JsonObject stop(JsonObject me, String key, String value) {
		for (JsonObject st : objs(arr(me, "stops"))) if (s(st, key).equals(value)) return st;
		return null;
	}

	private JsonObject reason(String code) {
		for (JsonObject r : objs(arr(data, "reasons"))) if (s(r, "code").equals(code)) return r;
		return null;
	}

	/** {order, place} for an order number among the driver's pickup points and stops */
	private JsonObject[] findOrder(JsonObject me, String num) {
		for (JsonObject pt : objs(arr(me, "pickups")))
			for (JsonObject o : objs(arr(pt, "content"))) if (s(o, "erp_order_num").equals(num)) return new JsonObject[] {o, pt};
		for (JsonObject st : objs(arr(me, "stops")))
			for (JsonObject o : objs(arr(st, "orders"))) if (s(o, "erp_order_num").equals(num)) return new JsonObject[] {o, st};
		return null;
	}

	/** the goods of the driver's stops whose ids are in the space-separated list; null: every goods, pickups too */
	private List<JsonObject> goods(JsonObject me, String ids) {
		List<JsonObject> out = new ArrayList<>();
		String list = " " + (ids == null ? "" : ids.replaceAll("\\s+", " ")) + " ";
		List<JsonObject> holders = objs(arr(me, "stops"));
		if (ids == null) holders.addAll(objs(arr(me, "pickups")));
		for (JsonObject h : holders)
			for (JsonObject o : objs(arr(h, h.has("content") ? "content" : "orders")))
				for (JsonObject g : objs(arr(o, "order_goods")))
					if (ids == null || list.contains(" " + s(g, "id") + " ")) out.add(g);
		return out;
	}

	private boolean isException(JsonObject o) {
		if (!s(o, "code").isEmpty()) return !"50".equals(s(o, "code"));
		for (JsonObject g : objs(arr(o, "order_goods"))) if (s(g, "exceptions").matches("[12]")) return true;
		return false;
	}

	private void refreshImage(JsonObject g) {
		g.addProperty("good_image", "");
		for (String id : pictures.keySet()) {
			if (s(g, "id").equals(pictureGood.get(id))) {
				g.addProperty("good_image", imagePath(id));
				return;
			}
		}
	}

	private static String imagePath(String id) {
		return "/" + NAME + "/media/" + id + ".jpg";
	}

	private static String param(JsonArray p, int i) {
		return p.size() > i && !p.get(i).isJsonNull() ? p.get(i).getAsString() : "";
	}

	private static String s(JsonObject o, String k) {
		return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
	}

	private static JsonArray arr(JsonObject o, String k) {
		if (!o.has(k)) o.add(k, new JsonArray());
		return o.getAsJsonArray(k);
	}

	private static List<JsonObject> objs(JsonArray a) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : a) l.add(e.getAsJsonObject());
		return l;
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof JsonElement) o.add(k, (JsonElement) v);
			else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
			else if (v instanceof Number) o.addProperty(k, (Number) v);
			else o.addProperty(k, (String) v);
		}
		return o;
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- HTTP helpers

	private static void parseForm(String s, Map<String, String> form) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");

	/** fields go to form, every part with a filename to files */
	private static void multipart(byte[] body, String ct, Map<String, String> form, List<byte[]> files) {
		String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h), value = part.substring(h + 4);
			if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
			Matcher m = PART_NAME.matcher(head);
			if (!m.find()) continue;
			if (head.contains("filename=")) files.add(value.getBytes(StandardCharsets.ISO_8859_1));
			else form.put(latin1ToUtf8(m.group(1)), latin1ToUtf8(value));
		}
	}

	private static String latin1ToUtf8(String s) {
		return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}

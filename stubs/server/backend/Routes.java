// Stand-in replacement of the app's backend (<serverHost>/BabyheartServer), written from the
// app's calls; not the real server. This part answers the app's JSON calls.
package backend;

import com.dorvevan.taixinyi.util.sha1.CryptoUtil;
import com.dorvevan.taixinyi.util.sha1.Sha1Digest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One method per call of the app; see the contract notes (SERVER.md) for each. */
class Routes {
	/** Equal to AppConfig.secretKey. */
	static final String SECRET_KEY = "YOUR_SECRET_KEY";
	static final int INITIAL_ASKS = 3;
	static final long TEN_MINUTES = 600000L;
	static final String[] NST = { "jixianlv", "jixianbianyi", "jiansu", "jiasu", "pingfen",
			"taidongjiasutime", "taidongcishu", "taidongjiasufudu" };
	static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");

	final Store db;
	private final Random random = new Random();

	Routes(Store db) {
		this.db = db;
	}

	/** The reply to path segments s (after /BabyheartServer/), or null for an unknown path. */
	synchronized Map<String, Object> call(List<String> s, Map<String, String> q,
			Map<String, Map.Entry<String, byte[]>> files) {
		String path = s.get(0) + "/" + s.get(1);
		try {
			return answer(path, s, q, files);
		} catch (IllegalStateException e) {
			return reply(path.equals("user/register") ? -2 : -1, e.getMessage());
		} catch (Exception e) {
			return reply(path.equals("user/register") ? -2 : -1, "请求无效");
		}
	}

	private Map<String, Object> answer(String path, List<String> s, Map<String, String> q,
			Map<String, Map.Entry<String, byte[]>> files) throws Exception {
		String a = at(s, 2);
		Properties u = path.startsWith("user/") ? db.get("users", a) : null;
		switch (path) {
		case "user/login": {
			check(signed(q, q.get("tel"), q.get("pass")));
			u = db.find("users", "tel", dec(q, q.get("tel")));
			if (u == null || !u.getProperty("pass_hash").equals(hash(u.getProperty("tel"), dec(q, q.get("pass"))))) {
				return reply(-1, "手机号或密码错误");
			}
			return reply(1, u.getProperty("id"), "asktimes", asks(u), "servtime", System.currentTimeMillis());
		}
		case "messageplatform/new": {
			check(signed(q, a));
			String tel = dec(q, a);
			if (db.find("users", "tel", tel) != null) {
				return reply(-1, "该手机号已注册");
			}
			return reply(1, sendSms(tel, "new").getProperty("serial"));
		}
		case "user/register": {
			check(signed(q, q.get("tel"), q.get("pass"), q.get("serialnum")));
			String tel = dec(q, q.get("tel")), pass = dec(q, q.get("pass"));
			if (db.find("users", "tel", tel) != null) {
				return reply(-1, "该手机号已注册");
			}
			Properties sms = lastSms(tel, "new");
			if (sms == null || expired(sms, "sent") || !sms.getProperty("serial").equals(dec(q, q.get("serialnum")))) {
				return reply(-2, "请先获取验证码");
			}
			if (pass.length() < 6) {
				return reply(-2, "密码至少6位");
			}
			u = db.save("users", Store.row("tel", tel, "pass_hash", hash(tel, pass), "username", "",
					"birthday", "", "yuchanqi", "", "headpic", "", "hospital_id", "0", "doctor_id", "0",
					"serial", "", "asktimes", String.valueOf(INITIAL_ASKS)));
			return reply(1, u.getProperty("id"));
		}
		case "messageplatform/newchange": {
			check(signed(q, a));
			String tel = dec(q, a);
			if (db.find("users", "tel", tel) == null) {
				return reply(-2, "该手机号未注册");
			}
			Properties last = lastSms(tel, "change");
			if (last != null && System.currentTimeMillis() - Long.parseLong(last.getProperty("sent")) < 60000) {
				return reply(-1, "请一分钟后再获取验证码");
			}
			sendSms(tel, "change");
			return reply(1, "验证码已发送");
		}
		case "messageplatform/updateFlag": {
			check(signed(q, a + at(s, 3)));
			Properties sms = lastSms(dec(q, a), "change");
			if (sms == null || expired(sms, "sent") || !sms.getProperty("code").equals(dec(q, at(s, 3)))) {
				return reply(-1, "验证码错误");
			}
			sms.setProperty("verified", now());
			db.save("sms", sms);
			return reply(1, "验证成功");
		}
		case "user/repass": {
			check(signed(q, a, q.get("newpass"), q.get("repass")));
			String tel = dec(q, a), pass = dec(q, q.get("newpass"));
			u = db.find("users", "tel", tel);
			Properties sms = lastSms(tel, "change");
			if (u == null) {
				return reply(-3, "该手机号未注册");
			}
			if (sms == null || expired(sms, "verified")) {
				return reply(-2, "请先验证手机号");
			}
			if (!pass.equals(dec(q, q.get("repass"))) || pass.length() < 6) {
				return reply(-1, "两次密码不一致或少于6位");
			}
			u.setProperty("pass_hash", hash(tel, pass));
			db.save("users", u);
			sms.remove("verified");
			db.save("sms", sms);
			return reply(1, "密码重置成功");
		}
		case "user/updatepass": {
			check(signed(q, q.get("pass"), q.get("newpass"), q.get("repass")));
			String pass = dec(q, q.get("newpass"));
			if (u == null || !u.getProperty("pass_hash").equals(hash(u.getProperty("tel"), dec(q, q.get("pass"))))) {
				return reply(-1, "原密码错误");
			}
			if (!pass.equals(dec(q, q.get("repass")))) {
				return reply(-2, "两次输入的密码不一致");
			}
			if (pass.length() < 6) {
				return reply(-3, "密码至少6位");
			}
			u.setProperty("pass_hash", hash(u.getProperty("tel"), pass));
			db.save("users", u);
			return reply(1, "密码修改成功");
		}
		case "user/userinfo": {
			if (u == null) {
				return reply(-1, "用户不存在");
			}
			check(signed(q, a));
			Properties h = db.get("hospitals", u.getProperty("hospital_id"));
			Properties d = db.get("doctors", u.getProperty("doctor_id"));
			String ts = now(), name = u.getProperty("username"), doctor = value(d, "username");
			if (q.containsKey("sign")) {
				name = enc(name, ts);
				doctor = enc(doctor, ts);
			}
			return reply(1, "", "userinfo", map("yuchanqi", u.getProperty("yuchanqi"),
					"birthday", u.getProperty("birthday"), "headpic", u.getProperty("headpic"),
					"timestamp", ts, "username", name, "doctor", doctor,
					"province", value(h, "province"), "city", value(h, "city"), "area", value(h, "area"),
					"hospital", value(h, "name"), "hospitalid", u.getProperty("hospital_id"),
					"doctorid", u.getProperty("doctor_id"), "serialnum", u.getProperty("serial"),
					"asktimes", u.getProperty("asktimes")));
		}
		case "user/updateinfo": {
			if (u == null) {
				return reply(-1, "用户不存在");
			}
			String[] keys = { "username", "birthday", "yuchanqi", "hospitalid", "doctorid" };
			Map<String, String> v = new HashMap<>();
			StringBuilder signed = new StringBuilder();
			for (String k : keys) {
				String x = q.getOrDefault(k, "");
				signed.append(x);
				x = q.containsKey("timestamp") && !x.isEmpty() ? dec(q, x) : x;
				if (!x.isEmpty() && !x.equals("0")) {
					v.put(k, x);
				}
			}
			check(!q.containsKey("timestamp") || signed(q, signed.toString()));
			for (String k : new String[] { "birthday", "yuchanqi" }) {
				if (v.containsKey(k) && !v.get(k).matches("\\d{4}年\\d{1,2}月\\d{1,2}日")) {
					return reply(-1, "日期格式不正确");
				}
			}
			String hospital = v.getOrDefault("hospitalid", u.getProperty("hospital_id"));
			if (v.containsKey("hospitalid") && db.get("hospitals", hospital) == null) {
				return reply(-1, "医院不存在");
			}
			String doctor = v.getOrDefault("doctorid",
					hospital.equals(u.getProperty("hospital_id")) ? u.getProperty("doctor_id") : "0");
			Properties d = db.get("doctors", doctor);
			if (!doctor.equals("0") && (d == null || !hospital.equals(d.getProperty("hospital_id")))) {
				return reply(-1, "请选择该医院的医生");
			}
			for (String k : new String[] { "username", "birthday", "yuchanqi" }) {
				u.setProperty(k, v.getOrDefault(k, u.getProperty(k)));
			}
			u.setProperty("hospital_id", hospital);
			u.setProperty("doctor_id", doctor);
			db.save("users", u);
			return reply(1, "资料保存成功");
		}
		case "user/uploadheadpic": {
			Map.Entry<String, byte[]> pic = files.get("headpic");
			if (u == null) {
				return reply(-1, "用户不存在");
			}
			if (pic == null) {
				return reply(0, "请选择头像");
			}
			String ext = pic.getKey().matches(".*\\.\\w+") ? pic.getKey().substring(pic.getKey().lastIndexOf('.')) : ".jpg";
			String name = "head_" + System.currentTimeMillis() + ext;
			db.write(u.getProperty("id"), name, pic.getValue());
			u.setProperty("headpic", name);
			db.save("users", u);
			return reply(1, "头像上传成功");
		}
		case "hospital/list": {
			List<Object> list = new ArrayList<>();
			for (Properties h : db.all("hospitals")) {
				if (matches(h, "province", a) && matches(h, "city", at(s, 3)) && matches(h, "area", at(s, 4))) {
					list.add(map("id", h.getProperty("id"), "name", h.getProperty("name")));
				}
			}
			return list.isEmpty() ? reply(0, "该地区暂无医院") : reply(1, "", "list", list);
		}
		case "doctor/list": {
			List<Object> list = new ArrayList<>();
			for (Properties d : db.all("doctors")) {
				if (d.getProperty("hospital_id").equals(a)) {
					list.add(map("id", d.getProperty("id"), "username", d.getProperty("username")));
				}
			}
			return list.isEmpty() ? reply(0, "该医院暂无医生") : reply(1, "", "list", list);
		}
		case "user/userinfoa": {
			if (u == null) {
				return reply(-1, "用户不存在");
			}
			check(signed(q, a));
			List<Properties> records = records(a);
			int asked = 0;
			String replied = "";
			for (Properties r : records) {
				asked += r.getProperty("status").equals("1") ? 0 : 1;
				replied = r.getProperty("replytime", "").compareTo(replied) > 0 ? r.getProperty("replytime") : replied;
			}
			return reply(1, "", "userinfo", map("askedtimes", asked, "yunjilunum", records.size(),
					"replytime", replied, "jiancetime", records.isEmpty() ? "" : records.get(0).getProperty("jiancetime"),
					"asktimes", asks(u)));
		}
		case "user/bangding": {
			String serial = at(s, 4).toUpperCase().replace(" ", "");
			if (u == null) {
				return reply(-3, "用户不存在");
			}
			Properties device = db.find("devices", "serial", serial);
			if (serial.isEmpty() || device == null && !db.all("devices").isEmpty()) {
				return reply(-1, "序列号不存在");
			}
			Properties other = db.find("users", "serial", serial);
			if (other != null && !other.getProperty("id").equals(u.getProperty("id"))) {
				return reply(-2, "该胎心仪已被其他用户绑定");
			}
			if (device != null) {
				u.setProperty("asktimes", String.valueOf(asks(u) + Integer.parseInt(device.getProperty("bonus_asks", "0"))));
				device.setProperty("bonus_asks", "0");
				device.setProperty("bound_uid", a);
				db.save("devices", device);
			}
			u.setProperty("serial", serial);
			db.save("users", u);
			return reply(1, "绑定成功", "asktimes", asks(u));
		}
		case "user/unbangding": {
			String serial = at(s, 3).toUpperCase().replace(" ", "");
			if (u == null || serial.isEmpty() || !serial.equals(u.getProperty("serial"))) {
				return reply(-1, "未绑定该胎心仪");
			}
			Properties device = db.find("devices", "serial", serial);
			if (device != null) {
				device.setProperty("bound_uid", "");
				db.save("devices", device);
			}
			u.setProperty("serial", "");
			db.save("users", u);
			return reply(1, "已解除绑定");
		}
		case "user/uploadjiancedata": {
			String time = q.getOrDefault("jiancetime", ""), length = q.getOrDefault("jianceshichang", "");
			if (u == null) {
				return reply(-1, "用户不存在");
			}
			if (!validTime(time) || !length.matches("\\d+") || !validPoints(q.getOrDefault("data", ""))) {
				return reply(-1, "监测数据无效");
			}
			Properties record = null;
			for (Properties r : records(a)) {
				record = r.getProperty("jiancetime").equals(time) && r.getProperty("jianceshichang").equals(length) ? r : record;
			}
			if (record == null) {
				record = db.save("records", Store.row("uid", a, "jiancetime", time, "jianceshichang", length,
						"taiyin", "", "status", "1"));
				record.setProperty("stem", a + "_" + record.getProperty("id"));
			}
			for (String k : new String[] { "yunzhou", "data", "chanjianhao", "yunfuxingming", "yuchanqi_hf", "lianxifangshi", "remark_hf" }) {
				record.setProperty(k, q.getOrDefault(k, record.getProperty(k, "")));
			}
			db.save("records", record);
			return reply(1, record.getProperty("stem"));
		}
		case "user/uploadtaiyin": {
			Map.Entry<String, byte[]> wav = files.get("taiyin");
			String stem = wav == null ? "" : wav.getKey().replaceFirst("\\.[^.]*$", "");
			for (Properties r : u == null ? new ArrayList<Properties>() : records(a)) {
				if (r.getProperty("stem").equalsIgnoreCase(stem)) {
					db.write(a, r.getProperty("stem") + ".WAV", wav.getValue());
					r.setProperty("taiyin", r.getProperty("stem") + ".WAV");
					db.save("records", r);
					return reply(1, "胎音上传成功");
				}
			}
			return reply(-1, "没有对应的监测记录");
		}
		case "user/jiancelist": {
			if (u == null) {
				return reply(-1, "用户不存在");
			}
			check(signed(q, a));
			List<Properties> records = records(a);
			int page = Math.max(1, Integer.parseInt(at(s, 4)));
			List<Object> list = new ArrayList<>();
			for (Properties r : records.subList(Math.min(records.size(), page * 20 - 20), Math.min(records.size(), page * 20))) {
				Map<String, Object> item = map("id", r.getProperty("id"), "jiancetime", r.getProperty("jiancetime"),
						"jianceshichang", r.getProperty("jianceshichang"), "yunzhou", r.getProperty("yunzhou"),
						"status", r.getProperty("status"), "taiyin", r.getProperty("taiyin"));
				if (r.getProperty("status").equals("3")) {
					for (String k : new String[] { "reply", "replytime", "doctorid" }) {
						item.put(k, r.getProperty(k));
					}
					for (String k : NST) {
						item.put(k, r.getProperty(k));
					}
				}
				list.add(item);
			}
			return reply(1, "", "total", records.size(), "list", list);
		}
		case "user/jianceinfo": {
			Properties record = db.get("records", a);
			return record == null ? reply(-1, "记录不存在") : reply(1, "", "adviceinfo", map("data", record.getProperty("data")));
		}
		case "user/deljiance": {
			int deleted = 0;
			for (String id : at(s, 3).split("h")) {
				Properties r = db.get("records", id);
				if (u != null && r != null && r.getProperty("uid").equals(a) && r.getProperty("status").equals("1")) {
					db.file(a, r.getProperty("stem") + ".WAV").delete();
					db.delete("records", r.getProperty("id"));
					deleted++;
				}
			}
			return deleted == 0 ? reply(-1, "没有可删除的记录") : reply(1, "删除成功");
		}
		case "user/addrecords": {
			String rows = q.getOrDefault("jarray", "");
			check(rows.trim().startsWith("["), "数据无效");
			for (Matcher m = OBJECT.matcher(rows); m.find();) {
				String user = field(m.group(), "userid"), time = field(m.group(), "jiancetime");
				boolean seen = false;
				for (Properties r : db.all("usage")) {
					seen |= r.getProperty("userid").equals(user) && r.getProperty("jiancetime").equals(time);
				}
				if (!seen) {
					db.save("usage", Store.row("userid", user, "jiancetime", time, "jianceshichang", field(m.group(), "jianceshichang")));
				}
			}
			return reply(1, "上传成功");
		}
		case "user/askdoctor": {
			Properties record = db.get("records", a);
			if (record == null || !record.getProperty("status").equals("1")) {
				return reply(-1, "该记录不能提问");
			}
			u = db.get("users", record.getProperty("uid"));
			String question = q.getOrDefault("question", "").trim();
			if (u == null || u.getProperty("doctor_id").equals("0")) {
				return reply(-1, "请先在个人资料中选择医生");
			}
			if (asks(u) <= 0) {
				return reply(-1, "咨询次数已用完");
			}
			if (question.isEmpty()) {
				return reply(-1, "请输入问题");
			}
			record.setProperty("question", question);
			record.setProperty("asked_at", now());
			record.setProperty("doctorid", u.getProperty("doctor_id"));
			record.setProperty("status", "2");
			db.save("records", record);
			u.setProperty("asktimes", String.valueOf(asks(u) - 1));
			db.save("users", u);
			return reply(1, "提交成功，请等待医生回复");
		}
		case "doctor/infobyid": {
			check(signed(q, a));
			Properties d = db.get("doctors", a);
			if (d == null) {
				return reply(-1, "医生不存在");
			}
			String ts = now();
			return reply(1, "", "entity", map("id", d.getProperty("id"), "timestamp", ts,
					"username", enc(d.getProperty("username"), ts), "headpic", d.getProperty("headpic"),
					"department", d.getProperty("department"), "office", d.getProperty("office")));
		}
		case "sysmsg/list": {
			List<Properties> messages = db.all("sysmsgs");
			messages.sort(Comparator.comparingLong((Properties m) -> Long.parseLong(m.getProperty("time"))).reversed());
			List<Object> list = new ArrayList<>();
			for (Properties m : messages) {
				list.add(map("id", m.getProperty("id"), "title", m.getProperty("title"),
						"content", m.getProperty("content"), "time", Long.parseLong(m.getProperty("time"))));
			}
			return reply(1, "", "total", messages.size(), "list", list);
		}
		case "fankui/new": {
			String content = q.getOrDefault("content", "").trim();
			if (content.isEmpty()) {
				return reply(-1, "请输入反馈内容");
			}
			db.save("feedback", Store.row("content", content, "tel", q.getOrDefault("tel", ""), "time", now()));
			return reply(1, "感谢您的反馈");
		}
		case "yuding/new": {
			if (q.getOrDefault("username", "").trim().isEmpty() || !q.getOrDefault("tel", "").matches("\\d{11}")
					|| q.getOrDefault("address", "").trim().isEmpty()) {
				return reply(-1, "请填写姓名、11位手机号和地址");
			}
			Properties order = Store.row("time", now());
			for (String k : new String[] { "username", "tel", "yuchanqi", "province", "city", "area", "address" }) {
				order.setProperty(k, q.getOrDefault(k, ""));
			}
			db.save("bookings", order);
			return reply(1, "预订成功");
		}
		default:
			return null;
		}
	}

	/** The doctor's side: writes a reply and the NST values (in NST order, "0" if missing) into a record. */
	synchronized void doctorReply(String recordId, String text, String... nst) throws IOException {
		Properties record = db.get("records", recordId);
		Properties owner = db.get("users", record.getProperty("uid"));
		record.setProperty("reply", text);
		record.setProperty("replytime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		record.setProperty("doctorid", record.getProperty("doctorid", value(owner, "doctor_id")));
		record.setProperty("status", "3");
		for (int i = 0; i < NST.length; i++) {
			record.setProperty(NST[i], i < nst.length ? nst[i] : "0");
		}
		db.save("records", record);
	}

	/** A new code and serial for tel, written to sms.txt in the data folder instead of being sent. */
	private Properties sendSms(String tel, String kind) throws IOException {
		String code = String.format("%06d", random.nextInt(1000000));
		Files.writeString(db.dir.toPath().resolve("sms.txt"), tel + " " + code + "\n", StandardCharsets.UTF_8,
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return db.save("sms", Store.row("tel", tel, "kind", kind, "code", code,
				"serial", Long.toHexString(random.nextLong()), "sent", now()));
	}

	private Properties lastSms(String tel, String kind) throws IOException {
		Properties last = null;
		for (Properties sms : db.all("sms")) {
			last = tel.equals(sms.getProperty("tel")) && kind.equals(sms.getProperty("kind")) ? sms : last;
		}
		return last;
	}

	/** The user's records, newest first. */
	private List<Properties> records(String uid) throws IOException {
		List<Properties> list = new ArrayList<>();
		for (Properties r : db.all("records")) {
			if (r.getProperty("uid").equals(uid)) {
				list.add(0, r);
			}
		}
		list.sort(Comparator.comparing((Properties r) -> r.getProperty("jiancetime")).reversed());
		return list;
	}

	static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	static Map<String, Object> reply(int state, String message, Object... more) {
		Map<String, Object> reply = map("state", state, "message", message);
		reply.putAll(map(more));
		return reply;
	}

	static String at(List<String> s, int i) {
		return i < s.size() ? s.get(i) : "";
	}

	static String value(Properties row, String key) {
		return row == null ? "" : row.getProperty(key, "");
	}

	static boolean matches(Properties row, String key, String wanted) {
		return wanted.isEmpty() || wanted.equals("null") || wanted.equals(row.getProperty(key));
	}

	static int asks(Properties user) {
		return Integer.parseInt(user.getProperty("asktimes", "0"));
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	static boolean expired(Properties row, String key) {
		return row.getProperty(key) == null || System.currentTimeMillis() - Long.parseLong(row.getProperty(key)) > TEN_MINUTES;
	}

	static void check(boolean ok) {
		check(ok, "签名错误");
	}

	static void check(boolean ok, String message) {
		if (!ok) {
			throw new IllegalStateException(message);
		}
	}

	/** An empty or missing sign means the app's encryption failed: not checked. */
	static boolean signed(Map<String, String> q, String... parts) throws Exception {
		String sign = q.get("sign");
		return sign == null || sign.isEmpty() || new Sha1Digest().digestHex(String.join("", parts).getBytes("UTF-8")).equalsIgnoreCase(sign);
	}

	static String hash(String tel, String pass) throws Exception {
		return new Sha1Digest().digestHex((tel + ":" + pass).getBytes("UTF-8"));
	}

	/** The key of a request: the first 16 characters of its timestamp encrypted with SECRET_KEY. */
	static String key(String timestamp) throws Exception {
		return CryptoUtil.encrypt(timestamp, SECRET_KEY).substring(0, 16);
	}

	static String enc(String plain, String timestamp) throws Exception {
		return CryptoUtil.encrypt(plain, key(timestamp));
	}

	static String dec(Map<String, String> q, String cipherText) throws Exception {
		return CryptoUtil.decrypt(cipherText, key(q.get("timestamp")));
	}

	static boolean validTime(String time) {
		try {
			LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			return true;
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	/** A JSON array of flat objects, each with a numeric "y". */
	static boolean validPoints(String data) {
		for (Matcher m = OBJECT.matcher(data); m.find();) {
			if (!m.group().matches("(?s).*\"y\"\\s*:\\s*\\d+.*")) {
				return false;
			}
		}
		return OBJECT.matcher(data).replaceAll("").matches("\\s*\\[[\\s,]*\\]\\s*");
	}

	/** A string, number or null ("") value of a flat JSON object. */
	static String field(String object, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\"([^\"]*)\"|[-\\d.]+)").matcher(object);
		return !m.find() ? "" : m.group(2) != null ? m.group(2) : m.group(1);
	}
}

// Stand-in replacement of the app's backend (<serverHost>/BabyheartServer), written from the
// app's calls; not the real server. This part keeps its data as plain files.
package backend;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import javax.imageio.ImageIO;

/**
 * One UTF-8 properties file per row: dataDir/table/id.properties (ids are decimal), uploaded
 * files under dataDir/upload/. Tables: users, sms, hospitals, doctors, devices, records, usage,
 * sysmsgs, feedback, bookings.
 */
class Store {
	final File dir;

	Store(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	static Properties row(String... keyValues) {
		Properties row = new Properties();
		for (int i = 0; i < keyValues.length; i += 2) {
			row.setProperty(keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	List<Properties> all(String table) throws IOException {
		List<Properties> rows = new ArrayList<>();
		File[] files = new File(dir, table).listFiles((d, name) -> name.endsWith(".properties"));
		for (File f : files == null ? new File[0] : files) {
			rows.add(read(f));
		}
		rows.sort(Comparator.comparingLong(r -> Long.parseLong(r.getProperty("id"))));
		return rows;
	}

	Properties get(String table, String id) throws IOException {
		if (id == null || !id.matches("\\d{1,18}")) {
			return null;
		}
		File f = new File(dir, table + "/" + Long.parseLong(id) + ".properties");
		return f.isFile() ? read(f) : null;
	}

	private static Properties read(File f) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
			Properties row = new Properties();
			row.load(in);
			return row;
		}
	}

	Properties find(String table, String key, String value) throws IOException {
		for (Properties row : all(table)) {
			if (value.equals(row.getProperty(key))) {
				return row;
			}
		}
		return null;
	}

	/** Writes the row, giving it the next id first if it has none. */
	Properties save(String table, Properties row) throws IOException {
		if (row.getProperty("id") == null) {
			long last = 0;
			for (Properties r : all(table)) {
				last = Math.max(last, Long.parseLong(r.getProperty("id")));
			}
			row.setProperty("id", String.valueOf(last + 1));
		}
		File f = new File(dir, table + "/" + row.getProperty("id") + ".properties");
		f.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
			row.store(out, null);
		}
		return row;
	}

	void delete(String table, String id) {
		new File(dir, table + "/" + id + ".properties").delete();
	}

	File file(String folder, String name) {
		return new File(dir, "upload/" + folder + "/" + name);
	}

	void write(String folder, String name, byte[] bytes) throws IOException {
		file(folder, name).getParentFile().mkdirs();
		Files.write(file(folder, name).toPath(), bytes);
	}

	/** Hospitals with doctors (and their photos) and system messages, when missing. */
	void seed() throws IOException {
		if (!new File(dir, "hospitals").exists()) {
			save("hospitals", row("id", "1", "name", "朝阳示范妇幼医院", "province", "北京市", "city", "北京市", "area", "朝阳区"));
			save("hospitals", row("id", "2", "name", "天河示范妇幼医院", "province", "广东省", "city", "广州市", "area", "天河区"));
			save("doctors", row("id", "1", "hospital_id", "1", "username", "张丽", "headpic", "doctor1.png", "department", "产科", "office", "主任医师"));
			save("doctors", row("id", "2", "hospital_id", "1", "username", "王芳", "headpic", "doctor2.png", "department", "产科", "office", "副主任医师"));
			save("doctors", row("id", "3", "hospital_id", "2", "username", "李敏", "headpic", "doctor3.png", "department", "产科", "office", "主治医师"));
			for (int i = 1; i <= 3; i++) {
				BufferedImage photo = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
				for (int p = 0; p < 96 * 96; p++) {
					photo.setRGB(p % 96, p / 96, 0xf0a0b0 - i * 0x202000);
				}
				file("doctor", "").mkdirs();
				ImageIO.write(photo, "png", file("doctor", "doctor" + i + ".png"));
			}
		}
		if (!new File(dir, "sysmsgs").exists()) {
			long now = System.currentTimeMillis();
			save("sysmsgs", row("id", "1", "title", "欢迎使用", "content", "监测前请先在个人资料中选择医院和医生。", "time", String.valueOf(now - 86400000L)));
			save("sysmsgs", row("id", "2", "title", "咨询提醒", "content", "上传监测记录后可向您的医生提问。", "time", String.valueOf(now)));
		}
	}
}

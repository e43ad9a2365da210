/*
 * Static helpers for measurement sessions. They save a SessionRecord through RecordDao as a detail
 * row plus a summary row, read rows back from a Cursor, and turn the DataPoint list into and out
 * of the JSON array string kept in the data column. They also format percentages and timestamps,
 * build the upload-check JSON, append raw bytes to a file, rewrite its WAV header from the current
 * length, and shrink photos into a JPEG copy. Each DAO call opens a new RecordDao with the
 * caller's Context, and saves and user queries use AppConfig.userId as it is at call time.
 */
package com.dorvevan.taixinyi.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorvevan.taixinyi.util.chart.DataPoint;
import com.dorvevan.taixinyi.util.dao.RecordDao;
import com.dorvevan.taixinyi.util.dao.UploadRecord;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.SessionRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RecordHelper {

    /**
     * Points are serialized by toJson, and begin and count times are stored as strings; the detail
     * insert's value is returned and the summary insert's result is discarded.
     */
    public static long saveRecord(SessionRecord record, Context context) {
        RecordDao recordDao = new RecordDao(context);
        long result = recordDao.insertTxyData(AppConfig.userId, String.valueOf(record.getBeginTime()), toJson(record.getItems()), record.getSoundPath(), String.valueOf(record.getCountTime()), record.getUploadState());
        recordDao.insertRecord(AppConfig.userId, record.getBeginTime(), record.getCountTime());
        return result;
    }

    /**
     * Makes the same two inserts as saveRecord, passing five extra strings through to
     * insertTxyDataDetailed.
     */
    public static long saveRecordWithExtras(SessionRecord record, Context context, String suzhang,
                                            String qingxihuiliu, String jiankangzhishu,
                                            String caijiweizhi, String dianchidianliang) {
        RecordDao recordDao = new RecordDao(context);
        long result = recordDao.insertTxyDataDetailed(AppConfig.userId, String.valueOf(record.getBeginTime()), toJson(record.getItems()), record.getSoundPath(), String.valueOf(record.getCountTime()), record.getUploadState(), suzhang, qingxihuiliu, jiankangzhishu, caijiweizhi, dianchidianliang);
        recordDao.insertRecord(AppConfig.userId, record.getBeginTime(), record.getCountTime());
        return result;
    }

    /**
     * Each call builds a new RecordDao; the caller owns the returned cursor and must close it.
     */
    public static Cursor queryUserRecords(Context context) {
        RecordDao recordDao = new RecordDao(context);
        return recordDao.queryTxyByUserDesc(AppConfig.userId);
    }

    /**
     * The sound path comes from the "path" column. time and usertime are stored as text and parsed as
     * longs, so non-numeric values throw NumberFormatException.
     */
    public static SessionRecord readRecord(Cursor cursor) {
        SessionRecord record = new SessionRecord();
        // 字段名
        int pathIndex = cursor.getColumnIndex("path");
        int dataIndex = cursor.getColumnIndex("data");
        int timeIndex = cursor.getColumnIndex("time");
        int userTimeIndex = cursor.getColumnIndex("usertime");
        int stateIndex = cursor.getColumnIndex("uploadstate");
        // 结果数据
        String path = cursor.getString(pathIndex);
        String data = cursor.getString(dataIndex);
        // Decoded by parsePoints, so bad JSON yields the points parsed before the error.
        ArrayList<DataPoint> items = parsePoints(data);
        String time = cursor.getString(timeIndex);
        String usertime = cursor.getString(userTimeIndex);
        int uploadState = cursor.getInt(stateIndex);

        record.setBeginTime(Long.parseLong(time));
        record.setCountTime(Long.parseLong(usertime));
        record.setItems(items);
        record.setSoundPath(path);
        record.setUploadState(uploadState);
        return record;
    }

    //转换为百分比
    public static String roundPercent(float result) {
        DecimalFormat fmat = new DecimalFormat("#0.00");
        String temp = fmat.format(result);
        Float b = Float.valueOf(temp);
        result = b * 100;
        return String.valueOf(Math.round(result - 0.5));
    }

    //转换日期
    public static String formatDate(long datetime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(datetime);
        return formatter.format(date);//将时间戳格式化输出
    }

    /**
     * Each DataPoint becomes an object with keys y, t and a, in list order, and an empty list
     * gives "[]"; items that are not DataPoint throw ClassCastException.
     */
    public static String toJson(ArrayList items) {
        JSONStringer stringer = new JSONStringer();
        DataPoint point;
        try {
            stringer.array();
            for (int i = 0; i < items.size(); i++) {
                point = (DataPoint) items.get(i);
                stringer.object();
                stringer.key("y").value(point.getY());
                stringer.key("t").value(point.getT());
                stringer.key("a").value(point.getA());
                stringer.endObject();
            }
            stringer.endArray();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringer.toString();
    }

    /**
     * Every point is a clone of one fresh DataPoint; only y and t are read, so a keeps the
     * template's value. On a JSONException, such as a missing key or non-array text, the points
     * read so far are returned.
     */
    public static ArrayList parsePoints(String data) {
        ArrayList items = new ArrayList();
        DataPoint temp = new DataPoint();
        try {
            JSONArray jArray = new JSONArray(data);
            for (int i = 0, len = jArray.length(); i < len; i++) {
                JSONObject object = (JSONObject) jArray.get(i);
                DataPoint point = (DataPoint) temp.clone();
                int y = object.getInt("y");
                int t = object.getInt("t");
                point.setY(y);
                point.setT(t);
                items.add(point);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public static void deleteRecord(Context context, String path) {
        RecordDao dao = new RecordDao(context);
        dao.deleteTxyByPath(path);
    }

    //在指定位置写入字节
    private static boolean writeBytesAt(long skip, byte[] content, File target) {
        boolean result = true;
        try {
            RandomAccessFile raf = new RandomAccessFile(target, "rw");
            long fileLength = raf.length();
            if (skip < 0 || skip > fileLength) {
                System.out.println("跳过字节数无效");
                result = false;
            }
            raf.seek(skip);
            raf.write(content);
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    //按文件长度生成文件头并写入文件开头
    public static boolean rewriteHeader(String parent, String fileName) {
        File target = new File(parent, fileName);
        int[] header = null;
        try {
            header = WavHeader.build(target.length(), 4000, 1, 8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writeBytesAt(0, toByteArray(header), target);
    }

    /**
     * Opens the stream in append mode, which creates the file if absent; any I/O failure returns
     * false.
     */
    public static boolean appendBytes(String parent, String fileName, byte[] content) {
        boolean result = true;
        File target = new File(parent, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(target, true);
            fos.write(content);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Keeps the low 8 bits of each int, so entries above 255 wrap; for example, 500 becomes -12
     * (0xF4).
     */
    private static byte[] toByteArray(int[] wavData) {
        final int len = wavData.length;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) wavData[i];
        }
        return bytes;
    }

    public static Cursor queryLatestRecord(Context context) {
        RecordDao dao = new RecordDao(context);
        return dao.queryLatestTxy();
    }

    /**
     * The first pass with inJustDecodeBounds reads only the size, and the second decodes with a
     * truncated subsample factor, so the long side stays at or above 720 for landscape or 1280 for
     * portrait. For example, 3000x2000 gives 3000 / 720 = 4.16, truncated to 4, while 1000x800
     * gives 1; square images are never subsampled.
     */
    private static Bitmap decodeScaledBitmap(String picPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, options);
        options.inJustDecodeBounds = false;
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        if (width > height && width > 720) {
            inSampleSize = (int) (options.outWidth / 720f);
        } else if (width < height && height > 1280) {
            inSampleSize = (int) (options.outHeight / 1280f);
        }
        inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(picPath, options);

    }

    /**
     * Reads the same columns as readRecord but skips JSON decoding, so items stay unset.
     */
    public static SessionRecord readRecordLite(Cursor cursor) {
        SessionRecord record = new SessionRecord();
        // 字段名
        int pathIndex = cursor.getColumnIndex("path");
        int dataIndex = cursor.getColumnIndex("data");
        int timeIndex = cursor.getColumnIndex("time");
        int userTimeIndex = cursor.getColumnIndex("usertime");
        int stateIndex = cursor.getColumnIndex("uploadstate");
        // 结果数据
        String path = cursor.getString(pathIndex);
        String data = cursor.getString(dataIndex);
        String time = cursor.getString(timeIndex);
        String usertime = cursor.getString(userTimeIndex);
        int uploadState = cursor.getInt(stateIndex);

        record.setBeginTime(Long.parseLong(time));
        record.setCountTime(Long.parseLong(usertime));
        record.setSoundPath(path);
        record.setUploadState(uploadState);
        return record;
    }

    /**
     * Builds an array of {userid, jiancetime, jianceshichang} objects from UploadRecord entries;
     * unlike toJson, a JSONException reaches the caller.
     */
    public static String toCheckJson(ArrayList pendCheckRecords) throws JSONException {
        JSONStringer stringer = new JSONStringer();
        UploadRecord record;
            stringer.array();
            for (int i = 0; i < pendCheckRecords.size(); i++) {
                record = (UploadRecord) pendCheckRecords.get(i);
                stringer.object();
                stringer.key("userid").value(record.userId);
                stringer.key("jiancetime").value(record.beginTime);
                stringer.key("jianceshichang").value(record.countTime);
                stringer.endObject();
            }
            stringer.endArray();
        return stringer.toString();
    }

    /**
     * Creates the target if needed, then writes the subsampled bitmap over it as JPEG at quality
     * 50.
     */
    public static void compressImage(String oriPath, String targetPath) {
        File t = new File(targetPath);
        if (!t.exists())
            try {
                t.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        Bitmap bitmap = decodeScaledBitmap(oriPath);
        int quality = 50;
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(targetPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Downloads one audio file over HTTP into the app directory on a background thread, and resumes
 * after a pause from a byte count kept in a side .txt file. setSource names both files from an id,
 * setListener sets the callbacks, and resume starts a DownloadThread that runs download().
 * download() checks the length and free space, loads the saved offset and sends a range request,
 * then hands the stream to transfer and writeData. pause and cancel clear volatile flags that the
 * write loop checks after each read, and cancel also deletes both files.
 */
package com.dorvevan.taixinyi.util;

import com.dorvevan.taixinyi.util.model.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class AudioDownloader {
    private static final String saveDirectory = AppConfig.appDir;
    /**
     * Full file size, read from a connection without a range header; -1 means unknown.
     */
    private int contentLength;
    /**
     * Bytes on disk, counting any resumed part, so progress and the saved count cover the whole
     * file.
     */
    private int downloadedBytes;

    /**
     * pause, cancel and resume write this on the caller's thread, and the download thread reads it
     * after each read, hence volatile.
     */
    private volatile boolean running = true;
    private volatile boolean saveMeta = true;
    private int resumeOffset;
    private String url;
    private String audioFileName;
    private String textFileName;
    private Thread downloadThread;
    DownloadListener listener;

    /**
     * Cuts the text one digit past the point, without rounding: 66.66667 gives "66.6" and 100.0
     * gives "100.0".
     */
    private String formatPercent(float percent) {
        String strPercent = String.valueOf(percent);
        int point = strPercent.indexOf(".");
        return strPercent.substring(0, point + 2);
    }

    private void writeData(File target, RandomAccessFile raf, InputStream is) throws IOException {
        byte buffer[] = new byte[4096];
        raf.seek(resumeOffset);
        int thisRead = 0;
        int nRead = 0;
        while ((nRead = is.read(buffer)) != -1 && running) {
            raf.write(buffer, 0, nRead);
            thisRead += nRead;
            downloadedBytes += nRead;
            // Example: 4000 of 8000 bytes saved and a next read of 1000 give 5000 / 8000 * 100 =
            // 62.5, shown as "62.5"; the float cast avoids integer division.
            float percent = (float) downloadedBytes / contentLength * 100;
            listener.onProgress(formatPercent(percent));
        }
        /*
         * 暂停时最后一次读入缓冲区(buffer)的数据不写入，也不计入txt中，最多丢失4K音频
		 */
        if (!running) {
            if (saveMeta) {
                File meta = new File(target + "/" + textFileName);// txt
                FileOutputStream fos = new FileOutputStream(meta);
                // The total on disk is stored; download() resumes from it on the next start, also
                // in a new downloader.
                fos.write(String.valueOf(downloadedBytes).getBytes());
                fos.flush();
                fos.close();
            }
        }
        // This line is also reached after a pause, so onComplete fires only when the stream ended
        // while running was still true.
        if (running) listener.onComplete(saveDirectory + audioFileName);
    }

    private void transfer(String fileName, HttpURLConnection urlConn,
                          File parentFile, RandomAccessFile file, File tempFile) throws IOException {
        InputStream is = urlConn.getInputStream();
        writeData(parentFile, file, is);
        file.close();
        is.close();
        // The .txt is removed only on completion, so a paused download keeps its resume point.
        if (running && tempFile.exists()) {
            tempFile.delete();
        }
    }

    private void startThread() {
        downloadThread = new DownloadThread(this);
        downloadThread.start();
    }

    final void download() throws IOException {
        URL url = new URL(this.url);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        urlConn.setRequestMethod("GET");
        HttpURLConnection urlConnCache = null;
        File target = new File(saveDirectory);
        // Reading the length on a second connection leaves urlConn unconnected, which the later
        // setRequestProperty needs, since getContentLength connects.
        urlConnCache = (HttpURLConnection) url.openConnection();
        contentLength = urlConnCache.getContentLength();
        urlConnCache.disconnect();
        if (contentLength == -1) {
            listener.onError(1);
        } else if ((contentLength) > (StorageUtil.getAvailableSpaceMb() * 1024 * 1024)) {
            listener.onError(2);
        } else {
            if (!target.exists()) target.mkdirs();
            RandomAccessFile raf = null;
            File audioFile = new File(saveDirectory, audioFileName);
            if (!audioFile.exists()) audioFile.createNewFile();
            raf = new RandomAccessFile(audioFile, "rwd");
            InputStream fis = null;
            File tempFile = new File(saveDirectory, textFileName);
            // Without a .txt the file is written from its start.
            resumeOffset = downloadedBytes = 0;
            if (tempFile.exists() && tempFile.length() > 0) {
                fis = new FileInputStream(tempFile);
                BufferedReader br = null;
                InputStreamReader isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);
                // Only the first line is read; text that is not an int throws
                // NumberFormatException, which DownloadThread reports as error 1.
                downloadedBytes = Integer.parseInt(br.readLine());
                resumeOffset = downloadedBytes;
                br.close();
                isr.close();
                fis.close();
            }
            urlConn.setRequestProperty("range", "bytes=" + resumeOffset + "-" + contentLength);
            transfer(audioFileName, urlConn, target, raf, tempFile);
        }

    }

    /**
     * This is the only method that starts work, so call setSource and setListener first; both
     * flags are reset so a paused or cancelled downloader can restart, and each call spawns a new
     * DownloadThread.
     */
    public void resume() {
        this.running = true;
        this.saveMeta = true;
        this.startThread();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * For example, id "42" names "42.WAV" and "42.txt" in the app directory.
     */
    public void setSource(String url, String id) {
        this.url = url;
        this.audioFileName = id + ".WAV";
        this.textFileName = id + ".txt";
    }

    public void pause() {
        this.running = false;
    }

    public void cancel() {
        // Stops the loop and keeps it from rewriting the .txt that is deleted here.
        running = false;
        saveMeta = false;
        File audioFile = new File(saveDirectory, audioFileName);
        File txtFile = new File(saveDirectory, textFileName);
        if (audioFile.exists()) {
            audioFile.delete();
        }
        if (txtFile.exists()) {
            txtFile.delete();
        }
    }
}

/*
 * Runs one AudioDownloader's download() off the calling thread; any exception pauses the owner and
 * reports error 1 to its listener.
 */
package com.dorvevan.taixinyi.util;

class DownloadThread extends Thread {
    final AudioDownloader owner;

    DownloadThread(AudioDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.download();
        } catch (Exception e) {
            e.printStackTrace();
            owner.pause();
            owner.listener.onError(1);
        }
    }
}

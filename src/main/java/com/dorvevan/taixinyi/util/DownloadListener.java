/*
 * Download callbacks: error 1 means unsized or failed, 2 means too little space.
 */
package com.dorvevan.taixinyi.util;

public  interface DownloadListener {
    public void onProgress(String progress);
    public void onComplete(String path);
    public void onError(int error);
}

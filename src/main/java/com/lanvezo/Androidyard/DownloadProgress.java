/*
 * Callback reporting bytes read, total length and whether the download finished.
 */
package com.lanvezo.Androidyard;

public interface DownloadProgress {
    void update(long bytesRead, long contentLength, boolean done);
}

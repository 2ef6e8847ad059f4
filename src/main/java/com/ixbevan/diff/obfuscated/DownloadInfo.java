package com.ixbevan.diff.obfuscated;

/**
 * Where a finished download was saved; null until the whole file is there.
 */
public class DownloadInfo {
    public String filePath;
}

// Stand-in for the Qiniu upload SDK (com.qiniu.android): extra upload settings (the code passes none).
package com.qiniu.android.storage;

public class UploadOptions {
}

// Stand-in for okhttputils' FileCallBack (com.zhy.http.okhttp, not on Maven Central): writes the response body to
// destFileDir/destFileName (the folder is made when missing) and reports inProgress(fraction written so far, 0..1, total
// bytes, id) on the main thread, as okhttputils does.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long sum = 0;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                final long done = sum;
                OkHttpUtils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(done * 1.0f / total, total, id);
                    }
                });
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}

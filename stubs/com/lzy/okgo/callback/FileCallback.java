// Stand-in for OkGo's FileCallback (com.lzy.okgo.callback.FileCallback): writes the answer body to <external storage>/download.
package com.lzy.okgo.callback;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File folder = new File(Environment.getExternalStorageDirectory(), "download");
        if (!folder.exists() && !folder.mkdirs()) throw new IllegalStateException("cannot create " + folder);
        // Names the file after the url's last path segment only, while the library first looks at
        // Content-Disposition.
        String name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        File file = new File(folder, name.isEmpty() ? String.valueOf(System.currentTimeMillis()) : name);
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
        } finally {
            response.close();
        }
        return file;
    }
}

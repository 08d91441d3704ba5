// Local stand-in for the hosted backend (Bmob SDK): files live on the local server (stubs/localserver),
// which stores a PUT, serves a GET and removes a DELETE. Its base URL is the system property
// youbeier.server, else the app's string resource local_server.
package cn.bmob.v3.datatype;

import android.content.Context;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class BmobFile {
    private File file;
    private String url;

    public BmobFile() {
    }

    public BmobFile(File file) {
        this.file = file;
    }

    public String getFileUrl() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Stores the file at <server>files/<appId>/<random id>/<file name>, which becomes its URL. */
    public void uploadblock(UploadFileListener listener) {
        // onProgress is never called here, so listeners get only the final done, whereas the SDK
        // reports upload progress as it goes.
        Bmob.run(() -> {
            String to = server() + "files/" + Bmob.getAppId() + "/" + UUID.randomUUID().toString().replace("-", "")
                    + "/" + file.getName();
            HttpURLConnection http = (HttpURLConnection) new URL(to).openConnection();
            http.setRequestMethod("PUT");
            http.setDoOutput(true);
            try (InputStream in = new FileInputStream(file); OutputStream out = http.getOutputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            check(http);
            url = to;
            return null;
        }, (r, e) -> listener.done(e));
    }

    public void delete(UpdateListener listener) {
        Bmob.run(() -> {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setRequestMethod("DELETE");
            check(http);
            return null;
        }, (r, e) -> listener.done(e));
    }

    private static void check(HttpURLConnection http) throws Exception {
        int code = http.getResponseCode();
        http.disconnect();
        if (code / 100 != 2) {
            throw new BmobException(code, "file server answered HTTP " + code);
        }
    }

    private static String server() {
        String server = System.getProperty("youbeier.server");
        if (server == null) {
            Context c = Bmob.getApplicationContext();
            server = c.getString(c.getResources().getIdentifier("local_server", "string", c.getPackageName()));
        }
        return server;
    }
}

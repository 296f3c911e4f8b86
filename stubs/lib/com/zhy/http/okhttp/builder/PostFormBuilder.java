/*
 * Replacement for okhttp-utils' PostFormBuilder (the library is served by no registry): only its
 * FileInput, the file part of a multipart form (form key, file name, file), which
 * network.NetworkUtils sends through okhttp3.
 */
package com.zhy.http.okhttp.builder;

import java.io.File;

public class PostFormBuilder {

    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}

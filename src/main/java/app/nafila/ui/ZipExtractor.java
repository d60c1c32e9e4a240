/*
 * Unpacks a zip archive into a directory entry by entry, streaming each file's bytes through one
 * reused 8 KB buffer.
 */
package app.nafila.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Archive helper of the download task.
 */
public class ZipExtractor {

    // Unpacks every entry of the zip file into the directory, creating folders as needed
    public static void unzip(File zip, File directory) throws IOException {
        try (ZipInputStream input = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = input.getNextEntry()) != null) {
                // Entry names may contain folder parts; they are resolved under directory.
                File target = new File(directory, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Needed when a file entry comes before its folder entry, or has none;
                // FileOutputStream fails if the parent folder is missing.
                target.getParentFile().mkdirs();
                try (OutputStream output = new FileOutputStream(target)) {
                    int count;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive, so each file gets only its own bytes. An existing file of the same
                    // name is overwritten.
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}

/*
 * Copies the classpath resource "/" + name over the target file, replacing any existing file, and
 * rethrows I/O failures unchecked.
 */
package nl.cybenex.bukkit.lefthandmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Mover {

    public static void exportResource(String name, File target) {
        try (InputStream in = Mover.class.getResourceAsStream("/" + name)) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}

// Part of the host stand-in (not the real server or library).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    /**
     * In this stub a null file fails with NullPointerException, whereas Bukkit first rejects it
     * with IllegalArgumentException.
     */
    public void save(final File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(saveToString());
        }
    }

    public abstract String saveToString();

    public void load(final File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    public void load(final Reader reader) throws IOException, InvalidConfigurationException {
        final StringBuilder builder = new StringBuilder();
        final char[] buf = new char[4096];
        for (int n; (n = reader.read(buf)) != -1; ) {
            builder.append(buf, 0, n);
        }
        loadFromString(builder.toString());
    }

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}

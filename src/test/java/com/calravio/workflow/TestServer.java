package com.calravio.workflow;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** Starts the iFlow stand-in on a fresh copy of the sample definition and document store. */
public final class TestServer
{
    private TestServer() {}

    /** Copies stubs/iflow into the folder and names its definition; returns the copy's document store. */
    public static File start(File folder) throws IOException {
        Path source = Paths.get("stubs/iflow");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = folder.toPath().resolve(source.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target);
            }
        }
        System.setProperty("iflow.server.definition", new File(folder, "iflow-server.xml").getPath());
        return new File(folder, "dms");
    }
}
